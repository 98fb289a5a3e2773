/*
 * Receives each stage of a registration attempt and updates RegisterActivity. Validation problems
 * put error text on the phone, password or code field. Network and server problems close the
 * dialog and show a disconnect toast. onRegisterStart opens the progress dialog and attaches a
 * RegisterCancelListener that can stop registerTask, so cancelling reaches the task only after
 * that call. onAdjustOldFlag picks the next screen from the returned user's flags, and several
 * stages only log.
 */
package com.altavik.main.activitys;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.altavik.main.MainActivity;
import com.altavik.main.MainApp;
import com.altavik.main.R;
import com.altavik.main.bean.UserBean;
import com.altavik.main.util.Logger;
import com.altavik.main.util.TipsUtils;

/**
 * 注册  注册操作 监听
 */
class RegisterRequestListener {
	
	/**
	 * Package-visible so RegisterCancelListener can reach the activity's task and running flag.
	 */
	final RegisterActivity activity;
	
	RegisterRequestListener(RegisterActivity activity) {
		this.activity = activity;
	}
	
	public void onLoginInfoEmpty() {
		Logger.error(RegisterActivity.class, " mOnUserRegisterTaskListener >>>> onLoginInfoEmpty()");
	}

	public void onUserNameEmpty() {
		Logger.error(RegisterActivity.class, " mOnUserRegisterTaskListener >>>> onUserNameEmpty()");
		String errorMsg = activity.getResources().getString(R.string.phone_num_is_not_null);
		activity.accountEdit.setError(errorMsg);
	}

	public void onUserNameIllegal() {
		Logger.error(RegisterActivity.class, " mOnUserRegisterTaskListener >>>> onUserNameIllegal()");
		String errorMsg = activity.getResources().getString(R.string.phone_num_format_is_mistake);
		activity.accountEdit.setError(errorMsg);
	}

	public void onUserPasswordEmpty() {
		Logger.error(RegisterActivity.class, " mOnUserRegisterTaskListener >>>> onUserPasswordEmpty()");
		String errorMsg = activity.getResources().getString(R.string.password_not_null);
		activity.passwordEdit.setError(errorMsg);
	}

	/**
	 * Only logs; a missing device token shows nothing to the user.
	 */
	public void onDeviceTokenEmpty() {
		Logger.error(RegisterActivity.class, " mOnUserRegisterTaskListener >>>> onDeviceTokenEmpty() deviceToken = "+ activity.deviceToken);
	}

	public void onMessageCodeEmpty() {
		Logger.error(RegisterActivity.class, " mOnUserRegisterTaskListener >>>> onMessageCodeEmpty() ");	
		String errorMsg = activity.getResources().getString(R.string.code_not_null);
		activity.codeEdit.setError(errorMsg);
	}

	/**
	 * The cancel listener is replaced on every start, each one holding this listener and so the
	 * same activity.
	 */
	public void onRegisterStart() {
		activity.showDialog(R.string.reg_ing_wait, false);
		activity.setCancelListener(new RegisterCancelListener(this));		
	}
	
	public void onRegisterLoading(long size, long read, boolean isUploading) {
		Logger.error(RegisterActivity.class, " mOnUserRegisterTaskListener >>>> onRegisterLoading()");		
	}
	
	public void onRegisterCancel() {
		Logger.error(RegisterActivity.class, " mOnUserRegisterTaskListener >>>> onRegisterCancel()");
		activity.dismissDialog();
	}

	/**
	 * The dialog is closed before the toast so the toast is not hidden behind it.
	 */
	public void onRegisterException(HttpException error, String msg) {
		Logger.error(RegisterActivity.class, " mOnUserRegisterTaskListener >>>> onRegisterException() error = "+ msg);
		activity.dismissDialog();	
		TipsUtils.showToastResId(activity, R.string.disconnect_server, R.drawable.ic_trans_crying_face);				
	}

	/**
	 * Marks the app with setLoggedOut(true) and closes the dialog; this method opens no screen.
	 */
	public void onRegisterSuccess(String response) {
		MainApp.getInstance().setLoggedOut(true);	
		activity.dismissDialog();
	}

	public void onRegisterFailed(String response) {
		activity.dismissDialog();
	}
	
	public void onRegisterResponseUserInfoEmpty() {
		Logger.error(RegisterActivity.class, " mOnUserRegisterTaskListener >>>> onRegisterResponseUserInfoEmpty()");			
		activity.dismissDialog();
	}

	/**
	 * respCode is only logged; every code gets the same disconnect toast as a network exception.
	 */
	public void onServerException(int respCode) {
		Logger.error(RegisterActivity.class, " mOnUserRegisterTaskListener >>>> onServerException() respCode = "+ respCode);
		activity.dismissDialog();	
		TipsUtils.showToastResId(activity, R.string.disconnect_server, R.drawable.ic_trans_crying_face);			
	}

	/**
	 * Checks flags in order. oldFlag "1" opens MainActivity; otherwise payFlag "1" opens
	 * MainActivity and payFlag "0" opens PayDepositActivity. Any other payFlag, including null,
	 * opens nothing, and this activity is not finished here.
	 */
	public void onAdjustOldFlag(UserBean userBean) {
		Logger.error(RegisterActivity.class, " mOnUserRegisterTaskListener >>>> onAdjustOldFlag() oldFlag = "+userBean.getOldFlag());
		if (TextUtils.equals("1", userBean.getOldFlag())) {
			activity.openActivity(MainActivity.class);				
		} else if(TextUtils.equals("1", userBean.getPayFlag())) {
			activity.openActivity(MainActivity.class);		
		} else if(TextUtils.equals("0", userBean.getPayFlag())) {
			activity.openActivity(PayDepositActivity.class);				
		}		
	}

	/**
	 * Logs the pay flag only; routing by payFlag happens in onAdjustOldFlag.
	 */
	public void onAdjustPayFlag(UserBean userBean) {
		Logger.error(RegisterActivity.class, " mOnUserRegisterTaskListener >>>> onAdjustPayFlag() payFlag = "+userBean.getPayFlag());		
	}

}
