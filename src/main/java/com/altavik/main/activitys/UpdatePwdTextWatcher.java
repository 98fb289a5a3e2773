/*
 * Turns on the password confirm button only while the old, new and confirm inputs each hold at
 * least six characters. Every text change rechecks all three fields.
 */
package com.altavik.main.activitys;

import android.text.Editable;
import android.text.TextWatcher;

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
		// Length is counted untrimmed, so spaces count: "abc" followed by three spaces has six
		// characters and passes.
		boolean oldPwdLongEnough = activity.oldPwdInput.getText().length() >= 6;
		boolean newPwdLongEnough = activity.newPwdInput.getText().length() >= 6;
		boolean confirmPwdLongEnough = activity.confirmPwdInput.getText().length() >= 6;
		if (oldPwdLongEnough && newPwdLongEnough && confirmPwdLongEnough) {
			activity.confirmButton.setEnabled(true);
		} else {
			activity.confirmButton.setEnabled(false);
		}
	}
}
