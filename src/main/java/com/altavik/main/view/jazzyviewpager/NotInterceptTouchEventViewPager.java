package com.altavik.main.view.jazzyviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * ViewPager that keeps its parents from taking its touches (so a horizontal swipe inside a
 * scrolling parent turns pages), and reports a single tap on a page to its OnSingleTouchListener.
 * A tap that a clickable view inside the page takes is not reported.
 */
public class NotInterceptTouchEventViewPager extends ViewPager {

    private OnSingleTouchListener onSingleTouchListener;
    private final GestureDetector tapDetector;

    public NotInterceptTouchEventViewPager(Context context) {
        this(context, null);
    }

    public NotInterceptTouchEventViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onSingleTap(e.getX() + getScrollX());
                return true;
            }
        });
    }

    public void setOnSingleTouchListener(OnSingleTouchListener listener) {
        this.onSingleTouchListener = listener;
    }

    /**
     * Calls the listener with the page under x (in scrolled coordinates) and the current item.
     */
    private void onSingleTap(float x) {
        for (int i = 0; i < getChildCount(); i++) {
            View page = getChildAt(i);
            if (x >= page.getLeft() && x < page.getRight()) {
                if (onSingleTouchListener != null) {
                    onSingleTouchListener.onItemClick(page, getCurrentItem());
                }
                return;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        tapDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    public interface OnSingleTouchListener {
        void onItemClick(View view, int position);
    }
}
