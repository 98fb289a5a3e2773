/*
 * On click, broadcasts a tab-change request carrying "TAG_MARKET" in the "tabs_str" extra, then
 * dismisses the dialog.
 */
package com.altavik.main.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

class MarketTabSwitchClickListener implements View.OnClickListener {

    final ShopFragment fragment;

    final Dialog dialog;

    MarketTabSwitchClickListener(ShopFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent("com.altavik.main.ACTION_KEY_TAB_CHANGE");
        intent.putExtra("tabs_str", "TAG_MARKET");
        // LocalBroadcastManager delivers only to receivers registered for this action inside the
        // app's own process.
        LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(intent);
        dialog.dismiss();
    }

}
