/*
 * Maps the payment-flow callbacks from AlipayManager onto PayDepositActivity's UI: a progress
 * dialog, a loading flag set through setLoading, and result toasts. Order start shows the dialog
 * and clears the flag, and most later stages dismiss the dialog. Each final outcome (success,
 * error, cancel, unknown, failed, parse error) sets the flag back to true. Only onPaySuccess
 * leaves the screen, opening MainActivity and finishing this activity.
 */
package com.altavik.main.activitys;

import com.altavik.main.MainActivity;
import com.altavik.main.R;
import com.altavik.main.order.alipay.AliPayInfo;
import com.altavik.main.order.alipay.AlipayManager;

/**
 * 押金支付 回调
 */
class PayDepositPayCallback implements AlipayManager.PayCallback {
	
	private final PayDepositActivity activity;
	
	PayDepositPayCallback(PayDepositActivity activity) {
		this.activity = activity;
	}	
	
	@Override
	public void onOrderStart() {
		activity.showDialog(R.string.pay_ing, false);
		activity.setLoading(false);
	}
	
	@Override
	public void onPayReturned() {
		activity.setLoading(true);
		activity.dismissDialog();
	}
		
	@Override
	public void onOrderFinish() {
		activity.setLoading(false);
	}
	
	@Override
	public void onPayInfo(AliPayInfo payInfo) {
		activity.setLoading(false);
		activity.dismissDialog();
	}
	
	/**
	 * Account validity is ignored here; the stages that follow drive the UI.
	 */
	@Override
	public void onAccountChecked(boolean isValid) {
	}
	
	@Override
	public void onPayStart() {
		activity.setLoading(true);
		activity.dismissDialog();
	}
	
	@Override
	public void onPayFailed() {
		activity.setLoading(true);
		activity.dismissDialog();
	}
	
	@Override
	public void onPayProcessing(String outTradeNo, String subject) {
		activity.setLoading(false);
		activity.showToast2(R.string.pay_result_confirmation); // 支付结果确认中
	}
	
	@Override
	public void onPaySuccess(String outTradeNo, String subject) {
		activity.setLoading(true);
		activity.showToast2(R.string.pay_success); // 支付成功
		activity.openActivityAndFinish(MainActivity.class);
	}
	
	@Override
	public void onPayError(String outTradeNo, String subject) {
		activity.setLoading(true);
		activity.showToast2(R.string.pay_has_exception); // 支付异常
	}
	
	@Override
	public void onPayCancelled(String outTradeNo, String subject) {
		activity.setLoading(true);
		activity.showToast2(R.string.cancel_pay); // 取消支付
	}
	
	@Override
	public void onPayUnknown(String outTradeNo, String subject) {
		activity.setLoading(true);
		activity.showToast2(R.string.pay_network_exception); // 网络异常
	}
	
	@Override
	public void onParseError() {
		activity.setLoading(true);
		activity.dismissDialog();
	}
}
