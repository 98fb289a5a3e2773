/*
 * Updates SetDepositActivity's summary labels when a payment channel has been configured. The
 * broadcast's action decides which extra is read and whether the Alipay, bank-card or
 * WeChat-wallet TextView shows it. Any other action is ignored.
 */
package com.altavik.main.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * 广播-各渠道设置结果
 */
class DepositSetReceiver extends BroadcastReceiver {
    final SetDepositActivity activity;

    DepositSetReceiver(SetDepositActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals(action, "com.altavik.main.ACTION_KEY_SET_ALIPAY")) {
            String alipayText = intent.getStringExtra("extra_set_alipay");
            // Appending "" turns a missing extra into the literal text "null" instead of an empty
            // label. The same holds for the other two branches.
            activity.alipayText.setText(alipayText + "");
        } else if (TextUtils.equals(action, "com.altavik.main.ACTION_KEY_SET_BANK")) {
            String bankAccountName = intent.getStringExtra("extra_set_bank");
            activity.bankCardText.setText(bankAccountName + "");
        } else if (TextUtils.equals(action, "com.altavik.main.ACTION_KEY_SET_WEIXIN")) {
            String weixinWalletText = intent.getStringExtra("extra_set_weixin");
            activity.weixinWalletText.setText(weixinWalletText + "");
        }
    }
}
