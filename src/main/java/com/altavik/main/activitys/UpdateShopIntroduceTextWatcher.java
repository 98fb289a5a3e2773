/*
 * On every edit, turns on the introduction save button when the text is non-empty and shows the
 * current length in currentLengthText, for example "12" for twelve characters. Both use the text
 * captured in onTextChanged, which runs before afterTextChanged.
 */
package com.altavik.main.activitys;

import android.text.Editable;
import android.text.TextWatcher;

class UpdateShopIntroduceTextWatcher implements TextWatcher{

	final UpdateShopIntroduceActivity activity;
	UpdateShopIntroduceTextWatcher(UpdateShopIntroduceActivity activity) {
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
		activity.currentLengthText.setText(text.length() + "");
	}
}
