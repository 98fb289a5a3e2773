/*
 * Enables the nickname save button only while the text is non-empty. onTextChanged stores the
 * current text, and afterTextChanged, which Android calls after it for each edit, checks the
 * stored text's length.
 */
package com.altavik.main.activitys;

import android.text.Editable;
import android.text.TextWatcher;

class NickNameTextWatcher implements TextWatcher {

    final UpdateNickNameActivity activity;

    NickNameTextWatcher(final UpdateNickNameActivity activity) {
        this.activity = activity;
    }

    private CharSequence lastText;

    public void afterTextChanged(Editable editable) {
        activity.saveButton.setEnabled(this.lastText.length() > 0);
    }

    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence text, int start, int before, int count) {
        this.lastText = text;
    }

}
