/*
 * Shows one category of shop messages, chosen by the MessageSort passed in the starting intent, in
 * a pull-to-refresh list and opens a tapped message in WebActivity. onCreate binds views and reads
 * the category, then onPostCreate posts the list request with the token, user, shop and type.
 * ResultDataHandler hands MSG_LOAD_LIST payloads to handleListResponse. handleListResponse parses
 * the reply and fills the adapter, using loadDataType to replace or append rows. It then picks the
 * MultiStateView state from the adapter size, or shows a toast or the re-login dialog on failure.
 */
package com.altavik.main.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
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
import com.altavik.main.adapters.MessageAdapter;
import com.altavik.main.listener.AppConstants;
import com.altavik.main.listener.ListConstants;
import com.altavik.main.activitys.base.BaseIMEActivity;
import com.altavik.main.bean.MessageBean;
import com.altavik.main.bean.MessageSort;
import com.altavik.main.bean.RespInfo;
import com.altavik.main.bean.ResponseResult;
import com.altavik.main.http.ResponseParser;
import com.altavik.main.http.StorageKeys;
import com.altavik.main.services.AppService;
import com.altavik.main.util.Logger;
import com.altavik.main.util.TipsUtils;
import com.altavik.main.view.dialog.ConfirmDialog;
import com.altavik.main.view.waterdroplistview.WaterDropListView;
import com.altavik.main.view.widget.MultiStateView;
import com.altavik.main.view.widget.SwipeBackLayout;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;

@ContentView(R.layout.order_msg_mgr_main_layout)
public class MultiMsgActivity extends BaseIMEActivity implements View.OnClickListener,AppConstants,ListConstants,StorageKeys,WaterDropListView.WaterDropListViewListener{

	@ViewInject(R.id.swipe_back_layout)
	private SwipeBackLayout swipeBackLayout;
	
	@ViewInject(R.id.iv_back)
	private ImageView backButton;
	
	@ViewInject(R.id.tv_title_content)
	private TextView titleView;
	
	@ViewInject(R.id.msv_mult_state_view) MultiStateView stateView;
	@ViewInject(R.id.slv_user_msg_listview) WaterDropListView listView;
	
	MessageAdapter messageAdapter;
	
	/**
	 * Message codes for ResultDataHandler, which acts on MSG_LOAD_LIST alone.
	 */
	static final int MSG_LOAD_LIST = 1702;
	static final int MSG_LOAD_FAILED = 1703;
	static final int MSG_LOAD_EMPTY = 1704;
	
	ResultDataHandler resultHandler;
	
	boolean loading = false;
	int pageNumber = 0;
	int pageSize = 0;
	
	private int state = 0;
	/**
	 * Holds "loadDataType_init", "loadDataType_refresh" or "loadDataType_loadmore". The first two
	 * replace the adapter data and the last appends to it.
	 */
	private String loadDataType = "loadDataType_init";
	
	private MessageSort messageSort = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApp.getInstance().addActivity(this);
		// Has to run before any view field is touched, including titleView in
		// loadMessageSortFromIntent below.
		ViewUtils.inject(this);
		swipeBackLayout.setDragEdge(SwipeBackLayout.DragEdge.LEFT);
		// The drag edge is set, but swiping back stays off, so only the back button closes the
		// screen.
		swipeBackLayout.setEnabled(false);
		
		backButton.setOnClickListener(this);
		
		
		loadMessageSortFromIntent();
		
		resultHandler = new ResultDataHandler(this);
		
		// State views by index: 0 is the list, 1 is shown after a failure with no rows, and 2
		// after a successful load that leaves the list empty.
		View emptyView = stateView.getStateView(1);
		if(emptyView != null){
			emptyView.findViewById(R.id.rl_error_view_layout).setOnClickListener(new MultiMsgRetryListener(this));
		}
		
		View errorView = stateView.getStateView(2);
		if(errorView != null){
			errorView.findViewById(R.id.rl_empty_view).setOnClickListener(new MultiMsgEmptyClickListener(this, errorView));
		}
		
