/*
 * When the dialog closes, clears FLAG_DIM_BEHIND on the window captured at construction, so the
 * dim behind it no longer applies.
 */
package com.altavik.main.fragments;

import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;

class ShopDialogDimClearListener implements DialogInterface.OnDismissListener {

    final ShopFragment fragment;

    final Window window;

    ShopDialogDimClearListener(ShopFragment fragment, Window window) {
        this.fragment = fragment;
        this.window = window;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

}
