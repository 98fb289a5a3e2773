/*
 * Shows and edits a shop's profile (avatar, cover background, name, introduction, certification
 * status and subdomain) and sends the user to a separate activity to edit each field. On each
 * resume it POSTs the current user, shop and token to the settings-init endpoint. Replies reach
 * handleShopInfoResponse or handleEditResponse through the ResultDataHandler message codes. Both
 * replies either update the views, show a toast, or open a single re-login dialog guarded by
 * AppService.loginPending. State is shared through AppService's static shopInfo, token and
 * loginPending, and through local broadcasts: one receiver is registered for update actions, and a
 * webview-refresh intent is sent after changes. Edits record their type in updateType before the
 * request so the reply can be applied to the right field.
 */
package com.altavik.main.activitys;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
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
import com.altavik.main.util.ImageLoaderManager;
import com.altavik.main.util.Logger;
import com.altavik.main.util.PhotoPicker;
import com.altavik.main.util.TipsUtils;
import com.altavik.main.view.dialog.ConfirmDialog;
import com.altavik.main.view.dialog.LoadingDialog;
import com.altavik.main.view.widget.ActionSheetDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

@ContentView(R.layout.shop_manager_layout)
public class ShopManageActivity extends BaseIMEActivity implements View.OnClickListener, AppConstants {

    /**
     * Holds the activity only weakly, so a reply queued after the screen has gone does not keep it
     * alive.
     */
    static class ResultDataHandler extends Handler {
        WeakReference<ShopManageActivity> activityWeakReference;

