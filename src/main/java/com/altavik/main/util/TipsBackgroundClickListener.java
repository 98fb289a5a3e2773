package com.altavik.main.util;

import android.view.View;

/**
 * 提示层背景点击: takes the click so it does not reach the views under the tips layer.
 */
final class TipsBackgroundClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
	}

}
