package com.altavik.main.fragments;

import android.app.Dialog;
import android.view.View;

/**
 * Only dismisses the dialog it was built with.
 */
class ShopDialogDismissListener implements View.OnClickListener {
    final Dialog dialog;
    final ShopFragment fragment;

    ShopDialogDismissListener(ShopFragment tmpFragment, Dialog tmpDialog) {
        this.fragment = tmpFragment;
        this.dialog = tmpDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
