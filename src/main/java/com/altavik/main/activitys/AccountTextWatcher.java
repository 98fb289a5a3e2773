/*
 * Text watcher for the login form that asks LoginActivity to recompute its login button after each
 * change; the before and on-change hooks do nothing.
 */
package com.altavik.main.activitys;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-checks the login button after every edit of the account or password.
 */
class AccountTextWatcher implements TextWatcher {

    private final LoginActivity activity;

    AccountTextWatcher(LoginActivity activity) {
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
        // The flag is always true, whatever the fields now hold.
        activity.updateLoginButton(true);
    }
}
