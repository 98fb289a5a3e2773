/*
 * Keeps GoodsManageActivity in step with its ViewPager. On each page selection it stores the
 * fragment at that position as currentFragment, which the broadcast receiver reads, and shows the
 * edit button that matches that page.
 */
package com.altavik.main.activitys;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.altavik.main.fragments.GoodsMgrOffShelfFragment;
import com.altavik.main.fragments.GoodsMgrSaleFragment;

class GoodsManagePageChangeListener implements ViewPager.OnPageChangeListener {

    final GoodsManageActivity activity;

    GoodsManagePageChangeListener(GoodsManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // position indexes fragments directly, so that list must follow the pager's page order.
        activity.currentFragment = activity.fragments.get(position);
        if (activity.currentFragment != null) {
            // For these two fragment types exactly one edit button is visible. Any other type
            // leaves both buttons unchanged.
            if (activity.currentFragment instanceof GoodsMgrSaleFragment) {//上架中
                activity.editButton.setVisibility(View.VISIBLE);
                activity.editOffShelfButton.setVisibility(View.GONE);
            } else if (activity.currentFragment instanceof GoodsMgrOffShelfFragment) {//已停售
                activity.editButton.setVisibility(View.GONE);
                activity.editOffShelfButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
