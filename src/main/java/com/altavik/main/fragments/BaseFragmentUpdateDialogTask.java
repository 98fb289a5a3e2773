/*
 * Runnable that changes the text of the fragment's current loading dialog.
 */
package com.altavik.main.fragments;

class BaseFragmentUpdateDialogTask implements Runnable {

    final BaseFragment fragment;
    final String message;

    BaseFragmentUpdateDialogTask(BaseFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void run() {
        // With no dialog this does nothing, because it never creates one.
        if (fragment.loadingDialog != null)
            fragment.loadingDialog.setMessage(message);
    }
}
