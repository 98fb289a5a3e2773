/*
 * Turns on the shop-name save button while the text is non-empty. It reads the text that
 * onTextChanged stored, since TextWatcher calls that method before afterTextChanged.
 */
package com.altavik.main.activitys;

import android.text.Editable;
import android.text.TextWatcher;

class UpdateShopNameTextWatcher implements TextWatcher{

	final UpdateShopNameActivity activity;
	UpdateShopNameTextWatcher(UpdateShopNameActivity activity) {
		this.activity = activity;
	}
	
	CharSequence text;
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) { 
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		text = s;
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.saveButton.setEnabled(text.length() > 0);
	}
}
