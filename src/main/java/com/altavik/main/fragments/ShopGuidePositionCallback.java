/*
 * Gives GuideOverlay a position for the guide image that depends only on the target rectangle;
 * viewWidth and viewHeight are not read.
 */
package com.altavik.main.fragments;

import android.graphics.RectF;

import com.altavik.main.view.widget.guide.GuideOverlay.GuidePosition;
import com.altavik.main.view.widget.guide.GuideOverlay.GuidePositioner;

class ShopGuidePositionCallback implements GuidePositioner {

    final ShopFragment fragment;

    ShopGuidePositionCallback(ShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void calculatePosition(float viewWidth, float viewHeight, RectF rectF, GuidePosition guidePosition) {
        // 引导图放在目标区域下方，距右边缘三倍宽度处
        guidePosition.left = rectF.right - rectF.width() * 3;
        // Example: a target spanning right 300 with width 100 and bottom 500 gives left 300 -
        // 100*3 = 0 and top 500.
        guidePosition.top = rectF.bottom;
    }
}
