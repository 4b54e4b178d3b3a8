package com.fenrarel.dumpster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import cn.fenrarel.dumpster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactSupportTest {

    @Test
    public void theComplaintIsMailedToSupport() {
        Application app = RuntimeEnvironment.getApplication();
        // As the rate-us dialog hands on a complaint.
        Intent intent = new Intent(app, ContactSupport.class);
        Bundle b1 = new Bundle();
        b1.putString("BUNDLE_COMPLAIN_TEXT", "restoring photos is slow");
        intent.putExtras(b1);
        ContactSupport activity = Robolectric.buildActivity(ContactSupport.class, intent).setup().get();

        EditText message = (EditText) activity.findViewById(R.id.contact_support_text);
        assertEquals("restoring photos is slow", message.getText().toString());
        message.append(" on my phone");
        activity.findViewById(R.id.contact_support_send).performClick();

        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + app.getString(R.string.contact_support_email), mail.getDataString());
        assertEquals("restoring photos is slow on my phone", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAMailAppTheMessageStays() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        ContactSupport activity = Robolectric.buildActivity(ContactSupport.class).setup().get();
        ((EditText) activity.findViewById(R.id.contact_support_text)).setText("the app is slow");
        activity.findViewById(R.id.contact_support_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        assertEquals("the app is slow", ((EditText) activity.findViewById(R.id.contact_support_text)).getText().toString());
        assertTrue(ShadowToast.getTextOfLatestToast().contains(app.getString(R.string.contact_support_email)));
    }
}
