/*
 * Lets the user crop a picture handed over as a cache-file path in the launching intent, then
 * uploads the crop as the shop avatar. Tapping select, when the network check passes, clips the
 * view, saves a compressed JPEG under a fixed cache name and posts it with the user, shop and
 * token fields as a multipart request. ResultDataHandler passes MSG_UPLOAD_RESULT messages, whose
 * obj is the raw response text, to handleUploadResponse. On success it broadcasts the local file
 * name, updates the shared shop name and closes. On a status-"6" failure it raises one relogin
 * dialog, guarded by AppService.loginPending.
 */
package com.altavik.main.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.altavik.main.MainApp;
import com.altavik.main.R;
import com.altavik.main.listener.AppConstants;
import com.altavik.main.activitys.base.BaseIMEActivity;
import com.altavik.main.bean.RespInfo;
import com.altavik.main.bean.ResponseResult;
import com.altavik.main.bean.ShopInfo;
import com.altavik.main.bean.UserBean;
import com.altavik.main.http.ResponseParser;
import com.altavik.main.services.AppService;
import com.altavik.main.util.BitmapTransformer;
import com.altavik.main.util.CacheFiles;
import com.altavik.main.util.Logger;
import com.altavik.main.util.TipsUtils;
import com.altavik.main.view.clipsquare.ClipCircleView;
import com.altavik.main.view.clipsquare.ClipSquareImageView;
import com.altavik.main.view.dialog.ConfirmDialog;
import com.altavik.main.view.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;