        public ResultDataHandler(ShopManageActivity activity) {
            activityWeakReference = new WeakReference<ShopManageActivity>(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            // Once the activity has been collected, the message is dropped without touching any
            // view.
            ShopManageActivity activity = activityWeakReference.get();
            if (activity == null) {
                return;
            }

            String data;
            // Each case casts msg.obj to String, so whoever posts these codes must attach a
            // String; any other code falls to default and does nothing.
            switch (msg.what) {
                case MSG_LOAD_SHOP_INFO:
                    data = (String) msg.obj;
                    activity.handleShopInfoResponse(data);
                    break;

                case MSG_EDIT_SHOP_RESULT:
                    data = (String) msg.obj;
                   activity.handleEditResponse(data);
                    break;

                // The local and URL background cases behave the same way: both decode a file whose
                // name is relative to the cache directory and show it in the background view.
                case MSG_LOAD_BG_LOCAL:
                    data = (String) msg.obj;
                    Bitmap bitmap = BitmapTransformer.decodeBitmap(CacheFiles.getCacheDir(activity) + data, 1);
                    activity.bgImage.setImageBitmap(bitmap);
                    break;

                case MSG_LOAD_BG_URL:
                    data = (String) msg.obj;
                    Bitmap bitmap2 = BitmapTransformer.decodeBitmap(CacheFiles.getCacheDir(activity) + data, 1);
                    activity.bgImage.setImageBitmap(bitmap2);
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Values for Message.what; only the four codes with a case in ResultDataHandler have any
     * effect.
     */
    static final int MSG_LOAD_SHOP_INFO = 190;
    private static final int MSG_LOAD_SHOP_INFO_ALT = 191;
    static final int MSG_EDIT_SHOP_RESULT = 290;
    static final int MSG_EDIT_SHOP_FAILED = 291;

    private static final int MSG_LOAD_BG_LOCAL = 500;
    private static final int MSG_LOAD_BG_URL = 600;

    static String EMPTY_TEXT = "";
    /**
     * Sent as the "type" request parameter in editShopInfo and later compared with updateType;
     * only name, introduce, domain and background change anything in applyUpdatedShopField.
     */
    public static String TYPE_AVATAR = "1";
    public static String TYPE_CERT_STATUS = "2";
    public static String TYPE_NAME = "3";
    public static String TYPE_INTRODUCE = "4";
    public static String TYPE_DOMAIN = "5";
    public static String TYPE_BG = "6";

    /**
     * Request codes that onActivityResult matches to tell a gallery pick apart from a camera
     * capture.
     */
    private static final int REQUEST_PICK_IMAGE = 100;
    private static final int REQUEST_TAKE_PHOTO = 101;

    /**
     * Static and shared across instances; it is read only when an edit reply reports status "1",
     * and it is then written into the field named by updateType.
     */
    static String pendingEditValue = "";

    @ViewInject(R.id.ll_change_shop_introduction)
    private RelativeLayout introductionLayout;
    @ViewInject(R.id.tv_shop_introduc)
    private TextView introduceText;

    @ViewInject(R.id.ll_change_shop_auth_info)
    private RelativeLayout authInfoLayout;
    @ViewInject(R.id.tv_shop_authentication_information)
    private TextView authStatusText;

    @ViewInject(R.id.ll_look_qr_code)
    private RelativeLayout qrCodeLayout;

    @ViewInject(R.id.ll_change_shop_domain)
    private RelativeLayout domainLayout;
    @ViewInject(R.id.tv_shop_domain)
    TextView domainText;

    private ImageLoader imageLoader;
    private LocalBroadcastManager localBroadcastManager;

    private HttpUtils httpClient;

    ResultDataHandler resultHandler;

    LoadingDialog loadingDialog10;

    private Resources resources;

    @ViewInject(R.id.iv_back)
    private ImageView backButton;
    @ViewInject(R.id.tv_title_content)
    private TextView titleText;

    @ViewInject(R.id.ll_change_shop_avatar)
    private RelativeLayout avatarLayout;
    @ViewInject(R.id.civ_shop_avatar)
    CircleImageView avatarImage;
    @ViewInject(R.id.iv_credit_has_auth)
    private ImageView authBadge;
    @ViewInject(R.id.ll_change_shop_bg)
    private RelativeLayout bgLayout;
    @ViewInject(R.id.civ_shop_bg)
    CircleImageView bgImage;
    @ViewInject(R.id.ll_change_shop_name)
    private RelativeLayout nameLayout;
    @ViewInject(R.id.tv_shop_name)
    private TextView nameText;

    /**
     * Copied from AppService in onCreate. shopInfo is later replaced by the first shop of each
     * successful init reply, so it can become a different object from AppService.shopInfo.
     */
    ShopInfo shopInfo = null;
    UserBean userBean = null;
    private String token = null;
    Bitmap cachedBitmap = null;

    /**
     * Set by editShopInfo before each request. It holds only the latest edit type, so a reply is
     * read according to whichever edit call came last.
     */
    private String updateType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewUtils.inject(this);
        MainApp.getInstance().addActivity(this);

        resources = getResources();

        // xUtils HttpUtils built with a 5000 ms connection timeout, shared by the init and edit
        // requests.
        httpClient = new HttpUtils(5000);

        resultHandler = new ResultDataHandler(this);

        shopInfo = AppService.shopInfo;
        userBean = AppService.currentUser;
        token = AppService.token;
        imageLoader = ImageLoaderManager.getInstance(this).initImageLoader();
        // Clears cached bitmaps from memory so that images for paths already shown are displayed
        // again rather than served from memory.
        imageLoader.clearMemoryCache();

        registerUpdateReceiver();

        titleText.setText(R.string.shop_manager);
        backButton.setOnClickListener(this);

        // Hidden until bindShopInfo sees certification status "1" or "2". No shown code hides it
        // again.
        authBadge.setVisibility(View.INVISIBLE);

        avatarLayout.setOnClickListener(this);
        bgLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        introductionLayout.setOnClickListener(this);
        authInfoLayout.setOnClickListener(this);
        qrCodeLayout.setOnClickListener(this);
        domainLayout.setOnClickListener(this);
    }

    private void registerUpdateReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter myIntentFilter = new IntentFilter();

        // Senders must broadcast these exact strings. Some start with a bare dot and others with
        // the full package prefix.
        myIntentFilter.addAction(".ACTION_KEY_UPDATE_SHOP_AVATAR_LOCAL_IMG");
        myIntentFilter.addAction(".ACTION_KEY_UPDATE_SHOP_BG_IMG_URL");
        myIntentFilter.addAction("com.altavik.main.ACTION_KEY_UPDATE_SHOP_BG_ID");
        myIntentFilter.addAction(".ACTION_KEY_UPDATE_SHOP_BG_LOCAL_IMG");
        myIntentFilter.addAction("com.altavik.main.ACTION_KEY_UPDATE_SHOP_NAME");
        myIntentFilter.addAction("com.altavik.main.ACTION_KEY_UPDATE_SHOP_INTRODUCE");
        myIntentFilter.addAction("com.altavik.main.ACTION_KEY_UPDATE_AUTH_INFO");
        myIntentFilter.addAction("com.altavik.main.ACTION_KEY_UPDATE_PERSONALITY_DOMAIN");

        // The receiver is unregistered in onDestroy; registering with the local manager keeps
        // these actions inside the app.
        localBroadcastManager.registerReceiver(updateReceiver, myIntentFilter);
    }

    /**
     * Field initializers run during construction, so this receiver already exists when onCreate
     * registers it.
     */
    private BroadcastReceiver updateReceiver = new ShopManageUpdateReceiver(this);

    /**
     * A null bitmap is ignored entirely. A non-null one is shown in the given view, then the
     * settings are reloaded from the server and the shop webview is told to refresh.
     */
    void setImageBitmapFromUpdate2(Bitmap bi, CircleImageView headView) {
        if (bi != null) {

            Logger.error(ShopManageActivity.class, " setImageBitmapFromUpdate() w = " + bi.getWidth() + "   >>> h = " + bi.getHeight());

            headView.setImageBitmap(bi);

            refreshShopSettings();
            Intent intent = new Intent("com.altavik.main.ACTION_KEY_REFRESH_SHOP_WEBVIEW");
            localBroadcastManager.sendBroadcast(intent);
        }
    }

    /**
     * Sends nothing unless a user, a shop and a non-empty token are all present. It reads the live
     * AppService.token rather than the token field cached in onCreate.
     */
    private void refreshShopSettings() {
        // Parameters:
        // ---- userId
        // ---- shopId
        // ---- token
        if (userBean != null && shopInfo != null
                && !TextUtils.isEmpty(AppService.token)) {
            RequestParams params = new RequestParams();
            params.d("userId", userBean.getUserId());
            params.d("shopId", shopInfo.getShopId());
            params.d("token", AppService.token);

            // The callback is given this activity; the reply is handled on the UI thread by
            // handleShopInfoResponse.
            httpClient.send(HttpRequest.HttpMethod.POST, "http://app.storefront.example/shop/setting/init", params, new ShopManageInitCallback(this));
        }
    }

    /**
     * Parses the envelope first; a null result or a message other than "ok" or "fail" is ignored.
     */
    private void handleShopInfoResponse(final String response) {
        ResponseResult responseResult = ResponseParser.parseResponseResult(response);

        if (responseResult != null) {
            if (TextUtils.equals("ok", responseResult.getMessage())) {
                JSONArray dataArray = ResponseParser.parseDataArray(response);
                if (dataArray != null && dataArray.length() > 0) {
                    shopList = ResponseParser.parseShops(dataArray);
                    if (shopList != null && shopList.size() > 0) {
                        // Only the first shop in the array is used; it replaces the activity's
                        // shopInfo and is bound to the views. An empty array leaves the screen
                        // unchanged.
                        shopInfo = shopList.get(0);
                        bindShopInfo(shopInfo);
                    }
                }
            } else if (TextUtils.equals("fail", responseResult.getMessage())) {
                JSONArray dataArray = ResponseParser.parseDataArray(response);
                // Status "6" with message "fail" is treated as a session problem: the first
                // RespInfo's content becomes the re-login dialog text.
                if (TextUtils.equals("6", responseResult.getStatus())) {
                    if (dataArray != null && dataArray.length() > 0) {
                        List<RespInfo> respInfos = ResponseParser.parseRespInfos(dataArray);
                        if (respInfos != null && respInfos.size() > 0) {
                            String message = respInfos.get(0).getContent();
                            // loginPending stops a second dialog from opening when several failed
                            // replies arrive.
                            if (!AppService.loginPending) {
                                showReloginDialog(message);
                            }
                        }
                    }

                } else {
                    // Any other failure status shows the first RespInfo's content in a toast with
                    // a crying-face icon.
                    if (dataArray != null && dataArray.length() > 0) {
                        List<RespInfo> respInfos = ResponseParser.parseRespInfos(dataArray);
                        if (respInfos != null && respInfos.size() > 0) {
                            String message = respInfos.get(0).getContent();
                            TipsUtils.showToastWithIcon(ShopManageActivity.this, "" + message,
                                    R.drawable.ic_trans_crying_face);
                        }
                    }
                }
            }
        }

    }

    private void showReloginDialog(String errorMsg) {
        // Set before the dialog is built, so any reply handled after this point sees the flag and
        // skips its own dialog.
        AppService.loginPending = true;
        ConfirmDialog confirmDialog = new ConfirmDialog(ShopManageActivity.this);
        confirmDialog.setTitleAndIconVisible(false, true);
        confirmDialog.setIconVisible(true);
        confirmDialog.setIcon(R.drawable.ic_red_crying_face);
        confirmDialog.setMessage("" + errorMsg);

        // The dialog cannot be dismissed with Back or by touching outside it, so the user must
        // press one of its two buttons.
        confirmDialog.setCancelable(false); // 防返回键
        confirmDialog.setCanceledOnTouchOutside(false);

        confirmDialog.setConfirmText(R.string.re_login);
        confirmDialog.setCancelText(R.string.exit);
        confirmDialog.setOnDialogButtonClickListener(new ShopManageDialogListener(this));
        confirmDialog.show();
    }

    /**
     * Package-private and final; it sends the local re-login action through a fresh
     * LocalBroadcastManager lookup.
     */
    final void sendReloginBroadcast() {
        Intent intent = new Intent("com.altavik.main.ACTION_KEY_RELOGIN");
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(ShopManageActivity.this);
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Overwritten with the parsed list on every successful init reply; only its first element is
     * used.
     */
    private List<ShopInfo> shopList = new ArrayList<ShopInfo>();

    /**
     * Every call sends all nine fields plus the token, whatever the type. Callers pass the
     * unchanged values for the fields they are not editing.
     */
    synchronized final void editShopInfo(final String USAGE_TYPE, final String userId, final String shopId, final String shopAvatarUrl1, final String shopBackUrl, final String shopName, final String shopDesc, final String shopDomain, final String shopBackId) {

        // Must be stored before the request goes out, because handleEditResponse reads it when the
        // reply comes back.
        updateType = USAGE_TYPE;
        RequestParams params = new RequestParams();
        params.d("userId", userId);
        params.d("shopId", shopId);
        params.d("type", USAGE_TYPE);
        params.d("shopAvatar", shopAvatarUrl1);
        params.d("shopBackUrl", shopBackUrl);
        params.d("shopName", shopName);
        params.d("shopDesc", shopDesc);
        params.d("subdomain", shopDomain);
        params.d("galleryPicId", shopBackId);
        params.d("token", AppService.token);
        // nickName is always sent as an empty string.
        params.d("nickName", "");

        httpClient.send(HttpRequest.HttpMethod.POST, "http://app.storefront.example/shop/setting/edit/v1_1_0", params, new ShopManageOperateCallback(this));
    }

    /**
     * Follows the same envelope handling as handleShopInfoResponse, with one difference on message
     * "ok": the status selects the icon and decides whether the edit is applied.
     */
    private void handleEditResponse(final String response) {
        ResponseResult responseResult = ResponseParser.parseResponseResult(response);

        if (responseResult != null) {
            if (TextUtils.equals("ok", responseResult.getMessage())) {
                JSONArray dataArray = ResponseParser.parseDataArray(response);
                if (dataArray != null && dataArray.length() > 0) {
                    List<RespInfo> respInfos = ResponseParser.parseRespInfos(dataArray);
                    if (respInfos != null && respInfos.size() > 0) {
                        String message = respInfos.get(0).getContent();
                        // Status "1" shows a smiling icon; any other status with message "ok"
                        // still shows the server's text, but with a crying icon.
                        int iconResId = TextUtils.equals("1", responseResult.getStatus()) ? R.drawable.ic_trans_smilling_face : R.drawable.ic_trans_crying_face;
                        TipsUtils.showToastWithIcon(ShopManageActivity.this, "" + message, iconResId);

                        // The change is applied only when the data array has at least one
                        // RespInfo; an "ok" reply with an empty array changes nothing.
                        if (TextUtils.equals("1", responseResult.getStatus())) {
                            applyUpdatedShopField(pendingEditValue);
                        }
                    }
                }
            } else if (TextUtils.equals("fail", responseResult.getMessage())) {
                JSONArray dataArray = ResponseParser.parseDataArray(response);
                if (TextUtils.equals("6", responseResult.getStatus())) {
                    if (dataArray != null && dataArray.length() > 0) {
                        List<RespInfo> respInfos = ResponseParser.parseRespInfos(dataArray);
                        if (respInfos != null && respInfos.size() > 0) {
                            String message = respInfos.get(0).getContent();
                            if (!AppService.loginPending) {
                                showReloginDialog(message);
                            }
                        }
                    }

                } else {
                    if (dataArray != null && dataArray.length() > 0) {
                        List<RespInfo> respInfos = ResponseParser.parseRespInfos(dataArray);
                        if (respInfos != null && respInfos.size() > 0) {
                            String message = respInfos.get(0).getContent();
                            TipsUtils.showToastWithIcon(ShopManageActivity.this, "" + message,
                                    R.drawable.ic_trans_crying_face);
                        }
                    }
                }
            }
        }

    }

    private void applyUpdatedShopField(String value) {
        Logger.error(ShopManageActivity.class, "  更新后   editShopinfoStr  = " + value);
        Logger.error(ShopManageActivity.class, "  更新后   UPDATESHOPINFO_TYPE  = " + updateType);

        // An empty value or a missing shop returns before the refresh and the broadcast, so
        // nothing is reloaded.
        if (shopInfo == null || TextUtils.isEmpty(value)) {
            return;
        }

        if (TextUtils.equals(updateType, TYPE_NAME)) {
            nameText.setText(value);

            shopInfo.setShopName(value);
            AppService.shopInfo.setShopName(value);
        } else if (TextUtils.equals(updateType, TYPE_INTRODUCE)) {
            introduceText.setText(value);

            shopInfo.setShopDesc(value);
            AppService.shopInfo.setShopDesc(value);
        } else if (TextUtils.equals(updateType, TYPE_DOMAIN)) {
        	// The domain type updates only the activity's shopInfo. The domain view changes only
        	// when the following refresh binds a shop with a subdomain.
        	shopInfo.setSubdomain(value);
        } else if (TextUtils.equals(updateType, TYPE_BG)) {
            shopInfo.setShopBackUrl(value);
            AppService.shopInfo.setShopBackUrl(value);

            // The stored path is appended straight to the image host with no separator added, for
            // example "/c/1.jpg" becomes host plus "/c/1.jpg".
            String uri = "http://img.storefront.example" + value;
            imageLoader.displayImage(uri, bgImage);
        }
        // Runs for every type that reaches this point, including avatar and certification status,
        // which change no field above.
        refreshShopSettings();
        if (localBroadcastManager != null) {
            localBroadcastManager.sendBroadcast(new Intent(
                    "com.altavik.main.ACTION_KEY_REFRESH_SHOP_WEBVIEW"));
        }
    }

    /**
     * Writes back into AppService.shopInfo, so that static must be non-null whenever a non-null
     * shop is bound.
     */
    private void bindShopInfo(ShopInfo shopInfo) {
        if (shopInfo != null) {
            Logger.error(ShopManageActivity.class, "  setShopInfo ShopInfo = " + shopInfo.toString());
            AppService.shopInfo.setShopBackUrl(shopInfo.getShopBackUrl());
            AppService.shopInfo.setShopDesc(shopInfo.getShopDesc());

            nameText.setText("" + shopInfo.getShopName());
            introduceText.setText(shopInfo.getShopDesc());
            authStatusText.setText("" + shopInfo.getCertStatus());
            // The literal text "null" counts as empty; in that case the previous domain text stays
            // on screen.
            if (!TextUtils.isEmpty(shopInfo.getSubdomain()) && !TextUtils.equals(shopInfo.getSubdomain(), "null")) {
            	domainText.setText(shopInfo.getSubdomain());
            }
            String authText = getResources().getString(R.string.not_auth_go);
            // Certification status "1" or "2" counts as certified; every other value, including
            // null, shows the "go certify" text.
            if (TextUtils.equals("1", shopInfo.getCertStatus()) || TextUtils.equals("2", shopInfo.getCertStatus())) {
                authText = getResources().getString(R.string.has_auth_cert);
                authBadge.setVisibility(View.VISIBLE);
            }
            // Replaces the raw status that was written into the same view a few lines above.
            authStatusText.setText("" + authText);

            bindAvatar(shopInfo);
            bindBackground(shopInfo);
        }
    }

    private void bindAvatar(ShopInfo shopInfo) {
        if (shopInfo != null) {
            // An empty avatar path or the text "null" shows the default image and leaves
            // AppService's avatar as it was.
            if (TextUtils.isEmpty(shopInfo.getShopAvatar()) || TextUtils.equals(shopInfo.getShopAvatar(), "null")) {
                avatarImage.setImageResource(R.drawable.default_img);
            } else {
                AppService.shopInfo.setShopAvatar(shopInfo.getShopAvatar());

                String uri = "http://img.storefront.example" + shopInfo.getShopAvatar();
                imageLoader.displayImage(uri, avatarImage);
            }

        }
    }

    private void bindBackground(ShopInfo shopInfo) {
        if (shopInfo != null) {
            // Only an empty path falls back to the default image here; the avatar check also
            // treats the text "null" as empty.
            if (TextUtils.isEmpty(shopInfo.getShopBackUrl())) {
                bgImage.setImageResource(R.drawable.default_img);
            } else {
                AppService.shopInfo.setShopBackUrl(shopInfo.getShopBackUrl());

                String uri = "http://img.storefront.example" + shopInfo.getShopBackUrl();
                imageLoader.displayImage(uri, bgImage);
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);

        // Reloads on every resume, so edits made in the child activities show up on return. With
        // no network the old values stay.
        if (isNetworkAvailable()) {
            refreshShopSettings();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(loadingDialog10 != null) {
            loadingDialog10.dismiss();
        }
        // Undoes the registration made in onCreate. Without it the local manager would keep
        // delivering to a destroyed activity.
        if (localBroadcastManager != null && updateReceiver != null) {
            localBroadcastManager.unregisterReceiver(updateReceiver);
        }
        // http请求回调显示更新UI用到
        if (resultHandler != null) {
            // Also stops any reply already queued from reaching views after destruction, even
            // while the weak reference is still alive.
            resultHandler.removeCallbacksAndMessages(null); // 删除队列中所有的消息
        }

        // cachedBitmap is recycled here, so it must not be drawn after this point.
        if (cachedBitmap != null) {
            cachedBitmap.recycle();
        }
        System.gc();
    }

    /**
     * shopInfo must be non-null, because its toString is called before any check. ShopInfo and
     * UserBean travel as the extras "ShopInfo" and "UserBean".
     */
    private void startEditActivity(Class clazz) {
        Intent intent = new Intent(this, clazz);
        Logger.error(ShopManageActivity.class, " 准备 传值 mShopInfo = " + shopInfo.toString());
        intent.putExtra("ShopInfo", shopInfo);
        intent.putExtra("UserBean", userBean);
        startActivity(intent);
    }

    private void showCertOkToast() {
        TipsUtils.showToastResIdIconFlag(this, R.string.cert_has_ok,
                R.drawable.ic_trans_smilling_face, false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_change_shop_avatar:
                showAvatarPicker();
                break;
            case R.id.ll_change_shop_bg:
                startEditActivity(ShopCoverActivity.class);
                break;
            case R.id.ll_change_shop_name:
                startEditActivity(UpdateShopNameActivity.class);
                break;
            case R.id.ll_change_shop_introduction:
                startEditActivity(UpdateShopIntroduceActivity.class);
                break;
            case R.id.ll_change_shop_auth_info:
                // A shop already certified (status "1" or "2") only shows a toast; otherwise the
                // certification screen opens with the shop and user.
                if (shopInfo != null && (TextUtils.equals("1", shopInfo.getCertStatus()) || TextUtils.equals("2", shopInfo.getCertStatus()))) {
                    showCertOkToast();
                } else {
                    startEditActivity(CreditAuthActivity.class);
                }
                break;
            case R.id.ll_look_qr_code:
                // The QR code screen is opened without the shop or user extras.
                Intent intentQRcode = new Intent(this, ShopQRcodeActivity.class);
                startActivity(intentQRcode);
                break;
                
            case R.id.ll_change_shop_domain:
            	startEditActivity(UpdateShopDomainActivity.class);
            	break;
            default:
                break;
        }
    }

    /**
     * The first item, pick from local images, gets ShopManageSecondSheetListener; the second item,
     * take photo, gets ShopManageFirstSheetListener.
     */
    private void showAvatarPicker() {
        new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                .addSheetItem(resources.getString(R.string.get_img_from_local), ActionSheetDialog.SheetItemColor.Black, new ShopManageSecondSheetListener(this))
                .addSheetItem(resources.getString(R.string.take_photo), ActionSheetDialog.SheetItemColor.Black, new ShopManageFirstSheetListener(this)).show();
    }

    /**
     * Package-private and final so the sheet listeners can start the gallery pick with
     * REQUEST_PICK_IMAGE.
     */
    final void pickImageFromGallery() {
        PhotoPicker.pickImage(this, REQUEST_PICK_IMAGE);
    }

    /**
     * Kept between takePhoto and onActivityResult so the captured file can be found again by name.
     */
    private String cameraTempName = null;

    final void takePhoto() {
        // A millisecond timestamp prefix gives each capture its own name, for example 123 gives
        // "123camera_temp.jpg".
        cameraTempName = System.currentTimeMillis()
                + "camera_temp.jpg";

        File outputDir = new File(CacheFiles.getCacheDir(this));

        // Creates the cache directory first, so the capture has somewhere to write its output
        // file.
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }

        File output = new File(outputDir, cameraTempName);

        PhotoPicker.captureImage(this, REQUEST_TAKE_PHOTO, output);
    }

    // clip picked image
    private void startClipActivity(String bitmapPath) {
        // An empty path is ignored. shopInfo must be non-null, because its name is read for the
        // "shopName" extra.
        if (!TextUtils.isEmpty(bitmapPath)) {
            Intent clipActivityIntent = new Intent(this,
                    ClipSquareImageActivity.class);
            clipActivityIntent.putExtra("bitmap_extra_name", bitmapPath);
            clipActivityIntent.putExtra("ShopInfo", shopInfo);
            clipActivityIntent.putExtra("UserBean", userBean);
            clipActivityIntent.putExtra("shopName", shopInfo.getShopName());
            startActivity(clipActivityIntent);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The photo is looked up under the storage root plus a fixed cache subpath. The clip
        // screen opens only if a file exists there; otherwise the result is dropped without
        // notice.
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
            File output = new File(CacheFiles.getStorageRoot(ShopManageActivity.this)
                    + "/com.tuituigou.main/cache/" + cameraTempName);
            if (output.exists()) {
                startClipActivity(output.getAbsolutePath());
            }
        } else if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
            Uri uri = data.getData();//得到uri，后面就是将uri转化成file的过程
            
            try {
            // Any exception while resolving the picked URI is printed and swallowed, so a failed
            // pick just leaves the screen as it was.
            String path = BitmapTransformer.getPathFromUri((Context) this, uri);
            if (!TextUtils.isEmpty(path)) {
                startClipActivity(path);
            }
            
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Called for every result, including those handled above and those with other request
        // codes.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