		listView.setWaterDropListViewListener(this);
		// With pull-load off, only pull-to-refresh reaches this activity through onRefresh.
		listView.setPullLoadEnable(false);
		messageAdapter = new MessageAdapter(this);
		listView.setAdapter(messageAdapter);
		
		listView.setOnItemClickListener(new MultiMsgItemClickListener(this));
	}
	
	/**
	 * Returns quietly for a null bean or an empty link URL. Otherwise it forwards both the message
	 * and the current category to WebActivity.
	 */
	void openMessageDetail(MessageBean messageBean){
		if(messageBean == null || TextUtils.isEmpty(messageBean.getLinkUrl())){
			return;
		}
		Intent intent = new Intent(this, WebActivity.class);
		intent.putExtra("MessageBean", messageBean);
		intent.putExtra("MessageSort", messageSort);
		startActivity(intent);
	}
	
	private void loadMessageSortFromIntent(){
		messageSort = (MessageSort)getIntent().getSerializableExtra("MessageSort");
		if(messageSort != null){
			Logger.debug(MultiMsgActivity.class, "messageSort == " + messageSort);
			titleView.setText("" + messageSort.getTypeName());
		}
	}
	
	/**
	 * The first request is sent here, after onCreate has injected the views and read messageSort
	 * from the intent.
	 */
	@Override 
	protected void onPostCreate(Bundle savedInstanceState){
		super.onPostCreate(savedInstanceState);
		requestMessageList();
	}
	
	/**
	 * Treats the first load and a refresh alike. Both replace the list instead of appending to it.
	 */
	final boolean isInitOrRefresh() {
		return TextUtils.equals("loadDataType_init", loadDataType) || TextUtils.equals("loadDataType_refresh", loadDataType);
	}
	
	private boolean canRequestList(){
		// Needs a non-empty token, shop info, current user and category. If any is missing,
		// requestMessageList sends nothing and changes no view.
		boolean canRequest = !TextUtils.isEmpty(AppService.token) && AppService.shopInfo != null && AppService.currentUser != null && messageSort != null;
		return canRequest;
	}
	
	private void requestMessageList(){
		if(!canRequestList()){
			return;
		}
		RequestParams params = new RequestParams();
		params.d("token", AppService.token);
		params.d("userId", AppService.currentUser.getUserId());
		params.d("shopId", AppService.shopInfo.getShopId());
		params.d("type", messageSort.getType());
		
		HttpUtils httpUtils = new HttpUtils(5000);
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://app.example/shop/message/list/v1_1_1", params, new MultiMsgRequestCallback(this));
	}
	
	

	/**
	 * Trace for "ok": an init load with zero messages calls setDatas on the empty list, giving
	 * state 2. A load-more with zero messages leaves the rows as they were, so state 0 stays if
	 * rows exist. For "fail" with status "6", the re-login dialog shows the first info content.
	 * Any other fail status shows that content as a toast.
	 */
	private void handleListResponse(String object){
		ResponseResult result = ResponseParser.parseResponseResult(object);
		if (result == null) {
			return;
		}
		if (TextUtils.equals("ok", result.getMessage())) {
			JSONArray jsonArray = ResponseParser.parseDataArray(object);
			// A successful response with a missing data array leaves both the list and
			// the state view untouched.
			if (jsonArray != null) {
				List<MessageBean> messageList = ResponseParser.parseMessages(jsonArray);
				// Empty pages are applied only on init or refresh, so a refresh can clear the list
				// while an empty load-more keeps the current rows.
				if (messageList.size() > 0 || isInitOrRefresh()) {
					if (isInitOrRefresh()) {
						messageAdapter.setDatas(messageList);
					} else if (TextUtils.equals("loadDataType_loadmore", loadDataType)) {
						messageAdapter.addMoreDatas(messageList);
					}
				}
				if(stateView != null){
					if(messageAdapter.getDatas().size() > 0){
						stateView.setViewState(0);
					}else if(messageAdapter.getDatas().size() == 0){
						stateView.setViewState(2);
					}
				}
			}
		} else if (TextUtils.equals("fail", result.getMessage())) {
			if(stateView != null){
				// Rows already shown are kept on failure, and the error state appears only when
				// nothing is listed.
				stateView.setViewState(messageAdapter.getDatas().size() > 0 ? 0 : 1);
			}
			JSONArray jsonArray = ResponseParser.parseDataArray(object);
			if (TextUtils.equals("6", result.getStatus())) {
				if (jsonArray != null && jsonArray.length() > 0) {
					List<RespInfo> infoList = ResponseParser.parseRespInfos(jsonArray);
					if (infoList != null && infoList.size() > 0) {
						String showInfo = infoList.get(0).getContent();
						// AppService.loginPending is static, so at most one re-login dialog is
						// raised until that flag is reset.
						if(!AppService.loginPending){
							showReloginDialog(showInfo);
						}
					}
				}
			} else {
				if (jsonArray != null && jsonArray.length() > 0) {
					List<RespInfo> infoList = ResponseParser.parseRespInfos(jsonArray);
					if (infoList != null && infoList.size() > 0) {
						String showInfo = infoList.get(0).getContent();
						TipsUtils.showToastWithIcon(this, "" + showInfo, R.drawable.ic_trans_crying_face);
					}
				}
			}
		}
	}
	
	private void showReloginDialog(String info) {
		// The flag is set before the dialog is built, so failures that arrive while it is open do
		// not stack more dialogs.
		AppService.loginPending = true;
		ConfirmDialog confirmDialog = new ConfirmDialog(this);
		confirmDialog.setTitleAndIconVisible(false, true);
		confirmDialog.setIconVisible(true);
		confirmDialog.setIcon(R.drawable.ic_red_crying_face);
		confirmDialog.setMessage("" + info);
		// The dialog cannot be dismissed by back or by an outside touch, so the user has to choose
		// re-login or exit.
		confirmDialog.setCancelable(false);
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.setConfirmText(R.string.re_login);
		confirmDialog.setCancelText(R.string.exit);
		confirmDialog.setOnDialogButtonClickListener(new MultiMsgDialogListener(this));
		confirmDialog.show();
	}
	
	/**
	 * LocalBroadcastManager delivers the re-login action only to receivers registered inside this
	 * app process.
	 */
	final void sendReloginBroadcast(){
		Intent intent = new Intent("com.altavik.main.ACTION_KEY_RELOGIN");
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}
	
	
	@Override
	public void onRefresh() {
		// With a network, the mode switches to refresh before requesting, so the reply replaces
		// the rows.
		if(isNetworkAvailable()){
			loadDataType = "loadDataType_refresh";
			requestMessageList();
		}else{
			setShowNetworkError(true);
			onConnectivityChanged(getConnectivityStatus());
			// Without a network, just end the pending refresh or load-more
			if(TextUtils.equals(loadDataType, "loadDataType_init") || TextUtils.equals(loadDataType, "loadDataType_refresh")){
				if(listView != null){
					listView.stopRefresh();
				}
			}else{
				if(listView != null){
					listView.stopLoadMore();
				}
			}
		}
	}
	
	@Override
	public void onLoadMore() {
		loadDataType = "loadDataType_loadmore";
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); 
	}
	
	@Override
	protected void onPause() {
		super.onPause(); 
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onClick(View v){
		switch(v.getId()){
		case R.id.iv_back:{
			finish();
			break;
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The adapter is released and then cleared when the activity is destroyed.
		if(messageAdapter != null){
			messageAdapter.release();
			messageAdapter.clear();
		}
	}
	
	/**
	 * Static and holding only a weak reference, so queued messages do not keep a destroyed
	 * activity alive. Once the activity is collected, a pending list reply is dropped.
	 */
	static class ResultDataHandler extends Handler{
		
		WeakReference<MultiMsgActivity> activityWeakReference;
		
		public ResultDataHandler(MultiMsgActivity activity){
			super();
			activityWeakReference = new WeakReference<MultiMsgActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			MultiMsgActivity activity = activityWeakReference.get();
			switch(msg.what){
			case MSG_LOAD_LIST:{
				if(activity != null){
					activity.handleListResponse((String)msg.obj);
				}
				break;
				}
			}
			// Each message is still passed to the base Handler after the switch.
			super.handleMessage(msg);
		}
	}
}
