package android.support.v7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.fenrarel.dumpster.handler.cloud.CloudHandler;
import com.fenrarel.dumpster.preferences.Preferences;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class DynamicContentTest {

    private Context context;
    private final List<Object> events = new ArrayList<Object>();
    private final Object subscriber = new Object() {
        @Subscribe
        public void onReady(TagManagerInitializationDone done) {
            events.add(done);
        }
    };

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        resetDynamicContent();
        // Run the preference writes on the caller's thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        EventBus.register(subscriber);
    }

    @After
    public void tearDown() {
        EventBus.unregister(subscriber);
    }

    @Test
    public void loadedValuesAreServedAndMirroredIntoTheDynamicPreferences() throws Exception {
        saveContainer("{\"cloudUrl\": \"http://127.0.0.1:1234/_ah/api\", \"serveVideoAds\": true,"
                + " \"cloudUploadMaxRetry\": 5, \"vipUsers_prod\": \"a@example.com, b@example.com\"}");

        CloudHandler.setAccountName(context, "b@example.com");

        DynamicContent.initialize(context, true);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(DynamicContent.isReady());
        // the account is on the VIP list the container carries
        assertTrue(Preferences.isVip(context));
        assertEquals(1, events.size());
        assertEquals("http://127.0.0.1:1234/_ah/api", DynamicContent.getString("cloudUrl"));
        assertEquals(5L, DynamicContent.getLong("cloudUploadMaxRetry"));
        SharedPreferences dynamic = context.getSharedPreferences("dynamic", Context.MODE_PRIVATE);
        assertEquals("http://127.0.0.1:1234/_ah/api", dynamic.getString("cloudUrl", null));
        assertEquals(5L, dynamic.getLong("cloudUploadMaxRetry", 0));
        // prefetched when the container loaded
        assertTrue(dynamic.getBoolean("serveVideoAds", false));
        // the VIP list is never stored
        assertTrue(!dynamic.contains("vipUsers_prod"));
    }

    @Test
    public void beforeTheContainerLoadsTheStoredValuesAreServed() throws Exception {
        context.getSharedPreferences("dynamic", Context.MODE_PRIVATE).edit()
                .putString("cloudUrl", "http://127.0.0.1:4321/_ah/api").commit();

        DynamicContent.initialize(context, true);

        assertEquals("http://127.0.0.1:4321/_ah/api", DynamicContent.getString("cloudUrl"));
        assertTrue(events.isEmpty());
    }

    @Test
    public void aContainerThatFailedToLoadIsLoadedAgainOnTheNextStart() throws Exception {
        saveContainer("not a container");
        DynamicContent.initialize(context, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!DynamicContent.isReady());

        saveContainer("{\"serveVideoAds\": true}");
        DynamicContent.initialize(context, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(DynamicContent.isReady());
        assertEquals(1, events.size());
    }

    private void saveContainer(String json) throws Exception {
        File file = new File(context.getDir("google_tagmanager", Context.MODE_PRIVATE), "resource_GTM-XXXXXX");
        FileOutputStream out = new FileOutputStream(file);
        out.write(json.getBytes("UTF-8"));
        out.close();
    }

    /** DynamicContent keeps the first container it loaded for the whole process. */
    static void resetDynamicContent() throws Exception {
        for (String name : new String[]{"ready", "container", "containerHolder"}) {
            Field field = DynamicContent.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("ready") ? (Object) false : null);
        }
        Field initializing = DynamicContent.class.getDeclaredField("initializing");
        initializing.setAccessible(true);
        ((AtomicBoolean) initializing.get(null)).set(false);
    }
}