@ContentView(R.layout.clip_square_img_layout)
public class ClipSquareImageActivity extends BaseIMEActivity implements View.OnClickListener,
        AppConstants {

    /**
     * Package-private so other classes in the package can post it; ResultDataHandler expects a
     * message with this what to carry the response body as a String in obj.
     */
    static final int MSG_UPLOAD_RESULT = 0x118;
    private static final int MSG_UPLOAD_FAILED = 0x119;

    @ViewInject(R.id.csiv_imageview)
    private ClipSquareImageView clipImageView;
    // 选择画面
    @ViewInject(R.id.csv_squareview)
    private ClipCircleView clipCircleView;

    /**
     * Only dismissed here, in onDestroy, and only when it has been set.
     */
    LoadingDialog loadingDialog3;

    /**
     * Holds the full image decoded from the intent's file, not the clip result; it is recycled in
     * onDestroy once the view showing it is gone.
     */
    private Bitmap croppedBitmap;
    @ViewInject(R.id.tv_cancel)
    private TextView cancelText;
    @ViewInject(R.id.tv_select)
    TextView selectText;

    ResultDataHandler resultHandler;

    private ShopInfo shopInfo = null;
    private UserBean userBean = null;

    /**
     * Replaced in loadIntentData by the "shopName" extra, which becomes null when the extra is
     * absent; on a successful upload this value is written into AppService.shopInfo.
     */
    private String shopName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApp.getInstance().addActivity(this);
        // Must precede loadIntentData and the listener setup, which dereference clipImageView,
        // cancelText and selectText; before injection they are still null.
        ViewUtils.inject(this);

        loadIntentData();

        cancelText.setOnClickListener(this);
        selectText.setOnClickListener(this);

        // Created in onCreate, so the handler binds to the main thread's looper and
        // handleUploadResponse can touch views.
        resultHandler = new ResultDataHandler(this);
    }

    private void loadIntentData() {
        userBean = (UserBean) getIntent().getSerializableExtra("UserBean");
        shopInfo = (ShopInfo) getIntent().getSerializableExtra("ShopInfo");
        shopName = getIntent().getStringExtra("shopName");

        // The extra is a file path, not a bitmap; a missing or empty extra, or a path with no file
        // behind it, takes the else branch.
        String sharedExtra = getIntent().getStringExtra("bitmap_extra_name");
        if (!TextUtils.isEmpty(sharedExtra) && CacheFiles.fileExists(sharedExtra)) {
            croppedBitmap = BitmapTransformer.decodeBitmap(sharedExtra, 1);
            // If the file exists but cannot be decoded, the view stays empty while select remains
            // enabled.
            if (croppedBitmap != null) {
                clipImageView.setImageBitmap(croppedBitmap);
            }
        } else {
            TipsUtils.showToastResId(ClipSquareImageActivity.this, R.string.select_img_not_found,
                    R.drawable.ic_trans_crying_face);
            // Disabling select is what stops an upload when there is no source image.
            selectText.setEnabled(false);
        }
    }

    private void saveAndUploadAvatar() {
        // A null clip ends the method without any message to the user.
        Bitmap bmp = clipImageView.clip();
        if (bmp != null) {
            Logger.error(ClipSquareImageActivity.class, "   裁剪后的图片未压缩 bmp.size = "
                    + BitmapTransformer.getBitmapSize(bmp));
            // Without both beans from the intent nothing is saved or sent, and the user gets no
            // feedback.
            if (userBean != null && shopInfo != null) {
                // The fixed file name means each attempt overwrites the previous temp file, and
                // the success broadcast refers to that same name.
                CacheFiles.saveBitmap(this, BitmapTransformer.compressBitmap(bmp, 60),
                        "shop_avatar_temp.JPEG");
                try {
                    // The path is built by plain string concatenation, so it matches the saved
                    // file only if getCacheDir returns a path ending in a separator.
                    uploadShopAvatar(ShopManageActivity.TYPE_AVATAR, userBean.getUserId(),
                            shopInfo.getShopId(),
                            new File(CacheFiles.getCacheDir(this) + "shop_avatar_temp.JPEG"),
                            "", "", "", "", "");
                } catch (Exception e) {
                    // Any exception thrown while building or posting the request is reported with
                    // the same "image not found" toast used for a missing source file.
                    e.printStackTrace();
                    TipsUtils.showToastResId(ClipSquareImageActivity.this,
                            R.string.select_img_not_found, R.drawable.ic_trans_crying_face);
                }
            }
        }
    }

    private void uploadShopAvatar(String type, String userId, String shopId, File avatar,
            String shopBackUrl, String shopName, String shopDesc, String subdomain,
            String galleryPicId) throws Exception {
        // A null file sends nothing, and no callback ever reaches the handler.
        if (avatar != null) {
            RequestParams params = new RequestParams();
            params.add("userId", userId);
            params.add("shopId", shopId);
            params.add("type", type);
            // The file goes in as a binary multipart part; every other field is a plain form
            // value, with empty strings for the unused ones.
            params.put("shopAvatar", avatar, "application/octet-stream");
            params.add("shopBackUrl", shopBackUrl);
            params.add("shopName", shopName);
            params.add("shopDesc", shopDesc);
            params.add("certStatus", "");
            params.add("subdomain", subdomain);
            params.add("galleryPicId", galleryPicId);
            params.add("token", AppService.token);
            params.add("nickName", "");

            AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
            // Connect and response each time out after 5000 ms; a timeout is reported only through
            // the callback.
            asyncHttpClient.setConnectTimeout(5000);
            asyncHttpClient.setResponseTimeout(5000);
            asyncHttpClient.post(ClipSquareImageActivity.this, "http://app.shopservice.example/shop/setting/edit/v1_1_0",
                    params, new ClipSquareUploadJsonCallback(ClipSquareImageActivity.this));
        }
    }

    /**
     * 使用xutils上传文件
     */
    private void uploadShopAvatarXutils(String type, String userId, String shopId, File avatar,
            String shopBackUrl, String shopName, String shopDesc, String subdomain,
            String galleryPicId) {
        // Same fields and endpoint as uploadShopAvatar, sent with xUtils: text fields via d(), the
        // file via addBodyParameter, and a single 15000 ms timeout.
        if (avatar != null) {
            com.lidroid.xutils.http.RequestParams requestParams = new com.lidroid.xutils.http.RequestParams();
            requestParams.d("userId", userId);
            requestParams.d("shopId", shopId);
            requestParams.d("type", type);
            requestParams.addBodyParameter("shopAvatar", avatar);
            requestParams.d("shopBackUrl", shopBackUrl);
            requestParams.d("shopName", shopName);
            requestParams.d("shopDesc", shopDesc);
            requestParams.d("subdomain", subdomain);
            requestParams.d("galleryPicId", galleryPicId);
            requestParams.d("token", AppService.token);
            requestParams.d("nickName", "");

            HttpUtils httpUtils = new HttpUtils(15000);
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://app.shopservice.example/shop/setting/edit/v1_1_0",
                    requestParams, new ClipSquareUploadCallback(this));
        }
    }

    /**
     * connectivityStatus holds the raw response body. With message "ok", the first RespInfo's
     * content is toasted, with a smiling icon only when status is "1". Status "1" then broadcasts,
     * updates the shop name and finishes, even if the data array was empty. With message "fail",
     * status "6" asks for relogin and any other status toasts the first content. Any other message
     * is ignored. Example: message "ok" with status "0" shows a crying-face toast and keeps the
     * screen open.
     */
    private void handleUploadResponse(String connectivityStatus) {
        ResponseResult response = ResponseParser.parseResponseResult(connectivityStatus);
        if (response != null) {
            if (TextUtils.equals("ok", response.getMessage())) {
                JSONArray array = ResponseParser.parseDataArray(connectivityStatus);
                if (array != null && array.length() > 0) {
                    List<RespInfo> resps = ResponseParser.parseRespInfos(array);
                    if (resps != null && resps.size() > 0) {
                        String strMsg = resps.get(0).getContent();
                        int iconId = TextUtils.equals("1", response.getStatus()) ? R.drawable.ic_trans_smilling_face
                                : R.drawable.ic_trans_crying_face;
                        TipsUtils.showToastWithIcon(this, "" + strMsg, iconId);
                    }
                }
                if (TextUtils.equals("1", response.getStatus())) {
                    sendAvatarUpdateBroadcast("shop_avatar_temp.JPEG");
                    AppService.shopInfo.setShopName(shopName);
                    finish();
                }

            } else if (TextUtils.equals("fail", response.getMessage())) {
                JSONArray array = ResponseParser.parseDataArray(connectivityStatus);
                if (TextUtils.equals("6", response.getStatus())) {
                    if (array != null && array.length() > 0) {
                        List<RespInfo> resps = ResponseParser.parseRespInfos(array);
                        if (resps != null && resps.size() > 0) {
                            String strMsg = resps.get(0).getContent();
                            // The shared flag is set by showReloginDialog, so a second
                            // expired-token reply while a dialog is pending shows nothing.
                            if (!AppService.loginPending) {
                                showReloginDialog(strMsg);
                            }
                        }
                    }
                } else {
                    if (array != null && array.length() > 0) {
                        List<RespInfo> resps = ResponseParser.parseRespInfos(array);
                        if (resps != null && resps.size() > 0) {
                            TipsUtils.showToastWithIcon(this,
                                    "" + resps.get(0).getContent(), R.drawable.ic_trans_crying_face);
                        }
                    }
                }
            }
        }
    }

    private void showReloginDialog(String strMsg) {
        // Set before the dialog appears so later status-"6" replies are suppressed;
        // ClipSquareDialogListener handles the choice.
        AppService.loginPending = true;
        final ConfirmDialog reloginDialog = new ConfirmDialog(this);
        reloginDialog.setTitleAndIconVisible(false, true);
        reloginDialog.setTitleVisible(true);
        reloginDialog.setIcon(R.drawable.ic_red_crying_face);
        reloginDialog.setMessage("" + strMsg);
        // Back and outside taps cannot dismiss the dialog, so the user must pick relogin or exit.
        reloginDialog.setCancelable(false);
        reloginDialog.setCanceledOnTouchOutside(false);
        reloginDialog.setConfirmText(R.string.re_login);
        reloginDialog.setCancelText(R.string.exit);
        reloginDialog.setOnDialogButtonClickListener(new ClipSquareDialogListener(this));
        reloginDialog.show();
    }

    /**
     * Delivered only to receivers registered with this process's LocalBroadcastManager under this
     * exact action string.
     */
    final void sendReloginBroadcast() {
        Intent intent = new Intent("com.altavik.main.ACTION_KEY_RELOGIN");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void sendAvatarUpdateBroadcast(String url) {
        // Receivers must register this exact action; the extra carries the cache file name passed
        // in, not a full path.
        Intent intent = new Intent(".ACTION_KEY_UPDATE_SHOP_AVATAR_LOCAL_IMG");
        intent.putExtra("shop_avatar_temp", url);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the dialog if it is still showing so it is not left attached to a destroyed
        // window.
        if (loadingDialog3 != null) {
            loadingDialog3.dismiss();
        }
        if (croppedBitmap != null && !croppedBitmap.isRecycled()) {
            croppedBitmap.recycle();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking; each onResume call is paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_select:
                // Current connectivity is fed to onConnectivityChanged right before
                // networkAvailable is read; with no network the tap does nothing.
                onConnectivityChanged(getConnectivityStatus());
                if (networkAvailable) {
                    saveAndUploadAvatar();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Static, and holding only a weak reference, so queued messages do not keep a finished
     * activity alive; messages that arrive after it is collected are dropped.
     */
    static class ResultDataHandler extends Handler {
        WeakReference<ClipSquareImageActivity> activityWeakReference;

        public ResultDataHandler(ClipSquareImageActivity clipSquareImageActivity) {
            activityWeakReference = new WeakReference<ClipSquareImageActivity>(
                    clipSquareImageActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            ClipSquareImageActivity activity = activityWeakReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case MSG_UPLOAD_RESULT:
                    activity.handleUploadResponse((String) msg.obj);
                    break;
            }
            // Codes other than MSG_UPLOAD_RESULT fall through to the base Handler unchanged.
            super.handleMessage(msg);
        }
    }

}
