/*
 * Base for screens that layers app-level hooks over CoreActivity's lifecycle. On create it sets up
 * account state and initializes DumpsterApplication. On resume it opens the Lock screen whenever
 * the application reports itself locked, and on pause and finish it notifies DumpsterApplication.
 * It also makes the Up button simply finish, offers a helper that attaches the shared long-press
 * menu to a view, and lets a subclass turn off the exit transition.
 */
package android.support.v7;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import cn.fenrarel.dumpster.R;

import com.fenrarel.dumpster.DumpsterApplication;
import com.fenrarel.dumpster.ui.Lock;

public abstract class BaseActivity extends CoreActivity {

    /**
     * Read by finish and cleared only through disableExitAnimation, so a subclass must call that
     * before finishing to skip the exit transition.
     */
    private boolean exitAnimationEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        AccountUtils.initActivity(this);

        DumpsterApplication.initialize(getApplication());
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Checked on every resume, so coming back from any other screen re-checks the lock; a
        // Sentinel event is posted on the bus together with starting Lock.
        if (DumpsterApplication.isLocked(getApplication())) {

            Intent intent = new Intent(BaseActivity.this, Lock.class);
            startActivity(intent);
            EventBus.post(getApplicationContext(), new Sentinel());
        }
    }

    @Override
    protected void onPause() {

        super.onPause();

        DumpsterApplication.onAppPaused(getApplication());
    }

    protected void attachLongClickMenu(final View view) {
        if (view != null) {
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    ContextMenuHelper.showMenu(BaseActivity.this, view);
                    // Returning true consumes the long press, so no normal click is delivered
                    // after it.
                    return true;
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final boolean rc;
        switch (item.getItemId()) {
            case android.R.id.home: {

                // The home/Up button closes this activity rather than navigating to a parent
                // screen.
                finish();
                rc = true;
                break;
            }
            default: {
                rc = super.onOptionsItemSelected(item);
                break;
            }
        }

        return rc;
    }

    protected void disableExitAnimation() {

        exitAnimationEnabled = false;
    }

    @Override
    public void finish() {

        DumpsterApplication.onAppFinished(getApplication());
        super.finish();

        // The transition override must come after super.finish() to apply to this close; the
        // application is told about the finish before either step.
        if (exitAnimationEnabled) {
            overridePendingTransition(R.anim.activity_static, R.anim.activity_exit);
        }
    }
}
