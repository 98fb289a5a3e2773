/*
 * Wraps a BaseAdapter so that each item view slides up from 400 pixels below while tilting back
 * from 15 degrees about its X axis. The animation runs over 400 milliseconds, and 30 milliseconds
 * is handed to the base class as its delay value.
 */
package com.altavik.main.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * An adapter with flip-in animations.
 */
public class FlipInAnimationAdapter extends AnimationAdapter {

    private final float translationOffset = 400.0f;

    private final float rotationOffset = 15f;

    private final long duration = 400L;

    /**
     * @param baseAdapter The BaseAdapter which should be animated.
     */
    public FlipInAnimationAdapter(final BaseAdapter baseAdapter) {
        super(baseAdapter);
    }

    /**
     * @return 30
     */
    @Override
    protected long getAnimationDelayMillis() {
        return 1 * 30L;
    }

    /**
     * @return {@link #duration}
     */
    @Override
    protected long getAnimationDurationMillis() {
        return duration;
    }

    @Override
    public Animator[] getAnimators(final ViewGroup parent, final View view) {
        // Both animators end at 0, so each view finishes at its normal position, untilted,
        // whatever values it starts from.
        return new Animator[]{
                ObjectAnimator.ofFloat(view, "translationY", new float[]{translationOffset, 0}),
                ObjectAnimator.ofFloat(view, "rotationX",  new float[]{rotationOffset, 0})
        };
    }

}
