/*
 * Runnable that swaps the fragment's loading dialog for a new one with the given text and
 * outside-touch setting, then shows it.
 */
package com.altavik.main.fragments;

import com.altavik.main.view.dialog.LoadingDialog;

class BaseFragmentShowDialogTask implements Runnable {

    final BaseFragment fragment;
    final String text;
    final boolean canceledOnTouchOutside;

    BaseFragmentShowDialogTask(BaseFragment fragment, String text, boolean canceledOnTouchOutside) {
        this.fragment = fragment;
        this.text = text;
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    @Override
    public void run() {
        // Any earlier dialog is closed first; otherwise it would stay on screen with no field left
        // pointing at it.
        if (fragment.loadingDialog != null) {
            fragment.loadingDialog.dismiss();
            fragment.loadingDialog = null;
        }
        fragment.loadingDialog = LoadingDialog.create(fragment.getActivity());
        fragment.loadingDialog.setMessage(text);
        fragment.loadingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // The back key can always cancel the dialog, and only outside touches follow the
        // constructor flag.
        fragment.loadingDialog.setCancelable(true);
        fragment.loadingDialog.show();
    }
}
