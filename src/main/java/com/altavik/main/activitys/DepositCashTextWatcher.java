/*
 * Re-checks the withdraw button after every edit. The button is enabled only when the amount field
 * is non-empty, the code field has at least four characters, and maxCashAmount has a value.
 */
package com.altavik.main.activitys;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class DepositCashTextWatcher implements TextWatcher {

    final DepositCashActivity activity;

    DepositCashTextWatcher(DepositCashActivity activity) {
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
        // Both fields are read from the activity rather than from s, so the result is the same
        // whichever field changed. Example: amount "100" with code "123" stays disabled until a
        // fourth code character is typed.
        boolean isHasCashSum = (activity.cashInput.getText().length() > 0);
        boolean isHasMsgCode = (activity.msgCodeInput.getText().length() >= 4);
        boolean isSelectAccount = !TextUtils.isEmpty(activity.maxCashAmount);
        activity.launchButton.setEnabled(isHasCashSum && isHasMsgCode && isSelectAccount);
    }
}
