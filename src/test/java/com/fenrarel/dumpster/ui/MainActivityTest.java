package com.fenrarel.dumpster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenrarel.dumpster.R;

import com.fenrarel.dumpster.DumpsterApplication;
import com.fenrarel.dumpster.DumpsterContentProvider;
import com.fenrarel.dumpster.handler.files.FileSystemContentProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Application app;
    private ActivityController<? extends Activity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DumpsterApplication.initialize(app);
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
        ContentValues values = new ContentValues();
        values.put("main_table_id", itemId);
        values.put("original_name", name);
        values.put("file_type_code", 9019);
        values.put("state", 0);
        values.put("size", 1024);
        app.getContentResolver().insert(FileSystemContentProvider.CONTENT_URI, values);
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

    @Test
    public void theLauncherListsTheTrashNewestFirstAndFollowsItsChanges() throws Exception {
        insertItem("older", 1000L);
        insertItem("newer", 2000L);

        Activity activity = startLauncher().get();
        assertTrue(activity instanceof MainActivity);
        ListView list = (ListView) activity.findViewById(R.id.main_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("newer", ((TextView) row(list, 0).findViewById(R.id.list_item_name)).getText().toString());

        insertItem("newest", 3000L);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getAdapter().getCount());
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
    public void returningToTheAppWhileLockedOpensTheLockScreen() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("lock_code", "1234").commit();
        startLauncher();

        controller.pause().stop();
        controller.restart().start().resume();

        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Lock.class.getName(), next.getComponent().getClassName());
    }
}
