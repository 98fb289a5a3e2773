/*
 * Lets the user type a suggestion and post it, together with the user id, shop id and token from
 * AppService, to the feedback endpoint when the commit action is tapped while online.
 * ResultDataHandler passes MSG_FEEDBACK_RESULT strings to handleFeedbackResponse. That method
 * shows the server's first message as a toast and closes the screen when the status is 1. A fail
 * reply with status 6 opens the same kind of relogin dialog as the message list screen, guarded by
 * AppService.loginPending.
 */
package com.altavik.main.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altavik.main.MainApp;
import com.altavik.main.R;
import com.altavik.main.activitys.base.BaseIMEActivity;
import com.altavik.main.bean.RespInfo;
import com.altavik.main.bean.ResponseResult;
import com.altavik.main.http.ResponseParser;
import com.altavik.main.listener.AppConstants;
import com.altavik.main.services.AppService;
import com.altavik.main.util.Logger;
import com.altavik.main.util.TipsUtils;
import com.altavik.main.view.dialog.ConfirmDialog;
import com.altavik.main.view.dialog.LoadingDialog;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;

/**
 * 反馈意见
 */
@ContentView(R.layout.feedback_main_layout)
public class FeedbackActivity extends BaseIMEActivity implements View.OnClickListener, AppConstants {

	public static final String SUGGESTION_KEY = "suggestion";

	/**
	 * Only MSG_FEEDBACK_RESULT has a case in ResultDataHandler; any other what value reaches
	 * default and is ignored.
	 */
	public static final int MSG_FEEDBACK_RESULT = 900;
	public static final int MSG_FEEDBACK_ERROR = 901;

	@ViewInject(R.id.et_feedback_content)
	EditText contentEdit;

	LoadingDialog progressDialog;

	@ViewInject(R.id.iv_back)
	private ImageView backIcon;

	@ViewInject(R.id.tv_title_content)
	private TextView titleText;

	@ViewInject(R.id.tv_right_action)
	TextView rightActionText;

	ResultDataHandler resultHandler;

	/**
	 * Built during field initialisation, before onCreate and view injection; bindListeners
	 * attaches it to contentEdit.
	 */
	private TextWatcher contentWatcher = new FeedbackTextWatcher(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		MainApp.getInstance().addActivity(this);
		// Must come before initViews and bindListeners, which read the injected views.
		ViewUtils.inject(this);

		initViews();
		bindListeners();

		resultHandler = new ResultDataHandler(FeedbackActivity.this);
	}

	private void initViews() {

		backIcon.setOnClickListener(this);
		titleText.setText(R.string.feedback);
		rightActionText.setVisibility(View.VISIBLE);
		rightActionText.setText(R.string.commit);
		rightActionText.setOnClickListener(this);
		// Commit starts disabled, so onClick's tv_right_action case cannot run until the view is
		// enabled again.
		rightActionText.setEnabled(false);
		rightActionText.setTextColor(getResources().getColor(R.color.text_color_bright));
	}

	private void bindListeners() {

		contentEdit.addTextChangedListener(contentWatcher);

	}

	private void submitFeedback() {

		// Requires a user, a shop and a non-empty token; otherwise a commit tap sends nothing and
		// shows no message.
		if (AppService.currentUser != null && AppService.shopInfo != null && !TextUtils.isEmpty(AppService.token)) {

			// The text is sent as typed, with no trimming or empty check here.
			String suggestion = contentEdit.getText().toString();

			Logger.error(FeedbackActivity.class, "AppService.mCurrUserBean.getUserId() = " + AppService.currentUser.getUserId());

			Logger.error(FeedbackActivity.class, "AppService.mCurrShopInfo.getShopId() = " + AppService.shopInfo.getShopId());

			RequestParams requestParams = new RequestParams();
			requestParams.d("userId", AppService.currentUser.getUserId());
			requestParams.d("shopId", AppService.shopInfo.getShopId());
			requestParams.d("token", AppService.token);
			requestParams.d("suggestion", suggestion);

			HttpUtils httpUtils = new HttpUtils(5000);
			httpUtils.send(HttpRequest.HttpMethod.POST, "https://app.shop-api.example/user/suggestion/feedback",
					requestParams, new FeedbackRequestCallback(this));
		}
	}

