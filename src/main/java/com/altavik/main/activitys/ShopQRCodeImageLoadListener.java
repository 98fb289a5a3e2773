package com.altavik.main.activitys;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Only a completed load has an effect. Start, failure and cancel leave the screen unchanged.
 */
class ShopQRCodeImageLoadListener implements ImageLoadingListener {

    final ShopQRCodeStickerActivity activity;

    ShopQRCodeImageLoadListener(ShopQRCodeStickerActivity context) {
        this.activity = context;
    }

    public void onLoadingStarted(String paramString, View paramView) {
    }

    public void onLoadingFailed(String paramString, View paramView, FailReason paramFailReason) {
    }

    public void onLoadingComplete(String paramString, View paramView, Bitmap paramBitmap) {
        // When contentLayout or the bitmap is null, nothing is shown and cachedBitmap keeps its
        // previous value.
        if (activity.contentLayout != null)
            if (paramBitmap != null) {
                activity.cachedBitmap = paramBitmap;
                activity.showStickerBackground(this.activity.cachedBitmap);
            }
    }

    public void onLoadingCancelled(String paramString, View paramView) {
    }

}
