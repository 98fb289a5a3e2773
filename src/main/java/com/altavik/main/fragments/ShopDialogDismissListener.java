/*
 * Click handler that dismisses the Dialog passed to its constructor, whichever view was clicked.
 */
package com.altavik.main.fragments;

import android.app.Dialog;
import android.view.View;

class ShopDialogDismissListener implements View.OnClickListener {
    final Dialog dialog;
    final ShopFragment fragment;

    ShopDialogDismissListener(ShopFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
