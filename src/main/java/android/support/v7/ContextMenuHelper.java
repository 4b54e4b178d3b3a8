/*
 * Static hook that BaseActivity's long-press listener calls with the activity and the pressed view
 * as anchor.
 */
package android.support.v7;

import android.app.Activity;
import android.view.View;

public class ContextMenuHelper {

    public static void showMenu(Activity activity, View anchorView) {

    }

}
