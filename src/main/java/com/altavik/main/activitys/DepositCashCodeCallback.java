/*
 * Listener for SmsCodeObserver that writes a detected code into DepositCashActivity's code field,
 * or shows a failure toast when no code can be filled in.
 */
package com.altavik.main.activitys;

import com.altavik.main.R;
import com.altavik.main.sms.SmsCodeObserver;
import com.altavik.main.util.TipsUtils;

/**
 * Fills the withdrawal SMS code field from an intercepted message.
 */
class DepositCashCodeCallback implements SmsCodeObserver.SmsCodeListener {

    final DepositCashActivity activity;

    DepositCashCodeCallback(DepositCashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCodeReceived(String code) {
        // While msgCodeInput is still null the code is dropped silently.
        if (activity.msgCodeInput != null) {
            activity.msgCodeInput.setText(code);
        }
    }

    @Override
    public void onCodeFailed() {
        TipsUtils.showToastResIdIconFlag(activity, R.string.auto_set_code_faild, R.drawable.ic_trans_crying_face, false);
    }
}
