/*
 * Routes app-wide local broadcasts to MainActivity: back presses, switching to the market tab,
 * unread badge changes, refreshing the shop web view, storing a pending shop URL and updating one
 * market list item. It reads and writes the activity's fields directly. The market tab and the
 * shop and market fragments are null-checked, so a broadcast that arrives before they exist is
 * ignored for those actions.
 */
package com.altavik.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.altavik.main.bean.GoodsInfo;
import com.altavik.main.fragments.MessageFragment;
import com.altavik.main.util.FormatUtils;

class MainActivityReceiver extends BroadcastReceiver {

    final MainActivity activity;

    MainActivityReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        // 返回键处理
        if (TextUtils.equals("com.altavik.main.ACTION_KEY_BACK_PRESS", action)) {
            String tag = intent.getStringExtra("broadcast_extra_tab_tag");
            activity.onBackPressed();
        } else if (TextUtils.equals("com.altavik.main.ACTION_KEY_TAB_CHANGE", action)) {
            String tag = intent.getStringExtra("tabs_str");
            // Only the "TAG_MARKET" extra switches tabs. Any other value, or an empty one, is
            // ignored.
            if (!TextUtils.isEmpty(tag) && TextUtils.equals("TAG_MARKET", tag) && null != activity.marketTab) {
                activity.onTabClicked(activity.marketTab);
            }
        } else if (TextUtils.equals("com.altavik.main.ACTION_KEY_HAS_NEW_MESSAGE", action)) {
            boolean isTopActivity = intent.getBooleanExtra("extra_new_message_tips_show_or_hide", false);
            if (activity.fragments[activity.selectedTab] != null && activity.fragments[activity.selectedTab] instanceof MessageFragment) {
            }

            // CustomMessageHandler sends this action each time it builds a push notification.
            activity.incrementBadge();

            // The badge text is parsed back into a number and handed to setBadgeCount, so the
            // count just incremented is applied again from the badge's own text. Empty or
            // non-numeric text skips this step.
            String msgText = activity.msgBadge.getText().toString();
            if (!TextUtils.isEmpty(msgText) && FormatUtils.isNumeric(msgText)) {
                int badgeCount = FormatUtils.parseIntOrZero(msgText);
                activity.setBadgeCount(badgeCount);
            }
        } else if (TextUtils.equals("com.altavik.main.ACTION_KEY_ADD_NEW_MESSAGE", action)) {
            // 未读消息
            activity.incrementBadge();
        } else if (TextUtils.equals("com.altavik.main.ACTION_KEY_REMOVE_NEW_MESSAGE", action)) {
            // 已读消息
            activity.decrementBadge();
        }
        else if (TextUtils.equals("com.altavik.main.ACTION_KEY_REFRESH_SHOP_WEBVIEW", action)) {
            if (activity.shopFragment != null) {
                activity.shopFragment.refreshWebView();
            }
        }
        else if (TextUtils.equals("com.altavik.mainACTION_KEY_REFRESH_SHOP_WEBVIEW_URL", action)) {
            String url = intent.getStringExtra("extra_refresh_shop_webview_url");
            if(!TextUtils.isEmpty(url)){
                // The URL is only stored here. An empty extra leaves any earlier pending URL
                // untouched.
                activity.pendingMessage = url ;
            }
        }
        else if (TextUtils.equals("com.altavik.main.ACTION_KEY_UPDATE_LISTVIEW_ITEM", action)) {
            if (activity.marketFragment != null) {
                // The cast expects a GoodsInfo under this key. A missing extra yields null, which
                // is passed on to updateListItem.
                GoodsInfo goodsInfo = (GoodsInfo) intent.getSerializableExtra("GoodsInfo");
                activity.marketFragment.updateListItem(goodsInfo);
            }
        }
    }
}
