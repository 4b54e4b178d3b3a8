package com.fenrarel.dumpster.ui;

import android.content.DialogInterface;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.ActionModeHelper;
import android.support.v7.BaseActivity;
import android.support.v7.ContentQueries;
import android.support.v7.DownloadDialog;
import android.support.v7.FolderChooserFragment;
import android.support.v7.FolderCounts;
import android.support.v7.TrashListAdapter;
import android.support.v7.view.ActionMode;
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
import android.support.v7.TagManagerInitializationDone;
import android.support.v7.VisibilityFlag;
import android.support.v7.AdsInitializer;
import android.support.v7.AdMobInterstitialManager;
import android.support.v7.RateUsDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import cn.fenrarel.dumpster.R;

import com.dalrito.adboost.AdBoost;
import com.fenrarel.dumpster.DumpsterContentProvider;
import com.fenrarel.dumpster.handler.files.FileSystemContentProvider;
import com.fenrarel.dumpster.logger.Logger;
import com.fenrarel.dumpster.preferences.Preferences;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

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

    private ActionModeHelper actionModeHelper;
    /** The contextual action mode while a selection is on, else null. */
    private ActionMode actionMode;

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
            trashAdapter.notifyDataSetChanged();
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
        actionModeHelper = new ActionModeHelper(this);
        EventBus.register(this);

        AdsInitializer.initAds(this);
        // Posts TagManagerInitializationDone again when Tag Manager is already loaded, so the AdMob interstitial starts.
        DynamicContent.initialize(getApplicationContext(), true);

        // The rate-us dialog once its next time has passed (-1: never again).
        long nextRateUs = Preferences.getNextRateUsTime(this);
        if (nextRateUs != -1 && System.currentTimeMillis() >= nextRateUs) {
            new RateUsDialog(this).show();
        }
    }

    @Override
    protected void onStart() {
        // The mediation exists from appStarted to appClosed; first, so the insights tracker sees this start.
        AdBoost.appStarted(this);
        super.onStart();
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
        if (AdMobInterstitialManager.ExitAdCounter.isThresholdReached() && AdMobInterstitialManager.isLoaded()) {
            AdMobInterstitialManager.show(this, true);
        }
        super.onBackPressed();
    }

    /** Tag Manager is loaded: the AdMob interstitial reads whether to serve from it. */
    @Subscribe
    public void onTagManagerReady(TagManagerInitializationDone event) {
        AdMobInterstitialManager.init(this, true);
    }

    /** The exit threshold is near: have an AdMob interstitial loaded by then. */
    @Subscribe
    public void onExitInterstitialDue(Interstitials.ExitInterstitialDue event) {
        AdMobInterstitialManager.load(this);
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
        if (event.isVisible()) {
            showSelectionCount(trashAdapter.getSelectedCount());
        } else {
            trashAdapter.clearSelection();
            actionModeHelper.finishActionMode();
        }
        trashList.invalidateViews();
    }

    /** An item was selected or unselected: redraw its check box. */
    @Subscribe
    public void onItemToggled(ItemPosition event) {
        trashList.invalidateViews();
    }

    /** The number of selected items, shown as the action mode's title while selecting. */
    @Subscribe
    public void onSelectionCount(ResultCount event) {
        if (trashAdapter.isSelectionMode()) {
            showSelectionCount(event.getCount());
        }
    }

    /** The number of files checked in the preview: they are the selection while any is checked. */
    @Subscribe
    public void onFilesChecked(ItemCount event) {
        if (event.getCount() > 0) {
            showSelectionCount(event.getCount());
        } else {
            actionModeHelper.finishActionMode();
        }
    }

    /** Starts the contextual action mode if it isn't on, and titles it with the count. */
    private void showSelectionCount(int count) {
        if (actionMode == null) {
            actionModeHelper.startActionMode();
        }
        if (actionMode != null) {
            actionMode.setTitle(String.valueOf(count));
        }
    }

    @Override
    public void onSupportActionModeStarted(ActionMode mode) {
        super.onSupportActionModeStarted(mode);
        actionMode = mode;
    }

    /** The action mode ended (done, back, or the last item unselected): so does the selection. */
    @Override
    public void onSupportActionModeFinished(ActionMode mode) {
        super.onSupportActionModeFinished(mode);
        actionMode = null;
        if (trashAdapter.isSelectionMode()) {
            trashAdapter.setSelectionMode(false);
            trashAdapter.clearSelection();
        }
        if (folderAdapter.getSelectedItems().length > 0) {
            folderAdapter.changeCursor(previewId != -1 ? queryFiles(previewId) : null);
        }
    }

    /** The contextual menu's items (ActionModeHelper routes both menus here). */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_select_all) {
            trashAdapter.setSelectionMode(true);
            trashAdapter.selectAll();
            return true;
        } else if (id == R.id.menu_restore) {
            restoreSelection();
            return true;
        } else if (id == R.id.menu_delete) {
            deleteSelection();
            actionModeHelper.finishActionMode();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** A file of the selection, as its row in the files table. */
    private static class TrashedFile {
        long id;
        int state;
        String trashPath;
        String name;
    }

    /** The selected items' keys, or none when the selection is the files checked in the preview. */
    private TrashListAdapter.ItemKey[] selectedItems() {
        return trashAdapter.isSelectionMode() ? trashAdapter.getSelectedItems() : new TrashListAdapter.ItemKey[0];
    }

    /** The files of the selected items, or else the files checked in the preview. */
    private List<TrashedFile> selectedFiles(TrashListAdapter.ItemKey[] items) {
        List<TrashedFile> files = new ArrayList<>();
        String column = items.length > 0 ? "main_table_id" : "_id";
        List<Long> ids = new ArrayList<>();
        for (TrashListAdapter.ItemKey key : items) {
            ids.add(key.getId());
        }
        if (items.length == 0) {
            for (FolderAdapter.FileKey key : folderAdapter.getSelectedItems()) {
                ids.add(key.getId());
            }
        }
        for (Long id : ids) {
            Cursor c = getContentResolver().query(FileSystemContentProvider.CONTENT_URI,
                    new String[]{"_id", "state", "trash_path", "original_name"}, column + " = ?",
                    new String[]{String.valueOf(id)}, null);
            if (c == null) {
                continue;
            }
            while (c.moveToNext()) {
                TrashedFile file = new TrashedFile();
                file.id = c.getLong(0);
                file.state = c.getInt(1);
                file.trashPath = c.getString(2);
                file.name = c.getString(3);
                files.add(file);
            }
            c.close();
        }
        return files;
    }

    /**
     * Restores the selection into a folder the user chooses; files kept on the cloud are downloaded
     * first (DownloadDialog), their downloaded copy is what goes back.
     */
    private void restoreSelection() {
        final TrashListAdapter.ItemKey[] items = selectedItems();
        final List<TrashedFile> files = selectedFiles(items);
        final List<Long> cloudIds = new ArrayList<>();
        for (TrashedFile file : files) {
            if (DownloadDialog.isDownloadState(file.state)) {
                cloudIds.add(file.id);
            }
        }
        FolderChooserFragment chooser = new FolderChooserFragment();
        chooser.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Logger.info(MainActivity.this, "Restore canceled, the selection stays");
            }
        });
        chooser.chooseFolder(this, Environment.getExternalStorageDirectory(), new FolderChooserFragment.OnFolderSelectedListener() {
            @Override
            public void onFolderChosen(final File folder) {
                if (cloudIds.isEmpty()) {
                    restore(items, files, folder);
                    return;
                }
                DownloadDialog.startMultipleDownloadFlow(MainActivity.this, R.string.download_dialog_restore_title,
                        R.string.download_dialog_restore_cancel, cloudIds, true, new DownloadDialog.Callback<List<Boolean>>() {
                            @Override
                            public void onProgress(Long done, Long total, Object name) {
                            }

                            @Override
                            public void onResult(List<Boolean> results) {
                                restore(items, files, folder);
                            }

                            @Override
                            public void onError(Exception error) {
                                DownloadDialog.handleRequestError(MainActivity.this, error);
                            }
                        });
            }
        });
    }

    private void restore(TrashListAdapter.ItemKey[] items, List<TrashedFile> files, File folder) {
        for (TrashListAdapter.ItemKey key : items) {
            FolderCounts.setItemState(this, key.getId(), 2);
        }
        for (TrashedFile file : files) {
            String kept = DownloadDialog.isDownloadState(file.state)
                    ? DownloadDialog.getCacheFilePath(this, file.trashPath) : file.trashPath;
            File target = new File(folder, file.name);
            if (kept != null && (new File(kept).renameTo(target) || copy(new File(kept), target))) {
                leaveTrash(file);
            } else {
                Logger.error(this, "Failed to restore " + file.name + " to " + target);
            }
        }
        itemsDone(items, 2);
        actionModeHelper.finishActionMode();
    }

    /** Deletes the selection: each file's kept copy goes with it. */
    private void deleteSelection() {
        TrashListAdapter.ItemKey[] items = selectedItems();
        List<TrashedFile> files = selectedFiles(items);
        for (TrashListAdapter.ItemKey key : items) {
            FolderCounts.setItemState(this, key.getId(), 3);
        }
        for (TrashedFile file : files) {
            if (file.trashPath != null) {
                new File(file.trashPath).delete();
            }
            leaveTrash(file);
        }
        itemsDone(items, 3);
    }

    /**
     * A file leaves the trash: a copy kept on the cloud is marked Deleting (cloud) for the cloud
     * upload job to delete there, any other row goes at once.
     */
    private void leaveTrash(TrashedFile file) {
        if (file.state == 4 || DownloadDialog.isDownloadState(file.state)) {
            ContentQueries.updateInt(this, FileSystemContentProvider.CONTENT_URI, "state", 3, "_id = ?",
                    new String[]{String.valueOf(file.id)});
        } else {
            getContentResolver().delete(FileSystemContentProvider.CONTENT_URI, "_id = ?",
                    new String[]{String.valueOf(file.id)});
        }
    }

    /** An item without files leaves the trash; the previewed folder gets its state from the files left. */
    private void itemsDone(TrashListAdapter.ItemKey[] items, int state) {
        for (TrashListAdapter.ItemKey key : items) {
            long left = ContentQueries.queryRowCount(this, FileSystemContentProvider.CONTENT_URI, "main_table_id = ?",
                    new String[]{String.valueOf(key.getId())});
            if (left <= 0) {
                getContentResolver().delete(DumpsterContentProvider.CONTENT_URI, "_id = ?",
                        new String[]{String.valueOf(key.getId())});
                if (key.getId() == previewId) {
                    closePreview();
                }
            } else if (state == 2) {
                FolderCounts.setItemState(this, key.getId(), key.getState());
            }
        }
        if (items.length == 0 && previewId != -1) {
            DownloadDialog.refreshFolderState(this, previewId);
        }
    }

    private static boolean copy(File from, File to) {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            return false;
        }
        from.delete();
        return true;
    }
}
