/*
 * Routes goods management broadcasts to the fragment on the current page. The left multiselect
 * action updates batch buttons on the on-sale page. The checkbox action refreshes the select-all
 * box on either page. The right multiselect action updates batch buttons on the off-shelf page.
 * currentFragment is set on page selection by GoodsManagePageChangeListener. A null fragment or
 * any other action is ignored.
 */
package com.altavik.main.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.altavik.main.fragments.GoodsMgrOffShelfFragment;
import com.altavik.main.fragments.GoodsMgrSaleFragment;

class GoodsManageBroadcastReceiver extends BroadcastReceiver {

    final GoodsManageActivity activity;

    GoodsManageBroadcastReceiver(GoodsManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals("com.altavik.main.ACTION_KEY_CHECK_MULTISELECT_STATE_LEFT", action)) {
            //在售中，是否显示批量编辑
            if (activity.currentFragment != null) {
                // The off-shelf branch is empty, so this action has no effect while the off-shelf
                // page is current.
                if (activity.currentFragment instanceof GoodsMgrSaleFragment) {//选中的是在售页面
                    ((GoodsMgrSaleFragment) activity.currentFragment).updateBatchButtons();
                } else if (activity.currentFragment instanceof GoodsMgrOffShelfFragment) {//选中的是停售页面

                }
            }
        } else if (TextUtils.equals("com.altavik.main.ACTION_KEY_CHECKBOX_LISTENER_USER", action)) {//当前是否全选，用户取消全选状态
            // This action reaches both page types, and each updates its own select-all box.
            if (activity.currentFragment != null) {
                if (activity.currentFragment instanceof GoodsMgrSaleFragment) {//选中的是在售页面
                    ((GoodsMgrSaleFragment) activity.currentFragment).updateSelectAllCheckBox();
                } else if (activity.currentFragment instanceof GoodsMgrOffShelfFragment) {//选中的是停售页面
                    ((GoodsMgrOffShelfFragment) activity.currentFragment).updateSelectAllCheckBox();
                }
            }
        } else if (TextUtils.equals("com.altavik.main.ACTION_KEY_CHECK_MULTISELECT_STATE_RIGHT", action)) {//已停售中，是否显示批量删除
            if (activity.currentFragment != null) {
                // Here the on-sale branch is the empty one, so only the off-shelf page reacts.
                if (activity.currentFragment instanceof GoodsMgrSaleFragment) {//选中的是在售页面

                } else if (activity.currentFragment instanceof GoodsMgrOffShelfFragment) {//选中的是停售页面
                    (( GoodsMgrOffShelfFragment) activity.currentFragment).updateBatchButtons();
                }
            }
        }
    }
}
