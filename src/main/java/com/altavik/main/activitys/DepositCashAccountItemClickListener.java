/*
 * Handles a click on the account list. The account at the clicked position becomes the activity's
 * selected account and is displayed, and the popup is closed if it is showing.
 */
package com.altavik.main.activitys;

import android.view.View;
import android.widget.AdapterView;

class DepositCashAccountItemClickListener implements AdapterView.OnItemClickListener {

    final DepositCashActivity activity;

    DepositCashAccountItemClickListener(DepositCashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes accountList directly, so that list must be in the same order as the
        // rows shown.
        activity.selectedAccount = activity.accountList.get(position);
        activity.showSelectedAccount(activity.selectedAccount);
        //点击选中一个账户，弹窗消失
        if (activity.accountPopup != null && activity.accountPopup.isShowing()) {
            activity.accountPopup.dismiss();
        }
    }
}
