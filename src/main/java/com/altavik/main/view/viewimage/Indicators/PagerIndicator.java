package com.altavik.main.view.viewimage.Indicators;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots, one per page of a ViewPager, the current page's dot lit. It follows the pager's
 * page changes and the changes of its adapter's data.
 */
public class PagerIndicator extends LinearLayout {

    private static final int DOT_SIZE_DP = 6;
    private static final int DOT_MARGIN_DP = 3;
    private static final int SELECTED_COLOR = 0xFFFFFFFF;
    private static final int UNSELECTED_COLOR = 0x88FFFFFF;

    private ViewPager viewPager;

    public PagerIndicator(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                redraw();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        redraw();
    }

    private void redraw() {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (DOT_SIZE_DP * density);
        int margin = (int) (DOT_MARGIN_DP * density);
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            addView(new View(getContext()), params);
        }
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? SELECTED_COLOR : UNSELECTED_COLOR);
            getChildAt(i).setBackgroundDrawable(dot);
        }
    }
}
