package com.altavik.main.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A LinearLayout that can be closed (folded away) and opened again, at once or by sliding its
 * height. It starts open.
 */
public class Panel extends LinearLayout {

    private static final long ANIMATION_DURATION = 300;

    private boolean open = true;

    public Panel(Context context) {
        super(context);
    }

    public Panel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open, boolean animate) {
        this.open = open;
        if (!animate) {
            setVisibility(open ? VISIBLE : GONE);
            return;
        }
        // The height slides between 0 and the panel's own measured height; at the end the
        // panel's layout height is given back to it.
        final int savedHeight = getLayoutParams().height;
        ValueAnimator animator;
        if (open) {
            measure(MeasureSpec.makeMeasureSpec(((View) getParent()).getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            animator = ValueAnimator.ofInt(0, getMeasuredHeight());
        } else {
            animator = ValueAnimator.ofInt(getHeight(), 0);
        }
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                getLayoutParams().height = (Integer) animation.getAnimatedValue();
                requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                getLayoutParams().height = savedHeight;
                setVisibility(Panel.this.open ? VISIBLE : GONE);
                requestLayout();
            }
        });
        setVisibility(VISIBLE);
        animator.start();
    }
}
