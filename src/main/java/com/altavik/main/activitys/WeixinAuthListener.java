/*
 * Listens to the WeChat authorization flow for SetWeixinWalletActivity through the Umeng social
 * listener interface. The platform-only a overload and the exception overload only log. The Bundle
 * overload logs and hands control back to the activity, and b shows a cancellation toast.
 */
package com.altavik.main.activitys;

import android.os.Bundle;

import com.altavik.main.R;
import com.altavik.main.util.Logger;
import com.altavik.main.util.TipsUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

class WeixinAuthListener implements SocializeListeners.UMAuthListener {
	final SetWeixinWalletActivity activity;

	WeixinAuthListener(SetWeixinWalletActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(SHARE_MEDIA platform) {
		Logger.error(SetWeixinWalletActivity.class, "  微信 授权开始 ");
	}

	@Override
	public void a(Bundle values, SHARE_MEDIA platform) {
		Logger.error(SetWeixinWalletActivity.class, "  微信 授权完成 ");
		// The authorization values in the Bundle are not read; the activity is only told to
		// continue through reauthorizeWeixin.
		activity.reauthorizeWeixin();
	}

	@Override
	public void a(SocializeException e, SHARE_MEDIA platform) {
		Logger.error(SetWeixinWalletActivity.class, "  微信 授权错误 onError e = " + e);
	}

	@Override
	public void b(SHARE_MEDIA platform) {
		TipsUtils.showToastResId(activity, R.string.cancel_auth, 0);
	}
}
