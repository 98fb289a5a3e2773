/*
 * Customizes how Umeng push messages reach the user. Custom (non-notification) messages are
 * reported as clicked and shown as a long toast. Each notification first flags a pending message
 * on MainApp and tells in-process listeners through a local broadcast before the notification
 * itself is built.
 */
package com.altavik.main;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.altavik.main.util.Logger;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

class CustomMessageHandler extends UmengMessageHandler {

	final MainApp app;

	CustomMessageHandler(MainApp app) {
		this.app = app;
	}

	@Override
	public void dealWithCustomMessage(final Context context, final UMessage msg) {

		Logger.error(MainApp.class, "messageHandler dealWithCustomMessage()");
		// The click is reported to Umeng before the toast, so the message counts as opened even
		// though no notification is shown for it.
		UTrack.getInstance(app.getApplicationContext()).trackMsgClick(msg);
		Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
	}

	/**
	 * 使用自定义的通知栏
	 */
	@Override
	public Notification getNotification(Context context, final UMessage msg) {
		Logger.error(MainApp.class, "messageHandler getNotification()");

		MainApp.hasPendingNotification = true;

		// MainActivityReceiver handles this action by incrementing the unread-message badge, so
		// every built notification raises the badge by one.
		Intent broadcastIntent = new Intent("com.altavik.main.ACTION_KEY_HAS_NEW_MESSAGE");
		broadcastIntent.putExtra("extra_new_message_tips_show_or_hide", true);
		LocalBroadcastManager.getInstance(app.getApplicationContext()).sendBroadcast(broadcastIntent);

		// Only builder_id 1 gets the plain notification with the app icon, title and text. Any
		// other id goes to Umeng's default builder.
		switch (msg.builder_id) {
			case 1 :
				NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
				builder.setSmallIcon(context.getApplicationInfo().icon)
						.setContentTitle(msg.title)
						.setContentText(msg.text);
				Notification mNotification = builder.build();
				return mNotification;
			default :
				// 默认为0，若填写的builder_id并不存在，也使用默认。
				return super.getNotification(context, msg);
		}
	}
}
