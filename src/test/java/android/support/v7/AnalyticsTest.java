package android.support.v7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.fenrarel.dumpster.handler.cloud.CloudHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Analytics keeps the first context it was given for the whole process.
        Field instance = Analytics.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The SDK writes its app events to the log only in debug mode.
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
    }

    @Test
    public void aPurchaseReachesEveryIntegrationWithTheDefaultsFilledIn() {
        // Signed in the way the cloud settings store the account.
        CloudHandler.setAccountName(context, "user@example.com");
        Analytics analytics = Analytics.getInstance(context);
        analytics.trackScreen("home").trackScreen("store");

        analytics.track(new ConfirmationEvent.Builder(ConfirmationEvent.EventType.PURCHASE)
                .addParameter(ConfirmationEvent.Parameter.SKU, "dumpster_premium_v2_yearly").build());
        // CoreActivity.onPause: the Amazon integration pauses its session and submits.
        analytics.start();

        String firebase = onlyLine(ShadowLog.getLogsForTag("FirebaseAnalytics"));
        assertTrue(firebase, firebase.startsWith("event purchase "));
        assertTrue(firebase, firebase.contains("userAuth=1"));
        // A purchase reports the screen before the store.
        assertTrue(firebase, firebase.contains("screenName=home"));
        assertTrue(firebase, firebase.contains("price=29.95"));

        String amazon = onlyLine(ShadowLog.getLogsForTag("AmazonMobileAnalytics"));
        assertTrue(amazon, amazon.contains("purchase attributes="));
        assertTrue(amazon, amazon.contains("userAuth=1"));

        boolean facebook = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FacebookSDK.AppEvents")) {
            facebook |= item.msg.contains("Created app event") && item.msg.contains("\"_eventName\":\"purchase\"");
        }
        assertTrue("no Facebook app event for the purchase", facebook);
    }

    private static String onlyLine(List<ShadowLog.LogItem> items) {
        assertEquals(1, items.size());
        return items.get(0).msg;
    }
}
