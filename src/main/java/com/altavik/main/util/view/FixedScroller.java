package com.altavik.main.util.view;

import android.content.Context;
import android.widget.Scroller;

/**
 * Scroller whose scrolls always take the same time, set into a ViewPager to slow its page turns.
 */
public class FixedScroller extends Scroller {

	private static final int DURATION = 500;

	public FixedScroller(Context context) {
		super(context);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, DURATION);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, DURATION);
	}
}
