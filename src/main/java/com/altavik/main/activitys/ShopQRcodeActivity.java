/*
 * Shows the shop's mobile-site QR code at 80% of the screen width and lets the user save it to the
 * app cache. onCreate either decodes a cached PNG whose name is built from the user ID, shop ID
 * and a fixed suffix, or generates the code from the wap shop URL. In both cases the bitmap is
 * resized and the save icon is enabled only when a bitmap exists. Taps and long presses on the
 * save controls check whether that file exists and show an overwrite confirmation if it does.
 * Otherwise a long press asks before saving, while a tap saves at once through saveQrCodeImage.
 */
package com.altavik.main.activitys;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altavik.main.MainApp;
import com.altavik.main.R;
import com.altavik.main.listener.AppConstants;
import com.altavik.main.services.AppService;
import com.altavik.main.util.BitmapTransformer;
import com.altavik.main.util.CacheFiles;
import com.altavik.main.util.DisplayUtil;
import com.altavik.main.util.TipsUtils;
import com.altavik.main.view.dialog.ConfirmDialog;

import java.io.UnsupportedEncodingException;

@ContentView(R.layout.shop_qr_code_main_layout)
public class ShopQRcodeActivity extends Activity implements View.OnClickListener, View.OnLongClickListener, AppConstants {

    private String wapShopUrl = null;

    /**
     * The full file name is user ID, then shop ID, then this suffix, with no separator; for
     * example, user "12" and shop "34" give "1234_my_shop_qr_code.png".
     */
    private static String qrFileSuffix = "_my_shop_qr_code.png";
    @ViewInject(R.id.iv_back)
    private ImageView backIcon;
    @ViewInject(R.id.tv_title_content)
    private TextView titleText;
    @ViewInject(R.id.rl_save_shop_qr_img)
    private RelativeLayout saveLayout;
    @ViewInject(R.id.iv_save_qr_code_img)
    private ImageView saveIcon;
    @ViewInject(R.id.iv_shop_qr_img)
    private ImageView qrImageView;
    private Bitmap qrBitmap = null;

    private Bitmap avatarBitmap;
    /**
     * Static, so its value is shared by every instance of this activity.
     */
    private static boolean shouldLoadAvatar = true;

