package com.altavik.main.activitys;

import com.lidroid.xutils.exception.HttpException;

/**
 * Both overrides are empty, so this request leaves the activity unchanged.
 */
class UsedHelpeCallback extends com.lidroid.xutils.http.a.d<Object>{

	final UsedHelpeActivity activity;
	UsedHelpeCallback(UsedHelpeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(com.lidroid.xutils.http.d<Object> responseInfo) { 
	}

	@Override
	public void a(HttpException e, String s) { 
	}
}
