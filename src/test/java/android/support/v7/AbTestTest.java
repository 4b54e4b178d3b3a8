package android.support.v7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.seatgeek.sixpack.Sixpack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AbTestTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        File file = new File(context.getDir("google_tagmanager", Context.MODE_PRIVATE), "resource_GTM-XXXXXX");
        FileOutputStream out = new FileOutputStream(file);
        out.write(("{\"upgrade_dialog_active\": true, \"upgrade_dialog_fraction\": 1.0,"
                + " \"rate_dialog_active\": false, \"rate_dialog_default\": \"stars\"}").getBytes("UTF-8"));
        out.close();
        DynamicContentTest.resetDynamicContent();
        DynamicContent.initialize(context);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anActiveTestPrefetchesItsAlternativeAndReportsToSixpack() {
        AbTest test = new AbTest(context, "upgrade_dialog", new Sixpack("client-1"), true, "control", "monthly", "yearly");
        shadowOf(Looper.getMainLooper()).idle();

        String alternative = test.getAlternative();
        assertTrue(alternative, Arrays.asList("control", "monthly", "yearly").contains(alternative));
        test.participate();
        test.convert("purchase");

        assertEquals("client-1 upgrade_dialog/" + alternative + "/participate = 1", ShadowLog.getLogsForTag("Sixpack").get(0).msg);
        assertEquals("client-1 upgrade_dialog/purchase/convert = 1", ShadowLog.getLogsForTag("Sixpack").get(1).msg);
    }

    @Test
    public void anInactiveTestUsesTheDefaultFromTagManagerAndReportsNothing() {
        AbTest test = new AbTest(context, "rate_dialog", new Sixpack("client-1"), true, "control", "stars", "thumbs");

        assertEquals("stars", test.getAlternative());
        test.participate();
        assertTrue(ShadowLog.getLogsForTag("Sixpack").isEmpty());
    }

    @Test
    public void usedBeforeThePrefetchEndsTheTestFallsBackToTheControlForGood() {
        AbTest test = new AbTest(context, "upgrade_dialog", new Sixpack("client-1"), true, "control", "monthly", "yearly");

        assertEquals("control", test.getAlternative());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("control", test.getAlternative());
        test.participate();
        assertTrue(ShadowLog.getLogsForTag("Sixpack").isEmpty());
    }
}
