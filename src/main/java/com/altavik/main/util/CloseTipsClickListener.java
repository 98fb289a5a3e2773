package com.altavik.main.util;

import android.view.View;
import android.widget.FrameLayout;

/**
 * 关闭提示层: removes the tips view from its FrameLayout and stores the flag, so the tips are not
 * shown again.
 */
final class CloseTipsClickListener implements View.OnClickListener {
	final FrameLayout layout;
	final View tipsView;
	final PrefsManager pref;
	final String guiderFlag;

	CloseTipsClickListener(FrameLayout layout, View tipsView, PrefsManager pref, String guiderFlag) {
		this.layout = layout;
		this.tipsView = tipsView;
		this.pref = pref;
		this.guiderFlag = guiderFlag;
	}

	@Override
	public void onClick(View v) {
		layout.removeView(tipsView);
		pref.putBoolean(guiderFlag, true);
	}

}
