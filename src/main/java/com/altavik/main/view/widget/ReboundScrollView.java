/*
 * Watches touches before normal scrolling sees them. When the content is already at its top or
 * bottom edge, it moves the first child by translation instead of scrolling. On release, an
 * animation eases the translation back to zero. Touch events go on to ScrollView except while the
 * child is displaced.
 */
package com.altavik.main.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView whose content can be pulled past its top or bottom edge (at half the finger's
 * distance) and springs back when released.
 */
public class ReboundScrollView extends ScrollView {

    private float lastY;

    public ReboundScrollView(Context context) {
        super(context);
    }

    public ReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Without a child, touches are handled as in a plain ScrollView.
        View child = getChildAt(0);
        if (child == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            lastY = ev.getY();
            // Stops a running spring-back so a new touch continues from the current offset.
            child.animate().cancel();
            break;
        case MotionEvent.ACTION_MOVE:
            float dy = ev.getY() - lastY;
            lastY = ev.getY();
            float offset = child.getTranslationY();
            boolean pullDown = dy > 0 && !canScrollVertically(-1);
            boolean pullUp = dy < 0 && !canScrollVertically(1);
            if (offset != 0 || pullDown || pullUp) {
                // The content moves half the finger's travel; for example, a 40 px drag down at
                // the top moves it 20 px.
                float next = offset + dy / 2;
                // Moving back past the resting place hands the touch back to normal scrolling.
                if (offset > 0 && next < 0 || offset < 0 && next > 0) {
                    next = 0;
                }
                child.setTranslationY(next);
                // While the child is displaced the move is consumed, so ScrollView does not scroll
                // at the same time.
                if (next != 0) {
                    return true;
                }
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (child.getTranslationY() != 0) {
                // The spring-back takes 300 ms, and a new ACTION_DOWN can cancel it.
                child.animate().translationY(0).setDuration(300).start();
            }
            break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
