/*
 * Turns login request events into feedback on LoginActivity. Validation failures set an inline
 * error on the account or password field. Request start shows the login_ing dialog and installs a
 * cancel hook. Network, server and business failures dismiss that dialog and show a toast. A
 * successful login chooses the next screen from the user's oldFlag and payFlag, and all UI work
 * goes through the activity fields and helpers that this class reaches directly.
 */
package com.altavik.main.activitys;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.altavik.main.MainActivity;
import com.altavik.main.R;
import com.altavik.main.bean.RespInfo;
import com.altavik.main.bean.UserBean;
import com.altavik.main.login.LoginRequester.LoginRequestListener;
import com.altavik.main.http.ResponseParser;
import com.altavik.main.util.Logger;
import com.altavik.main.util.TipsUtils;

import java.util.List;

import org.json.JSONArray;

/**
 * LoginActivityListener
 */
class LoginActivityListener implements LoginRequestListener {

    /**
     * Owning screen; LoginCancelCallback reaches cancelLogin through this field.
     */
    final LoginActivity activity;

    LoginActivityListener(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    /**
     * Only logs; the screen does not change.
     */
    @Override
    public void onNoLoginInfo() {
        Logger.error(LoginActivity.class, " mOnUserLoginTaskListener >>>> onLoginInfoEmpty()");
    }

    @Override
    public void onEmptyUserName() {
        Logger.error(LoginActivity.class, " mOnUserLoginTaskListener >>>> onUserNameEmpty()");
        String msg = activity.getResources().getString(R.string.phone_num_is_not_null);
        // setError shows the empty-number message inline on the account field.
        activity.accountText.setError(msg);
    }

    @Override
    public void onInvalidPhone() {
        Logger.error(LoginActivity.class, " mOnUserLoginTaskListener >>>> onUserNameIllegal()");
        // The format error goes on the same accountText field, so that field shows either the
        // empty message or the format message.
        String msg = activity.getResources().getString(R.string.phone_num_format_is_mistake);
        activity.accountText.setError(msg);
    }

    @Override
    public void onEmptyPassword() {
        Logger.error(LoginActivity.class, " mOnUserLoginTaskListener >>>> onUserPasswordEmpty()");
        String msg = activity.getResources().getString(R.string.password_not_null);
        activity.passwordText.setError(msg);
    }

    @Override
    public void onEmptyDeviceToken() {
        // Only logs the current deviceToken; the user sees nothing.
        Logger.error(LoginActivity.class, " mOnUserLoginTaskListener >>>> onDeviceTokenEmpty() deviceToken = " + activity.deviceToken);
    }

    @Override
    public void onRequestStart() {
        Logger.error(LoginActivity.class, " mOnUserLoginTaskListener >>>> onLoginStart()");
        activity.showDialog(R.string.login_ing, false);
        // A new LoginCancelCallback is set on each request start, so cancelling the dialog routes
        // back to activity.cancelLogin().
        activity.setCancelListener(new LoginCancelCallback(this));
    }

    @Override
    public void onProgress(long l, long l1, boolean b) {
        // The progress values are ignored.
        Logger.error(LoginActivity.class, " mOnUserLoginTaskListener >>>> onLoginLoading()");
    }

    @Override
    public void onCancelled() {
        Logger.error(LoginActivity.class, " mOnUserLoginTaskListener >>>> onLoginCancel()");
        activity.dismissDialog();
    }

    @Override
    public void onRequestFailed(HttpException e, String s) {
        Logger.error(LoginActivity.class, " mOnUserLoginTaskListener >>>> onLoginException()  error = " + e);
        activity.dismissDialog();
        // Transport failures and onHttpError codes produce the same disconnect_server toast.
        TipsUtils.showToastResId(activity, R.string.disconnect_server, R.drawable.ic_trans_crying_face);
    }

    @Override
    public void onLoginResponse(String s) {
        // Only closes the dialog; the response body is not read here.
        activity.dismissDialog();
    }

    @Override
    public void onLoginFailed(String result) {
        Logger.error(LoginActivity.class, " mOnUserLoginTaskListener >>>> onLoginFailure() result = " + result);
        activity.dismissDialog();
        // Shows only the first RespInfo's content from the body's data array. If the array or the
        // parsed list is null or empty, the dialog closes and no toast appears. Prefixing the
        // content with an empty string turns null content into the text "null".
        JSONArray array = ResponseParser.parseDataArray(result);
        if (null != array && array.length() > 0) {
            List<RespInfo> lstRespInfo = ResponseParser.parseRespInfos(array);
            if (null != lstRespInfo && lstRespInfo.size() > 0) {
                String desc = lstRespInfo.get(0).getContent();
                TipsUtils.showToastWithIcon(activity, "" + desc, R.drawable.ic_trans_crying_face);
            }

        }
    }

    @Override
    public void onEmptyResult() {
        Logger.error(LoginActivity.class, " mOnUserLoginTaskListener >>>> onLoginResponseUserInfoEmpty()");
        //服务器返回用户信息为空时为登录失败
        activity.showToast2(R.string.login_faild);
    }

    @Override
    public void onHttpError(int errCode) {
        Logger.error(LoginActivity.class, " mOnUserLoginTaskListener >>>> onServerException() respCode = " + errCode);
        activity.dismissDialog();
        TipsUtils.showToastResId(activity, R.string.disconnect_server, R.drawable.ic_trans_crying_face);

    }

    @Override
    public void onLoginSuccess(UserBean userBean) {
        /**
         * 如果支付了定金  不管是否有旧账号都进入首页
         * 如果没有支付定金  有旧账号进入首页 没有就进入支付定金页面
         */
        Logger.error(LoginActivity.class, " mOnUserLoginTaskListener >>>> onAdjustOldFlag() oldFlag = " + userBean.getOldFlag());
        // oldFlag "1" opens MainActivity whatever payFlag is. Otherwise payFlag "1" opens
        // MainActivity and payFlag "0" opens PayDepositActivity. Any other payFlag, such as null
        // or "2", opens nothing.
        if (TextUtils.equals("1", userBean.getOldFlag())) {
            activity.openActivity(MainActivity.class);
        } else if (TextUtils.equals("1", userBean.getPayFlag())) {
            activity.openActivity(MainActivity.class);
        } else if (TextUtils.equals("0", userBean.getPayFlag())) {
            activity.openActivity(PayDepositActivity.class);
        }
    }

    @Override
    public void onLoginComplete(UserBean userBean) {
        // Only logs payFlag; the navigation happens in onLoginSuccess.
        Logger.error(LoginActivity.class, " mOnUserLoginTaskListener >>>> onAdjustPayFlag() payFlag = " + userBean.getPayFlag());
    }


}
