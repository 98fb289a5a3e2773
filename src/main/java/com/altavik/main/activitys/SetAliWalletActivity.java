/*
 * Lets the user add or edit the Alipay account used for withdrawals, confirmed by an SMS code sent
 * to the logged-in user's phone number. onCreate injects the views, registers an SMS content
 * observer, creates a resend countdown and pre-fills the fields. An incoming DepositAccountInfo
 * extra switches the screen from add mode to edit mode. The finish button posts either an add or
 * an update request. handleAddAccountResponse and handleUpdateAccountResponse toast the server
 * message, broadcast the new account locally on success and close the screen; a fail reply with
 * status 6 opens a relogin dialog guarded by the shared AppService.loginPending flag.
 */
package com.altavik.main.activitys;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.altavik.main.bean.DepositAccountInfo;
import com.altavik.main.bean.RespInfo;
import com.altavik.main.bean.ResponseResult;
import com.altavik.main.http.ResponseParser;
import com.altavik.main.http.StorageKeys;
import com.altavik.main.listener.AppConstants;
import com.altavik.main.services.AppService;
import com.altavik.main.sms.SmsCodeObserver;
import com.altavik.main.util.FormatUtils;
import com.altavik.main.util.Logger;
import com.altavik.main.util.TipsUtils;
import com.altavik.main.view.dialog.ConfirmDialog;
import com.altavik.main.view.dialog.LoadingDialog;
import com.altavik.main.view.widget.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONArray;

