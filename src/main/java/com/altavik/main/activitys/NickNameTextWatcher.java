package com.altavik.main.activitys;

import android.text.Editable;
import android.text.TextWatcher;

class NickNameTextWatcher implements TextWatcher {

    final UpdateNickNameActivity activity;

    NickNameTextWatcher(final UpdateNickNameActivity activity) {
        this.activity = activity;
    }

    /**
     * Set in onTextChanged, which TextWatcher calls before afterTextChanged, so it holds the
     * current text there.
     */
    private CharSequence lastText;

    public void afterTextChanged(Editable paramEditable) {
        // Save is enabled for any non-empty text. A single space counts.
        activity.saveButton.setEnabled(this.lastText.length() > 0);
    }

    public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }

    public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
        this.lastText = paramCharSequence;
    }

}
