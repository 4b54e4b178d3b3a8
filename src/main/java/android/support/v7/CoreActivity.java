/*
 * Forwards each lifecycle step of an AppCompatActivity to DumpsterFacade and the analytics
 * trackers. onCreate gets an ads state object from AdsInitializer and stores it in component. The
 * same object is later handed to DumpsterFacade on start and stop, so a subclass must call
 * super.onCreate before it relies on it.
 */
package android.support.v7;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.fenrarel.dumpster.DumpsterFacade;

public abstract class CoreActivity extends AppCompatActivity {

    /**
     * Stays null until onCreate runs; onStart and onStop pass it on as is.
     */
    protected AdsUtil component = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        DumpsterFacade.onActivityCreate(this, savedInstanceState);
        component = (AdsUtil) AdsInitializer.prepareAdsState(this, savedInstanceState);
    }

    @Override
    protected void onStart() {

        super.onStart();

        GoogleAnalyticsTracker.trackActivityStart(this);
        DumpsterFacade.onActivityStart(this, component);
    }

    @Override
    protected void onStop() {

        super.onStop();

        GoogleAnalyticsTracker.trackActivityStop(this);
        DumpsterFacade.onActivityStop(this, component);
    }

    @Override
    protected void onPause() {

        super.onPause();

        Analytics.getInstance(this).start();
        DumpsterFacade.onActivityPause(this);
    }

    @Override
    protected void onResume() {

        super.onResume();

        Analytics.getInstance(this).stop();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        DumpsterFacade.onActivityDestroy(this);
    }
}
