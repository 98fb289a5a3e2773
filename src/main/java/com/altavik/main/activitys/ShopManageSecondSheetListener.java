package com.altavik.main.activitys;

import com.altavik.main.view.widget.ActionSheetDialog;

class ShopManageSecondSheetListener implements ActionSheetDialog.ActionSheetListener {

    final ShopManageActivity activity;

    ShopManageSecondSheetListener(ShopManageActivity activity) {
        this.activity = activity;
    }

    public void onClick(int which) {
        // Every choice in this sheet picks from the gallery. The which index is ignored.
        this.activity.pickImageFromGallery();
    }

}
