/*
 * A request callback for the help screen whose success and failure handlers are both empty, so any
 * response changes nothing on screen.
 */
package com.altavik.main.activitys;

import com.lidroid.xutils.exception.HttpException;

class UsedHelpeCallback extends com.lidroid.xutils.http.callback.RequestCallBack<Object>{

	final UsedHelpeActivity activity;
	UsedHelpeCallback(UsedHelpeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(com.lidroid.xutils.http.ResponseInfo<Object> responseInfo) { 
	}

	@Override
	public void onFailure(HttpException e, String s) { 
	}
}
