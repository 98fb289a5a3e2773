package com.altavik.main.view.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Horizontal strip of columns. The left shade shows while columns are hidden on the left, the
 * right shade while columns are hidden on the right.
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

    private LinearLayout contentLayout;
    private ImageView shadeLeftView;
    private ImageView shadeRightView;

    public ColumnHorizontalScrollView(Context context) {
        super(context);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Hands the strip its content and shades. The shades follow the strip's own width, so the
     * activity, screen width and the surrounding column layouts are not needed here.
     */
    public void setup(Activity activity, int screenWidth, LinearLayout contentLayout, ImageView shadeLeftView,
            ImageView shadeRightView, RelativeLayout columnLayout, LinearLayout moreColumnsLayout) {
        this.contentLayout = contentLayout;
        this.shadeLeftView = shadeLeftView;
        this.shadeRightView = shadeRightView;
        updateShades();
    }

    private void updateShades() {
        if (contentLayout == null) {
            return;
        }
        int hiddenRight = contentLayout.getWidth() - getWidth() - getScrollX();
        shadeLeftView.setVisibility(getScrollX() > 0 ? View.VISIBLE : View.GONE);
        shadeRightView.setVisibility(hiddenRight > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateShades();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateShades();
    }
}
