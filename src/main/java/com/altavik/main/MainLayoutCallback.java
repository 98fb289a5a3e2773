/*
 * Places a guide overlay centred horizontally on the point (x, y) and one bounds-height below it.
 * For x = 100, y = 50 and 40×20 bounds, left is 80 and top is 70.
 */
package com.altavik.main;

import android.graphics.RectF;

import com.altavik.main.view.widget.guide.GuideOverlay;

class MainLayoutCallback implements GuideOverlay.GuidePositioner {

    final MainActivity activity;

    MainLayoutCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void calculatePosition(float x, float y, RectF bounds, GuideOverlay.GuidePosition supplied) {
        supplied.left = x - bounds.width() / 2.0f;
        supplied.top = y + bounds.height();
    }
}
