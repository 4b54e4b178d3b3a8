package com.fenrarel.dumpster.ui;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.BaseActivity;
import android.support.v7.CursorFilter;
import android.support.v7.EventBus;
import android.support.v7.FolderAdapter;
import android.support.v7.ItemCount;
import android.support.v7.ItemPosition;
import android.support.v7.ListPosition;
import android.support.v7.PositionEvent;
import android.support.v7.ResultCount;
import android.support.v7.SelectedPosition;
import android.support.v7.TrashListAdapter;
import android.support.v7.VisibilityFlag;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import cn.fenrarel.dumpster.R;

import com.fenrarel.dumpster.DumpsterContentProvider;
import com.fenrarel.dumpster.handler.files.FileSystemContentProvider;
import com.squareup.otto.Subscribe;

/**
 * The launcher screen: the trashed items, newest first, and the preview of the highlighted item's
 * files beside them. It receives the events the two lists post.
 */
public class MainActivity extends BaseActivity {

    private static final String ITEMS_ORDER = "deleted_date DESC";

    private ListView trashList;
    private ListView previewList;
    private TrashListAdapter trashAdapter;
    private FolderAdapter folderAdapter;

    /** The highlighted item, or -1 when no preview is open. */
    private long previewId = -1;

    private final ContentObserver itemsObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            trashAdapter.changeCursor(queryItems());
            if (previewId != -1) {
                folderAdapter.changeCursor(queryFiles(previewId));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        trashList = (ListView) findViewById(R.id.main_list);
        previewList = (ListView) findViewById(R.id.preview_list);
        trashAdapter = new TrashListAdapter(this, queryItems(), trashList);
        trashList.setAdapter(trashAdapter);
        folderAdapter = new FolderAdapter(this, null, previewList);
        previewList.setAdapter(folderAdapter);

        getContentResolver().registerContentObserver(DumpsterContentProvider.CONTENT_URI, true, itemsObserver);
        getContentResolver().registerContentObserver(FileSystemContentProvider.CONTENT_URI, true, itemsObserver);
        EventBus.register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.unregister(this);
        getContentResolver().unregisterContentObserver(itemsObserver);
        trashAdapter.changeCursor(null);
        folderAdapter.changeCursor(null);
        super.onDestroy();
    }

    private Cursor queryItems() {
        return getContentResolver().query(DumpsterContentProvider.CONTENT_URI, null, null, null, ITEMS_ORDER);
    }

    private Cursor queryFiles(long itemId) {
        return getContentResolver().query(FileSystemContentProvider.CONTENT_URI, null, "main_table_id = ?",
                new String[]{String.valueOf(itemId)}, null);
    }

    /** A tap on an item outside selection mode: highlight it and preview its files. */
    @Subscribe
    public void onItemOpened(SelectedPosition event) {
        Cursor items = trashAdapter.getCursor();
        if (items == null || !items.moveToPosition(event.getPosition())) {
            return;
        }
        previewId = items.getLong(items.getColumnIndex("_id"));
        trashAdapter.setHighlight(true, previewId, event.getPosition());
        folderAdapter.setOpenPosition(event.getPosition());
        folderAdapter.changeCursor(queryFiles(previewId));
        folderAdapter.loadFolder(previewId, null, CursorFilter.ALL);
        previewList.setVisibility(View.VISIBLE);
        trashAdapter.notifyDataSetChanged();
    }

    /** The highlighted item's back image: close the preview. */
    @Subscribe
    public void onPreviewClosed(PositionEvent event) {
        closePreview();
    }

    /** A swipe to the right in the preview: close it and return to the item in the list. */
    @Subscribe
    public void onPreviewSwiped(ListPosition event) {
        closePreview();
        trashList.setSelection(event.getPosition());
    }

    private void closePreview() {
        previewId = -1;
        trashAdapter.setHighlight(false, -1, -1);
        folderAdapter.changeCursor(null);
        previewList.setVisibility(View.GONE);
        trashAdapter.notifyDataSetChanged();
    }

    /** Selection mode starts (long press) or ends (last item unselected). */
    @Subscribe
    public void onSelectionMode(VisibilityFlag event) {
        trashAdapter.setSelectionMode(event.isVisible());
        if (!event.isVisible()) {
            trashAdapter.clearSelection();
            getSupportActionBar().setTitle(R.string.app_name);
        }
        trashList.invalidateViews();
    }

    /** An item was selected or unselected: redraw its check box. */
    @Subscribe
    public void onItemToggled(ItemPosition event) {
        trashList.invalidateViews();
    }

    /** The number of selected items, shown as the title while selecting. */
    @Subscribe
    public void onSelectionCount(ResultCount event) {
        if (trashAdapter.isSelectionMode()) {
            getSupportActionBar().setTitle(String.valueOf(event.getCount()));
        }
    }

    /** The number of files checked in the preview, shown as the title while any is checked. */
    @Subscribe
    public void onFilesChecked(ItemCount event) {
        if (event.getCount() > 0) {
            getSupportActionBar().setTitle(String.valueOf(event.getCount()));
        } else {
            getSupportActionBar().setTitle(R.string.app_name);
        }
    }
}
