/*
 * Handles taps on rows of the bargain list by logging the tapped position through Logger.error. It
 * opens no screen and changes no state.
 */
package com.altavik.main.activitys;

import android.view.View;
import android.widget.AdapterView;

import com.altavik.main.util.Logger;

class BargainRowClickListener implements AdapterView.OnItemClickListener{
	
	final BargainActivity activity;
	BargainRowClickListener(BargainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Logger.error(BargainActivity.class, "  BargainActivity setOnItemClickListener position = " + position);
	}
}
