/*
 * Closes the activity's open panel when the bargain list scrolls past a stored row count. The
 * scroll-start and scroll-state callbacks do nothing, so only onScroll acts.
 */
package com.altavik.main.activitys;

import android.view.View;
import android.widget.AbsListView;

import com.altavik.main.view.waterdroplistview.WaterDropListView;

class BargainScrollListener implements WaterDropListView.WaterDropScrollListener{
	
	final BargainActivity activity;
	BargainScrollListener(BargainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStart(View view) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// close the open panel when the list is scrolled further down
		if (firstVisibleItem != activity.totalItemCount) {
			// Only a first visible row above activity.totalItemCount acts. For example, with 10
			// stored, row 11 closes an open panel, while row 10 or lower leaves it as it is.
			if(firstVisibleItem > activity.totalItemCount) {
				if (activity.panel != null) {
					if (activity.panel.isOpen()) {
						activity.panel.setOpen(false, true);
					}
				}
			}
		}
	}
}
