package com.fenrarel.dumpster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.NativeAdListAdapterTest;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.AudioPlayer;
import android.support.v7.widget.ActionBarContextView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenrarel.dumpster.R;

import com.fenrarel.dumpster.DumpsterApplication;
import com.fenrarel.dumpster.DumpsterContentProvider;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenrarel.dumpster.handler.files.FileSystemContentProvider;
import com.fenrarel.dumpster.ui.viewer.swipableMedia.ImageFragment;
import com.fenrarel.dumpster.ui.viewer.swipableMedia.SwipableMediaViewer;
import com.fenrarel.dumpster.ui.viewer.swipableMedia.VideoFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Application app;
    private ActivityController<? extends Activity> controller;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        DumpsterApplication.initialize(app);
        // The list's rows without the upgrade promotion's row (NativeAdListAdapterTest has it).
        NativeAdListAdapterTest.serveAdsUpgrade(app, false);
    }

    /** The screen leaves the static EventBus, which outlives the test. */
    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private long insertItem(String name, long deletedDate) {
        ContentValues values = new ContentValues();
        values.put("item_type_code", 9050);
        values.put("display_name", name);
        values.put("state", 0);
        values.put("size", 2048);
        values.put("deleted_date", deletedDate);
        values.put("num_of_images", 2);
        return ContentUris.parseId(app.getContentResolver().insert(DumpsterContentProvider.CONTENT_URI, values));
    }

    private void insertFile(long itemId, String name) {
        insertFile(itemId, name, 9019, null);
    }

    private long insertFile(long itemId, String name, int type, String trashPath) {
        ContentValues values = new ContentValues();
        values.put("main_table_id", itemId);
        values.put("original_name", name);
        values.put("file_type_code", type);
        values.put("state", 0);
        values.put("size", 1024);
        values.put("trash_path", trashPath);
        return ContentUris.parseId(app.getContentResolver().insert(FileSystemContentProvider.CONTENT_URI, values));
    }

    /** A kept copy in the trash folder. */
    private File keptCopy(String name) throws Exception {
        File dir = new File(app.getFilesDir(), "trash");
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[]{1, 2, 3});
        out.close();
        return file;
    }

    private static void longPress(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static CharSequence actionModeTitle(Activity activity) {
        View bar = activity.findViewById(android.support.v7.appcompat.R.id.action_mode_bar);
        return bar != null && bar.isShown() ? ((ActionBarContextView) bar).getTitle() : null;
    }

    /** Starts the launcher the way Android does: the manifest's MAIN/LAUNCHER activity. */
    private ActivityController<? extends Activity> startLauncher() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        controller = Robolectric.buildActivity(launcher, launch).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static View row(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** The names on the rows the list shows after layout. */
    private static List<String> shownNames(ListView list) {
        row(list, 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.list_item_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void theLauncherListsTheTrashNewestFirstAndFollowsItsChanges() throws Exception {
        long older = insertItem("older", 1000L);
        insertItem("newer", 2000L);

        Activity activity = startLauncher().get();
        assertTrue(activity instanceof MainActivity);
        ListView list = (ListView) activity.findViewById(R.id.main_list);
        assertEquals(Arrays.asList("newer", "older"), shownNames(list));

        // trashed by the observing service, and deleted elsewhere, while the screen is open
        insertItem("newest", 3000L);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("newest", "newer", "older"), shownNames(list));
        app.getContentResolver().delete(ContentUris.withAppendedId(DumpsterContentProvider.CONTENT_URI, older), null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("newest", "newer"), shownNames(list));
    }

    /** Decodes as a device does: a missing file gives no bitmap. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anImageWhoseThumbnailIsGoneShowsTheImageIcon() throws Exception {
        ContentValues values = new ContentValues();
        values.put("item_type_code", 9011);
        values.put("display_name", "photo.jpg");
        values.put("state", 0);
        values.put("deleted_date", 1000L);
        values.put("thumbnail_path", new File(app.getFilesDir(), "thumbnails/gone.jpg").getPath());
        app.getContentResolver().insert(DumpsterContentProvider.CONTENT_URI, values);

        ListView list = (ListView) startLauncher().get().findViewById(R.id.main_list);
        ImageView image = (ImageView) row(list, 0).findViewById(R.id.list_item_image);
        assertEquals(R.drawable.ic_image, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aTapOnAnItemPreviewsItsFilesAndItsBackImageClosesThePreview() throws Exception {
        long item = insertItem("photos", 1000L);
        insertFile(item, "a.txt");
        insertFile(item, "b.txt");
        insertFile(insertItem("other", 500L), "c.txt");

        Activity activity = startLauncher().get();
        ListView list = (ListView) activity.findViewById(R.id.main_list);
        ListView preview = (ListView) activity.findViewById(R.id.preview_list);

        tap(row(list, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertEquals(2, preview.getAdapter().getCount());

        row(list, 0).findViewById(R.id.list_item_image_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, preview.getVisibility());
    }

    @Test
    public void aLongPressStartsTheActionModeTapsToggleSelectAllCountsAndTheLastUntickEndsIt() throws Exception {
        insertItem("a", 1000L);
        insertItem("b", 2000L);
        insertItem("c", 3000L);
        Activity activity = startLauncher().get();
        ListView list = (ListView) activity.findViewById(R.id.main_list);

        longPress(row(list, 0));
        assertEquals("1", actionModeTitle(activity).toString());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.list_item_checkbox).getVisibility());
        tap(row(list, 1));
        assertEquals("2", actionModeTitle(activity).toString());

        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_select_all)));
        assertEquals("3", actionModeTitle(activity).toString());

        tap(row(list, 0));
        tap(row(list, 1));
        tap(row(list, 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(actionModeTitle(activity));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.list_item_checkbox).getVisibility());
    }

    @Test
    public void restoringTheSelectionMovesItsKeptCopyToTheChosenFolderAndTheItemLeavesTheTrash() throws Exception {
        File kept = keptCopy("7-a.txt");
        insertFile(insertItem("a.txt", 1000L), "a.txt", 9019, kept.getPath());
        insertItem("other", 500L);
        AppCompatActivity activity = (AppCompatActivity) startLauncher().get();
        ListView list = (ListView) activity.findViewById(R.id.main_list);

        longPress(row(list, 0));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_restore));
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment chooser = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("FOLDER_CHOOSER");
        ((MaterialDialog) chooser.getDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(new File(Environment.getExternalStorageDirectory(), "a.txt").exists());
        assertFalse(kept.exists());
        assertEquals(1, list.getAdapter().getCount());
        assertNull(actionModeTitle(activity));
    }

    @Test
    public void deletingTheFilesCheckedInThePreviewTakesTheirKeptCopiesOutOfTheTrash() throws Exception {
        File kept = keptCopy("8-b.txt");
        long item = insertItem("folder", 1000L);
        insertFile(item, "a.txt");
        insertFile(item, "b.txt", 9019, kept.getPath());
        Activity activity = startLauncher().get();
        ListView list = (ListView) activity.findViewById(R.id.main_list);
        ListView preview = (ListView) activity.findViewById(R.id.preview_list);
        tap(row(list, 0));
        shadowOf(Looper.getMainLooper()).idle();

        row(preview, 1).findViewById(R.id.folder_item_checkbox).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", actionModeTitle(activity).toString());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_delete));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(kept.exists());
        assertEquals(1, preview.getAdapter().getCount());
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void aTapOnAFileInThePreviewOpensItOutsideAndTheReturnDoesNotLock() throws Exception {
        File kept = keptCopy("9-c.pdf");
        long item = insertItem("folder", 1000L);
        insertFile(item, "c.pdf", 9017, kept.getPath());
        app.getContentResolver().update(FileSystemContentProvider.CONTENT_URI, mime("application/pdf"), null, null);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("lock_code", "1234").commit();
        Activity activity = startLauncher().get();
        tap(row((ListView) activity.findViewById(R.id.main_list), 0));
        shadowOf(Looper.getMainLooper()).idle();

        tap(row((ListView) activity.findViewById(R.id.preview_list), 0).findViewById(R.id.folder_item_image));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals(kept.getPath(), view.getData().getPath());

        controller.pause().stop();
        controller.restart().start().resume();
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(app).checkActivities(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(row((ListView) activity.findViewById(R.id.preview_list), 0).findViewById(R.id.folder_item_image));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().toString().contains("c.pdf"));
    }

    private static ContentValues mime(String type) {
        ContentValues values = new ContentValues();
        values.put("mime_type", type);
        return values;
    }

    @Test
    public void aTapOnAVideoInThePreviewOpensTheSwipeViewerOnItsVideoPage() throws Exception {
        long item = insertItem("folder", 1000L);
        insertFile(item, "a.jpg", 9011, keptCopy("10-a.jpg").getPath());
        insertFile(item, "b.mp4", 9013, keptCopy("10-b.mp4").getPath());
        Activity activity = startLauncher().get();
        // The folder's media load (SwipableMediaLoader) runs at once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        tap(row((ListView) activity.findViewById(R.id.main_list), 0));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowPausedAsyncTask.reset();

        tap(row((ListView) activity.findViewById(R.id.preview_list), 1).findViewById(R.id.folder_item_image));
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(SwipableMediaViewer.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("current_position", -1));

        AppCompatActivity pager = Robolectric.buildActivity(SwipableMediaViewer.class, viewer).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager viewPager = (ViewPager) pager.findViewById(R.id.swipable_media_pager);
        assertEquals(1, viewPager.getCurrentItem());
        Fragment page = (Fragment) viewPager.getAdapter().instantiateItem(viewPager, 1);
        assertTrue(page instanceof VideoFragment);
        assertTrue(viewPager.getAdapter().instantiateItem(viewPager, 0) instanceof ImageFragment);
    }

    @Test
    public void aTapOnAnAudioFileInThePreviewPlaysItInlineAndASecondTapPausesIt() throws Exception {
        File kept = keptCopy("11-d.mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(kept.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        insertFile(insertItem("folder", 1000L), "d.mp3", 9015, kept.getPath());
        Activity activity = startLauncher().get();
        tap(row((ListView) activity.findViewById(R.id.main_list), 0));
        shadowOf(Looper.getMainLooper()).idle();
        ListView preview = (ListView) activity.findViewById(R.id.preview_list);

        View audio = row(preview, 0);
        tap(audio.findViewById(R.id.folder_item_image));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AudioPlayer.isPlaying());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(audio.findViewById(R.id.folder_item_image));
        assertFalse(AudioPlayer.isPlaying());
        assertEquals(View.VISIBLE, audio.findViewById(R.id.audio_play_icon).getVisibility());
        AudioPlayer.stop();
    }

    @Test
    public void returningToTheAppWhileLockedOpensTheLockScreen() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("lock_code", "1234").commit();
        startLauncher();

        controller.pause().stop();
        controller.restart().start().resume();

        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Lock.class.getName(), next.getComponent().getClassName());
    }
}
