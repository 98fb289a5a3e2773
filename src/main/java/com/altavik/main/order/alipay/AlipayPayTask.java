/*
 * Calls the SDK payment on a worker thread and turns the returned status into one PayCallback
 * event. onPayReturned fires first, whatever the outcome. The status string then selects one
 * callback; a status that matches no branch, or a null status when parsing found none, produces no
 * further event.
 */
package com.altavik.main.order.alipay;

import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

class AlipayPayTask implements Runnable {
    final AlipayManager manager;
    final String payString;

    AlipayPayTask(AlipayManager manager, String payString) {
        this.manager = manager;
        this.payString = payString;
    }

    @Override
    public void run() {
        // 构造PayTask 对象
        PayTask payTask = new PayTask(manager.activity);
        // 调用支付接口，获取支付结果
        String result = payTask.pay(payString);

        AliPayResult aliPayResult = new AliPayResult(result);

        if (manager.callback != null) {
            manager.callback.onPayReturned();
        }

        String memo = aliPayResult.getResult();
        String resultStatus = aliPayResult.getResultStatus();

        // TextUtils.equals accepts null, so a missing status simply fails every comparison instead
        // of throwing.
        if (TextUtils.equals(AlipayManager.RESULT_SUCCESS, resultStatus)) {
            if (manager.callback != null) {
                manager.callback.onPaySuccess(resultStatus, memo);
            }

        } else {
            if (TextUtils.equals("8000", resultStatus)) {
                // 支付结果正在处理中
                if (manager.callback != null) {
                    manager.callback.onPayProcessing(resultStatus, memo);
                }

            } else if (TextUtils.equals(AlipayManager.RESULT_FAILED, resultStatus)) {
                // 支付出错
                if (manager.callback != null) {
                    manager.callback.onPayError(resultStatus, memo);
                }

            } else if (TextUtils.equals(AlipayManager.RESULT_CANCELLED, resultStatus)) {
                // 支付取消
                if (manager.callback != null) {
                    manager.callback.onPayCancelled(resultStatus, memo);
                }

            } else if (TextUtils.equals(AlipayManager.RESULT_NETWORK_ERROR, resultStatus)) {
                // 网络异常
                if (manager.callback != null) {
                    manager.callback.onPayUnknown(resultStatus, memo);
                }
            }
        }
    }
}
