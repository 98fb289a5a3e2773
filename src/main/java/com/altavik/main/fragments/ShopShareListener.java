/*
 * Listens for the outcome of a social share started from the shop fragment. Start and completion
 * are logged, and completion passes the platform and status code on to reportShareResult.
 */
package com.altavik.main.fragments;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.altavik.main.util.Logger;

/**
 * 店铺分享监听器
 */
class ShopShareListener implements SocializeListeners.SnsPostListener {

    final ShopFragment fragment;

    ShopShareListener(ShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        Logger.error(ShopFragment.class, " openShare 分享 mSnsPostListener onStart() ...");
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
        Logger.error(ShopFragment.class, " openShare 分享 mSnsPostListener onComplete() ...");
        // entity.toString() is called directly, so the entity must be non-null when onComplete
        // fires.
        Logger.error(ShopFragment.class, " openShare 分享 onComplete() ... socializeEntity = " + entity.toString());
        fragment.reportShareResult(platform, stCode);
    }

}
