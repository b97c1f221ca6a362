/*
 * Feeds PinchImageView hand-built two-finger gestures and reads the horizontal scale of its image
 * matrix after each one. fingers builds a two-pointer event with both fingers at y 400. spread
 * sends a down, a second-pointer down, ten moves and a pointer up, keeping the fingers symmetric
 * about x 400.
 */
package com.wellatix.conference.vm.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PinchImageViewTest {

    private static MotionEvent fingers(int action, long time, float left, float right) {
        PointerProperties[] properties = {new PointerProperties(), new PointerProperties()};
        PointerCoords[] coords = {new PointerCoords(), new PointerCoords()};
        // The two pointers need different ids; the first one keeps the default id 0.
        properties[1].id = 1;
        coords[0].x = left;
        coords[1].x = right;
        coords[0].y = coords[1].y = 400;
        // The arguments after the coordinates are metaState, buttonState, xPrecision, yPrecision,
        // deviceId, edgeFlags, source and flags. All of them are 0 except the two precisions,
        // which are 1.
        return MotionEvent.obtain(0, time, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static float spread(PinchImageView view, float from, float to) {
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400 - from, 400, 0));
        // Pointer index 1 is shifted into the action bits to say that the second finger went down.
        view.onTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 400 - from, 400 + from));
        for (int step = 1; step <= 10; step++) {
            // half is each finger's distance from x 400. With from 100 and to 200 it steps through
            // 110, 120 and so on up to 200, so the gap between the fingers grows from 200 to 400.
            float half = from + (to - from) * step / 10;
            view.onTouchEvent(fingers(MotionEvent.ACTION_MOVE, 10 + step * 20, 400 - half, 400 + half));
        }
        view.onTouchEvent(fingers(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300, 400 - to, 400 + to));
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Two fingers zoom the presentation between its own size and four times it. */
    @Test
    public void zoomsWithTwoFingersWithinOneToFourTimes() {
        PinchImageView view = new PinchImageView(RuntimeEnvironment.getApplication(), null);
        view.setImageBitmap(Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888));
        view.layout(0, 0, 800, 800);
        // Doubling the finger gap is expected to give a scale between 1.5 and 2.
        float zoomed = spread(view, 100, 200);
        assertTrue("zoomed " + zoomed, zoomed > 1.5f && zoomed <= 2f);
        // The gap now grows 3.5 times, from 200 to 700, on top of the zoom already applied, and
        // the scale comes out at 4, the upper limit.
        assertEquals(4f, spread(view, 100, 350), 0.01f);
        // The first pinch, with the gap shrinking from 700 to 240, only reduces the scale. The
        // second one is expected to stop at 1, the lower limit.
        spread(view, 350, 120);
        assertEquals(1f, spread(view, 350, 120), 0.01f);
    }
}
