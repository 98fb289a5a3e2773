/*
 * Re-evaluates the reset form after every edit. The get-code button needs a phone entry of at
 * least 11 characters, and the confirm button also needs a password of 6 or more and a code of 4
 * or more.
 */
package com.altavik.main.activitys;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入框 文字改变 监听
 */
class ReSetPwdTextWatcher implements TextWatcher {
	
	private final ReSetPwdActivity activity;
	
	ReSetPwdTextWatcher(ReSetPwdActivity activity) {
		this.activity = activity;
	}
	
    @Override  
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {  
    }  
      
    @Override  
    public void onTextChanged(CharSequence s, int start, int before, int count) {  
    }  
      
    /**
     * All three fields are read on each call, so one watcher can serve every field. For example,
     * phone 11, password 5 and code 4 enables get-code but not confirm. phoneEdit, newPasswordEdit
     * and codeEdit must be non-null before any edit.
     */
    @Override  
    public void afterTextChanged(Editable s) {  
		boolean isPhoneEditEnough = false;
		boolean isPwdEditEnough = false;
		boolean isCodeEditEnough = false;			
		if (activity.phoneEdit.getText().length() >= 11) {
			isPhoneEditEnough = true;
		}
		activity.getCodeButton.setEnabled(isPhoneEditEnough);
		if (activity.newPasswordEdit.getText().length() >= 6) {
			isPwdEditEnough = true;
		}
		if (activity.codeEdit.getText().length() >= 4) {
			isCodeEditEnough = true;
		}
		
		activity.confirmButton.setEnabled((isPhoneEditEnough && isPwdEditEnough && isCodeEditEnough));		
    }
 
}
