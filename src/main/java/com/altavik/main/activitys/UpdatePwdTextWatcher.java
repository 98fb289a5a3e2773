package com.altavik.main.activitys;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Reads all three password fields on every change, so the edited Editable is not used.
 */
class UpdatePwdTextWatcher implements TextWatcher {

	final UpdatePwdActivity activity;
	UpdatePwdTextWatcher(UpdatePwdActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Lengths are untrimmed, so spaces count. "12345" in any one field keeps the button
		// disabled.
		boolean b1 = activity.oldPwdInput.getText().length() >= 6;
		boolean b2 = activity.newPwdInput.getText().length() >= 6;
		boolean b3 = activity.confirmPwdInput.getText().length() >= 6;
		if (b1 && b2 && b3) {
			activity.confirmButton.setEnabled(true);
		} else {
			activity.confirmButton.setEnabled(false);
		}
	}
}
