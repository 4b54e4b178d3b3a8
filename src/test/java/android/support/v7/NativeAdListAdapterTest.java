package android.support.v7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenrarel.dumpster.R;

import com.dalrito.adboost.AdBoostTestSupport;
import com.dalrito.adboost.AdNet;
import com.fenrarel.dumpster.DumpsterContentProvider;
import com.fenrarel.dumpster.ui.MainActivity;
import com.fenrarel.dumpster.ui.UpgradeActivity;

import localserver.mediation.MediationConfigServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The native ad row of the launcher screen's trash list: NativeAdLoader asks the mediation for an
 * ad and the row shows what it delivers.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdListAdapterTest {

    private MediationConfigServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Each test starts its own mediation (MediationManager is a process singleton).
        server = AdBoostTestSupport.startServer();

        // Without the upgrade promotion, which takes every other load at random.
        serveAdsUpgrade(context, false);

        ContentValues values = new ContentValues();
        values.put("item_type_code", 9050);
        values.put("display_name", "photo.jpg");
        values.put("state", 0);
        values.put("deleted_date", 1L);
        context.getContentResolver().insert(DumpsterContentProvider.CONTENT_URI, values);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        AdBoostTestSupport.resetStatics();
        // the next test's application loads the bundled container again
        DynamicContentTest.resetDynamicContent();
    }

    @Test
    public void theAdRowShowsTheAdTheMediationDelivers() throws Exception {
        // MoPub answers no fill (mock_fail), so the mediation moves on to the next network
        server.setRank("dumpster", "native", "MoPub", 10);
        server.setRank("dumpster", "native", "Facebook", 5);
        ListView list = startScreen();
        NativeAdListAdapter adapter = (NativeAdListAdapter) list.getAdapter();

        assertEquals(2, adapter.getCount());
        NativeAdEvent ad = (NativeAdEvent) adapter.getItem(1);
        assertFalse(ad.isUpgrade());
        assertNotEquals(AdNet.MoPub, ad.getAdNet());
        View row = adapter.getView(1, null, list);
        assertEquals(ad.getTitle(), ((TextView) row.findViewById(R.id.list_item_name)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.list_item_nativeAd_callToAction).getVisibility());
    }

    @Test
    public void noAdRowWhenNoNetworkFills() throws Exception {
        // (Nothing removes a row once shown: a failed load only logs, so this checks that none
        // appears.)
        storeNoFillConfig();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.main_list);
        for (int i = 0; i < 300 && !nativeAdFailed(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(nativeAdFailed());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(0, server.getRequestCount(AdBoostTestSupport.APP_KEY));
    }

    /**
     * The config stored from an earlier run ranks only MoPub for native, and MoPub answers no fill
     * (mock_fail): the mediation has no network left.
     */
    private void storeNoFillConfig() {
        String config = "{\"conf\": {\"MoPub\": {\"NativeAd ID\": \"dumpster-mopub-native\"}},"
                + " \"banner_rank\": {}, \"interstitial_rank\": {}, \"native_rank\": {\"MoPub\": 1},"
                + " \"is_baseline\": false, \"conf_ttl\": 3600}";
        context.getSharedPreferences("AdBoost.Mediation", 0).edit()
                .putLong("timestamp", SystemClock.elapsedRealtime() - 1)
                .putString("configuration", config).commit();
    }

    @Test
    public void theUpgradeRowOpensTheUpgradeScreen() throws Exception {
        serveAdsUpgrade(context, true);
        storeNoFillConfig();
        // The promotion is made on the task's thread, here the caller's.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        ListView list = (ListView) launcher.get().findViewById(R.id.main_list);
        String upgrade = context.getString(R.string.native_ads_upgrade_callToAction);
        // Each start's loader picks at random whether its first load is the promotion.
        for (int i = 0; i < 30 && !callToAction(list).equals(upgrade); i++) {
            launcher.stop().restart().start();
            shadowOf(Looper.getMainLooper()).idle();
        }
        ShadowPausedAsyncTask.reset();
        assertEquals(upgrade, callToAction(list));

        row(list).performClick();
        assertEquals(UpgradeActivity.class.getName(),
                shadowOf(launcher.get()).getNextStartedActivity().getComponent().getClassName());
    }

    private static View row(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(1);
    }

    /** The ad row's button text, as the list shows it after layout; empty without an ad row. */
    private static String callToAction(ListView list) {
        View row = row(list);
        return row == null ? "" : ((TextView) row.findViewById(R.id.list_item_nativeAd_callToAction)).getText().toString();
    }

    /** Whether the upgrade promotion takes every other native ad load at random (Tag Manager value). */
    public static void serveAdsUpgrade(Context context, boolean serve) throws Exception {
        File container = new File(context.getDir("google_tagmanager", Context.MODE_PRIVATE), "resource_GTM-XXXXXX");
        FileOutputStream out = new FileOutputStream(container);
        out.write(("{\"serveAdsUpgrade\": " + serve + "}").getBytes("UTF-8"));
        out.close();
        DynamicContentTest.resetDynamicContent();
        DynamicContent.initialize(context);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean nativeAdFailed() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(NativeAdLoader.class.getSimpleName())) {
            if (item.msg.startsWith("AdBoost nativeAd Failed")) return true;
        }
        return false;
    }

    /** The config request and the network's answer take a few main-loop turns and the server's thread. */
    private ListView startScreen() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.main_list);
        for (int i = 0; i < 300 && list.getAdapter().getCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        return list;
    }
}
