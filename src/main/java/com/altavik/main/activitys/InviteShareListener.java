/*
 * Logs the progress of a share started from InviteFriendsActivity, writing start and completion
 * through Logger. The completion entry includes the entity's string form. The media and status
 * code passed to onComplete are not inspected, so every completion is logged the same way whatever
 * its outcome.
 */
package com.altavik.main.activitys;

import com.altavik.main.util.Logger;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

class InviteShareListener implements SocializeListeners.SnsPostListener {

    final InviteFriendsActivity inviteActivity;

    InviteShareListener(InviteFriendsActivity activity) {
        inviteActivity = activity;
    }

    @Override
    public void onStart() {
        Logger.error(InviteFriendsActivity.class, " openShare 分享 mSnsPostListener onStart() ...");
    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, com.umeng.socialize.bean.SocializeEntity socializeEntity) {
        Logger.error(InviteFriendsActivity.class, " openShare 分享 mSnsPostListener onComplete() ...");
        Logger.error(InviteFriendsActivity.class, " openShare 分享 onComplete() ... socializeEntity = "
                + socializeEntity.toString());
    }
}
