package com.fenrarel.dumpster.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.BaseActivity;
import android.support.v7.UiHelper;
import android.support.v7.AnalyticsTracker;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.fenrarel.dumpster.R;

import com.fenrarel.dumpster.DumpsterApplication;

/**
 * Contact support: the user's message (a complaint handed on by the rate-us dialog in
 * BUNDLE_COMPLAIN_TEXT, or typed here) is sent to support by mail.
 */
public class ContactSupport extends BaseActivity {

    public static final String BUNDLE_COMPLAIN_TEXT = "BUNDLE_COMPLAIN_TEXT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_support);

        final EditText messageView = (EditText) findViewById(R.id.contact_support_text);
        if (savedInstanceState == null) {
            messageView.setText(getIntent().getStringExtra(BUNDLE_COMPLAIN_TEXT));
        }

        findViewById(R.id.contact_support_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = messageView.getText().toString();
                if (TextUtils.isEmpty(message)) {
                    UiHelper.showToast(ContactSupport.this, R.string.rateus_complaint_missing_text, Toast.LENGTH_LONG);
                    return;
                }

                AnalyticsTracker.trackEvent(AnalyticsTracker.UiComponent.CONTACT_SUPPORT_SCREEN, "send");

                Intent mail = new Intent(Intent.ACTION_SENDTO,
                        Uri.parse("mailto:" + getString(R.string.contact_support_email)));
                mail.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.contact_support_subject));
                mail.putExtra(Intent.EXTRA_TEXT, message);
                try {
                    startActivity(mail);
                } catch (ActivityNotFoundException e) {
                    // No mail app: the screen stays open with the message.
                    UiHelper.showFormattedToast(ContactSupport.this, R.string.unable_to_open_file, Toast.LENGTH_LONG,
                            new String[]{getString(R.string.contact_support_email)});
                    return;
                }
                DumpsterApplication.onExternalActivityStarted(getApplication());

                finish();
            }
        });
    }
}
