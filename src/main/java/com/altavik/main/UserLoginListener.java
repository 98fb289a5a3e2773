/*
 * Receives the callbacks of the login request started from the welcome screen and records its
 * outcome as three flags on the activity, which StartupNavigator reads later to pick the next
 * screen. Most callbacks only log. The response callback marks that a reply arrived, and the two
 * bean callbacks copy the old-user flag and the payment flag.
 */
package com.altavik.main;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.altavik.main.bean.UserBean;
import com.altavik.main.listener.AppConstants;
import com.altavik.main.login.LoginRequester;
import com.altavik.main.util.Logger;

class UserLoginListener implements LoginRequester.LoginRequestListener {
  final WelcomeActivity activity;

  UserLoginListener(WelcomeActivity activity) {
    this.activity = activity;
  }

  /**
   * The validation callbacks below only log; none of them sets a flag or stops navigation.
   */
  @Override
  public void onNoLoginInfo() {
    Logger.error(WelcomeActivity.class, " mOnUserLoginTaskListener >>>> onLoginInfoEmpty()");
  }

  @Override
  public void onEmptyUserName() {
    Logger.error(WelcomeActivity.class, " mOnUserLoginTaskListener >>>> onUserNameEmpty()");
    activity.getResources().getString(R.string.phone_num_is_not_null);
  }

  @Override
  public void onInvalidPhone() {
    Logger.error(WelcomeActivity.class, " mOnUserLoginTaskListener >>>> onUserNameIllegal()");
    activity.getResources().getString(R.string.phone_num_format_is_mistake);
  }

  @Override
  public void onEmptyPassword() {
    Logger.error(WelcomeActivity.class, " mOnUserLoginTaskListener >>>> onUserPasswordEmpty()");
    activity.getResources().getString(R.string.password_not_null);
  }

  @Override
  public void onEmptyDeviceToken() {
    Logger.error(WelcomeActivity.class,
        " mOnUserLoginTaskListener >>>> onDeviceTokenEmpty() deviceToken = " + activity.deviceToken);
  }

  @Override
  public void onRequestStart() {
    Logger.error(WelcomeActivity.class, " mOnUserLoginTaskListener >>>> onLoginStart()");
  }

  @Override
  public void onProgress(long total, long current, boolean isUploading) {
    Logger.error(WelcomeActivity.class, " mOnUserLoginTaskListener >>>> onLoginLoading()");
  }

  @Override
  public void onCancelled() {
    Logger.error(WelcomeActivity.class, " mOnUserLoginTaskListener >>>> onLoginCancel()");
  }

  /**
   * A failure leaves all three flags unchanged, so navigation uses whatever values they already
   * held.
   */
  @Override
  public void onRequestFailed(HttpException error, String message) {
    Logger.error(WelcomeActivity.class, " mOnUserLoginTaskListener >>>> onLoginException()  error = " + error);
  }

  @Override
  public void onLoginResponse(String result) {
    // StartupNavigator reads this flag; while it stays false, a first-run user is always sent to
    // the login screen.
    activity.timeoutReached = true;
  }

  @Override
  public void onLoginFailed(String result) {
    Logger.error(WelcomeActivity.class, " mOnUserLoginTaskListener >>>> onLoginFailure() result = " + result);
  }

  @Override
  public void onEmptyResult() {
    Logger.error(WelcomeActivity.class, " mOnUserLoginTaskListener >>>> onLoginResponseUserInfoEmpty()");
  }

  @Override
  public void onHttpError(int respCode) {
    Logger.error(WelcomeActivity.class, " mOnUserLoginTaskListener >>>> onServerException() respCode = " + respCode);
  }

  @Override
  public void onLoginSuccess(UserBean bean) {
    Logger.error(WelcomeActivity.class, " mOnUserLoginTaskListener >>>> onAdjustOldFlag() oldFlag = " + bean.getOldFlag());
    // TextUtils.equals accepts null, so a missing oldFlag counts as not equal to "1" and clears
    // loginStarted instead of throwing.
    if (TextUtils.equals(AppConstants.VALUE_ONE, bean.getOldFlag())) {
      activity.loginStarted = true;
    } else {
      activity.loginStarted = false;
    }
  }

  @Override
  public void onLoginComplete(UserBean bean) {
    Logger.error(WelcomeActivity.class, " mOnUserLoginTaskListener >>>> onAdjustPayFlag() payFlag = " + bean.getPayFlag());
    // Only a payFlag of exactly "1" sets initialized; "0", null or any other string clears it, and
    // if loginStarted is also false, StartupNavigator opens the deposit screen.
    if (TextUtils.equals(AppConstants.VALUE_ONE, bean.getPayFlag())) {
      // payFlag 为1 表示用户已经交纳保证金
      activity.initialized = true;
    } else {
      activity.initialized = false;
    }
  }
}
