package android.support.v7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import cn.fenrarel.dumpster.R;

import com.fenrarel.dumpster.preferences.Preferences;
import com.fenrarel.dumpster.ui.ContactSupport;
import com.fenrarel.dumpster.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class RateUsDialogTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Analytics keeps the first context it was given for the whole process.
        Field instance = Analytics.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void aLowRatingWhenDueSendsTheComplaintToSupportAndEndsPrompting() {
        Preferences.setNextRateUsTime(app, System.currentTimeMillis() - 1000L);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RateUsDialog dialog = (RateUsDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        ((RatingBar) dialog.findViewById(R.id.rateusRatingBar)).setRating(2);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rateusComplain).getVisibility());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.rateusThanks).getVisibility());

        // An empty complaint is refused and the dialog stays.
        dialog.findViewById(R.id.rateusComplainSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.rateus_complaint_missing_text), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.rateusComplainText)).setText("too many ads");
        dialog.findViewById(R.id.rateusComplainSubmit).performClick();

        Intent support = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactSupport.class.getName(), support.getComponent().getClassName());
        assertEquals("too many ads", support.getStringExtra("BUNDLE_COMPLAIN_TEXT"));
        assertFalse(dialog.isShowing());
        assertEquals(-1L, Preferences.getNextRateUsTime(app));
    }

    @Test
    public void laterPostponesTheDialogByAWeek() {
        Preferences.setNextRateUsTime(app, System.currentTimeMillis() - 1000L);
        Robolectric.buildActivity(MainActivity.class).setup();
        RateUsDialog dialog = (RateUsDialog) ShadowDialog.getLatestDialog();

        long before = System.currentTimeMillis();
        dialog.findViewById(R.id.rateusLater).performClick();

        // No intervals from Tag Manager: one week.
        long next = Preferences.getNextRateUsTime(app);
        assertTrue(next >= before + 604800000L && next <= System.currentTimeMillis() + 604800000L);
        assertEquals(1L, Preferences.getRateUsShowCount(app));

        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
