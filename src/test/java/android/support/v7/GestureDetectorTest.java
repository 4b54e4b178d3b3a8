package android.support.v7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GestureDetectorTest {

    private final List<float[]> drags = new ArrayList<>();
    private final List<float[]> scales = new ArrayList<>();
    private GestureDetector2 detector;
    private long time;

    @Before
    public void setUp() {
        detector = GestureDetectorFactory.create(RuntimeEnvironment.getApplication(), new OnGestureListener() {
            @Override
            public void onDrag(float dx, float dy) {
                drags.add(new float[]{dx, dy});
            }

            @Override
            public void onFling(float startX, float startY, float velocityX, float velocityY) {
            }

            @Override
            public void onScale(float scaleFactor, float focusX, float focusY) {
                scales.add(new float[]{scaleFactor, focusX, focusY});
            }
        });
    }

    @Test
    public void aDragStartsPastTheTouchSlopAndFollowsTheRemainingFingerWithoutAJump() {
        Context context = RuntimeEnvironment.getApplication();
        int slop = ViewConfiguration.get(context).getScaledTouchSlop();

        send(MotionEvent.ACTION_DOWN, new int[]{0}, 100, 100);
        send(MotionEvent.ACTION_MOVE, new int[]{0}, 100 + slop / 2f, 100);
        assertTrue(drags.isEmpty());

        // The slop is measured from the down point, and the first drag reports the whole distance.
        send(MotionEvent.ACTION_MOVE, new int[]{0}, 100 + slop + 1, 100);
        assertEquals(1, drags.size());
        assertEquals(slop + 1, drags.get(0)[0], 0.01f);
        assertEquals(0f, drags.get(0)[1], 0.01f);

        // A second finger lands far away, then the first lifts: tracking moves to the second finger.
        send(pointer(MotionEvent.ACTION_POINTER_DOWN, 1), new int[]{0, 1}, 100 + slop + 1, 100, 400, 400);
        send(pointer(MotionEvent.ACTION_POINTER_UP, 0), new int[]{0, 1}, 100 + slop + 1, 100, 400, 400);
        drags.clear();
        send(MotionEvent.ACTION_MOVE, new int[]{1}, 410, 395);
        assertEquals(1, drags.size());
        assertEquals(10f, drags.get(0)[0], 0.01f);
        assertEquals(-5f, drags.get(0)[1], 0.01f);
        assertFalse(detector.isScaling());
    }

    @Test
    public void spreadingTwoFingersReportsAPinchScaleAroundTheirFocus() {
        send(MotionEvent.ACTION_DOWN, new int[]{0}, 200, 400);
        send(pointer(MotionEvent.ACTION_POINTER_DOWN, 1), new int[]{0, 1}, 200, 400, 600, 400);
        send(MotionEvent.ACTION_MOVE, new int[]{0, 1}, 100, 400, 700, 400);
        assertTrue(detector.isScaling());
        send(MotionEvent.ACTION_MOVE, new int[]{0, 1}, 0, 400, 800, 400);

        float[] last = scales.get(scales.size() - 1);
        assertEquals(800f / 600f, last[0], 0.01f);
        assertEquals(400f, last[1], 0.01f);
        assertEquals(400f, last[2], 0.01f);
    }

    private static int pointer(int action, int index) {
        return action | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    }

    /** Sends one event whose pointers have the given ids, with x,y pairs in the same order. */
    private void send(int action, int[] ids, float... xy) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[ids.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.length];
        for (int i = 0; i < ids.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = ids[i];
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1f;
            coords[i].size = 1f;
        }
        time += 20;
        MotionEvent event = MotionEvent.obtain(0, time, action, ids.length, properties, coords, 0, 0, 1f, 1f, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
        detector.onTouchEvent(event);
        event.recycle();
    }
}
