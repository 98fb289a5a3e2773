/*
 * Moves its first child sideways by translation as a finger drags from within 24dp of the left
 * edge, and reports each position to an optional listener. On release it animates the child either
 * off to the right or back to zero. The intercept path takes over a gesture that started over
 * child views once that gesture is clearly horizontal. The touch path handles gestures that no
 * child consumed. The activity is finished only when the view's context is an Activity.
 */
package com.altavik.main.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Lets the user drag its content away from the drag edge. Released past a third of the width the
 * content slides out and the activity finishes; otherwise it slides back. Disabled views don't
 * drag.
 */
public class SwipeBackLayout extends FrameLayout {

    /**
     * LEFT is the only edge. onInterceptTouchEvent checks it; the touch path does not.
     */
    public enum DragEdge {
        LEFT
    }

    /**
     * Told the dragged distance in pixels and as a fraction of the width while the content moves.
     */
    public interface SwipeBackListener {
        void onSwipeProgress(float progress, float swipeFraction);
    }

    private DragEdge dragEdge = DragEdge.LEFT;
    private SwipeBackListener swipeBackListener;
    private final int touchSlop;
    private final float edgeSize;
    private float downX;
    private float downY;
    private boolean dragging;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A 24dp edge band, for example 72 px at density 3.
        edgeSize = 24 * getResources().getDisplayMetrics().density;
    }

    public void setDragEdge(DragEdge dragEdge) {
        this.dragEdge = dragEdge;
    }

    public void setOnSwipeBackListener(SwipeBackListener listener) {
        this.swipeBackListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || getChildCount() == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
            break;
        case MotionEvent.ACTION_MOVE:
            float dx = ev.getX() - downX;
            float dy = ev.getY() - downY;
            // The gesture is taken only when it began in the edge band, has moved right by more
            // than the system touch slop, and is more horizontal than vertical; for example, with
            // a slop of 24 px, dx 30 and dy 10 start a drag.
            if (dragEdge == DragEdge.LEFT && downX <= edgeSize && dx > touchSlop && dx > Math.abs(dy)) {
                dragging = true;
            }
            break;
        }
        // Once this returns true, the rest of the gesture goes to onTouchEvent, using the downX
        // recorded here.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || getChildCount() == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            // Only a touch that starts at the edge begins a drag.
            return downX <= edgeSize;
        case MotionEvent.ACTION_MOVE:
            dragging = true;
            // Measured from the down point and clamped at 0, so the content never moves left of
            // its resting place.
            moveContent(Math.max(0, ev.getX() - downX));
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            dragging = false;
            release();
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private void moveContent(float offset) {
        getChildAt(0).setTranslationX(offset);
        if (swipeBackListener != null) {
            // The fraction is 0 for a zero width to avoid dividing by zero; for example, 360 px
            // moved on a 1080 px view gives one third.
            swipeBackListener.onSwipeProgress(offset, getWidth() == 0 ? 0 : offset / getWidth());
        }
    }

    private void release() {
        final View content = getChildAt(0);
        // On a 1080 px wide view, an offset above 360 px slides the content out and finishes.
        final boolean finish = content.getTranslationX() > getWidth() / 3f;
        content.animate().translationX(finish ? getWidth() : 0).setDuration(200)
                .setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Each animation frame is reported to the listener the same way as a drag
                        // step.
                        moveContent(content.getTranslationX());
                    }
                })
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Clears both listeners so a later animate() on this child does not reuse
                        // them.
                        content.animate().setUpdateListener(null).setListener(null);
                        if (finish && getContext() instanceof Activity) {
                            Activity activity = (Activity) getContext();
                            activity.finish();
                            // Passing 0 for both animations makes the activity close with no
                            // system transition after the content has slid out.
                            activity.overridePendingTransition(0, 0);
                        }
                    }
                }).start();
    }
}
