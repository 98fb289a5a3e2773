/*
 * Fetches WeChat profile data through the Umeng data listener and stores it on
 * SetWeixinWalletActivity. The no-argument a shows the shared progressDialog. The two-argument a
 * closes it, caches the profile as JSON, updates the nickname label and refreshes the activity's
 * buttons. A null or empty map leaves the cache, the label and the buttons untouched.
 */
package com.altavik.main.activitys;

import com.altavik.main.R;
import com.altavik.main.http.JsonConverter;
import com.altavik.main.util.Logger;
import com.altavik.main.view.dialog.LoadingDialog;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

import org.json.JSONObject;

/**
 * 获取微信用户信息
 */
class WeixinUserInfoListener implements SocializeListeners.UMDataListener {
	final SetWeixinWalletActivity activity;

	WeixinUserInfoListener(SetWeixinWalletActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a() {
		if (activity.progressDialog == null) {
			activity.progressDialog = LoadingDialog.create(activity);
		}
		activity.progressDialog.setMessage(R.string.get_weixin_user_info);
		activity.progressDialog.show();
	}

	@Override
	public void a(int status, Map<String, Object> userInfo) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		Logger.error(SetWeixinWalletActivity.class, " 获取微信用户信息的  info = " + userInfo);
		if (userInfo != null && userInfo.size() > 0) {
			// The cache entry under weixin_user_info is written before parsing, so it is stored
			// even if parsing later yields null.
			activity.cacheManager.put("weixin_user_info", JsonConverter.weiXinUserInfoToJsonObject(userInfo));
			JSONObject userInfoJsonObj = JsonConverter.weiXinUserInfoToJsonObject(userInfo);
			// The raw nickname, when present, is shown first, then replaced by the parsed one, or by
			// the not-authorized text if parsing yields null.
			if (userInfo.get("nickname") != null) {
				activity.weixinAuthText.setText(userInfo.get("nickname").toString() + "");
			}

			if (userInfoJsonObj != null) {
				activity.weixinUserInfo = JsonConverter.parseWeiXinUserInfo(userInfoJsonObj);
				if (activity.weixinUserInfo != null) {
					activity.weixinAuthText.setText(activity.weixinUserInfo.getNickName() + "");
				} else {
					activity.weixinAuthText.setText(R.string.not_auth_to_weixin_wallet);
				}
				// updateButtonStates runs only when the JSON conversion returned non-null, after
				// weixinUserInfo has been set to the parse result.
				activity.updateButtonStates();
			}
		}
	}
}
