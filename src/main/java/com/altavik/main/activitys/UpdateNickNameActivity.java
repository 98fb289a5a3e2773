/*
 * Edits the user's nickname and submits it to the shop-settings endpoint. onCreate takes the
 * current user, shop info and token from AppService, fills the input with the current name and
 * attaches a text watcher that holds this activity; the save button starts disabled. A save tap
 * checks connectivity and posts the form, with the reply going to UpdateNickNameCallback.
 * handleResponse turns a reply into toasts, a local nickname update with a broadcast, or a relogin
 * dialog.
 */
package com.altavik.main.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altavik.main.MainApp;
import com.altavik.main.R;
import com.altavik.main.activitys.base.BaseIMEActivity;
import com.altavik.main.bean.RespInfo;
import com.altavik.main.bean.ResponseResult;
import com.altavik.main.bean.ShopInfo;
import com.altavik.main.bean.UserBean;
import com.altavik.main.http.ResponseParser;
import com.altavik.main.listener.AppConstants;
import com.altavik.main.services.AppService;
import com.altavik.main.util.Logger;
import com.altavik.main.util.TipsUtils;
import com.altavik.main.view.dialog.LoadingDialog;
import com.altavik.main.view.dialog.ConfirmDialog;
import com.altavik.main.view.widget.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONArray;

