/*
 * Removes a card view from its container when an animation ends, then calls ensureFull on the
 * container.
 */
package com.altavik.main.view.swipecards;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class CardRemoveAnimatorListener extends AnimatorListenerAdapter {
    final CardContainer container;
    final View view;

    CardRemoveAnimatorListener(CardContainer container, View view) {
        this.container = container;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        container.removeViewInLayout(view);
        container.ensureFull();
    }


    /**
     * Cancellation is routed to the end handler, so the view is removed either way.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        onAnimationEnd(animation);
    }
}
