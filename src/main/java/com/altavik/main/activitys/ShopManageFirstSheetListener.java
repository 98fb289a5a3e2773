/*
 * Action sheet handler that calls takePhoto on the shop manage screen, whatever which index was
 * tapped.
 */
package com.altavik.main.activitys;

import com.altavik.main.view.widget.ActionSheetDialog;

class ShopManageFirstSheetListener implements ActionSheetDialog.ActionSheetListener {

    final ShopManageActivity activity;

    ShopManageFirstSheetListener(ShopManageActivity activity) {
        this.activity = activity;
    }

    public void onClick(int which) {
        this.activity.takePhoto();
    }

}
