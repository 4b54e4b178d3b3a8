/*
 * Supplies pager pages from a cursor, one page per row. For each position, the row's
 * file_type_code picks an image or a video fragment, and the columns that fragment asks for are
 * copied from the same row into its argument bundle. Created fragments stay in a position-keyed
 * map until the pager destroys that page, so callers can reach live pages through
 * getCachedFragment. setResumePage only takes effect for pages built after it is called, and a
 * null cursor yields zero pages.
 */
package android.support.v7;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.fenrarel.dumpster.logger.Logger;
import com.fenrarel.dumpster.ui.viewer.swipableMedia.ImageFragment;
import com.fenrarel.dumpster.ui.viewer.swipableMedia.SwipableMediaFragment;
import com.fenrarel.dumpster.ui.viewer.swipableMedia.VideoFragment;

import java.util.HashMap;

public class SwipableMediaPagerAdapter extends FragmentStatePagerAdapter {
    private Context context = null;
    private Cursor cursor = null;
    private int currentPage = -1;
    /**
     * Holds only fragments built by createFragment and not yet destroyed; positions whose row
     * failed or had an unknown type have no entry.
     */
    HashMap<Integer, SwipableMediaFragment> fragmentCache = null;


    public SwipableMediaPagerAdapter(Context context, FragmentManager fm, Cursor cursor) {
        super(fm);

        this.context = context;
        this.cursor = cursor;

        fragmentCache = new HashMap<Integer, SwipableMediaFragment>();
    }
    
    
    @Override
    public Fragment getItem(int position) {
    	Fragment fragment = createFragment(position);
    	// The pager needs a fragment for every counted position, so a blank Fragment stands in
    	// when a row can't become a media page; such placeholders are never cached.
    	return null != fragment ? fragment : new Fragment();
    }


    public SwipableMediaFragment createFragment(int position) {
        SwipableMediaFragment fragment = null;

        if( null == cursor )
        {
            return null;
        }

        try {
            if (null != cursor && cursor.moveToPosition(position) ) {
                String fileTypeCode = cursor.getString(cursor.getColumnIndex("file_type_code"));
                // A non-numeric code throws NumberFormatException, which the catch below turns
                // into a null result and so a blank page.
                int fileType = Integer.parseInt(fileTypeCode);

                    switch (fileType) {
                        case 9011:
                            fragment = new ImageFragment();
                            break;
                        case 9013:
                            fragment = new VideoFragment();
                            break;
                        default:
                            // Unknown type codes return at once, so nothing is cached for this
                            // position.
                            return null;
                    }

                    // createArgs moves the cursor to the same position again; if that fails the
                    // fragment gets null arguments but is still cached and returned.
                    Bundle args = createArgs(position, fragment.getProjection());

                    fragment.setArguments(args);

                    // The page that should be resumed is flagged on its fragment
                    if (position == currentPage) {
                        // Only pages built after setResumePage see the flag; fragments that
                        // already exist are not updated.
                        fragment.markAsCurrentPage();
                    }

                    // Replaces any fragment cached earlier for the same position.
                    fragmentCache.put(position, fragment);
            }
            else {
                fragment = null;
                Logger.warn(context, "Problem with swipable-cursor - failed to move cursor to " + position);
            }
        } catch (Exception e) {
            Logger.error(context, e.getMessage(), e);
            fragment = null;
        }

        return fragment;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Dropping the entry keeps getCachedFragment from returning a fragment the pager has
        // released.
        fragmentCache.remove(position);
        super.destroyItem(container, position, object);
    }



    public SwipableMediaFragment getCachedFragment(int position) {
        return fragmentCache.get(position);
    }


    public Bundle createArgs(int position, String[] properties) {
        Bundle args = null;

        if( null == cursor )
        {
            return null;
        }

        try {
            if (null != cursor && cursor.moveToPosition(position)) {
                args = new Bundle();

                for (int i = 0; i < properties.length; i++) {
                    String value;

                    try {
                        // A failing read of one column is logged and that key is left out, so the
                        // other columns still fill the bundle.
                        value = cursor.getString(cursor.getColumnIndex(properties[i]));
                        args.putString(properties[i], value);
                    } catch (IllegalStateException e) {
                        Logger.warn(context, "Problem with swipable-cursor - failed to get field " + properties[i] +
                                ", maybe onUpgrade failed for this device?");
                    }
                }
            }
            else {
                args = null;
                Logger.warn(context, "Problem with swipable-cursor - failed to move cursor to " + position);
            }
        } catch (Exception e) {
            Logger.error(context, e.getMessage(), e);
            args = null;
        }

        return args;
    }

    @Override
    public int getCount() {
        return null == cursor ? 0 : cursor.getCount();
    }

    public void setResumePage(int newPageToResume) {
        // Read only in createFragment when a page is built.
        currentPage = newPageToResume;
    }
}
