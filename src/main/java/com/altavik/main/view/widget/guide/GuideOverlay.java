package com.altavik.main.view.widget.guide;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Dims the root view except for a highlighted view, and shows a tip layout placed by a
 * {@link GuidePositioner}. Touches on the highlighted view reach it; a touch elsewhere closes the
 * overlay unless {@link #setOutsideDismiss(boolean)} turned that off.
 */
public class GuideOverlay {

    /**
     * Where the tip layout's top-left corner goes, in the overlay's coordinates.
     */
    public static class GuidePosition {
        public float left;
        public float top;
    }

    /**
     * Places the tip layout, given its size and the highlighted view's bounds in the overlay.
     */
    public interface GuidePositioner {
        void calculatePosition(float tipWidth, float tipHeight, RectF highlightBounds, GuidePosition position);
    }

    private final Activity activity;
    private final OverlayView overlayView;
    private ViewGroup rootView;
    private View highlightView;
    private View tipLayout;
    private GuidePositioner positioner;
    private boolean outsideDismiss = true;

    public GuideOverlay(Activity activity) {
        this.activity = activity;
        this.overlayView = new OverlayView(activity);
    }

    public GuideOverlay setOutsideDismiss(boolean outsideDismiss) {
        this.outsideDismiss = outsideDismiss;
        return this;
    }

    /**
     * The view the overlay covers; without one it covers the activity's content.
     */
    public GuideOverlay setRootView(View rootView) {
        this.rootView = (ViewGroup) rootView;
        return this;
    }

    public GuideOverlay addHighlightView(View highlightView, int tipLayoutRes, GuidePositioner positioner) {
        this.highlightView = highlightView;
        this.positioner = positioner;
        tipLayout = LayoutInflater.from(activity).inflate(tipLayoutRes, overlayView, false);
        overlayView.addView(tipLayout);
        return this;
    }

    public View getTipLayout() {
        return tipLayout;
    }

    public void show() {
        if (overlayView.getParent() != null) {
            return;
        }
        if (rootView == null) {
            rootView = (ViewGroup) activity.findViewById(android.R.id.content);
        }
        rootView.addView(overlayView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        if (rootView != null) {
            rootView.removeView(overlayView);
        }
    }

    private class OverlayView extends FrameLayout {
        private final Paint dimPaint = new Paint();
        private final RectF highlightBounds = new RectF();
        private final GuidePosition position = new GuidePosition();

        OverlayView(Activity activity) {
            super(activity);
            dimPaint.setColor(0xB3000000);
            setWillNotDraw(false);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            if (highlightView == null) {
                return;
            }
            int[] overlayLocation = new int[2];
            int[] highlightLocation = new int[2];
            getLocationInWindow(overlayLocation);
            highlightView.getLocationInWindow(highlightLocation);
            float x = highlightLocation[0] - overlayLocation[0];
            float y = highlightLocation[1] - overlayLocation[1];
            highlightBounds.set(x, y, x + highlightView.getWidth(), y + highlightView.getHeight());
            positioner.calculatePosition(tipLayout.getWidth(), tipLayout.getHeight(), highlightBounds, position);
            tipLayout.setTranslationX(position.left);
            tipLayout.setTranslationY(position.top);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Four bands around the highlighted view leave it undimmed.
            float w = getWidth();
            float h = getHeight();
            RectF hole = highlightBounds;
            canvas.drawRect(0, 0, w, hole.top, dimPaint);
            canvas.drawRect(0, hole.bottom, w, h, dimPaint);
            canvas.drawRect(0, hole.top, hole.left, hole.bottom, dimPaint);
            canvas.drawRect(hole.right, hole.top, w, hole.bottom, dimPaint);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // A touch on the highlighted view goes on to it, under the overlay.
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && highlightBounds.contains(ev.getX(), ev.getY())) {
                return false;
            }
            return super.dispatchTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (outsideDismiss && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                dismiss();
            }
            return true;
        }
    }
}
