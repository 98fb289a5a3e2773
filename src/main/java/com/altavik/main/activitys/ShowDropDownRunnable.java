package com.altavik.main.activitys;

import com.altavik.main.R;

/**
 * Opens the account list below the selected-account row and turns its arrow to the open state;
 * DepositCashPopupDismissListener turns it back.
 */
class ShowDropDownRunnable implements Runnable {

    final DepositCashActivity activity;

    ShowDropDownRunnable(DepositCashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.accountPopup != null && !activity.accountPopup.isShowing()) {
            activity.accountPopup.showAsDropDown(activity.lineText);
            activity.ivExpandAccount.setImageResource(R.drawable.ic_closearrow_normal);
        }
    }
}
