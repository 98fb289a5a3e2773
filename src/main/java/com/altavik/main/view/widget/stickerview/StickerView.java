/*
 * Keeps one Matrix that maps the bitmap onto the view and edits it from touch input: one pointer
 * translates the sticker, and two pointers scale it about its centre by the change in their
 * distance. onDraw places the bitmap on the first draw after setBitmap and draws it through the
 * matrix. In edit mode it also draws a frame and a cross-in-circle mark at the mapped top-left
 * corner. Touches outside the mapped rectangle are declined so they can reach views below. The
 * listener hears about delete taps, touch starts and touch ends.
 */
package com.altavik.main.view.widget.stickerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bitmap sticker over its parent. One finger moves it, two fingers scale it. In edit mode it
 * has a frame and a delete mark on its top-left corner.
 */
public class StickerView extends View {

    /**
     * Told when the delete mark is tapped, when the sticker is touched (it comes to the top) and
     * when a touch on it ends (it is to be edited).
     */
    public interface StickerEventListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    /**
     * Maps bitmap pixels to view pixels. Only scale and translation are applied to it, so mapRect
     * gives the exact drawn rectangle.
     */
    private final Matrix matrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float markRadius;
    private Bitmap bitmap;
    private boolean inEdit;
    /**
     * False until the first draw with a known width, when the initial centring runs; setBitmap
     * sets it back to false.
     */
    private boolean placed;
    private StickerEventListener operationListener;
    private float lastX;
    private float lastY;
    private float lastSpan;
    /**
     * Whether the current gesture began on the sticker; ACTION_UP calls onEdit only in that case.
     */
    private boolean onSticker;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        markRadius = 12 * density;
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(density);
        markPaint.setColor(0xFFE4393C);
        markPaint.setStrokeWidth(2 * density);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(StickerEventListener listener) {
        this.operationListener = listener;
    }

    /** The sticker's corners on the view. */
    private RectF stickerRect() {
        // Requires a bitmap, and both callers check for one first. A new rectangle is built on
        // each call.
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(rect);
        return rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        if (!placed && getWidth() > 0) {
            // Starts centred, half as wide as the view.
            float scale = getWidth() / 2f / bitmap.getWidth();
            matrix.setScale(scale, scale);
            matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2,
                    (getHeight() - bitmap.getHeight() * scale) / 2);
            placed = true;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (inEdit) {
            RectF rect = stickerRect();
            canvas.drawRect(rect, framePaint);
            // The mark is centred on the corner, so part of it lies outside the sticker.
            canvas.drawCircle(rect.left, rect.top, markRadius, markPaint);
            float arm = markRadius / 2;
            // The paint turns white for the cross and is set back to red afterwards, because the
            // next draw uses it for the circle.
            markPaint.setColor(Color.WHITE);
            canvas.drawLine(rect.left - arm, rect.top - arm, rect.left + arm, rect.top + arm, markPaint);
            canvas.drawLine(rect.left - arm, rect.top + arm, rect.left + arm, rect.top - arm, markPaint);
            markPaint.setColor(0xFFE4393C);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            RectF rect = stickerRect();
            // The mark is checked before the body, so a tap on it deletes rather than drags.
            // Returning false here means the rest of the gesture is not delivered to this view.
            if (inEdit && Math.hypot(event.getX() - rect.left, event.getY() - rect.top) <= markRadius) {
                if (operationListener != null) {
                    operationListener.onDeleteClick();
                }
                return false;
            }
            onSticker = rect.contains(event.getX(), event.getY());
            if (!onSticker) {
                return false;
            }
            lastX = event.getX();
            lastY = event.getY();
            if (operationListener != null) {
                // onTop fires as the sticker is touched, before any movement.
                operationListener.onTop(this);
            }
            return true;
        case MotionEvent.ACTION_POINTER_DOWN:
            // The base distance between pointers 0 and 1 for the next scale step.
            lastSpan = span(event);
            return true;
        case MotionEvent.ACTION_MOVE:
            if (event.getPointerCount() >= 2) {
                float span = span(event);
                // After a finger lifts, lastSpan is 0, so that first two-finger move only records
                // a new base and does not scale.
                if (lastSpan > 0) {
                    // For example, fingers 200 px apart moving to 220 px scale the sticker by 1.1
                    // about its current centre.
                    float scale = span / lastSpan;
                    RectF current = stickerRect();
                    matrix.postScale(scale, scale, current.centerX(), current.centerY());
                }
                lastSpan = span;
            } else {
                // With one pointer, the sticker moves by pointer 0's change since the last event.
                matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                lastX = event.getX();
                lastY = event.getY();
            }
            invalidate();
            return true;
        case MotionEvent.ACTION_POINTER_UP:
            // The finger that stays moves the sticker on from where it is now.
            int stay = event.getActionIndex() == 0 ? 1 : 0;
            lastX = event.getX(stay);
            lastY = event.getY(stay);
            lastSpan = 0;
            return true;
        case MotionEvent.ACTION_UP:
            // onEdit fires at the end of every gesture that began on the sticker, whether or not
            // it moved.
            if (onSticker && operationListener != null) {
                operationListener.onEdit(this);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
