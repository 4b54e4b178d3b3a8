/*
 * Runs a contextual action mode on an AppCompatActivity and forwards every chosen item to the
 * activity's onOptionsItemSelected. On small or undefined screen sizes the bar shows a reduced
 * menu whose "more" item opens a popup with the full menu. The actionMode field tracks the live
 * mode, so finishActionMode and setCustomView do nothing when none is open.
 */
package android.support.v7;

import android.content.res.Configuration;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import cn.fenrarel.dumpster.R;

public class gi 
{
	private AppCompatActivity 				activity		= null;
	private ActionMode 						actionMode;
	private PopupMenu 						morePopup 		= null;
	
	public gi(AppCompatActivity activity) 
	{
		this.activity = activity;
	}

	public void startActionMode() 
	{
		activity.startSupportActionMode(new ActionMode.Callback() 
		{
			
			@Override
			public void onDestroyActionMode(ActionMode mode) 
			{
				actionMode = null;
				activity.onSupportActionModeFinished(null);
			}
			
			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) 
			{
				actionMode = mode;
				// Masking keeps only the screen-size bits of screenLayout.
				int size = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
				if (size == Configuration.SCREENLAYOUT_SIZE_SMALL || size == Configuration.SCREENLAYOUT_SIZE_UNDEFINED) 
				{
					mode.getMenuInflater().inflate(R.menu.contextual_small, menu);
					MenuItem menu_more = menu.findItem(R.id.menu_more);
					menu_more.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() 
					{
						
						@Override
						public boolean onMenuItemClick(MenuItem item) 
						{
							// A new popup is built on each press, anchored to the view of the more
							// item.
							morePopup = new PopupMenu(activity, activity.findViewById(R.id.menu_more));
							morePopup.inflate(R.menu.contextual);
							morePopup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
								
								@Override
								public boolean onMenuItemClick(MenuItem item) 
								{
									// The popup is closed before the activity handles the item.
									if (morePopup != null) 
									{
										morePopup.dismiss();
									}
									return activity.onOptionsItemSelected(item);
								}
							});
							morePopup.show();
							
							return true;
						}
					});
				} 
				else 
				{
					mode.getMenuInflater().inflate(R.menu.contextual, menu);
				}
	            return true;
			}
			
			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) 
			{
				// False tells the framework the menu was not changed.
				return false;
			}
			
			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) 
			{				
				return activity.onOptionsItemSelected(item);
			}
		});
	}
	
	public void finishActionMode() 
	{
		if (actionMode != null) 
		{
			actionMode.finish();
			// Cleared here as well as in onDestroyActionMode.
			actionMode = null;		
		}
	}
	
	public void setCustomView(View view) 
	{
		if (actionMode != null) 
		{
			actionMode.setCustomView(view);
		}
	}

}