//提现--设置提现方式账号
@ContentView(R.layout.set_ali_wallet_layout)
public class SetAliWalletActivity extends BaseIMEActivity implements View.OnClickListener,
        AppConstants, StorageKeys{
	
	/**
	 * Filled in onCreate and read by the countdown timer to build the resend button label.
	 */
	private Resources resources;
	
	@ViewInject(R.id.iv_back)
	private ImageView backButton;

	@ViewInject(R.id.tv_title_content)
	private TextView titleView;
    
    @ViewInject(R.id.cet_input_alipay_account)
    private ClearEditText alipayAccountEdit;
    
    @ViewInject(R.id.cet_realname)
    private ClearEditText realNameEdit;
    
    @ViewInject(R.id.cet_input_phone_number)
    private TextView phoneNumberView;
    
    @ViewInject(R.id.cet_input_msg_code)
    ClearEditText msgCodeEdit;
    
    @ViewInject(R.id.btn_get_msg_code)
    private Button getMsgCodeButton;
    
    @ViewInject(R.id.btn_finish)
    private Button finishButton;
    
    private SmsCodeObserver smsObserver;
    
    //----------------------获取验证码相关------------------------//
    /** 重新获取验证码 计时器*/
    private GetMsgCodeTimerCount msgCodeTimer;
    
    /**
     * Default request type: reqType keeps this value unless fillAccountFields finds an account in
     * the intent, and onClick compares reqType against both constants to pick the add or the
     * update request.
     */
    private static final String REQ_TYPE_NEW_ACCOUNT = "req_type_new_account";
    
    private static final String REQ_TYPE_EDIT_OLD_ACCOUNT = "req_type_edit_old_account";
    
    /**
     * Account being edited, read from the "DepositAccountInfo" intent extra. It stays null in add
     * mode, and submitAccountUpdate sends nothing while it is null.
     */
    private DepositAccountInfo depositAccountInfo = null;
    private String reqType = REQ_TYPE_NEW_ACCOUNT;      //请求修改提现账号的方式，添加新账号，或编辑已有账号
    
    /**
     * One watcher instance is attached to all four inputs in onCreate.
     */
    private TextWatcher textWatcher = new ButtonStateWatcher(this);
    
    LoadingDialog dialog;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApp.getInstance().addActivity(this);
        // The @ViewInject fields are null until this injection runs, so it must come before any of
        // the view setup below.
        ViewUtils.inject(this);
        this.resources = this.getResources();
        
        //标题
        backButton.setOnClickListener(this);
        titleView.setText(R.string.set_alipay_wallet);
        
        //获取短信验证码按钮
        getMsgCodeButton.setOnClickListener(this);
        // Both buttons start disabled here, and updateButtonStates is the place that enables them
        // from the field contents.
        getMsgCodeButton.setEnabled(false);
        
        //完成按钮
        finishButton.setOnClickListener(this);
        finishButton.setEnabled(false);
        
        //添加编辑框监听器
        phoneNumberView.addTextChangedListener(textWatcher);
        msgCodeEdit.addTextChangedListener(textWatcher);
        alipayAccountEdit.addTextChangedListener(textWatcher);
        realNameEdit.addTextChangedListener(textWatcher);
        
        smsObserver = new SmsCodeObserver(this,new Handler());
        // Registered for the SMS content URI and its descendants. onDestroy unregisters this same
        // observer, so the two calls must stay paired.
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
        smsObserver.setListener(new SetAliWalletSmsListener(this));
        
        //获取短信验证码计时器
        msgCodeTimer = new GetMsgCodeTimerCount(60 * 1000, 1000);
        
        // This runs once at creation, so the user's edits survive later resumes.
        fillAccountFields();
        
    }
    
    private void fillAccountFields() {
        // With no logged-in user the phone field stays empty. It then fails the 11-character
        // check, so neither button can be enabled.
        if(AppService.currentUser != null) {
            phoneNumberView.setText(AppService.currentUser.getPhoneNumber());
        }
        depositAccountInfo = (DepositAccountInfo)getIntent().getSerializableExtra("DepositAccountInfo");
        // Only a present extra switches to edit mode, so reqType and depositAccountInfo always
        // change together.
        if(depositAccountInfo != null) {
            reqType = REQ_TYPE_EDIT_OLD_ACCOUNT;
            //编辑提现账号
            alipayAccountEdit.setText("" + depositAccountInfo.getNameInfo());
            realNameEdit.setText("" + depositAccountInfo.getRealName());
        }
    }
    
    /**
     * Recomputes both buttons from the current field texts. For example, phone "13800000000" (11
     * chars), code "1234", name "Li" and an email-shaped account enable both buttons; changing the
     * code to "123" disables only finish.
     */
    final void updateButtonStates() {
        String aliPayAccount = alipayAccountEdit.getText().toString();
        boolean aliAccountValid = false;
        //验证 支付宝账号是否正确
        if(!TextUtils.isEmpty(aliPayAccount) && (FormatUtils.isEmail(aliPayAccount) || FormatUtils.isPhoneNumber(aliPayAccount))) {
        
            aliAccountValid = true;
        }
        //验证 手机号码长度是否合法
        String bindPhoneNumber = phoneNumberView.getText().toString();
        boolean phoneValid = false;
        // Only the length is checked, so any text of 11 or more characters passes; this alone
        // decides the get-code button.
        if(bindPhoneNumber.length() >= 11) {
            phoneValid = true;
        }
        getMsgCodeButton.setEnabled(phoneValid);
        //验证 验证码长度是否合法
        String msgCodeCode = msgCodeEdit.getText().toString();
        boolean msgCodeValid = false;
        if(msgCodeCode.length() >= 4) {
            msgCodeValid = true;
        }
        
        // Only this check trims, so a name of spaces fails. The request still sends the name
        // exactly as typed.
        String realName = realNameEdit.getText().toString().trim();
        boolean realNameValid = false;
        if(realName.length() > 0) {
            realNameValid = true;
        }
        
        // Finish needs all four checks to pass at the same moment.
        finishButton.setEnabled(aliAccountValid && phoneValid && msgCodeValid && realNameValid);
    }
    
    /**
     * Sends nothing, and shows nothing, when the token is empty or the user or shop is missing.
     */
    private void submitNewAccount() {
        String aliPayAccount = alipayAccountEdit.getText().toString();
        if(!TextUtils.isEmpty(AppService.token)
                && AppService.currentUser != null
                && AppService.shopInfo != null) {
            RequestParams requestParamsBuilder = new RequestParams();
            requestParamsBuilder.d("token", AppService.token);
            requestParamsBuilder.d("zfbId", aliPayAccount);
            requestParamsBuilder.d("userId", AppService.currentUser.getUserId());
            requestParamsBuilder.d("shopId", AppService.shopInfo.getShopId());
            requestParamsBuilder.d("realName", realNameEdit.getText().toString());
            requestParamsBuilder.d("mobileNO", phoneNumberView.getText().toString());
            requestParamsBuilder.d("messageCode", msgCodeEdit.getText().toString());
            Logger.error(SetAliWalletActivity.class, "reqAliPayWallet() aliPayAccount = " + aliPayAccount);
            Logger.error(SetAliWalletActivity.class, "reqAliPayWallet() realname = " + realNameEdit.getText().toString());
            
            HttpUtils httpUtilsClient = new HttpUtils();
            httpUtilsClient.send(HttpRequest.HttpMethod.POST, "https://api.shop.example/fund/withdraw/alipay/add/v1_1_1", requestParamsBuilder, new AliWalletSetCallback(SetAliWalletActivity.this));
        }
    }
    
    /**
     * Interprets the add reply. Nothing happens if parsing yields null or the message is neither
     * "ok" nor "fail".
     */
    void handleAddAccountResponse(final String response) {
        // Crying-face icon is the default for every non-success toast in this method.
        int res = R.drawable.ic_trans_crying_face;
        ResponseResult responseResult = ResponseParser.parseResponseResult(response);
        if(responseResult != null) {
            if(TextUtils.equals("ok", responseResult.getMessage())) {
                //请求接口成功，解析返回的消息内容
                JSONArray objs = ResponseParser.parseDataArray(response);
                if(objs != null && objs.length() > 0) {
                    List<RespInfo> infoList = ResponseParser.parseRespInfos(objs);
                    if(infoList != null && infoList.size() > 0) {
                        // For example status "1" gives the smiling icon, while status "0" with
                        // message "ok" still shows the server text but with the crying icon and
                        // keeps the screen open.
                        int emo = TextUtils.equals("1", responseResult.getStatus()) ? R.drawable.ic_trans_smilling_face : res;
                        TipsUtils.showToastWithIcon(this, infoList.get(0).getContent(), emo);
                        // On an ok reply that carries a message this broadcast goes out only for
                        // status 1, which also closes the screen.
                        if(TextUtils.equals("1", responseResult.getStatus())) {
                            sendAlipaySetBroadcast();
                        }
                    }
                }
                // Status "1" closes the screen even when the data array is empty; in that case no
                // toast and no broadcast happen.
                if(TextUtils.equals("1", responseResult.getStatus())) {
                    //设置支付宝提现成功
                    this.finish();
                }
                
            } else if(TextUtils.equals("fail", responseResult.getMessage())) {
                //请求接口失败，解析返回的消息内容
                JSONArray objs = ResponseParser.parseDataArray(response);
                // Status "6" on a fail reply is treated as an expired login instead of an ordinary
                // error.
                if(TextUtils.equals("6", responseResult.getStatus())) {
                    //token过期等错误，需要重新登录，只弹出一次提示框
                    if(objs != null && objs.length() > 0) {
                        List<RespInfo> infoList = ResponseParser.parseRespInfos(objs);
                        if(infoList != null && infoList.size() > 0) {
                            String content = infoList.get(0).getContent();
                            // showReloginDialog sets this flag, so a second status-6 reply
                            // arriving while it is set shows no further dialog.
                            if(!AppService.loginPending) {
                                showReloginDialog(content);
                            }
                        }
                    }
                } else {
                    if(objs != null && objs.length() > 0) {
                        List<RespInfo> infoList = ResponseParser.parseRespInfos(objs);
                        if(infoList != null && infoList.size() > 0) {
                            TipsUtils.showToastWithIcon(this, infoList.get(0).getContent() + "", res);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Sets loginPending before showing, so later replies skip the dialog. The dialog cannot be
     * dismissed by back or outside touch, which leaves only its relogin and exit buttons, handled
     * by AliWalletDialogListener.
     */
    private void showReloginDialog(String content) {
        AppService.loginPending = true;
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTitleAndIconVisible(false, true);
        confirmDialog.setSingleButton(false);
        confirmDialog.setIcon(R.drawable.ic_red_crying_face);
        confirmDialog.setMessage(content + "");
        confirmDialog.setCancelable(false);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setConfirmText(R.string.re_login);
        confirmDialog.setCancelText(R.string.exit);
        confirmDialog.setOnDialogButtonClickListener(new AliWalletDialogListener(SetAliWalletActivity.this));
        confirmDialog.show();
    }
    
    //发送token超时消息
    final void sendReloginBroadcast() {
        // Sent through LocalBroadcastManager, so only receivers registered with it inside this app
        // process get the relogin action.
        Intent intent = new Intent("com.altavik.main.ACTION_KEY_RELOGIN");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
    
    //获取手机验证码 过程
    private void requestMsgCode() {
        // The phone number comes from the read-only field filled from the current user, not from
        // typed input.
        RequestParams paramsBuilder = new RequestParams();
        paramsBuilder.d("phoneNumber", phoneNumberView.getText().toString());
        paramsBuilder.d("type", "");
        HttpUtils httpUtilsClient = new HttpUtils(5000);
        httpUtilsClient.send(HttpRequest.HttpMethod.POST, "https://api.shop.example/user/phonecode", paramsBuilder, new AliWalletCodeCallback(SetAliWalletActivity.this));
    }
    
    /**
     * Only shows a toast; it changes no fields or buttons, so the countdown started in onClick
     * keeps running even on a failed reply.
     */
    final void handlePhoneCodeResponse(final String response) {
        ResponseResult responseResult = ResponseParser.parseResponseResult(response);
        if(responseResult != null) {
            if(TextUtils.equals("ok", responseResult.getMessage())) {
                //请求接口成功，解析返回的消息内容
                JSONArray objs = ResponseParser.parseDataArray(response);
                if(objs != null && objs.length() > 0) {
                    List<RespInfo> infoList = ResponseParser.parseRespInfos(objs);
                    if(infoList != null && infoList.size() > 0) {
                        String content = infoList.get(0).getContent();
                        int emo = TextUtils.equals("1", responseResult.getStatus()) ? R.drawable.ic_trans_smilling_face : R.drawable.ic_trans_crying_face;
                        TipsUtils.showToastWithIcon(this, "" + content, emo);
                    }
                }
            } else if(TextUtils.equals("fail", responseResult.getMessage())) {
                //请求接口失败，解析返回的消息内容
                JSONArray objs = ResponseParser.parseDataArray(response);
                if(objs != null && objs.length() > 0) {
                    List<RespInfo> infoList = ResponseParser.parseRespInfos(objs);
                    if(infoList != null && infoList.size() > 0) {
                        TipsUtils.showToastWithIcon(this, infoList.get(0).getContent() + "", R.drawable.ic_trans_crying_face);
                    }
                }
            }
        }
    }
    
    /**
     * Edit-mode submit. withdrawId, type, name and bankShortName are copied from the existing
     * record, while nameInfo carries the newly typed Alipay account.
     */
    private void submitAccountUpdate() {
        if(depositAccountInfo != null
                && AppService.currentUser != null
                && AppService.shopInfo != null
                && !TextUtils.isEmpty(AppService.token)) {
            Logger.error(SetWeixinWalletActivity.class, "  修改支付宝 depositAccountInfo =  " + depositAccountInfo.toString());
            
            String aliPayAccount = alipayAccountEdit.getText().toString();
            String phoneNumber = phoneNumberView.getText().toString();
            String msgCode = msgCodeEdit.getText().toString();
            RequestParams params = new RequestParams();
            params.d("withdrawId", depositAccountInfo.getWithdrawId());
            params.d("type", depositAccountInfo.getTypeName());
            params.d("name", depositAccountInfo.getName());
            params.d("nameInfo", aliPayAccount);
            params.d("bankShortName", depositAccountInfo.getBankShortName());
            params.d("mobileNo", phoneNumber);
            params.d("messageCode", msgCode);
            params.d("realName", realNameEdit.getText().toString());
            params.d("token", AppService.token);
            params.d("userId", AppService.currentUser.getUserId());
            params.d("shopId", AppService.shopInfo.getShopId());
            HttpUtils httpUtilsClient = new HttpUtils(5000);
            httpUtilsClient.send(HttpRequest.HttpMethod.POST, "https://api.shop.example/fund/withdraw/update", params, new AliWalletEditCallback(SetAliWalletActivity.this));
            
        }
    }

   /**
    * Same reply shape as handleAddAccountResponse, except that status "1" here always broadcasts
    * and finishes, whether or not a message came back.
    */
   final void handleUpdateAccountResponse(final String response) {
       int res = R.drawable.ic_trans_crying_face;
       ResponseResult responseResult = ResponseParser.parseResponseResult(response);
       if(responseResult != null) {
           if(TextUtils.equals("ok", responseResult.getMessage())) {
               //请求接口成功，解析返回的消息内容
               JSONArray objs = ResponseParser.parseDataArray(response);
               if(objs != null && objs.length() > 0) {
                   List<RespInfo> infoList = ResponseParser.parseRespInfos(objs);
                   if(infoList != null && infoList.size() > 0) {
                       int emo = TextUtils.equals("1", responseResult.getStatus()) ? R.drawable.ic_trans_smilling_face : res;
                       TipsUtils.showToastWithIcon(this, infoList.get(0).getContent(), emo);
                   }
               }
               // Broadcast comes before finish so the receivers get the account text while the
               // screen is still alive.
               if(TextUtils.equals("1", responseResult.getStatus())) {
                 //设置支付宝提现成功
                   sendAlipaySetBroadcast();
                   this.finish();
               }
               
           } else if(TextUtils.equals("fail", responseResult.getMessage())) {
               //请求接口失败，解析返回的消息内容
               JSONArray objs = ResponseParser.parseDataArray(response);
               if(TextUtils.equals("6", responseResult.getStatus())) {
                   //token过期等错误，需要重新登录，只提示一次
                   if(objs != null && objs.length() > 0) {
                       List<RespInfo> infoList = ResponseParser.parseRespInfos(objs);
                       if(infoList != null && infoList.size() > 0) {
                           String content = infoList.get(0).getContent();
                           if(!AppService.loginPending) {
                               showReloginDialog(content);
                           }
                       }
                   }
               } else {
                   if(objs != null && objs.length() > 0) {
                       List<RespInfo> infoList = ResponseParser.parseRespInfos(objs);
                       if(infoList != null && infoList.size() > 0) {
                           TipsUtils.showToastWithIcon(this, infoList.get(0).getContent() + "", R.drawable.ic_trans_crying_face);
                       }
                   }
               }
           }
       }
   }
   
   //设置了新的支付宝账号，发送此广播
   private void sendAlipaySetBroadcast() {
       // The payload is whatever the account field holds when this is sent, which is the value
       // just submitted.
       Intent intent = new Intent("com.altavik.main.ACTION_KEY_SET_ALIPAY");
       intent.putExtra("extra_set_alipay", alipayAccountEdit.getText().toString());
       LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
   }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics session tracking: this call and the one in onPause must stay paired in the
        // lifecycle.
        MobclickAgent.onResume(this);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
    @Override 
    protected void onDestroy() {
        super.onDestroy();
        // The countdown is cancelled so no tick touches the button after the activity is
        // destroyed, and the SMS observer registered in onCreate is released.
        if(dialog != null) dialog.dismiss();
        if(msgCodeTimer != null) {
            msgCodeTimer.cancel();
        }
        if(smsObserver != null) {
            this.getContentResolver().unregisterContentObserver(smsObserver);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        //返回
        case R.id.iv_back:
            // Stops the countdown before leaving so it does not keep ticking against a closing
            // screen.
            if(msgCodeTimer != null) {
                msgCodeTimer.cancel();
            }
            this.finish();
            break;
        //获取手机验证码
        case R.id.btn_get_msg_code:
            if(isNetworkAvailable()) {
                if(msgCodeTimer != null) {
                    // The timer starts before the request is sent, so the button stays locked for
                    // the countdown whatever the server replies.
                    msgCodeTimer.start();
                }
                requestMsgCode();
            } else {
                // Offline, both buttons only show the network error.
                onConnectivityChanged(getConnectivityStatus());
            }
            break;
        //提交
        case R.id.btn_finish:
            if(isNetworkAvailable()) {
                // reqType was fixed in fillAccountFields; the edit branch also needs
                // depositAccountInfo, which is set together with it.
                if(TextUtils.equals(REQ_TYPE_NEW_ACCOUNT, reqType)) {
                    submitNewAccount();
                } else if(TextUtils.equals(REQ_TYPE_EDIT_OLD_ACCOUNT, reqType)) {
                    submitAccountUpdate();
                }
            } else {
                onConnectivityChanged(getConnectivityStatus());
            }
            break;
        default:
            break;
        }
    }
    
    /**
     * 获取手机验证码 计时器
     * 
     * */
    private class GetMsgCodeTimerCount extends CountDownTimer {

        /**
         * Receives total and tick lengths in milliseconds, 60 000 and 1 000 from onCreate.
         */
        public GetMsgCodeTimerCount(long millisInFuture,
                long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling on every tick undoes any other re-enable within at most one tick while the
            // countdown runs.
            if(getMsgCodeButton != null) {
                getMsgCodeButton.setEnabled(false);
            }
            // Integer division drops the remainder, so for example 45 300 ms left formats as 45 in
            // the label string.
            String countTimeStr = String.format(resources.getString(R.string.reget_msg_code_count_time), millisUntilFinished / 1000);
            getMsgCodeButton.setText(countTimeStr);
        }

        @Override
        public void onFinish() {
            // Re-enables the button without rechecking the phone field. The original label text is
            // restored from resources.
            if(getMsgCodeButton != null) {
                getMsgCodeButton.setEnabled(true);
                getMsgCodeButton.setText(resources.getString(R.string.reget_msg_code));
            }
        }
    }
}
