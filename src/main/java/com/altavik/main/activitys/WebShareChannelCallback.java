/*
 * Handles the reply to the share-channel report sent from the web screen. Non-empty text goes
 * straight to the activity's handleResult, and an empty body is dropped. A failure shows a
 * server-disconnect toast and is logged, and nothing is retried.
 */
package com.altavik.main.activitys;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.altavik.main.R;
import com.altavik.main.util.Logger;
import com.altavik.main.util.TipsUtils;

class WebShareChannelCallback extends com.lidroid.xutils.http.callback.RequestCallBack<Object>{

	final WebActivity activity;
	WebShareChannelCallback(WebActivity activity) {
		this.activity = activity;
	}
    
    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<Object> responseInfo) { 
    	String s = (String) responseInfo.result;
		Logger.error(WebActivity.class, " 商品软文分享渠道收集 result = " + s);
    	if (!TextUtils.isEmpty(s)) {
    		activity.handleResult(s);
    	}
    }
    
    @Override
    public void onFailure(HttpException e, String s) {
    	Logger.error(WebActivity.class, " 商品软文分享渠道收集 onFailure s = " + s);
    	TipsUtils.showToastResId(activity, R.string.disconnect_server, R.drawable.ic_trans_crying_face);
    }

}
