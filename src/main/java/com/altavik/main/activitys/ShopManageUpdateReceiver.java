/*
 * Turns shop-edit broadcasts into manage-screen updates by matching the intent action. The cover
 * URL, name, introduce and domain actions store the new value in pendingEditValue, set EMPTY_TEXT
 * to a log label, and call editShopInfo with a TYPE_ constant and the value in its own slot,
 * leaving the other slots empty. The two local-image actions instead decode a cached temp file and
 * show it in bgImage or avatarImage without any request. The auth-info action reads its extra and
 * does nothing else.
 */
package com.altavik.main.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.altavik.main.bean.ShopCover;
import com.altavik.main.util.BitmapTransformer;
import com.altavik.main.util.CacheFiles;
import com.altavik.main.util.Logger;

class ShopManageUpdateReceiver extends BroadcastReceiver {

    final ShopManageActivity activity;

    ShopManageUpdateReceiver(ShopManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String str1 = intent.getAction();
        // TextUtils.equals is an exact match, so senders must use these strings as written. The
        // cover and avatar actions start with a bare "." while the others carry the package
        // prefix.
        if (TextUtils.equals(".ACTION_KEY_UPDATE_SHOP_BG_IMG_URL", str1)) {
            ShopCover shopCover = (ShopCover) intent.getSerializableExtra("ShopCover");
            if (shopCover != null) {
                activity.pendingEditValue = shopCover.getPicUrl();
                if ((activity.userBean != null) && (activity.shopInfo != null)) {
                    activity.EMPTY_TEXT = "请求服务器, 更新店铺背景";
                    // For the cover URL, the request goes out only when both userBean and shopInfo
                    // are loaded. The last argument is the cover's id, not its URL, and the URL is
                    // kept in pendingEditValue.
                    activity.editShopInfo(activity.TYPE_BG, activity.userBean.getUserId(), activity.shopInfo.getShopId(), "", "", "", "", "", shopCover.getId());
                }
            }
        } else if (TextUtils.equals(".ACTION_KEY_UPDATE_SHOP_BG_LOCAL_IMG", str1)) {
            String str6 = intent.getStringExtra("shop_cover_temp");
            Logger.error(ShopManageActivity.class, "  设置背景[广播]  shopbg " + str6);
            if (!TextUtils.isEmpty(str6)) {
                String str7 = CacheFiles.getCacheDir(activity) + str6;
                if (CacheFiles.fileExists(str7)) {
                    Logger.error(ShopManageActivity.class, "  背景图片存在... ");
                    // The decoded background goes into the shared cachedBitmap, the same field the
                    // avatar branch below overwrites.
                    activity.cachedBitmap = BitmapTransformer.decodeBitmap(CacheFiles.getCacheDir(activity) + str6, 2);
                    if (activity.cachedBitmap != null) {
                        Logger.error(ShopManageActivity.class, "  背景图片不为空... ");
                        activity.setImageBitmapFromUpdate2(activity.cachedBitmap, activity.bgImage);
                    }
                }
            }
        } else if (TextUtils.equals("com.altavik.main.ACTION_KEY_UPDATE_SHOP_NAME", str1)) {
            String str5 = intent.getStringExtra("extra_shop_name");
            activity.pendingEditValue = str5;
            activity.EMPTY_TEXT = "请求服务器, 更新店铺名称";
            // Unlike the cover branch, this branch and the next ones dereference userBean and
            // shopInfo directly, so both must already be set when the broadcast arrives.
            activity.editShopInfo(activity.TYPE_NAME, activity.userBean.getUserId(), activity.shopInfo.getShopId(), "", "", str5, "", "", "");
        } else if (TextUtils.equals("com.altavik.main.ACTION_KEY_UPDATE_SHOP_INTRODUCE", str1)) {
            String str4 = intent.getStringExtra("extra_shop_introduce");
            activity.pendingEditValue = str4;
            activity.EMPTY_TEXT = "请求服务器, 更新店铺介绍";
            activity.editShopInfo(activity.TYPE_INTRODUCE, activity.userBean.getUserId(), activity.shopInfo.getShopId(), "", "", "", str4, "", "");
        } else if (TextUtils.equals("com.altavik.main.ACTION_KEY_UPDATE_AUTH_INFO", str1)) {
            intent.getStringExtra("extra_shop_auth_info");
        } else if (TextUtils.equals("com.altavik.main.ACTION_KEY_UPDATE_PERSONALITY_DOMAIN", str1)) {
            activity.EMPTY_TEXT = "请求服务器, 更新店铺域名";
            String str2 = intent.getStringExtra("extra_personality_domain");
            // The domain text view is updated at once, showing null as an empty string, before the
            // server call. pendingEditValue still gets the raw value, which may be null.
            activity.domainText.setText(str2 != null ? str2 : "");
            activity.pendingEditValue = str2;
            activity.editShopInfo(activity.TYPE_DOMAIN, activity.userBean.getUserId(), activity.shopInfo.getShopId(), "", "", "", "", str2, "");
        } else if (TextUtils.equals(".ACTION_KEY_UPDATE_SHOP_AVATAR_LOCAL_IMG", str1)) {
            String str = intent.getStringExtra("shop_avatar_temp");
            Logger.error(ShopManageActivity.class, "  设置头像[广播]  shopAvatar " + str);
            if (!TextUtils.isEmpty(str)) {
                String str8 = CacheFiles.getCacheDir(activity) + str;
                if (CacheFiles.fileExists(str8)) {
                    Logger.error(ShopManageActivity.class, "  头像图片存在... ");
                    activity.cachedBitmap = BitmapTransformer.decodeBitmap(CacheFiles.getCacheDir(activity) + str, 2);
                    if (activity.cachedBitmap != null) {
                        Logger.error(ShopManageActivity.class, "  头像图片不为空... ");
                        activity.setImageBitmapFromUpdate2(activity.cachedBitmap, activity.avatarImage);
                    }
                }
            }
        }

    }

}
