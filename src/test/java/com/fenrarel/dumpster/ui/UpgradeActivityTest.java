package com.fenrarel.dumpster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.AccountUtils;
import android.support.v7.Analytics;

import cn.fenrarel.dumpster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class UpgradeActivityTest {

    @Test
    public void choosingASubscriptionOpensThePaymentPageButNothingIsBought() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Analytics keeps the first context it was given for the whole process.
        Field instance = Analytics.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);

        // As the native-ad row's upgrade promotion opens it.
        Intent intent = new Intent(app, UpgradeActivity.class).putExtra("upgrade_flow_source", "nativead");
        UpgradeActivity activity = Robolectric.buildActivity(UpgradeActivity.class, intent).setup().get();

        activity.findViewById(R.id.upgrade_yearly).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        String event = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            if (item.msg.startsWith("event openPaymentPage ")) {
                event = item.msg;
            }
        }
        assertTrue(event, event.contains("sku=dumpster_premium_v2_yearly"));
        assertTrue(event, event.contains("method=nativead"));
        // This variant has no billing: the purchase is refused and the user stays unpaid.
        assertEquals(app.getString(R.string.upgrade_unavailable), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(AccountUtils.isPurchased(activity, true));
    }
}