    private int screenWidth = 0;
    /**
     * Side length of the displayed code in pixels: on a 1080-pixel-wide screen this is 864.0, cast
     * to 864 when resizing.
     */
    private double qrSize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        MainApp.getInstance().addActivity(this);
        backIcon.setOnClickListener(this);
        titleText.setText(R.string.shop_qr_code);
        saveLayout.setOnLongClickListener(this);
        qrImageView.setOnLongClickListener(this);
        saveIcon.setOnLongClickListener(this);
        saveIcon.setOnClickListener(this);
        // Enabled only once a QR bitmap has been loaded from cache or generated.
        saveIcon.setEnabled(false);
        screenWidth = DisplayUtil.getScreenWidth((Context) this);
        qrSize = 0.80 * screenWidth;
        wapShopUrl = AppService.shopInfo.getWapShopUrl();
        if (shouldLoadAvatar) {
            // A cached avatar file is preferred; without it the app icon resource is decoded
            // instead.
            final String AVATAR_IMAGE = CacheFiles.getCacheDir(this) + "shop_avatar_temp.JPEG";
            if (CacheFiles.fileExists(AVATAR_IMAGE)) {
                avatarBitmap = BitmapTransformer.decodeBitmap(AVATAR_IMAGE, 1);
            } else {
                avatarBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
            }
        }
        String qrFileName = AppService.currentUser.getUserId() + AppService.shopInfo.getShopId() + qrFileSuffix;
        String qrFileUri = CacheFiles.getCacheDir(this) + qrFileName;
        // If no cached file exists and the URL is empty or "null", qrBitmap stays null, the image
        // view stays empty and save stays disabled.
        if (!CacheFiles.fileExists(qrFileUri)) {
            if (!TextUtils.isEmpty(wapShopUrl) && !TextUtils.equals("null", wapShopUrl)) {
                generateQrCode(wapShopUrl);
            }
        } else {
            // A decode that fails leaves the view empty and save disabled; a successful one is
            // resized to qrSize square before it is shown.
            qrBitmap = BitmapTransformer.decodeBitmap(qrFileUri, 1);
            if (qrBitmap != null) {
                qrBitmap = BitmapTransformer.resizeBitmap(qrBitmap, (int) qrSize, (int) qrSize);
                qrImageView.setImageBitmap(qrBitmap);
                saveIcon.setEnabled(true);
            }
        }
    }

    private void generateQrCode(String shopUrlToGenerate) {
        // Repeats the empty and literal "null" checks so that the rule holds for any caller, not
        // just onCreate.
        if (!TextUtils.isEmpty(shopUrlToGenerate) && !TextUtils.equals("null", shopUrlToGenerate)) {
            try {
                // Encoding errors are only printed, leaving qrBitmap, the image and the save icon
                // as they were.
                qrBitmap = BitmapTransformer.createQrCode(new String(shopUrlToGenerate.getBytes(), "UTF-8"));
                if (qrBitmap != null) {
                    qrBitmap = BitmapTransformer.resizeBitmap(qrBitmap, (int) qrSize, (int) qrSize);
                    qrImageView.setImageBitmap(qrBitmap);
                    saveIcon.setEnabled(true);
                }
            } catch (WriterException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_save_qr_code_img:
                // Builds the same path as onCreate; an existing file leads to the overwrite
                // confirmation, otherwise the bitmap is saved straight away.
                String qrFileUri = CacheFiles.getCacheDir(this) + AppService.currentUser.getUserId() + AppService.shopInfo.getShopId() + qrFileSuffix;
                if (CacheFiles.fileExists(qrFileUri)) {
                    showOverwriteDialog();
                } else {
                    saveQrCodeImage();
                }
                break;
        }
    }

    /**
     * Not private, so other classes in this package can call it. Does nothing while qrBitmap is
     * null; otherwise it writes the displayed, already resized bitmap under the user-and-shop file
     * name and shows the full cache path in a toast.
     */
    final void saveQrCodeImage() {
        if (qrBitmap != null) {
            String qrFileName = AppService.currentUser.getUserId() + AppService.shopInfo.getShopId() + qrFileSuffix;
            CacheFiles.saveBitmap(this, qrBitmap, qrFileName);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(getResources().getString(R.string.toast_save_shop_qr_img))
                    .append(CacheFiles.getCacheDir(ShopQRcodeActivity.this))
                    .append(qrFileName);
            TipsUtils.showToastFull(this, stringBuilder.toString(), R.drawable.ic_trans_smilling_face, true);
        }
    }

    private void showOverwriteDialog() {
        // Back or an outside touch dismisses it; the buttons are handled by
        // ShopQRcodePrimaryDialogListener, which holds this activity.
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitleRes(R.string.tips_title);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setMessage(R.string.the_shop_qr_img_exists);
        dialog.setConfirmText(R.string.confirm);
        dialog.setCancelText(R.string.cancel);
        dialog.setOnDialogButtonClickListener(new ShopQRcodePrimaryDialogListener(this));
        dialog.show();
    }

    @Override
    public boolean onLongClick(View view) {
        // All three views share one path, and returning true consumes every long press so no click
        // follows it.
        switch (view.getId()) {
            case R.id.rl_save_shop_qr_img:
            case R.id.iv_save_qr_code_img:
            case R.id.iv_shop_qr_img:
                String qrFileName = AppService.currentUser.getUserId() + AppService.shopInfo.getShopId() + qrFileSuffix;
                String qrFileUri = CacheFiles.getCacheDir(this) + qrFileName;
                if (CacheFiles.fileExists(qrFileUri)) {
                    showOverwriteDialog();
                } else {
                    // When no file exists yet, a different message and
                    // ShopQRcodeSecondaryDialogListener ask for confirmation before the first
                    // save.
                    ConfirmDialog dialog = new ConfirmDialog(this);
                    dialog.setTitleRes(R.string.tips_title);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setCancelable(true);
                    dialog.setMessage(R.string.save_tips);
                    dialog.setConfirmText(R.string.confirm);
                    dialog.setCancelText(R.string.cancel);
                    dialog.setOnDialogButtonClickListener(new ShopQRcodeSecondaryDialogListener(this));
                    dialog.show();
                }
                break;
        }
        return true;
    }
}
