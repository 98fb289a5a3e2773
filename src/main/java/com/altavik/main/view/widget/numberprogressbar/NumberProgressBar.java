/*
 * Draws the bar itself instead of using the ProgressBar drawable. A reached line runs from the
 * left padding, then comes the percentage text, then an unreached line runs to the right padding,
 * all on the vertical centre. The text travels with the progress, because the usable line length
 * leaves out the text width and two gaps.
 */
package com.altavik.main.view.widget.numberprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar with its percentage written at the end of the reached part.
 */
public class NumberProgressBar extends ProgressBar {

    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        // The horizontal style makes the bar determinate, so getProgress and getMax hold real
        // values.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        float density = getResources().getDisplayMetrics().density;
        reachedPaint.setColor(0xFFE4393C);
        reachedPaint.setStrokeWidth(2 * density);
        unreachedPaint.setColor(0xFFCCCCCC);
        unreachedPaint.setStrokeWidth(2 * density);
        textPaint.setColor(0xFFE4393C);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        setMinimumHeight((int) (20 * density));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // An integer percentage rounded down; for example, progress 2 of max 3 shows 66%, and max
        // 0 shows 0%.
        String text = (getMax() == 0 ? 0 : getProgress() * 100 / getMax()) + "%";
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        float gap = textPaint.getTextSize() / 3;
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float textWidth = textPaint.measureText(text);
        // For example, 300 px with no padding, text 30 px and gap 8 px leave 254 px. At 50%, the
        // reached line ends at 127, the text spans 135 to 165, and the unreached line runs from
        // 173 to 300.
        float barWidth = right - left - textWidth - 2 * gap;
        float reachedEnd = left + (getMax() == 0 ? 0 : barWidth * getProgress() / getMax());
        float centerY = getHeight() / 2f;
        if (reachedEnd > left) {
            canvas.drawLine(left, centerY, reachedEnd, centerY, reachedPaint);
        }
        float textLeft = reachedEnd + gap;
        // The text bounds' centre lies above the baseline (negative), so subtracting it centres
        // the glyphs on the line.
        canvas.drawText(text, textLeft, centerY - textBounds.exactCenterY(), textPaint);
        float unreachedStart = textLeft + textWidth + gap;
        if (unreachedStart < right) {
            canvas.drawLine(unreachedStart, centerY, right, centerY, unreachedPaint);
        }
    }
}
