package com.altavik.main.activitys;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Recomputes the code and finish buttons after every edit of the form's fields.
 */
class ButtonStateWatcher implements TextWatcher {
    final SetAliWalletActivity activity;

    ButtonStateWatcher(SetAliWalletActivity activity) {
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
        activity.updateButtonStates();
    }
}
