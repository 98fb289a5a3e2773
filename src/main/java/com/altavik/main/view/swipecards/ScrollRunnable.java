/*
 * Steps the top card of a SwipeCardLayout one increment per run, reposting itself on the layout's
 * handler every millisecond until the remaining distance reaches zero. In the OUT state it
 * consumes remainX and remainY and then reports the swipe to the listener; in the IN state it
 * consumes exitX and exitY to bring the card back and returns the state to NONE.
 */
package com.altavik.main.view.swipecards;

class ScrollRunnable implements Runnable {
    final SwipeCardLayout container;

    ScrollRunnable(SwipeCardLayout container) {
        this.container = container;
    }

    @Override
    public void run() {
        if (container.state == SwipeCardLayout.SwipeState.OUT) {
            if (container.remainX <= 0 && container.remainY <= 0) {//swiped
                // Drops any pending repost so the loop stops after this run.
                container.handler.removeCallbacks(container.scrollRunnable);

                if (container.horizontalDirection == SwipeCardLayout.SwipeDirection.LEFT ) {
                    // Only a left swipe removes the view here; a right swipe just notifies the
                    // listener.
                    container.removeView(container.topCard);
                    container.listener.onSwipedLeft();
                } else if (container.horizontalDirection == SwipeCardLayout.SwipeDirection.RIGHT) {
                    container.listener.onSwipedRight();
                }

                // Restacks the remaining cards' paddings and sets state back to NONE, which
                // reopens touch input.
                container.resetPaddings();
            } else { //still animating
                // The last step is clamped to what remains: with remainX 3 and stepX 5, stepX
                // becomes 3 and remainX 0, so the next run finishes.
                if (container.remainX < container.stepX) {
                    container.stepX = container.remainX;
                    container.remainX = 0;
                } else {
                    container.remainX -= container.stepX;
                }
                if (container.remainY < container.stepY) {
                    container.stepY = container.remainY;
                    container.remainY = 0;
                } else {
                    container.remainY -= container.stepY;
                }

                int x = container.horizontalDirection == SwipeCardLayout.SwipeDirection.LEFT ? -container.stepX : container.stepX;
                int y = container.verticalDirection == SwipeCardLayout.SwipeDirection.TOP ? -container.stepY : container.stepY;
                container.topCard.scrollBy(x, y);

                container.handler.postDelayed(container.scrollRunnable, 1L);
            }
        } else if (container.state == SwipeCardLayout.SwipeState.IN) {
            if (container.exitX <= 0 && container.exitY <= 0) {
                container.handler.removeCallbacks(container.scrollRunnable);
                container.state = SwipeCardLayout.SwipeState.NONE;
            } else {
                if (container.exitX < container.stepX) {
                    container.stepX = container.exitX;
                    container.exitX = 0;
                } else {
                    container.exitX -= container.stepX;
                }
                if (container.exitY < container.stepY) {
                    container.stepY = container.exitY;
                    container.exitY = 0;
                } else {
                    container.exitY -= container.stepY;
                }

                // Horizontal sign is the reverse of the OUT branch, so the card retraces its drag.
                int x = container.horizontalDirection == SwipeCardLayout.SwipeDirection.LEFT ? container.stepX : -container.stepX;
                int y = container.verticalDirection == SwipeCardLayout.SwipeDirection.TOP ? -container.stepY : container.stepY;
                container.topCard.scrollBy(x, y);

                container.handler.postDelayed(container.scrollRunnable, 1L);
            }
        }
    }
}
