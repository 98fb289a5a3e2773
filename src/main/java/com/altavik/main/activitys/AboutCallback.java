/*
 * Receives the reply to the help list request, logs it and hands the raw string to
 * AboutActivity.handleHelpResponse; a failure is only logged and the activity is not told.
 */
package com.altavik.main.activitys;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.altavik.main.util.Logger;

/**
 * Help list request of AboutActivity: the reply goes to handleHelpResponse.
 */
class AboutCallback extends RequestCallBack<Object> {

    private final AboutActivity activity;

    AboutCallback(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<Object> responseInfo) {
        String result = (String) responseInfo.result;
        Logger.error(AboutActivity.class, " 帮助列表 result = " + result);
        // The result is passed on without any emptiness check, unlike the withdrawal callbacks.
        activity.handleHelpResponse(result);
    }

    @Override
    public void onFailure(HttpException e, String s) {
        Logger.error(AboutActivity.class, " 帮助列表 onFailure s = " + s);
    }
}
