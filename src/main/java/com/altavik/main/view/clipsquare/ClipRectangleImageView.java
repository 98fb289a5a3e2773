package com.altavik.main.view.clipsquare;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image that can be moved with one finger and zoomed with two under a frame (the one
 * ClipSquareView draws over a view of the same bounds). The image always covers the frame: it
 * starts as small as it can while covering it, centred on it, and can grow to MAX_ZOOM times that.
 * clip() returns the part of the bitmap that shows in the frame.
 */
public class ClipRectangleImageView extends ImageView {

    private static final float MAX_ZOOM = 4f;

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /** The scale at which the image just covers the frame. */
    private float minScale;
    private float lastX;
    private float lastY;

    public ClipRectangleImageView(Context context) {
        this(context, null);
    }

    public ClipRectangleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = currentScale();
                float target = Math.max(minScale, Math.min(scale * detector.getScaleFactor(), minScale * MAX_ZOOM));
                matrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                keepFrameCovered();
                return true;
            }
        });
    }

    /**
     * The frame in this view's coordinates.
     */
    RectF getFrame() {
        return ClipSquareView.getFrame(getWidth(), getHeight(), getResources().getDisplayMetrics().density);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /**
     * Scales the image to just cover the frame and centres it on it. Before the view has a size
     * this waits for onSizeChanged.
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0) {
            return;
        }
        RectF frame = getFrame();
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        minScale = Math.max(frame.width() / width, frame.height() / height);
        matrix.setScale(minScale, minScale);
        matrix.postTranslate(frame.centerX() - width * minScale / 2, frame.centerY() - height * minScale / 2);
        setImageMatrix(matrix);
    }

    private float currentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Moves the image back so no edge of it lies inside the frame.
     */
    private void keepFrameCovered() {
        Drawable drawable = getDrawable();
        RectF image = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(image);
        RectF frame = getFrame();
        float dx = 0;
        float dy = 0;
        if (image.left > frame.left) {
            dx = frame.left - image.left;
        } else if (image.right < frame.right) {
            dx = frame.right - image.right;
        }
        if (image.top > frame.top) {
            dy = frame.top - image.top;
        } else if (image.bottom < frame.bottom) {
            dy = frame.bottom - image.bottom;
        }
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        // The image follows the middle of the fingers down. It is taken again when a finger is
        // added or lifted, so the image does not jump then.
        int action = event.getActionMasked();
        int lifted = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float sumX = 0;
        float sumY = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != lifted) {
                sumX += event.getX(i);
                sumY += event.getY(i);
                count++;
            }
        }
        float x = sumX / count;
        float y = sumY / count;
        if (action == MotionEvent.ACTION_MOVE) {
            matrix.postTranslate(x - lastX, y - lastY);
            keepFrameCovered();
        }
        lastX = x;
        lastY = y;
        return true;
    }

    /**
     * The bitmap's pixels that show in the frame, at the bitmap's own resolution; null without an
     * image.
     */
    public Bitmap clip() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        Matrix toBitmap = new Matrix();
        matrix.invert(toBitmap);
        // The drawable may be drawn at another density than the bitmap's pixels.
        toBitmap.postScale((float) bitmap.getWidth() / drawable.getIntrinsicWidth(),
                (float) bitmap.getHeight() / drawable.getIntrinsicHeight());
        RectF area = getFrame();
        toBitmap.mapRect(area);
        Rect pixels = new Rect();
        area.round(pixels);
        // Rounding may reach one pixel past the bitmap's edge.
        pixels.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, pixels.left, pixels.top, pixels.width(), pixels.height());
    }
}
