/*
 * Turns on the domain save button whenever the edited text is non-empty, using the text captured
 * in onTextChanged.
 */
package com.altavik.main.activitys;

import android.text.Editable;
import android.text.TextWatcher;

class UpdateShopDomainTextWatcher implements TextWatcher{

	final UpdateShopDomainActivity activity;
	UpdateShopDomainTextWatcher(UpdateShopDomainActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Set by onTextChanged, which the platform calls before afterTextChanged, so the field already
	 * holds the new text when it is read.
	 */
	private CharSequence text;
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
