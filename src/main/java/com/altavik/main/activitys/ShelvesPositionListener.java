/*
 * Places the guide image for GoodsShelvesActivity directly below its target, with its left edge
 * four target widths left of the target's right edge.
 */
package com.altavik.main.activitys;

import android.graphics.RectF;

import com.altavik.main.view.widget.guide.GuideOverlay;

class ShelvesPositionListener implements GuideOverlay.GuidePositioner {

    final GoodsShelvesActivity shelvesActivity;

    ShelvesPositionListener(GoodsShelvesActivity activity) {
        shelvesActivity = activity;
    }

    @Override
    public void calculatePosition(float imageWidth, float imageHeight,
                                  RectF targetBounds, GuideOverlay.GuidePosition outPosition) {
        // For a target spanning x 300 to 400, left is 400 - 100 * 4 = 0. The image width and
        // height are not used.
        outPosition.left = targetBounds.right - targetBounds.width() * 4.0F;
        outPosition.top = targetBounds.bottom;
    }
}
