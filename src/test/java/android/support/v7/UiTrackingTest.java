package android.support.v7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.fenrarel.dumpster.logger.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UiTrackingTest {

    @Test
    public void aReportedErrorCarriesTheLastThreeUiActions() {
        Context context = RuntimeEnvironment.getApplication();
        AnalyticsTracker.trackEvent(AnalyticsTracker.UiComponent.RATEUS_SCREEN, "first");
        AnalyticsTracker.trackEvent(AnalyticsTracker.UiComponent.RATEUS_SCREEN, "later_pressed");
        AnalyticsTracker.trackEvent(AnalyticsTracker.UiComponent.FOLDER_PREVIEW, "item_check", "check");
        AnalyticsTracker.trackEvent(AnalyticsTracker.UiComponent.DUMPSTER_MAIN, "multiselect", "start_long_press");

        Logger.error(context, "copy failed", new IllegalStateException("disk full"));
        Logger.error(context, "expected failure, not reported", new IllegalStateException(), false);

        List<ShadowLog.LogItem> reports = ShadowLog.getLogsForTag("Crashlytics");
        assertEquals(1, reports.size());
        String report = reports.get(0).msg;
        assertTrue(report, report.contains(
                "last_actions_1=UI component type: rateus_screen, Action: later_pressed, Action Value: 1"));
        assertTrue(report, report.contains(
                "last_actions_2=UI component type: folder_preview, Action: item_check, Action Label: check, Action Value: 1"));
        assertTrue(report, report.contains(
                "last_actions_3=UI component type: dumpster_main, Action: multiselect, Action Label: start_long_press, Action Value: 1"));
        assertTrue(report, report.contains("log=[copy failed]") || report.contains(", copy failed]"));
        assertTrue(report, reports.get(0).throwable.getMessage().equals("disk full"));
    }

    @Test
    public void activityStartsAndUiEventsGoToGoogleAnalytics() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // CoreActivity.onStart / onStop
        GoogleAnalyticsTracker.trackActivityStart(activity);
        GoogleAnalyticsTracker.trackEvent(GoogleAnalyticsTracker.UiComponent.DUMPSTER_MAIN, "audio_play", "play_pressed");
        GoogleAnalyticsTracker.trackActivityStop(activity);

        List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("GoogleAnalytics");
        assertEquals(2, hits.size());
        assertTrue(hits.get(0).msg, hits.get(0).msg.contains("&cd=android.app.Activity"));
        assertTrue(hits.get(0).msg, hits.get(0).msg.contains("&t=appview"));
        assertTrue(hits.get(1).msg, hits.get(1).msg.contains("&ea=audio_play, &ec=dumpster_main, &el=play_pressed, &ev=1"));
    }
}
