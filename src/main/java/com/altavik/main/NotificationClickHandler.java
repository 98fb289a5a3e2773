/*
 * Handles taps on Umeng push notifications that carry a custom action. It clears the pending flag
 * and broadcasts a badge decrement, then parses the message's custom JSON and opens a screen
 * chosen by its type. Types "2" and "4" open WebActivity with the MessageBean, and type "1" opens
 * the order messages or the login screen. A payload that fails to parse falls back to Umeng's
 * default handling.
 */
package com.altavik.main;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.altavik.main.activitys.LoginActivity;
import com.altavik.main.activitys.OrderMsgMainActivity;
import com.altavik.main.activitys.WebActivity;
import com.altavik.main.bean.MessageBean;
import com.altavik.main.bean.MessageSort;
import com.altavik.main.services.AppService;
import com.altavik.main.util.Logger;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

class NotificationClickHandler extends UmengNotificationClickHandler {

	final MainApp app;

	NotificationClickHandler(MainApp app) {
		this.app = app;
	}

	@Override
	public void dealWithCustomAction(Context context, UMessage msg) {
		MainApp.hasPendingNotification = false;

		Intent broadcastIntent = new Intent("com.altavik.main.ACTION_KEY_REMOVE_NEW_MESSAGE");
		LocalBroadcastManager.getInstance(app.getApplicationContext()).sendBroadcast(broadcastIntent);

		Logger.error(MainApp.class, " notificationClickHandler >> dealWithCustomAction msg.title = " + msg.title);
		Logger.error(MainApp.class, " notificationClickHandler >> dealWithCustomAction msg.text = " + msg.text);
		Logger.error(MainApp.class, " notificationClickHandler >> dealWithCustomAction msg.custom = " + msg.custom);
		Logger.error(MainApp.class, " notificationClickHandler >> dealWithCustomAction msg.display_type = " + msg.display_type);

		// 消息不为空
		if (!TextUtils.isEmpty(msg.custom)) {
			MessageBean messageBean = app.buildMessageBean(msg);
			if (messageBean == null) {
				super.dealWithCustomAction(context, msg);
			} else if (TextUtils.equals("4", messageBean.getType()) || TextUtils.equals("2", messageBean.getType())) {
				Intent activityIntent = new Intent(app.getBaseContext(), WebActivity.class);
				activityIntent.putExtra("MessageBean", messageBean);
				// The start comes from the Application context, which has no task of its own, so
				// NEW_TASK is required.
				activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				app.startActivity(activityIntent);
			} else if (TextUtils.equals("1", messageBean.getType())) {

				// Order messages need a logged-in user. A missing token or user, or a login still
				// in progress, sends the tap to LoginActivity instead.
				if (AppService.token == null || AppService.currentUser == null || AppService.loginPending) {
					Intent activityIntent = new Intent(app.getBaseContext(), LoginActivity.class);
					activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					app.startActivity(activityIntent);

				} else {
					// The type comes from the payload, and on this path it is always "1". typeName
					// is fixed to the order-message label.
					MessageSort messageSort = new MessageSort();
					messageSort.setType(messageBean.getType());
					messageSort.setTitle(msg.title);
					messageSort.setTypeName("订单消息");

					Intent activityIntent = new Intent(app.getBaseContext(), OrderMsgMainActivity.class);
					activityIntent.putExtra("MessageSort", messageSort);
					activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					app.startActivity(activityIntent);
				}

			}
		}
	}
}
