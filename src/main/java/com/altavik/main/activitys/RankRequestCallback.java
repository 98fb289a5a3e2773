package com.altavik.main.activitys;

import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.altavik.main.util.Logger;

/**
 * 小店排名 请求 回调
 */
class RankRequestCallback extends com.lidroid.xutils.http.callback.RequestCallBack<Object> {
	
	private final RankActivity activity;
	
	RankRequestCallback(RankActivity activity) {
		this.activity = activity;
	}
	
    /**
     * On failure, posts what=MSG_RANK_RETRY with no payload to the activity handler.
     */
    @Override
    public void onFailure(HttpException error, String msg) {
    	Logger.error(RankActivity.class, "  小店排名 HttpException = "+msg);
		Message message = activity.handler.obtainMessage();
		message.what = RankActivity.MSG_RANK_RETRY;
		message.sendToTarget();		
    }

    /**
     * Posts httpResult.result as what=MSG_RANK_DATA only when it is non-empty. For null or empty,
     * no message is sent.
     */
    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<Object> httpResult) {
    	String result = (String) httpResult.result;
    	Logger.error(RankActivity.class, "  小店排名 result = "+result);
		if (!TextUtils.isEmpty(result)) {
			Message message = activity.handler.obtainMessage();
			message.obj = result;
			message.what = RankActivity.MSG_RANK_DATA;
			message.sendToTarget();
		}		
    }
    
}
