/*
 * Back-button handler for KeFuRYActivity; a click closes the activity through finish.
 */
package com.altavik.main.activitys;

import android.view.View;

class KeFuBackClickListener implements View.OnClickListener {

    final KeFuRYActivity keFuActivity;

    KeFuBackClickListener(KeFuRYActivity activity) {
        keFuActivity = activity;
    }

    @Override
    public void onClick(View v) {
        keFuActivity.finish();
    }
}
