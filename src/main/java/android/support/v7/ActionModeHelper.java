package android.support.v7;

import android.content.res.Configuration;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import cn.fenrarel.dumpster.R;

/**
 * Starts an action mode with a menu sized to the screen. The mode is kept so it can be finished or
 * given a custom view later.
 */
public class ActionModeHelper {
	private AppCompatActivity activity;
	private ActionMode actionMode;
    private PopupMenu popupMenu = null;


    public ActionModeHelper(AppCompatActivity activity) {
		this.activity = activity;
	}
	
	public void startActionMode() {
		activity.startSupportActionMode(new ActionMode.Callback() {

			@Override
			public boolean onCreateActionMode(final ActionMode mode, final Menu menu) {
				actionMode = mode;
				int screenSize = activity.getResources().getConfiguration().screenLayout &
						Configuration.SCREENLAYOUT_SIZE_MASK;
				
				// Small or undefined screens get the compact menu. Its "more" item opens the full
				// menu in a popup.
				if( (screenSize == Configuration.SCREENLAYOUT_SIZE_SMALL) || (screenSize == Configuration.SCREENLAYOUT_SIZE_UNDEFINED)) {
					mode.getMenuInflater().inflate(R.menu.contextual_small, menu);
					MenuItem moreMenuItem = menu.findItem(R.id.menu_more);
					moreMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
						
						@Override
						public boolean onMenuItemClick(MenuItem item) {
							// The popup is rebuilt on each tap and anchored to the more item's
							// view.
							popupMenu = new PopupMenu(activity, activity.findViewById(R.id.menu_more));
							popupMenu.inflate(R.menu.contextual);
							
							popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
								
								@Override
								public boolean onMenuItemClick(MenuItem item) {
                                    // Dismissed before dispatch so the popup does not stay open
                                    // over the result.
                                    if(popupMenu != null) {
                                        popupMenu.dismiss();
                                    }
                                    return activity.onOptionsItemSelected(item);
								}
							});
							popupMenu.show();
							return true;
						}
					});
				} else {
					mode.getMenuInflater().inflate(R.menu.contextual, menu);
				}
				return true;
			}

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				// The menu never changes after creation, so there is nothing to update.
				return false;
			}

			@Override
			public boolean onActionItemClicked(ActionMode mode,
					MenuItem item) {
				// Both menu variants route their items to the activity's options handler.
				return activity.onOptionsItemSelected(item);
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {
				// Cleared so finishActionMode and setCustomView do nothing once the mode has
				// ended.
				actionMode = null;
				activity.onSupportActionModeFinished(null);
			}
		});
	}

	public void finishActionMode() {
		if (actionMode != null) {
			actionMode.finish();
			actionMode = null;
		}
	}

	/**
	 * Ignored when no action mode is active.
	 */
	public void setCustomView(View layout) {
		if (actionMode != null) {
			actionMode.setCustomView(layout);
		}
	}
}
