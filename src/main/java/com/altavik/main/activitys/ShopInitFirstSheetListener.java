/*
 * Action sheet handler that opens the album from the shop setup screen. The which index is
 * ignored, so any item tap leads there.
 */
package com.altavik.main.activitys;

import com.altavik.main.view.widget.ActionSheetDialog;

class ShopInitFirstSheetListener implements ActionSheetDialog.ActionSheetListener {

    final ShopInitActivity activity;

    ShopInitFirstSheetListener(ShopInitActivity activity) {
        this.activity = activity;
    }

    public void onClick(int which) {
        this.activity.openAlbum();
    }

}
