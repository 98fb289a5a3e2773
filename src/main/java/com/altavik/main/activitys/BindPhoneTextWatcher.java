/*
 * Text watcher for the phone-binding form that calls BindPhoneNumActivity.updateSubmitState once
 * per finished edit; only afterTextChanged acts.
 */
package com.altavik.main.activitys;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-checks the phone and code inputs after every edit.
 */
class BindPhoneTextWatcher implements TextWatcher {

    private final BindPhoneNumActivity activity;

    BindPhoneTextWatcher(BindPhoneNumActivity activity) {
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
        // Runs after the Editable already holds the new text, so the activity reads the current
        // field values.
        activity.updateSubmitState();
    }
}
