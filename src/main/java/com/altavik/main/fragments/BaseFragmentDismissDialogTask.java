/*
 * Runnable that closes the fragment's loading dialog if one exists.
 */
package com.altavik.main.fragments;

class BaseFragmentDismissDialogTask implements Runnable {

    final BaseFragment fragment;

    BaseFragmentDismissDialogTask(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The reference stays set after dismissing, and the show task replaces it next time.
        if (fragment.loadingDialog != null)
            fragment.loadingDialog.dismiss();
    }
}
