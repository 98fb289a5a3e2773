/*
 * When the clear button of a ClearEditText on LoginActivity is used, this also empties the
 * password field. It does not check which field was cleared, and does nothing while passwordText
 * is null.
 */
package com.altavik.main.activitys;

import com.altavik.main.view.widget.ClearEditText;

class LoginClearTextListener implements ClearEditText.ClearEditTextListener {

    final LoginActivity loginActivity;

    LoginClearTextListener(LoginActivity activity) {
        loginActivity = activity;
    }

    @Override
    public void onClear(ClearEditText view) {
        if (loginActivity.passwordText != null) {
            loginActivity.passwordText.setText("");
        }
    }
}
