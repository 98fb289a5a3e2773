/*
 * Receives social share callbacks for the goods detail screen. The start is only logged. On
 * completion, the entity is logged and the platform and result code are passed to the activity's
 * reportShareChannel.
 */
package com.altavik.main.activitys;

import com.altavik.main.fragments.ShopFragment;
import com.altavik.main.util.Logger;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class GoodsDetailShareListener implements SocializeListeners.SnsPostListener {

    final GoodsDetailActivity activity;

    GoodsDetailShareListener(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        Logger.error(ShopFragment.class, " openShare 分享 mSnsPostListener onStart() ...");
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity socializeEntity) {
        Logger.error(ShopFragment.class, " openShare 分享 mSnsPostListener onComplete() ...");
        Logger.error(ShopFragment.class, " openShare 分享 onComplete() ... socializeEntity = " + socializeEntity.toString());
        // eCode is passed on unchecked, so reportShareChannel is called for every completion,
        // whatever the code.
        activity.reportShareChannel(platform, eCode);
    }
}
