/*
 * Action sheet handler that opens the camera from the shop setup screen. The which index is
 * ignored, so any item tap leads there.
 */
package com.altavik.main.activitys;

import com.altavik.main.view.widget.ActionSheetDialog;

class ShopInitSecondSheetListener implements ActionSheetDialog.ActionSheetListener {

    final ShopInitActivity activity;

    ShopInitSecondSheetListener(ShopInitActivity activity) {
        this.activity = activity;
    }

    public void onClick(int which) {
        this.activity.openCamera();
    }

}
