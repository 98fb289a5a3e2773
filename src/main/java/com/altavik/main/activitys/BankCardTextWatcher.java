/*
 * Recomputes whether SetBankCardActivity's get-code and finish buttons are enabled after any
 * watched field changes. Each time it reads every field fresh instead of only the edited text.
 */
package com.altavik.main.activitys;

import android.text.Editable;
import android.text.TextWatcher;

class BankCardTextWatcher implements TextWatcher {
    final SetBankCardActivity activity;

    BankCardTextWatcher(SetBankCardActivity activity) {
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
        boolean isBankSet = activity.bankTypeText.getText().length() > 0;
        boolean isCardNumberSet = activity.cardNumberInput.getText().length() > 0;
        boolean isNameSet = activity.realNameInput.getText().length() > 0;
        boolean isPhoneNumberSet = activity.phoneNumberText.getText().length() > 0;
        // The get-code button is enabled as soon as the phone text is non-empty; no format check
        // is applied.
        boolean isMobilePhoneValid = isPhoneNumberSet;
        activity.getMsgCodeButton.setEnabled(isMobilePhoneValid);

        // For example, a code of "123" leaves finish disabled. A code of "1234" enables it,
        // provided bank, card number, name and phone are all non-empty.
        boolean isMsgCodeSet = activity.msgCodeInput.getText().length() >= 4;

        if (isBankSet && isCardNumberSet && isNameSet && isPhoneNumberSet && isMsgCodeSet) {
            activity.finishButton.setEnabled(true);
        } else {
            activity.finishButton.setEnabled(false);
        }
    }
}
