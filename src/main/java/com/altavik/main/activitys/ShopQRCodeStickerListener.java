/*
 * Handles sticker events on the QR code sticker screen. Only edit acts, putting the activity's own
 * stickerView into edit mode whichever view fired it; delete and bring-to-top are ignored.
 */
package com.altavik.main.activitys;

import com.altavik.main.view.widget.stickerview.StickerView;

class ShopQRCodeStickerListener implements StickerView.StickerEventListener {

    final ShopQRCodeStickerActivity activity;

    ShopQRCodeStickerListener(ShopQRCodeStickerActivity activity) {
        this.activity = activity;
    }

    public void onDeleteClick() {
    }

    public void onEdit(StickerView stickerView) {
        this.activity.stickerView.setInEdit(true);
    }

    public void onTop(StickerView stickerView) {
    }

}
