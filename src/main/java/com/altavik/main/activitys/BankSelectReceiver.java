/*
 * Receives the select-bank broadcast and copies the chosen BankItem into SetBankCardActivity,
 * updating the bank label and the stored short name.
 */
package com.altavik.main.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.altavik.main.bean.BankItem;

/**
 * 广播-选择银行
 */
class BankSelectReceiver extends BroadcastReceiver {
    final SetBankCardActivity activity;

    BankSelectReceiver(SetBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals(action, "com.altavik.main.ACTION_KEY_SELECT_BANK")) {
            // selectedBank is overwritten even when the extra is missing. A broadcast without the
            // extra therefore clears the stored choice, while the label and bankShortName keep
            // their old values.
            activity.selectedBank = (BankItem) intent.getSerializableExtra("BankItem");
            if (activity.selectedBank != null && activity.bankTypeText != null) {
                activity.bankTypeText.setText(activity.selectedBank.getBankName());
                activity.bankShortName = activity.selectedBank.getBankShopName();
            }
        }
    }
}
