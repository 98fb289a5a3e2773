/*
 * Scrolls the order detail view so its content sits vertically centred. y is half the difference
 * between contentLayout's measured height and the scroll view's height, for example (1600 - 1000)
 * / 2 = 300.
 */
package com.altavik.main.activitys;

/**
 * OrderDetailCenterTask
 */
class OrderDetailCenterTask implements Runnable {

    final OrderDetailActivity activity;
    OrderDetailCenterTask(OrderDetailActivity orderDetailActivity) {
        activity = orderDetailActivity;
    }

    @Override
    public void run() {
        if (activity.scrollView != null) {
            activity.scrollView.scheduleLayoutAnimation();
            int x = 0;
            int y = (activity.contentLayout.getMeasuredHeight() - activity.scrollView.getHeight())/2;
            activity.scrollView.scrollTo(x, y);
        }
    }

}
