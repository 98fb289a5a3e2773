/*
 * Handles a tap on one withdrawal account row. It shows that account as selected in the cash-out
 * activity, stores it in the disk cache as the default account, then closes the account popup if
 * it is open.
 */
package com.altavik.main.activitys;

import android.view.View;

import com.altavik.main.bean.DepositAccountInfo;
import com.altavik.main.util.CacheFiles;

class DepositAccountClickListener implements View.OnClickListener {

    final DepositCashActivity.DepositAccountAdapter holder;
    final DepositAccountInfo account;

    DepositAccountClickListener(DepositCashActivity.DepositAccountAdapter holder, DepositAccountInfo account) {
        this.holder = holder;
        this.account = account;
    }

    @Override
    public void onClick(View v) {
        holder.activity.showSelectedAccount(account);
        //当前选中的提现账户，保存到硬盘缓存
        CacheFiles.getDiskCache(holder.activity).put("default_depositcash_account", account);
        //点击选中一个账户，弹窗消失
        if (holder.activity.accountPopup != null && holder.activity.accountPopup.isShowing()) {
            holder.activity.accountPopup.dismiss();
        }
    }
}
