/*
 * Maps a tapped row in the bank list to the BankItem at the same index in BankSelectActivity.banks
 * and hands it to selectBank.
 */
package com.altavik.main.activitys;

import android.view.View;
import android.widget.AdapterView;

import com.altavik.main.bean.BankItem;

class BankSelectItemClickListener implements AdapterView.OnItemClickListener {

    final BankSelectActivity bankSelectActivity;

    BankSelectItemClickListener(BankSelectActivity activity) {
        bankSelectActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null or empty list ignores the tap; otherwise the row position is used directly as the
        // list index, with no offset.
        if (bankSelectActivity.banks != null && bankSelectActivity.banks.size() > 0) {
            BankItem bankItem = bankSelectActivity.banks.get(position);
            bankSelectActivity.selectBank(bankItem);
        }
    }
}
