package com.fenrarel.dumpster;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.fenrarel.dumpster.ui.Lock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.fenrarel.dumpster.R;

/**
 * The lock state, driven in the order Android calls the activities' callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class DumpsterApplicationTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The state is static and outlives each test's Application.
        DumpsterApplication.initialize(app);
    }

    private void setLockCode(String code) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("lock_code", code).commit();
    }

    @Test
    public void startsTheManifestsApplication() {
        assertTrue(app instanceof DumpsterApplication);
        assertTrue(DumpsterApplication.getContext() == app);
    }

    @Test
    public void leavingTheAppLocksItOnlyWhenALockCodeIsSet() {
        DumpsterApplication.onAppPaused(app);
        assertFalse(DumpsterApplication.isLocked(app));

        setLockCode("1234");
        assertTrue(DumpsterApplication.isLocked(app));
    }

    @Test
    public void movingBetweenTheAppsOwnScreensDoesNotLock() {
        setLockCode("1234");

        // Another screen of the app opens: the first pauses, the next is created.
        DumpsterApplication.onAppPaused(app);
        DumpsterApplication.initialize(app);
        assertFalse(DumpsterApplication.isLocked(app));

        // It finishes: back to the first one.
        DumpsterApplication.onAppFinished(app);
        DumpsterApplication.onAppPaused(app);
        assertFalse(DumpsterApplication.isLocked(app));

        // The app opens a file with an outside app and the user comes back.
        DumpsterApplication.onExternalActivityStarted(app);
        DumpsterApplication.onAppPaused(app);
        assertFalse(DumpsterApplication.isLocked(app));

        // Only a pause of the app's own doing is let through.
        DumpsterApplication.onAppPaused(app);
        assertTrue(DumpsterApplication.isLocked(app));
    }

    @Test
    public void theLockScreenUnlocksOnlyWithTheCode() {
        setLockCode("1234");
        DumpsterApplication.onAppPaused(app);

        Lock lock = Robolectric.buildActivity(Lock.class).setup().get();
        EditText code = (EditText) lock.findViewById(R.id.lock_code);

        code.setText("0000");
        lock.findViewById(R.id.lock_unlock).performClick();
        assertFalse(lock.isFinishing());
        assertTrue(DumpsterApplication.isLocked(app));

        code.setText("1234");
        lock.findViewById(R.id.lock_unlock).performClick();
        assertTrue(lock.isFinishing());
        assertFalse(DumpsterApplication.isLocked(app));

        // Leaving the app again locks it again.
        DumpsterApplication.onAppPaused(app);
        assertTrue(DumpsterApplication.isLocked(app));
    }
}
