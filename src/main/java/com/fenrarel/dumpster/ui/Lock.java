package com.fenrarel.dumpster.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.fenrarel.dumpster.R;

import com.fenrarel.dumpster.DumpsterApplication;
import com.fenrarel.dumpster.preferences.Preferences;

/**
 * The lock screen, opened on resume while the app is locked (DumpsterApplication.isLocked): the
 * app's lock code unlocks it and returns to the screen below.
 */
public class Lock extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock);

        final EditText codeView = (EditText) findViewById(R.id.lock_code);
        findViewById(R.id.lock_unlock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(codeView.getText().toString(), Preferences.getLockCode(Lock.this))) {
                    // The app is in front again.
                    DumpsterApplication.initialize(getApplication());
                    finish();
                } else {
                    codeView.setText("");
                    Toast.makeText(Lock.this, R.string.lock_wrong_code, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
