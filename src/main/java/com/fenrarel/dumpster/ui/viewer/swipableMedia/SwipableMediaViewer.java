package com.fenrarel.dumpster.ui.viewer.swipableMedia;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.BaseActivity;
import android.support.v7.FolderAdapter;
import android.support.v7.SwipableMediaPagerAdapter;

import cn.fenrarel.dumpster.R;

/**
 * The swipe viewer: the images and videos of the previewed folder (FolderAdapter's swipe cursor),
 * opened on the page of the extra "current_position".
 */
public class SwipableMediaViewer extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int position = getIntent().getIntExtra("current_position", 0);
        SwipableMediaPagerAdapter adapter = new SwipableMediaPagerAdapter(this, getSupportFragmentManager(),
                FolderAdapter.getSwipeCursor());
        adapter.setResumePage(position);

        ViewPager pager = new ViewPager(this);
        pager.setId(R.id.swipable_media_pager);
        pager.setAdapter(adapter);
        pager.setCurrentItem(position);
        setContentView(pager);
    }
}
