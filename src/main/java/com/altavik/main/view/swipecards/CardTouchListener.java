/*
 * Feeds touches on a SwipeCardLayout to a gesture detector and, on finger up, turns the
 * accumulated drag into a direction and distance before starting the settle animation. Touches are
 * ignored while the layout is empty, animating or not touchable.
 */
package com.altavik.main.view.swipecards;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class CardTouchListener implements View.OnTouchListener {
    final SwipeCardLayout container;
    final GestureDetector detector;

    CardTouchListener(SwipeCardLayout container, GestureDetector detector) {
        this.container = container;
        this.detector = detector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false here lets events fall through while a settle animation runs or touch is
        // disabled.
        if (container.getChildCount() > 0 && container.state == SwipeCardLayout.SwipeState.NONE && container.touchable) {
            detector.onTouchEvent(event);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if(container.getChildCount() >0 ) {
                        // On press, the last child is the top card; its horizontal padding is set
                        // to the first slot's value and drag state is cleared.
                        container.topCard = container.getChildAt(container.getChildCount() - 1);
                        container.topCardWidth = container.topCard.getWidth();
                        container.topCard.setPadding(container.paddingH[0], 0, container.paddingH[0], 0);
                    }
                    container.resetState();
                    break;
                case MotionEvent.ACTION_UP:
                    container.resetPaddings();
                    // Direction keeps the sign and exitX the magnitude: a drag of -120 gives LEFT
                    // with exitX 120.
                    if (container.dragX < 0) {
                        container.horizontalDirection = SwipeCardLayout.SwipeDirection.LEFT;
                        container.exitX = -container.dragX;
                    } else {
                        container.horizontalDirection = SwipeCardLayout.SwipeDirection.RIGHT;
                        container.exitX = container.dragX;
                    }

                    // Negative dragY maps to BOTTOM and the stored exitY is its absolute value.
                    if (container.dragY < 0) {
                        container.verticalDirection = SwipeCardLayout.SwipeDirection.BOTTOM;
                        container.exitY = -container.dragY;
                    } else {
                        container.verticalDirection = SwipeCardLayout.SwipeDirection.TOP;
                        container.exitY = container.dragY;
                    }

                    container.startSettle();
                    if (container.horizontalDirection == SwipeCardLayout.SwipeDirection.RIGHT) {
                        return true;
                    }
                    break;
                default:
                    break;
            }
            return true;
        }

        return false;
    }
}
