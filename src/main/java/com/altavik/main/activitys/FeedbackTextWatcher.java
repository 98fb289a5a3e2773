/*
 * Watches the feedback text and keeps FeedbackActivity's right action text in step with it, both
 * its enabled state and its colour.
 */
package com.altavik.main.activitys;

import android.text.Editable;
import android.text.TextWatcher;

import com.altavik.main.R;

/**
 * Commit is enabled, and no longer greyed out, only while the feedback text is not blank.
 */
class FeedbackTextWatcher implements TextWatcher {

    private final FeedbackActivity activity;

    FeedbackTextWatcher(FeedbackActivity activity) {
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
        // Trimming first makes whitespace count as empty: "  " trims to length 0 and disables
        // commit, while " a " enables it.
        boolean hasContent = s.toString().trim().length() > 0;
        activity.rightActionText.setEnabled(hasContent);
        activity.rightActionText.setTextColor(activity.getResources().getColor(hasContent
                ? R.color.bottom_navi_toorbar_radiobutton_text_color_select : R.color.text_color_bright));
    }
}