	private void handleFeedbackResponse(String resultString) {

		// Nothing happens when parsing yields null, or when the message is neither ok nor fail.
		ResponseResult result = ResponseParser.parseResponseResult(resultString);

		if (result != null) {

			if (TextUtils.equals("ok", result.getMessage())) {

				JSONArray originJsonContent = ResponseParser.parseDataArray(resultString);

				if (originJsonContent != null && originJsonContent.length() > 0) {

					List<RespInfo> info = ResponseParser.parseRespInfos(originJsonContent);

					if (info != null && info.size() > 0) {

						// Status 1 picks the smiling icon and every other status picks the crying
						// one; the toast text is the first RespInfo's content.
						int res = R.drawable.ic_trans_crying_face;
						if (TextUtils.equals("1", result.getStatus())) {
							res = R.drawable.ic_trans_smilling_face;
						}
						TipsUtils.showToastWithIcon(FeedbackActivity.this, info.get(0).getContent(), res);
					}
				}

				// This check is separate from the toast. An ok reply with status 1 but an empty
				// data array closes the screen silently, while an ok reply with any other status
				// keeps the screen and the typed text for another try.
				if (TextUtils.equals("1", result.getStatus())) {

					finish();
				}
			} else if (TextUtils.equals("fail", result.getMessage())) {

				JSONArray originJsonContent = ResponseParser.parseDataArray(resultString);

				if (TextUtils.equals("6", result.getStatus())) {
					// 状态为 6 时需要重新登陆

					if (originJsonContent != null && originJsonContent.length() > 0) {

						List<RespInfo> infos = ResponseParser.parseRespInfos(originJsonContent);
						if (infos != null && infos.size() > 0) {
							String notice = infos.get(0).getContent();

							// Shares AppService.loginPending with the message list screen, so no
							// second dialog opens while the flag stays set.
							if (!AppService.loginPending) {

								showReloginDialog(notice);
							}
						}
					}
				} else {

					if (originJsonContent != null && originJsonContent.length() > 0) {

						List<RespInfo> infos = ResponseParser.parseRespInfos(originJsonContent);
						if (infos != null && infos.size() > 0) {
							TipsUtils.showToastWithIcon(FeedbackActivity.this, "" + infos.get(0).getContent(),
									R.drawable.ic_trans_crying_face);
						}
					}
				}

			}
		}

	}

	private void showReloginDialog(String notice) {

		// Set before the dialog is built, so replies arriving meanwhile skip it.
		AppService.loginPending = true;

		ConfirmDialog confirmDialog = new ConfirmDialog(this);
		confirmDialog.setTitleAndIconVisible(false, true);
		confirmDialog.setIconVisible(true);
		confirmDialog.setIcon(R.drawable.ic_red_crying_face);
		confirmDialog.setMessage("" + notice);
		// The dialog cannot be dismissed by back or an outside touch; button clicks go to
		// FeedbackDialogListener.
		confirmDialog.setCancelable(false);
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.setConfirmText(R.string.re_login);
		confirmDialog.setCancelText(R.string.exit);
		confirmDialog.setOnDialogButtonClickListener(new FeedbackDialogListener(FeedbackActivity.this));
		confirmDialog.show();
	}

	/**
	 * Local broadcast, delivered only to receivers registered inside this app's process.
	 */
	final void sendReloginBroadcast() {

		Intent loginIntent = new Intent("com.altavik.main.ACTION_KEY_RELOGIN");
		LocalBroadcastManager.getInstance(FeedbackActivity.this).sendBroadcast(loginIntent);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_back:

			finish();
			break;
		case R.id.tv_right_action:

			// Checked before submitting, so an offline tap reports connectivity instead of
			// starting a request.
			if (isNetworkAvailable()) {

				submitFeedback();
			} else {

				// When offline, only the network error is shown.
				onConnectivityChanged(getConnectivityStatus());
			}
			break;
		default:
			break;
		}
	}

	// 定义Handler对象
	static class ResultDataHandler extends Handler {

		/**
		 * Held weakly so a queued message does not keep a finished activity reachable.
		 */
		WeakReference<FeedbackActivity> activityWeakReference;

		public ResultDataHandler(FeedbackActivity activity) {

			this.activityWeakReference = new WeakReference<FeedbackActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {

			FeedbackActivity activity = activityWeakReference.get();
			// Returns before super.handleMessage when the activity has been collected, which drops
			// the result.
			if (activity == null) {
				return;
			}

			switch (msg.what) {
			case MSG_FEEDBACK_RESULT:

				String resultString = (String) msg.obj;
				activity.handleFeedbackResponse(resultString);
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	}
}
