/*
 * Mirrors payment progress on PayDepositActivity. Starting a payment shows the pay_ing dialog and
 * calls setLoading(false), and the pre-pay result only closes the dialog. Failure, request cancel,
 * parse error and launch each call setLoading(true) and dismiss the dialog, which undoes the start
 * calls on each of those end paths.
 */
package com.altavik.main.activitys;

import com.altavik.main.R;
import com.altavik.main.pay.WxPrePayInfo;
import com.altavik.main.wxpay.WxPayHelper.PayCallback;

/**
 * PayDepositListener
 */
class PayDepositListener implements PayCallback {

    final PayDepositActivity activity;
    PayDepositListener(PayDepositActivity payDepositActivity) {
        activity = payDepositActivity;
    }

    @Override
    public void onPayStart() {
        activity.showDialog(R.string.pay_ing, false);
        activity.setLoading(false);
    }

    @Override
    public void onRequestStarted() {
        activity.setLoading(false);
    }

    @Override
    public void onPrePayReady(WxPrePayInfo orderInfo) {
        activity.dismissDialog();
    }

    @Override
    public void onPayFailed() {
        activity.setLoading(true);
        activity.dismissDialog();
    }

    @Override
    public void onRequestCancelled() {
        activity.setLoading(true);
        activity.dismissDialog();
    }

    @Override
    public void onParseError() {
        activity.setLoading(true);
        activity.dismissDialog();
    }

    @Override
    public void onPayLaunched(WxPrePayInfo orderInfo) {
        activity.setLoading(true);
        activity.dismissDialog();
    }

}