@ContentView(R.layout.update_nickname_main_layout)
public class UpdateNickNameActivity extends BaseIMEActivity implements View.OnClickListener, AppConstants {
    @ViewInject(R.id.iv_back)
    private ImageView backIcon;
    @ViewInject(R.id.tv_title_content)
    private TextView titleText;
    LoadingDialog progressDialog;
    @ViewInject(R.id.cet_user_nickname)
    private ClearEditText nicknameInput;
    @ViewInject(R.id.btn_save_update)
    Button saveButton;
    /**
     * Snapshot taken in onCreate; submitNickname checks it but reads the token to send directly
     * from AppService.
     */
    private UserBean currentUser = null;
    private ShopInfo shopInfo = null;
    private String token = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApp.getInstance().addActivity(this);
        ViewUtils.inject(this);
        currentUser = AppService.currentUser;
        shopInfo = AppService.shopInfo;
        token = AppService.token;
        backIcon.setOnClickListener(this);
        titleText.setText(R.string.update_nickname);
        saveButton.setEnabled(false);
        saveButton.setOnClickListener(this);
        nicknameInput.addTextChangedListener(new NickNameTextWatcher(this));
        if (currentUser != null) {
            nicknameInput.setText("" + currentUser.getNickName());
            // Moves the cursor to the end so typing continues after the existing name.
            nicknameInput.setSelection(nicknameInput.getText().length());
        }
    }


    /**
     * Runs only after the server returns status "1". It re-checks the network: offline it shows
     * the network error instead.
     */
    private void saveNickname() {
        if (isNetworkAvailable()) {
            String nickName = nicknameInput.getText().toString();
            // The shared in-memory user is updated first, then a local broadcast carries the new
            // name to receivers in this process before the screen closes.
            AppService.currentUser.setNickName(nickName);
            Intent intent = new Intent("com.altavik.main.ACTION_KEY_UPDATE_NICKNAME");
            intent.putExtra("extra_update_nickname", nickName);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            finish();
        } else {
            onConnectivityChanged(getConnectivityStatus());
        }
    }

    private void submitNickname() {
        // Does nothing when the user or shop snapshot is null or the current token is empty; no
        // request is made and no message is shown.
        if (currentUser != null && shopInfo != null && !TextUtils.isEmpty(AppService.token)) {
            String nickName = nicknameInput.getText().toString();
            Logger.error(UpdateNickNameActivity.class, "  你输入的昵称  " + "nickName = " + nickName);
            RequestParams params = new RequestParams();
            params.d("userId", currentUser.getUserId());
            params.d("shopId", shopInfo.getShopId());
            // Every other shop field is sent empty beside the fixed type "7"; only the user ID,
            // shop ID, token and nickname carry values.
            params.d("type", "7");
            params.d("shopAvatar", "");
            params.d("shopBackUrl", "");
            params.d("shopName", "");
            params.d("shopDesc", "");
            params.d("subdomain", "");
            params.d("galleryPicId", "");
            params.d("token", AppService.token);
            params.d("nickName", nickName);
            // The reply is handed to UpdateNickNameCallback, which holds this activity.
            new HttpUtils(5000).send(HttpRequest.HttpMethod.POST,
                    "https://app.shophost.example/shop/setting/edit/v1_1_0", params,
                    new UpdateNickNameCallback(this));
        }
    }

    /**
     * A null result, or a message other than "ok" or "fail", shows nothing.
     */
    void handleResponse(String response) {
        ResponseResult result = ResponseParser
                .parseResponseResult(response);
        if (result != null) {
            // For "ok", the first RespInfo content is shown in a toast with a smiling icon when
            // the status is "1" and a crying icon otherwise. The nickname is committed only for
            // status "1", even when the data array is empty.
            if (TextUtils.equals("ok", result.getMessage())) {
                JSONArray array = ResponseParser
                        .parseDataArray(response);
                if (array != null && array.length() > 0) {
                    List<RespInfo> infos = ResponseParser
                            .parseRespInfos(array);
                    if (infos != null && infos.size() > 0) {
                        String tips = infos.get(0).getContent();
                        int resId = TextUtils
                                .equals("1",
                                        result.getStatus()) ? R.drawable.ic_trans_smilling_face
                                : R.drawable.ic_trans_crying_face;
                        TipsUtils.showToastWithIcon(UpdateNickNameActivity.this, "" + tips, resId);
                    }
                }
                if (TextUtils.equals("1", result.getStatus())) {
                    saveNickname();
                }
            } else if (TextUtils.equals("fail",
                    result.getMessage())) {
                JSONArray array = ResponseParser
                        .parseDataArray(response);
                // Status "6" under "fail" shows the relogin dialog with the server's first
                // message, unless AppService.loginPending is already set; in that case nothing is
                // shown.
                if (TextUtils.equals("6", result.getStatus())) {
                    if (array != null && array.length() > 0) {
                        List<RespInfo> infos = ResponseParser
                                .parseRespInfos(array);
                        if (infos != null && infos.size() > 0) {
                            String tips = infos.get(0).getContent();
                            if (!AppService.loginPending) {
                                showReloginDialog(tips);
                            }
                        }
                    }
                } else {
                    // Any other failure status shows the first message with a crying icon; if the
                    // data array is empty, nothing is shown.
                    if (array != null && array.length() > 0) {
                        List<RespInfo> infos = ResponseParser
                                .parseRespInfos(array);
                        if (infos != null && infos.size() > 0) {
                            String tips = infos.get(0).getContent();
                            TipsUtils.showToastWithIcon(
                                    UpdateNickNameActivity.this,
                                    "" + tips, R.drawable.ic_trans_crying_face);
                        }
                    }
                }
            }
        }
    }

    private void showReloginDialog(String msg) {
        // The flag is set before the dialog appears, so later status "6" replies that check it
        // skip showing another dialog.
        AppService.loginPending = true;
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitleAndIconVisible(false, true);
        dialog.setIconVisible(true);
        dialog.setIcon(R.drawable.ic_red_crying_face);
        dialog.setMessage("" + msg);
        // The dialog cannot be dismissed by back or an outside touch, so the user has to pick
        // relogin or exit, which UpdateNickNameDialogListener handles.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setConfirmText(R.string.re_login);
        dialog.setCancelText(R.string.exit);
        dialog.setOnDialogButtonClickListener(new UpdateNickNameDialogListener(this));
        dialog.show();
    }

    /**
     * Not private, so other classes in this package can call it; the broadcast carries no extras.
     */
    final void sendReloginBroadcast() {
        Intent intent = new Intent("com.altavik.main.ACTION_KEY_RELOGIN");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_save_update:
                // Offline, no request is sent and the base class's connectivity handling runs
                // instead.
                if (isNetworkAvailable()) {
                    submitNickname();
                } else {
                    onConnectivityChanged(getConnectivityStatus());
                }
                break;
        }
    }
}
