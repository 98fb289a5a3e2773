/*
 * Receives Umeng share events for the web screen. onStart only logs, while onComplete logs the
 * result entity and passes the chosen platform and status code to the activity's reportShare.
 */
package com.altavik.main.activitys;

import com.altavik.main.util.Logger;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

class WebShareListener implements SocializeListeners.SnsPostListener{

	final WebActivity activity;
    WebShareListener(WebActivity activity) {
    	this.activity = activity;
    }
    
    @Override
    public void onStart() { 
    	Logger.error(WebActivity.class, " openShare 分享 mSnsPostListener onStart() ...");
    }
    
    @Override
    public void onComplete(SHARE_MEDIA platform, int eCode, com.umeng.socialize.bean.SocializeEntity entity) { 
    	Logger.error(WebActivity.class, " openShare 分享 mSnsPostListener onComplete() ...");
    	Logger.error(WebActivity.class, " openShare 分享 onComplete() ... socializeEntity = " + entity.toString());
    	// reportShare receives eCode whatever its value, so the activity decides what counts as
    	// success.
    	activity.reportShare(platform, eCode);
    }
}
