/*
 * Shows one short, centered custom toast built from the tips layout, with an icon only when a
 * non-zero drawable id is given. TipsUtils.showToastWithIcon posts it through runOnUiThread, since
 * inflating and showing the views has to happen on the UI thread.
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

final class IconTipsRunnable implements Runnable {
	final Activity activity;
	final int iconResId;
	final String message;

	IconTipsRunnable(Activity activity, int iconResId,
			String message) {
		this.activity = activity;
		this.iconResId = iconResId;
		this.message = message;
	}

	public void run() {
		LayoutInflater inflater = LayoutInflater.from(activity);
		View layout = inflater.inflate(R.layout.req_result_tips_layout, null);
		TextView tipsText = (TextView) layout.findViewById(R.id.tv_tips_text);
		ImageView imgFace = (ImageView) layout.findViewById(R.id.iv_face);
		if (iconResId == 0) {
			imgFace.setVisibility(View.GONE);
		} else {
			imgFace.setImageResource(iconResId);
		}
		// Concatenating with "" turns a null message into the text "null"; the TipsUtils callers
		// reject empty messages before posting.
		tipsText.setText("" + message);
		Toast toast = new Toast(activity);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}
}
