/*
 * Shows a loaded image as the sticker screen background. Only onLoadingComplete acts: it stores
 * the bitmap in cachedBitmap and passes it to showStickerBackground, while start, failure and
 * cancel are ignored.
 */
package com.altavik.main.activitys;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ShopQRCodeImageLoadListener implements ImageLoadingListener {

    final ShopQRCodeStickerActivity activity;

    ShopQRCodeImageLoadListener(ShopQRCodeStickerActivity context) {
        this.activity = context;
    }

    public void onLoadingStarted(String imageUri, View view) {
    }

    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Both contentLayout and the bitmap must be non-null. Otherwise the result is dropped and
        // cachedBitmap keeps its earlier value.
        if (activity.contentLayout != null)
            if (loadedImage != null) {
                activity.cachedBitmap = loadedImage;
                activity.showStickerBackground(this.activity.cachedBitmap);
            }
    }

    public void onLoadingCancelled(String imageUri, View view) {
    }

}
