package com.altavik.main.view.swipecards;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Drags the top card of a SwipeCardLayout with the finger, summing the drag in dragX and dragY
 * (which CardTouchListener reads on release). A fling sends the card out whatever the distance.
 */
class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    final SwipeCardLayout container;

    SwipeGestureListener(SwipeCardLayout container) {
        this.container = container;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // The card is scrolled by the same amounts that are summed, so ScrollRunnable can move it
        // on (OUT) or back (IN) from there.
        container.dragX += (int) distanceX;
        container.dragY += (int) distanceY;
        container.topCard.scrollBy((int) distanceX, (int) distanceY);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // startSettle keeps a state set before the release.
        container.state = SwipeCardLayout.SwipeState.OUT;
        return true;
    }
}
