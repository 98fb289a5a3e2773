package com.altavik.main.activitys;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.altavik.main.R;
import com.altavik.main.util.Logger;

/**
 * 重置密码 回调
 */
class ReSetPwdResetCallback extends com.lidroid.xutils.http.a.d<Object> {
	
	private final ReSetPwdActivity activity;
	
	ReSetPwdResetCallback(ReSetPwdActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Shows the dialog after the super call. Every other override here dismisses it.
	 */
	@Override
	public void d() {
		super.d();
		activity.showDialog(R.string.operated_ing, true);
	}
	
    @Override
    public void a(com.lidroid.xutils.http.d<Object> httpResult) {
    	// Dismissed before the result is read, so a null or empty body still clears the dialog.
    	activity.dismissDialog();
    	String result = (String) httpResult.a;
    	Logger.error(ReSetPwdActivity.class, " 重置密码 result = "+result);
		if (!TextUtils.isEmpty(result)) {
			activity.handleResetResponse(result);
		}		
    }
    
    @Override
    public void a(HttpException error, String msg) {
    	activity.dismissDialog();
    	Logger.error(ReSetPwdActivity.class, " 重置密码 onFailure s = "+ msg);    	
    	
    }

	@Override
	public void e() {
		super.e();
    	activity.dismissDialog();
	}

}
