/*
 * Receives WeChat SDK callbacks for a payment and turns them into an order-save request and a
 * final screen. The SDK passes the launch intent, and any later intent, to onReq and onResp
 * through the IWXAPI created in onCreate. A successful payment response makes saveWeixinOrder POST
 * the order details held in AppService. PayOrderCallback then passes the server's reply to
 * handlePayResult, which either moves to MainActivity or closes. Cancel and error responses show a
 * toast and close.
 */
package com.altavik.main.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.altavik.main.MainActivity;
import com.altavik.main.R;
import com.altavik.main.activitys.base.BaseIMEActivity;
import com.altavik.main.services.AppService;
import com.altavik.main.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntryActivity extends BaseIMEActivity implements IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the new one, then lets the SDK
		// dispatch it again through onReq and onResp.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		Logger.error(WXPayEntryActivity.class, "  onReq() = "+req.openId);
		if(req.getType()==5){ // 微信支付
			Logger.error(WXPayEntryActivity.class, "onReq() , ((PayReq)req).appId = "+((PayReq)req).appId);
			Logger.error(WXPayEntryActivity.class, "onReq() , ((PayReq)req).partnerId = "+((PayReq)req).partnerId);
			Logger.error(WXPayEntryActivity.class, "onReq() , ((PayReq)req).prepayId = "+((PayReq)req).prepayId);
			Logger.error(WXPayEntryActivity.class, "onReq() , ((PayReq)req).timeStamp = "+((PayReq)req).timeStamp);
			Logger.error(WXPayEntryActivity.class, "onReq() , ((PayReq)req).extData = "+((PayReq)req).extData);
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		Logger.error(WXPayEntryActivity.class, "  onReq() = "+resp.openId);
		Logger.error(WXPayEntryActivity.class, "onPayFinish, errCode = " + resp.errCode);
		Logger.error(WXPayEntryActivity.class, "onPayFinish, errStr = " + resp.errStr);
	    
		// Only responses of type 5 are handled as payment results; other responses are logged and
		// otherwise ignored.
		if(resp.getType()==5){ // 微信支付
			Logger.error(WXPayEntryActivity.class, "onResp() , ((PayResp)resp).prepayId = "+((PayResp)resp).prepayId);
			Logger.error(WXPayEntryActivity.class, "onResp() , ((PayResp)resp).returnKey = "+((PayResp)resp).returnKey);
			Logger.error(WXPayEntryActivity.class, "onResp() , ((PayResp)resp).extData = "+((PayResp)resp).extData);
			PayResp payResp = ((PayResp)resp);
			int code = resp.errCode;
			switch (code) {
			case BaseResp.ErrCode.ERR_OK: 
				saveWeixinOrder(payResp);
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				showToast2(R.string.cancel_pay);
				finish();
				break;
			case BaseResp.ErrCode.ERR_COMM:
				showToast2(R.string.pay_has_exception);
				finish();
				break;
			// Other error codes leave the activity open, with no toast and no request.
			default:
				break;
			}
		}
	}
	
	/**
	 * Sends the logged-in user, shop and token along with the response's extData as outTradeNo and
	 * its prepayId; the reply arrives on PayOrderCallback, which calls back into this activity.
	 */
	private void saveWeixinOrder(PayResp payResp) {
		RequestParams paramsBuilder = new RequestParams();
		paramsBuilder.d("userId", AppService.currentUser.getUserId());
		paramsBuilder.d("shopId", AppService.shopInfo.getShopId());
		paramsBuilder.d("token", AppService.token);
		paramsBuilder.d("outTradeNo", payResp.extData);
		paramsBuilder.d("prepayId", payResp.prepayId);
		
		HttpUtils httpUtilsClient = new HttpUtils(5000);
		httpUtilsClient.send(HttpRequest.HttpMethod.POST, "https://api.shop.example/weixin_source_pay/save_weixin_order.do", paramsBuilder, new PayOrderCallback(WXPayEntryActivity.this));
	}
	
	void handlePayResult(String result) {
		// An empty or null reply closes the activity without showing any toast.
		if (TextUtils.isEmpty(result)) {
			finish();
			return;
		}

		try {
			JSONObject jsonObject = new JSONObject(result);
			String message = jsonObject.optString("message");
			String status = jsonObject.optString("status");
			// Success needs both message "ok" and status "1"; any other reply, or JSON that fails
			// to parse, leaves the activity open with nothing shown.
			if (TextUtils.equals("ok", message) && TextUtils.equals("1", status)) {
				showToast2(R.string.pay_success);
				String payFlag = jsonObject.optString("payFlag");
				// optString returns "" when the key is missing
				AppService.currentUser.setPayFlag(TextUtils.isEmpty(payFlag) ? "1" : payFlag);
				// Leaves the payment screen for MainActivity once the server confirms the order.
				openActivityAndFinish(MainActivity.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
