package com.fenrarel.dumpster.ui;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.BaseActivity;
import android.support.v7.CursorFilter;
import android.support.v7.DynamicContent;
import android.support.v7.EventBus;
import android.support.v7.FolderAdapter;
import android.support.v7.InterstitialAdHelper;
import android.support.v7.InterstitialReceivedEvent;
import android.support.v7.Interstitials;
import android.support.v7.NativeAdEvent;
import android.support.v7.NativeAdListAdapter;
import android.support.v7.NativeAdLoader;
import android.support.v7.ItemCount;
import android.support.v7.ItemPosition;
import android.support.v7.ListPosition;
import android.support.v7.PositionEvent;
import android.support.v7.ResultCount;
import android.support.v7.SelectedPosition;
import android.support.v7.Stub;
import android.support.v7.VisibilityFlag;
import android.support.v7.dh;
import android.support.v7.dj;
import android.support.v7.gh;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import cn.fenrarel.dumpster.R;

import com.dalrito.adboost.AdBoost;
import com.fenrarel.dumpster.DumpsterContentProvider;
import com.fenrarel.dumpster.handler.files.FileSystemContentProvider;
import com.fenrarel.dumpster.preferences.Preferences;
import com.squareup.otto.Subscribe;

/**
 * The launcher screen: the trashed items, newest first, and the preview of the highlighted item's
 * files beside them. It receives the events the two lists post.
 */
public class MainActivity extends BaseActivity {

    private static final String ITEMS_ORDER = "deleted_date DESC";

    private ListView trashList;
    private ListView previewList;
    private NativeAdListAdapter trashAdapter;
    private FolderAdapter folderAdapter;

    /** The highlighted item, or -1 when no preview is open. */
    private long previewId = -1;

    private final Handler adHandler = new Handler();
    private final Runnable showInterstitial = new Runnable() {
        @Override
        public void run() {
            InterstitialAdHelper.show();
        }
    };

    private final ContentObserver itemsObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            trashAdapter.swapCursor(queryItems());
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
        trashAdapter = new NativeAdListAdapter(this, queryItems(), trashList);
        trashList.setAdapter(trashAdapter);
        folderAdapter = new FolderAdapter(this, null, previewList);
        previewList.setAdapter(folderAdapter);

        getContentResolver().registerContentObserver(DumpsterContentProvider.CONTENT_URI, true, itemsObserver);
        getContentResolver().registerContentObserver(FileSystemContentProvider.CONTENT_URI, true, itemsObserver);
        EventBus.register(this);

        dh.a(this);
        // Posts Stub again when Tag Manager is already loaded, so the AdMob interstitial starts.
        DynamicContent.initialize(getApplicationContext(), true);

        // The rate-us dialog once its next time has passed (-1: never again).
        long nextRateUs = Preferences.getNextRateUsTime(this);
        if (nextRateUs != -1 && System.currentTimeMillis() >= nextRateUs) {
            new gh(this).show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The mediation exists from appStarted to appClosed.
        AdBoost.appStarted(this);
        InterstitialAdHelper.init(this);
        new NativeAdLoader(this);
    }

    @Override
    protected void onStop() {
        InterstitialAdHelper.destroy();
        AdBoost.appClosed(this);
        super.onStop();
    }

    /** Leaving the screen shows the AdMob exit interstitial once enough UI actions were counted. */
    @Override
    public void onBackPressed() {
        if (dj.a.c() && dj.a()) {
            dj.b(this, true);
        }
        super.onBackPressed();
    }

    /** Tag Manager is loaded: the AdMob interstitial reads whether to serve from it. */
    @Subscribe
    public void onTagManagerReady(Stub event) {
        dj.a(this, true);
    }

    /** The exit threshold is near: have an AdMob interstitial loaded by then. */
    @Subscribe
    public void onExitInterstitialDue(Interstitials.ExitInterstitialDue event) {
        dj.a(this);
    }

    /** A native ad (or the upgrade promotion, posted from a background thread) for the list's ad row. */
    @Subscribe
    public void onNativeAd(final NativeAdEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                trashAdapter.setNativeAdEvent(event);
            }
        });
    }

    /** The list asks for the AdBoost interstitial after its delay. */
    @Subscribe
    public void onInterstitialConfig(Interstitials.InterstitialConfig event) {
        adHandler.postDelayed(showInterstitial, event.getDelayMillis());
    }

    /** An AdBoost interstitial arrived that is to be shown at once. */
    @Subscribe
    public void onInterstitialReceived(InterstitialReceivedEvent event) {
        adHandler.postDelayed(showInterstitial, event.getValue());
    }

    @Override
    protected void onDestroy() {
        adHandler.removeCallbacks(showInterstitial);
        EventBus.unregister(this);
        getContentResolver().unregisterContentObserver(itemsObserver);
        trashAdapter.swapCursor(null);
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
        trashAdapter.setHighlight(true, previewId, trashAdapter.toListPosition(event.getPosition()));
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
        trashList.setSelection(trashAdapter.toListPosition(event.getPosition()));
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
