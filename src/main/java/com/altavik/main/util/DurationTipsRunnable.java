/*
 * Builds and shows one centered custom toast from the tips layout, with an optional icon and a
 * short or long display time. It inflates and fills views, so it must run on the UI thread;
 * TipsUtils.showToastFull posts it through runOnUiThread.
 */
package com.altavik.main.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.altavik.main.R;

final class DurationTipsRunnable implements Runnable {
	final Activity activity;
	final int iconResId;
	final String message;
	final boolean longDuration;

	DurationTipsRunnable(Activity activity, int iconResId,
			String message, boolean longDuration) {
		this.activity = activity;
		this.iconResId = iconResId;
		this.message = message;
		this.longDuration = longDuration;
	}

	public void run() {
		LayoutInflater inflater = LayoutInflater.from(activity);
		View rootView = inflater.inflate(R.layout.req_result_tips_layout, null);
		TextView tipsText = (TextView) rootView.findViewById(R.id.tv_tips_text);
		ImageView imgFace = (ImageView) rootView.findViewById(R.id.iv_face);
		// An icon id of 0 means no icon, and the image view is set to GONE so it takes no space in
		// the toast.
		if (iconResId == 0) {
			imgFace.setVisibility(View.GONE);
		} else {
			imgFace.setImageResource(iconResId);
		}
		tipsText.setText("" + message);
		Toast toast = new Toast(activity);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		// Short is set first as the default and only replaced when a long display was asked for.
		if (longDuration) {
			toast.setDuration(Toast.LENGTH_LONG);
		}
		toast.setView(rootView);
		toast.show();
	}
}
