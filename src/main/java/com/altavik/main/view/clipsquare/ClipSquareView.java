package com.altavik.main.view.clipsquare;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The frame laid over a ClipRectangleImageView of the same bounds: the frame (see getFrame) is
 * outlined and the rest is dimmed.
 */
public class ClipSquareView extends View {

    private static final int MARGIN_DP = 20;
    /** The frame is this many times as wide as it is high (a shop cover's shape). */
    private static final float WIDTH_TO_HEIGHT = 2f;
    static final int DIM_COLOR = 0x99000000;
    static final int BORDER_WIDTH_DP = 1;

    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ClipSquareView(Context context) {
        this(context, null);
    }

    public ClipSquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(DIM_COLOR);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(BORDER_WIDTH_DP * getResources().getDisplayMetrics().density);
    }

    /**
     * The frame in a view of the given size: as wide as the view less a margin on each side, and
     * centred.
     */
    static RectF getFrame(int width, int height, float density) {
        float frameWidth = width - 2 * MARGIN_DP * density;
        float frameHeight = frameWidth / WIDTH_TO_HEIGHT;
        float left = (width - frameWidth) / 2;
        float top = (height - frameHeight) / 2;
        return new RectF(left, top, left + frameWidth, top + frameHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF frame = getFrame(getWidth(), getHeight(), getResources().getDisplayMetrics().density);
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        outside.addRect(frame, Path.Direction.CW);
        canvas.drawPath(outside, dimPaint);
        canvas.drawRect(frame, borderPaint);
    }
}
