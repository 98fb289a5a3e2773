/*
 * Shows a shareable invite image: a sticker bitmap decoded from the cache directory when the
 * intent names one, otherwise a QR code built from the invite URL, which is the invite base URL
 * plus the shop id. The right-hand title action opens the share board with the invite text. A long
 * press asks whether to save, with a different prompt when the file already exists, and
 * saveQrToGallery writes the bitmap. The bitmap is recycled in onDestroy.
 */
package com.altavik.main.activitys;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altavik.main.MainApp;
import com.altavik.main.R;
import com.altavik.main.activitys.base.BaseIMEActivity;
import com.altavik.main.http.ApiUrls;
import com.altavik.main.listener.AppConstants;
import com.altavik.main.services.AppService;
import com.altavik.main.util.BitmapTransformer;
import com.altavik.main.util.CacheFiles;
import com.altavik.main.util.DisplayUtil;
import com.altavik.main.util.Logger;
import com.altavik.main.util.TipsUtils;
import com.altavik.main.view.dialog.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.io.UnsupportedEncodingException;

/**
 * 邀请好友：显示店铺二维码贴图（ShopQRCodeStickerActivity 生成的图片），没有贴图时显示邀请链接的二维码；
 * 标题栏右侧分享邀请链接，长按图片保存到相册。
 */
@ContentView(R.layout.invite_friends_main_layout)
public class InviteFriendsActivity extends BaseIMEActivity implements View.OnClickListener, View.OnLongClickListener, AppConstants {

    /**
     * Saved file names are userId + shopId + this suffix.
     */
    private static String qrFileSuffix = "_invite_friends_qr_code.png";

    @ViewInject(R.id.iv_back)
    private ImageView backIcon;
    @ViewInject(R.id.tv_title_content)
    private TextView titleText;
    @ViewInject(R.id.tv_right_action)
    private TextView shareText;
    @ViewInject(R.id.iv_invite_qr_img)
    private ImageView qrImageView;

    /**
     * Null when neither the sticker nor the QR code could be made; saving is then skipped.
     */
    private Bitmap qrBitmap = null;
    private String inviteUrl;
    private UMSocialService shareService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        MainApp.getInstance().addActivity(this);
        shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
        backIcon.setOnClickListener(this);
        titleText.setText(R.string.invite_friends);
        shareText.setOnClickListener(this);
        qrImageView.setOnLongClickListener(this);

        // AppService.shopInfo must be set before this screen opens, as it is dereferenced here
        // without a check.
        inviteUrl = ApiUrls.INVITE_URL + AppService.shopInfo.getShopId();
        String stickerFileName = getIntent().getStringExtra(IMG_FILE_NAME_SHOP_QRCODE_STICKER);
        // A non-empty sticker file name wins; the generated QR code is used only without one.
        if (!TextUtils.isEmpty(stickerFileName)) {
            // 店铺二维码贴图
            qrBitmap = BitmapTransformer.decodeBitmap(CacheFiles.getCacheDir(this) + stickerFileName, 1);
        } else {
            generateQrCode(inviteUrl);
        }
        // Either path can leave qrBitmap null; the view then stays empty and a failure toast
        // shows.
        if (qrBitmap != null) {
            qrImageView.setImageBitmap(qrBitmap);
        } else {
            TipsUtils.showToastResId(this, R.string.qrcode_prod_failed, R.drawable.ic_trans_crying_face);
        }
    }

    private void generateQrCode(String url) {
        // For example, 0.80 × 1080 gives 864 px.
        int qrSize = (int) (0.80 * DisplayUtil.getScreenWidth((Context) this));
        try {
            // On either exception qrBitmap keeps its earlier value, null at creation, and the
            // caller shows the failure toast.
            qrBitmap = BitmapTransformer.createQrCode(new String(url.getBytes(), "UTF-8"));
            if (qrBitmap != null) {
                // The code is scaled to a square with qrSize on each side.
                qrBitmap = BitmapTransformer.resizeBitmap(qrBitmap, qrSize, qrSize);
            }
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void shareInvite() {
        // 清空已添加的平台后重新设置
        shareService.getConfig().clearPlatforms();
        shareService.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA);
        // The invite URL is inserted into the invite_share_text template.
        shareService.setShareContent(String.format(getResources().getString(R.string.invite_share_text), inviteUrl));
        // InviteShareListener gets the share board's callbacks.
        shareService.openShare(this, new InviteShareListener(this));
    }

    /**
     * Writes the shown image to the gallery under a per-user, per-shop file name.
     */
    final void saveQrToGallery() {
        if (qrBitmap != null) {
            // Built the same way as in onLongClick, which checks this name for an existing file.
            String qrFileName = AppService.currentUser.getUserId() + AppService.shopInfo.getShopId() + qrFileSuffix;
            if (CacheFiles.saveBitmap(this, qrBitmap, qrFileName)) {
                // The toast shows the full path: the cache directory plus the file name.
                TipsUtils.showToastFull(this, getResources().getString(R.string.toast_save_shop_qr_img)
                        + CacheFiles.getCacheDir(this) + qrFileName, R.drawable.ic_trans_smilling_face, true);
            } else {
                Logger.error(InviteFriendsActivity.class, "  保存邀请二维码失败 " + qrFileName);
                TipsUtils.showToastResId(this, R.string.operated_faild, R.drawable.ic_trans_crying_face);
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // An existing file asks to overwrite it; otherwise the user is asked to save.
        String qrFileName = AppService.currentUser.getUserId() + AppService.shopInfo.getShopId() + qrFileSuffix;
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitleRes(R.string.tips_title);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setConfirmText(R.string.confirm);
        dialog.setCancelText(R.string.cancel);
        // The existence check picks both the message and the listener class.
        if (CacheFiles.fileExists(CacheFiles.getCacheDir(this) + qrFileName)) {
            dialog.setMessage(R.string.the_shop_qr_img_exists);
            dialog.setOnDialogButtonClickListener(new InviteFriendsConfirmListener(this));
        } else {
            dialog.setMessage(R.string.save_tips);
            dialog.setOnDialogButtonClickListener(new InviteFriendsDialogListener(this));
        }
        dialog.show();
        // Returning true consumes the long press, so no click also fires on the image.
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right_action:
                shareInvite();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainApp.getInstance().removeActivity(this);
        // Recycling frees the bitmap's pixels; nulling the field keeps later code from using a
        // recycled bitmap.
        if (qrBitmap != null && !qrBitmap.isRecycled()) {
            qrBitmap.recycle();
            qrBitmap = null;
        }
    }
}
