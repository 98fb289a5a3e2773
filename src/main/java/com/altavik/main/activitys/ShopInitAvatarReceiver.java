/*
 * Reacts to the local-avatar broadcast on the shop setup screen. It marks the screen as completed,
 * then, if the intent names a temp file that exists in the app cache directory, decodes it and
 * shows it as the shop avatar, with defaultAvatar passed alongside.
 */
package com.altavik.main.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.altavik.main.util.BitmapTransformer;
import com.altavik.main.util.CacheFiles;
import com.altavik.main.util.Logger;

class ShopInitAvatarReceiver extends BroadcastReceiver {

    final ShopInitActivity activity;

    ShopInitAvatarReceiver(ShopInitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (TextUtils.equals(".ACTION_KEY_UPDATE_SHOP_AVATAR_LOCAL_IMG", intent.getAction())) {
            String str2 = intent.getStringExtra("shop_avatar_temp");
            // The completed state is shown before any file check, so it applies even when the
            // extra is empty or the file is missing.
            activity.showCompletedState();
            Logger.error(ShopInitActivity.class, "  设置头像[广播]  shopAvatar " + str2);
            if (!TextUtils.isEmpty(str2)) {
                String str3 = CacheFiles.getCacheDir(activity) + str2;
                if (CacheFiles.fileExists(str3)) {
                    Logger.error(ShopInitActivity.class, "  头像图片存在... ");
                    // The decoded bitmap is kept in the activity's avatarBitmap. A failed decode
                    // stores null there and leaves the avatar view unchanged.
                    activity.avatarBitmap = BitmapTransformer.decodeBitmap(CacheFiles.getCacheDir(activity) + str2, 2);
                    if (activity.avatarBitmap != null) {
                        Logger.error(ShopInitActivity.class, "  头像图片不为空... ");
                        activity.setAvatarBitmap(activity.avatarBitmap, activity.defaultAvatar);
                    }
                }
            }
        }

    }

}
