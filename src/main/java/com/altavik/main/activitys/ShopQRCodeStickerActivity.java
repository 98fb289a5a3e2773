/*
 * Builds a square shareable image from the shop's QR code, placed as a movable sticker over the
 * shop avatar, then saves it and opens the invite screen with it. onCreate renders the QR code
 * from the shop URL into a StickerView and starts an asynchronous avatar load with a listener that
 * holds this activity. showStickerBackground sizes the content layout, sets the avatar as its
 * background, adds the sticker and only then enables the finish action. Tapping finish turns off
 * sticker editing and draws the whole content layout into a PNG through saveStickerImage.
 */
package com.altavik.main.activitys;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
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
import com.altavik.main.activitys.base.BaseIMEActivity;
import com.altavik.main.listener.AppConstants;
import com.altavik.main.services.AppService;
import com.altavik.main.util.BitmapTransformer;
import com.altavik.main.util.CacheFiles;
import com.altavik.main.util.DisplayUtil;
import com.altavik.main.util.ImageLoaderManager;
import com.altavik.main.util.TipsUtils;
import com.altavik.main.view.widget.stickerview.StickerView;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;

@ContentView(R.layout.shop_qrcode_sticker_layout)
public class ShopQRCodeStickerActivity extends BaseIMEActivity implements View.OnClickListener, AppConstants {
    @ViewInject(R.id.iv_back)
    private ImageView backIcon;
    @ViewInject(R.id.tv_title_content)
    private TextView titleText;
    /**
     * Created in code rather than injected, and attached to contentLayout only when
     * showStickerBackground receives a usable bitmap.
     */
    StickerView stickerView;
    @ViewInject(R.id.iv_right_func)
    private ImageView rightFuncIcon;
    @ViewInject(R.id.tv_right_action)
    private TextView rightActionText;
    @ViewInject(R.id.rl_content_layout)
    RelativeLayout contentLayout;
    /**
     * Released, together with qrBitmap, by recycleBitmaps.
     */
    Bitmap cachedBitmap = null;
    private Bitmap qrBitmap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run before any annotated view field is used, because those fields stay
        // null until ViewUtils.inject fills them.
        ViewUtils.inject(this);
        MainApp.getInstance().addActivity(this);
        setShowNetworkError(false);
        backIcon.setOnClickListener(this);
        rightFuncIcon.setOnClickListener(this);
        rightActionText.setText(getResources().getString(R.string.finish));
        rightActionText.setVisibility(View.VISIBLE);
        rightActionText.setOnClickListener(this);
        // Finish stays disabled until showStickerBackground has sized the layout and added the
        // sticker, because saveStickerImage captures contentLayout as it stands.
        rightActionText.setEnabled(false);
        titleText.setText(R.string.shop_qr_code);
        stickerView = new StickerView(this);
        try {
            // The URL's bytes in the platform default charset are read back as UTF-8 before
            // encoding; if QR creation throws, the sticker gets no bitmap and the error is only
            // printed.
            qrBitmap = BitmapTransformer.createQrCode(new String(getShopUrl().getBytes(), "UTF-8"));
            if (qrBitmap != null) {
                stickerView.setBitmap(qrBitmap);
            }
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        stickerView.setOperationListener(new ShopQRCodeStickerListener(this));
        // The shop's avatar path is appended to a fixed image host, and the loaded image is
        // delivered to ShopQRCodeImageLoadListener, which holds this activity.
        ImageLoaderManager
                .getInstance(this)
                .initImageLoader()
                .loadImage("http://img.shophost.example" + AppService.shopInfo.getShopAvatar(),
                        new ShopQRCodeImageLoadListener(this));
    }

    private String getShopUrl() {
        return AppService.shopInfo.getShopUrl();
    }

    /**
     * View.setBackground needs API 16, hence the target annotation.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    void showStickerBackground(Bitmap bitmap) {
        if (bitmap != null) {
            // The sticker area always takes the screen width
            int destWidth = bitmap.getWidth();
            if (destWidth > DisplayUtil.getScreenWidth((Context) this)) {
                destWidth = DisplayUtil.getScreenWidth((Context) this);
            }
            if (destWidth < DisplayUtil.getScreenWidth((Context) this)) {
                destWidth = DisplayUtil.getScreenWidth((Context) this);
            }
            // Scales the avatar to a destWidth by destWidth square; for example, a 640-pixel
            // avatar on a 1080-pixel-wide screen becomes 1080 by 1080, and the layout gets the
            // same size so the background is not stretched.
            Bitmap newBitmap = BitmapTransformer.resizeBitmap(bitmap, destWidth,
                    destWidth);
            // A null or recycled result leaves the layout untouched and finish disabled.
            if (newBitmap != null && !newBitmap.isRecycled()) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(destWidth,
                        destWidth);
                contentLayout.setLayoutParams(layoutParams);
                BitmapDrawable backgroundDrawable = new BitmapDrawable(getResources(),
                        newBitmap);
                contentLayout.setBackground(backgroundDrawable);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                // The sticker fills the whole layout, so it can be moved anywhere over the
                // background.
                contentLayout.addView(stickerView, params);
                rightActionText.setEnabled(true);
            }
        }
    }

    /**
     * Recycles each bitmap that is still live and nulls the reference so later checks see it as
     * gone, then asks the runtime to collect.
     */
    private void recycleBitmaps() {
        if (qrBitmap != null && !qrBitmap.isRecycled()) {
            qrBitmap.recycle();
            qrBitmap = null;
        }
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
        System.gc();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Analytics pause and resume calls are paired with the activity lifecycle.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void saveStickerImage() {
        // The capture takes the layout's current size, which is screen width squared after
        // showStickerBackground, so the background and the sticker's current position end up in
        // the image.
        Bitmap bitmap = Bitmap.createBitmap(contentLayout.getWidth(),
                contentLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        contentLayout.draw(canvas);
        // On success the same file name goes to the invite screen as an extra; on failure only a
        // toast is shown and no screen is started.
        if (CacheFiles.saveBitmap(this, bitmap, "shop_qrcode_sticker.png")) {
            Intent toInviteFriends = new Intent(this, InviteFriendsActivity.class);
            toInviteFriends.putExtra("img_file_name_shop_qrcode_sticker", "shop_qrcode_sticker.png");
            startActivity(toInviteFriends);
        } else {
            TipsUtils.showToastResId(this, R.string.qrcode_prod_failed, R.drawable.ic_trans_crying_face);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right_action:
                // Edit mode is switched off before saveStickerImage draws the layout, so the
                // capture shows the sticker outside its edit state.
                stickerView.setInEdit(false);
                saveStickerImage();
                break;
        }
    }
}
