/*
 * Resets the expand image next to the account field to the btn_next_normal drawable whenever the
 * account popup closes, if that image view exists.
 */
package com.altavik.main.activitys;

import android.widget.PopupWindow;

import com.altavik.main.R;

class DepositCashPopupDismissListener implements PopupWindow.OnDismissListener {

    final DepositCashActivity activity;

    DepositCashPopupDismissListener(DepositCashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        if (activity.ivExpandAccount != null) {
            activity.ivExpandAccount.setImageResource(R.drawable.btn_next_normal);
        }
    }
}
