/*
 * Keeps the credit-auth next button on only while all three fields are filled. afterTextChanged
 * rereads every field rather than only the edited one.
 */
package com.altavik.main.activitys;

import android.text.Editable;
import android.text.TextWatcher;

class CreditAuthTextWatcher implements TextWatcher{

	final CreditAuthActivity activity;
	CreditAuthTextWatcher(CreditAuthActivity activity) {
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
		boolean hasName = activity.nameEdit.getText().toString().trim().length() > 0;
		// The trimmed length must be at least 15. A 14-character ID keeps the button off, while 15
		// or 18 characters pass this check.
		boolean idCodeLongEnough = activity.idCodeEdit.getText().toString().trim().length() >= 15;
		boolean hasMsgCode = activity.msgCodeEdit.getText().toString().trim().length() > 0;
		activity.nextButton.setEnabled(hasName && idCodeLongEnough && hasMsgCode);
	}
}
