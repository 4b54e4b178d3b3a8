/*
 * Supplies a swipable pager with one media page per cursor row, choosing an image or video
 * fragment from the row's file type code. getItem calls createFragment, which moves the shared
 * cursor to the position, builds the fragment, fills its arguments through buildArguments and
 * records it in a position map until destroyItem drops it. createFragment and buildArguments both
 * reposition the same cursor, so its position only holds within a single call. setCurrentPosition
 * must run before a page is created for that page to be activated, because a later call does not
 * activate fragments that already exist.
 */
package android.support.v7;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.fenrarel.dumpster.logger.Logger2;
import com.fenrarel.dumpster.ui.viewer.swipableMedia.ImageMediaFragment;
import com.fenrarel.dumpster.ui.viewer.swipableMedia.MediaFragment;
import com.fenrarel.dumpster.ui.viewer.swipableMedia.VideoMediaFragment;

import java.util.HashMap;

/**
 * Implements a swipable view pager adapter for the Viewer.
 */
public class as extends FragmentStatePagerAdapter {

    private Context context = null;
    private Cursor cursor = null;
    /**
     * Holds only fragments created and not yet destroyed, keyed by pager position; unsupported or
     * failed rows are never stored, so getFragment returns null for them.
     */
    HashMap<Integer, MediaFragment> fragments;
    /**
     * Starts at -1, which matches no position, so nothing is activated until setCurrentPosition is
     * called.
     */
    private int currentPosition = -1;

    public as(Context  context, FragmentManager fm, Cursor cursor) {
        super(fm);

        this.context = context;
        this.cursor = cursor;
        this.fragments = new HashMap<>();
    }

    public MediaFragment createFragment(int position) {

        if (cursor == null)
            return null;

        MediaFragment fragment = null;
        try
        {
            if (!cursor.moveToPosition(position))
            {
                Logger2.logMessage(context, "Problem with swipable-cursor - failed to move cursor to " + position);
                return null;
            }

            // inflate the appropriate fragment
            MediaFragment newFragment;
            // A missing column or non-numeric value throws here; the catch below logs it and the
            // method returns null.
            int fileTypeCode = Integer.parseInt(cursor.getString(cursor.getColumnIndex("file_type_code")));
            switch (fileTypeCode)
            {
                case 9011:
                    newFragment = new ImageMediaFragment();
                    break;

                case 9013:
                    newFragment = new VideoMediaFragment();
                    break;

                default:
                    // no other case are supported
                    return null;
            }

            // initialize the fragment
            String[] fields = newFragment.getArgumentFields();
            Bundle params = buildArguments(position, fields);
            newFragment.setArguments(params);

            // set the fragment to active state
            if (position == currentPosition)
                newFragment.activate();

            // add the new fragment to the fragment map
            fragments.put(position, newFragment);
            fragment = newFragment;
        }
        catch (Exception e)
        {
            // Any failure leaves fragment null, which getItem turns into an empty page.
            Logger2.logException(context, e.getMessage(), e);
        }

        return fragment;
    }

    // called from FragmentStatePagerAdapter
    @Override
    public Fragment getItem(int position) {
        MediaFragment fragment = createFragment(position);
        // The pager needs a fragment for every position, so unsupported rows get an empty page.
        return fragment != null ? fragment : new Fragment();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // remove the fragment entry from the fragment map
        fragments.remove(position);

        super.destroyItem(container, position, object);
    }

    public MediaFragment getFragment(int position) {
        return fragments.get(position);
    }

    /**
     * Returns null when the cursor is null, cannot move to the position or throws; otherwise one
     * string entry per readable field, so fields {"a", "b"} where "b" throws IllegalStateException
     * yields a bundle holding only "a".
     */
    public Bundle buildArguments(int position, String[] fields) {

        if (cursor == null)
            return null;

        Bundle bundle = null;
        try
        {
            // Moves the cursor again because this method is public and cannot rely on a caller
            // having positioned it.
            if (cursor.moveToPosition(position))
            {
                Bundle values = new Bundle();
                for (int i=0; i < fields.length; i++)
                {
                    try
                    {
                        String value = cursor.getString(cursor.getColumnIndex(fields[i]));
                        values.putString(fields[i], value);
                    }
                    catch (IllegalStateException e)
                    {
                        Logger2.logMessage(context, "Problem with swipable-cursor - failed to get field " + fields[i] + ", maybe onUpgrade failed for this device?");
                    }
                }
                bundle = values;
            }
            else
            {
                Logger2.logMessage(context, "Problem with swipable-cursor - failed to move cursor to " + position);
            }
        }
        catch (Exception e)
        {
            Logger2.logException(context, e.getMessage(), e);
        }

        return bundle;
    }

    @Override
    public int getCount() {
        // A null cursor gives zero pages, so the pager never asks for an item.
        return cursor == null ? 0 : cursor.getCount();
    }

    /**
     * Only read when a fragment is created, to decide whether to activate it.
     */
    public void setCurrentPosition(int position) {
        this.currentPosition = position;
    }
}
