package com.altavik.main.activitys;

import com.altavik.main.view.widget.ActionSheetDialog;

class ShopInitFirstSheetListener implements ActionSheetDialog.ActionSheetListener {

    final ShopInitActivity activity;

    ShopInitFirstSheetListener(ShopInitActivity paramShopInitActivity) {
        this.activity = paramShopInitActivity;
    }

    /**
     * Every choice in this sheet opens the album. The which index is ignored.
     */
    public void onClick(int which) {
        this.activity.openAlbum();
    }

}
