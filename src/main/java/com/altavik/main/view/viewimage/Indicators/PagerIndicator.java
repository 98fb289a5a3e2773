package com.altavik.main.view.viewimage.Indicators;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.altavik.main.R;
import com.altavik.main.view.widget.DotsView;

/**
 * A row of dots, one per page of a ViewPager, the current page's dot lit. It follows the pager's
 * page changes and the changes of its adapter's data.
 */
public class PagerIndicator extends DotsView {

    public PagerIndicator(Context context) {
        super(context);
    }

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(final ViewPager pager) {
        setIndicatorDrawables(R.drawable.banner_shape_point_select, R.drawable.banner_shape_point_normal);
        pager.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                setNumberOfPage(pager.getAdapter().getCount());
                setCurrentPage(pager.getCurrentItem());
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentPage(position);
            }
        });
        setNumberOfPage(pager.getAdapter().getCount());
        setCurrentPage(pager.getCurrentItem());
    }
}
