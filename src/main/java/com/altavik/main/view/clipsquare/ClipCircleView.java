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
 * The frame laid over a ClipSquareImageView of the same bounds: the circle inside the square frame
 * (see getFrame) is outlined and the rest is dimmed. The clipped picture is the whole square.
 */
public class ClipCircleView extends View {

    private static final int MARGIN_DP = 20;

    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ClipCircleView(Context context) {
        this(context, null);
    }

    public ClipCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(ClipSquareView.DIM_COLOR);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(ClipSquareView.BORDER_WIDTH_DP * getResources().getDisplayMetrics().density);
    }

    /**
     * The square frame in a view of the given size: its side is the view's shorter side less a
     * margin on each side, and it is centred.
     */
    static RectF getFrame(int width, int height, float density) {
        float side = Math.min(width, height) - 2 * MARGIN_DP * density;
        float left = (width - side) / 2;
        float top = (height - side) / 2;
        return new RectF(left, top, left + side, top + side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF frame = getFrame(getWidth(), getHeight(), getResources().getDisplayMetrics().density);
        float radius = frame.width() / 2;
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        outside.addCircle(frame.centerX(), frame.centerY(), radius, Path.Direction.CW);
        canvas.drawPath(outside, dimPaint);
        canvas.drawCircle(frame.centerX(), frame.centerY(), radius, borderPaint);
    }
}
