package com.altavik.main.view.clipsquare;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * A ClipRectangleImageView whose frame is the square that ClipCircleView draws its circle in.
 */
public class ClipSquareImageView extends ClipRectangleImageView {

    public ClipSquareImageView(Context context) {
        super(context);
    }

    public ClipSquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    RectF getFrame() {
        return ClipCircleView.getFrame(getWidth(), getHeight(), getResources().getDisplayMetrics().density);
    }
}
