/*
 * Drives the square and rectangle clip views inside their screen layouts. A three-band bitmap is
 * set and layout runs, then clip() must return exactly the framed area, all in one band's colour.
 * Drags move the image, but it stops at its edges, so a long drag leaves an end band under the
 * frame. The helpers build the bitmap, send one down-move-up gesture from the view's centre and
 * compare every pixel.
 */
package com.altavik.main.view.clipsquare;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.altavik.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClipViewsTest {

    private static final int[] BANDS = {Color.RED, Color.GREEN, Color.BLUE};

    /** Three bands of 100 pixels: side by side when across, one above another when not. */
    private static Bitmap bands(boolean across) {
        Bitmap bitmap = Bitmap.createBitmap(across ? 300 : 200, across ? 100 : 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Integer division picks the band: coordinate 250 gives 250 / 100 = 2, which is
                // blue.
                bitmap.setPixel(x, y, BANDS[(across ? x : y) / 100]);
            }
        }
        return bitmap;
    }

    /**
     * Size is checked first, so a clip of the wrong size fails before any pixel is read; the
     * message names the first pixel that differs.
     */
    private static void assertAll(int width, int height, int color, Bitmap clipped) {
        assertEquals(width, clipped.getWidth());
        assertEquals(height, clipped.getHeight());
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                assertEquals("pixel " + x + "," + y, color, clipped.getPixel(x, y));
            }
        }
    }

    private static void drag(ClipRectangleImageView view, float dx, float dy) {
        long downTime = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        // The three events share downTime and so form one gesture; the single move carries the
        // whole offset.
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 50, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    private static Activity show(int layout) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(layout);
        return activity;
    }

    @Test
    public void squareClipIsTheFramedSquareAndFollowsTheImageToItsEdges() {
        // The avatar screen: the image under a circle drawn in the square frame.
        Activity activity = show(R.layout.clip_square_img_layout);
        ClipSquareImageView view = (ClipSquareImageView) activity.findViewById(R.id.csiv_imageview);
        view.setImageBitmap(bands(true));
        // Idling the main looper runs the pending layout, so the view has its size before the
        // drags use it and before clip() reads the frame.
        shadowOf(Looper.getMainLooper()).idle();

        // The image starts just covering the square, centred: the middle band fills it.
        assertAll(100, 100, Color.GREEN, view.clip());
        // Moved far right, the image stops with its left edge on the frame's.
        drag(view, view.getWidth(), 0);
        assertAll(100, 100, Color.RED, view.clip());
        // From the right stop, a drag three widths to the left runs the image to its other stop
        // with the right edges together, leaving the blue band.
        drag(view, -3 * view.getWidth(), 0);
        assertAll(100, 100, Color.BLUE, view.clip());
    }

    @Test
    public void rectangleClipIsTheFramedCoverArea() {
        // The shop cover screen: the image under the 2:1 frame of ClipSquareView.
        Activity activity = show(R.layout.shop_cover_clip_layout);
        ClipRectangleImageView view = (ClipRectangleImageView) activity.findViewById(R.id.csiv_imageview);
        view.setImageBitmap(bands(false));
        shadowOf(Looper.getMainLooper()).idle();

        // The clip is 200 by 100 in bitmap pixels: the 2:1 frame over the middle, green band.
        assertAll(200, 100, Color.GREEN, view.clip());
        drag(view, 0, -view.getHeight());
        assertAll(200, 100, Color.BLUE, view.clip());
    }
}
