/*
 * Draws the image as usual, then, when a tag text is set, paints a translucent band along the
 * bottom edge and centres the text in it. Setting the text redraws the view, and a null text draws
 * no band.
 */
package com.altavik.main.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView with a tag text (e.g. "TOP1") drawn on a red band across its bottom.
 */
public class SimpleTagImageView extends ImageView {

    private final Paint bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String tagText;

    public SimpleTagImageView(Context context) {
        super(context);
        init();
    }

    public SimpleTagImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        bandPaint.setColor(0xCCE4393C);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 11sp, so the size follows the user's font scale.
        textPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTagText(String tagText) {
        this.tagText = tagText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tagText == null) {
            return;
        }
        // The band is 1.6 times the text size; for example, 11sp at scaledDensity 2 gives 22 px
        // text in a 35.2 px band.
        float bandHeight = textPaint.getTextSize() * 1.6f;
        canvas.drawRect(0, getHeight() - bandHeight, getWidth(), getHeight(), bandPaint);
        // Subtracting half of ascent (negative) plus descent puts the glyphs' vertical middle on
        // the band's middle.
        float baseline = getHeight() - bandHeight / 2 - (textPaint.ascent() + textPaint.descent()) / 2;
        canvas.drawText(tagText, getWidth() / 2f, baseline, textPaint);
    }
}
