/*
 * Builds a row of equal-width text tabs from the pager's adapter when setViewPager is called, and
 * draws a line under the current tab. A page-change listener passes the pager's scroll position
 * and fraction to onDraw, which slides the line between neighbouring tabs. The same listener
 * recolours the tabs when a page is selected. setViewPager reads the adapter, so the pager needs
 * an adapter before the call, and no line is drawn until tabs exist.
 */
package com.altavik.main.view.widget.psts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab per page of a ViewPager, titled with the adapter's page titles. Tapping a tab selects
 * its page; an indicator under the tabs follows the pager as it scrolls.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private static final int TEXT_COLOR = 0xFF555555;
    private static final int SELECTED_TEXT_COLOR = 0xFFE4393C;

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float indicatorHeight;
    private ViewPager pager;
    private int currentPosition;
    private float currentPositionOffset;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the tab container to the strip's width, so zero-width tabs with
        // weight 1 each get an equal share.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = 2 * getResources().getDisplayMetrics().density;
        indicatorPaint.setColor(SELECTED_TEXT_COLOR);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new PageListener());
        tabsContainer.removeAllViews();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        // Tabs are built once from the adapter's count, so pages added later get no tab until
        // setViewPager runs again.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(15);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new TabClickListener(i));
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        }
        // The line starts under the pager's current page with no offset.
        currentPosition = pager.getCurrentItem();
        currentPositionOffset = 0;
        updateTabColors();
        invalidate();
    }

    private void updateTabColors() {
        // Colours follow the pager's selected item, not currentPosition, so the highlight changes
        // on selection while the line moves during the scroll.
        int selected = pager.getCurrentItem();
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == selected ? SELECTED_TEXT_COLOR : TEXT_COLOR);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        View tab = tabsContainer.getChildAt(currentPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        // The offset is the fraction from 0 to 1 of the way toward page position+1. For example,
        // tab 0 at 0 to 100 and tab 1 at 100 to 200 with offset 0.25 draw the line from 25 to 125.
        // The last tab has no next tab, so the line stays under it.
        if (currentPositionOffset > 0 && currentPosition < tabsContainer.getChildCount() - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left += (next.getLeft() - left) * currentPositionOffset;
            right += (next.getRight() - right) * currentPositionOffset;
        }
        // A bar 2dp tall along the strip's bottom edge.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }

    private class TabClickListener implements View.OnClickListener {
        final int position;

        TabClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Changing the page makes the pager call PageListener, which then moves the line and
            // recolours the tabs.
            pager.setCurrentItem(position);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            updateTabColors();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
