package com.altavik.main.view.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Question pager that the user can't swipe: a page is left only through the code (after the
 * question is answered), so no question is skipped.
 */
public class VoteSubmitViewPager extends ViewPager {

    public VoteSubmitViewPager(Context context) {
        super(context);
    }

    public VoteSubmitViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
