/*
 * Shows one order's full details. It reads an order, message or message-order object from the
 * launching Intent, and on each resume with network it sends one detail request per object found.
 * The response string reaches handleResponse through ResultDataHandler, which parses it and then
 * does one of three things: fills the status, price, receiver, item and logistics views through
 * showOrderInfo, opens a relogin dialog, or shows an error toast. The logistics panel stays
 * disabled and collapsed until a response carries a transit entry. TransitAdapter draws those
 * entries as a timeline from the shared transitInfos list.
 */
package com.altavik.main.activitys;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.altavik.main.MainApp;
import com.altavik.main.R;
import com.altavik.main.activitys.base.BaseIMEActivity;
import com.altavik.main.adapters.OrderItemAdapter;
import com.altavik.main.bean.MessageBean;
import com.altavik.main.bean.MsgOrderInfo;
import com.altavik.main.bean.OrderInfo;
import com.altavik.main.bean.OrderReceiverInfo;
import com.altavik.main.bean.OrderTransitInfo;
import com.altavik.main.bean.RespInfo;
import com.altavik.main.bean.ResponseResult;
import com.altavik.main.bean.ShopInfo;
import com.altavik.main.bean.UserBean;
import com.altavik.main.http.ResponseParser;
import com.altavik.main.interfaces.ActivityMarker;
import com.altavik.main.services.AppService;
import com.altavik.main.util.DisplayUtil;
import com.altavik.main.util.FormatUtils;
import com.altavik.main.util.ImageLoaderManager;
import com.altavik.main.util.Logger;
import com.altavik.main.util.TipsUtils;
import com.altavik.main.view.dialog.ConfirmDialog;
import com.altavik.main.view.widget.ExpandView;
import com.altavik.main.view.widget.ReboundScrollView;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

@ContentView(R.layout.order_info_detail_layout)
public class OrderDetailActivity extends BaseIMEActivity implements View.OnClickListener, ActivityMarker {
	/**
	 * Message code that ResultDataHandler routes to handleResponse, with the response string in
	 * msg.obj.
	 */
	static final int MSG_ORDER_DETAIL = 80;
	static final int MSG_ORDER_DETAIL_FAILED = 81;
	@ViewInject(R.id.iv_back)	private ImageView backIcon;
	@ViewInject(R.id.tv_title_content)	private TextView titleView;
	@ViewInject(R.id.scroll_order_detail_info)	ReboundScrollView scrollView;
	@ViewInject(R.id.ll_content)	LinearLayout contentLayout;
	@ViewInject(R.id.tv_order_info_status)	private TextView statusView;
	@ViewInject(R.id.tv_order_info_shop_name)	private TextView shopNameView;
	@ViewInject(R.id.tv_order_info_freight_price)   private TextView freightPriceView;
	@ViewInject(R.id.tv_order_money_sum)  	private TextView moneySumView;
	@ViewInject(R.id.tv_goods_receiver)  	private TextView receiverNameView;
	@ViewInject(R.id.tv_phonenumber)  	private TextView phoneView;
	@ViewInject(R.id.tv_receiver_goods_address)  	private TextView addressView;
	@ViewInject(R.id.tv_order_info_postal_code)	private TextView postalCodeView;
	@ViewInject(R.id.tv_buyer_msg_text) private TextView buyerMsgView;
	@ViewInject(R.id.tv_order_info_tuitui_code) private TextView tuituiCodeView;
	@ViewInject(R.id.tv_order_info_confirm_time)  	private TextView confirmTimeView;
	@ViewInject(R.id.rl_expand_collapse)		private RelativeLayout expandCollapseLayout;
	@ViewInject(R.id.iv_expand_collapse)		private ImageView expandCollapseIcon;
	@ViewInject(R.id.expand_view_logistics_track)	private ExpandView logisticsTrackView;
	/**
	 * Courier header views, found in the header row inflated in onCreate rather than injected;
	 * showOrderInfo null-checks them before use.
	 */
	private ImageView kuaidiIcon;
	private TextView kuaidiCompany;
	private TextView kuaidiOrderCode;
	@ViewInject(R.id.lv_some_pics)        private ListView picsListView;
	private ListView transitListView;
	private Resources resources;
	/**--------------以上是UI----------------**/
	private OrderItemAdapter itemAdapter;
	private ImageLoader imageLoader;
	/**
	 * Created in onCreate; it also posts refreshRunnable whenever the logistics panel is expanded.
	 */
	ResultDataHandler resultHandler;
	private ShopInfo shopInfo;
	private OrderInfo orderInfo = null;
	private UserBean user = null;
	private MessageBean messageBean = null;
	private MsgOrderInfo msgOrderInfo = null;
	/**
	 * Client with a 5*1000 ms timeout, shared by every detail request from this screen.
	 */
	private HttpUtils httpUtils = new HttpUtils(5*1000);
	/**
	 * Replaced by the parsed list on each successful response; only its first order is displayed.
	 */
	private List<OrderInfo> orderList = new ArrayList<OrderInfo>();
	/**
	 * TransitAdapter reads this field directly, so swapping the reference in showOrderInfo and
	 * then calling notifyDataSetChanged is enough to show new entries.
	 */
	private List<OrderTransitInfo> transitInfos = new ArrayList<OrderTransitInfo>();
	private TransitAdapter transitAdapter;
	/**
	 * Posted with a 300 ms delay each time the logistics panel is expanded.
	 */
	private Runnable refreshRunnable = new OrderDetailCenterTask(OrderDetailActivity.this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Session state is copied here once, so requestOrderDetail uses the shop and user that
		// were current when the screen was created.
		MainApp.getInstance().addActivity(this);
		ViewUtils.inject(this);
		resources = getResources();
		imageLoader = ImageLoaderManager.getInstance(this).initImageLoader();
		resultHandler = new ResultDataHandler(this);
		shopInfo = AppService.shopInfo;
		user  = AppService.currentUser;
		/** 加载Intent所带的数据 */
		loadIntentData();
		backIcon.setOnClickListener(this);
		titleView.setText(R.string.order_detail);
		expandCollapseLayout.setOnClickListener(this);
		expandCollapseIcon.setOnClickListener(this);
		expandCollapseIcon.setImageResource(R.drawable.ic_openarrow_normal);
		// The courier row is inflated without a parent and added as the transit list's header, so
		// the kuaidi fields point into that list's first row.
		View headView = getLayoutInflater().inflate(R.layout.order_detail_kuaidi_info, null);
		kuaidiIcon = (ImageView) headView.findViewById(R.id.iv_kuaidi_icon);
		kuaidiCompany = (TextView) headView.findViewById(R.id.tv_kuaidi_company);
		kuaidiOrderCode = (TextView) headView.findViewById(R.id.tv_kuaidi_order_code);
		// Expanding is disabled until showOrderInfo finds a transit entry, so a tap cannot open an
		// empty panel.
		logisticsTrackView.setEnabled(false);
		expandCollapseLayout.setEnabled(false);
		logisticsTrackView.collapse();
		View contentView = logisticsTrackView.getContentView();
		if(contentView != null){
			/** 物流跟踪信息显示列表 */
			transitListView = (ListView) contentView.findViewById(R.id.lv_order_transit_info);
			/** 添加快递公司信息 */
			transitListView.addHeaderView(headView);
		}
		itemAdapter = new OrderItemAdapter(this);
		picsListView.setAdapter(itemAdapter);
		DisplayUtil.setListViewHeightBasedOnChildren(picsListView);
		transitAdapter = new TransitAdapter();
		transitListView.setAdapter(transitAdapter);
		DisplayUtil.setListViewHeightBasedOnChildren(transitListView);
	}
	/**
	* 读取Intent传入的订单、消息和快递信息
	*/
	private void loadIntentData() {
		// Each extra is read on its own, so any combination of the three may be present; onResume
		// requests details once for each non-null one.
		orderInfo = (OrderInfo) getIntent().getSerializableExtra("OrderInfo");
		if(orderInfo != null){
			Logger.error(OrderDetailActivity.class,"  intent data orderInfo =  "+orderInfo.toString());
		}
		messageBean = (MessageBean) getIntent().getSerializableExtra("MessageBean");
		if(messageBean != null){
			Logger.error(OrderDetailActivity.class,"  intent data messageBean =  "+messageBean.toString());
		}
		msgOrderInfo = (MsgOrderInfo) getIntent().getSerializableExtra("MsgOrderInfo");
		if(msgOrderInfo != null){
			
		}
	}
	// 请求订单详情接口
	private void requestOrderDetail(String orderId) {
		// Without a token, shop or user the method returns silently and no request is sent.
		if (!TextUtils.isEmpty(AppService.token) && shopInfo != null && user != null) {
			Logger.error(OrderDetailActivity.class," 请求 订单详情接口 shopid = "+shopInfo.getShopId());
			Logger.error(OrderDetailActivity.class," 请求 订单详情接口 orderid = "+orderId);
			RequestParams paramsBuilder = new RequestParams();
			paramsBuilder.d("token",AppService.token);
			paramsBuilder.d("userId", user.getUserId());
			paramsBuilder.d("shopId", shopInfo.getShopId());
			paramsBuilder.d("orderId", orderId);
			httpUtils.send(HttpRequest.HttpMethod.POST, "https://app.orders.example/ucenter/order/view", 
					paramsBuilder, new OrderDetailCallback(this));
		} 
	}
	// 处理返回的数据
	private void handleResponse(String response) {
		// Only the messages "ok" and "fail" are acted on; a null result or any other message
		// changes nothing. For "ok", an empty data array or an empty parsed list leaves the views
		// as they were.
		ResponseResult result = ResponseParser.parseResponseResult(response);
		if (result != null) {
			if (TextUtils.equals("ok", result.getMessage())) {
				JSONArray jsArray = ResponseParser.parseDataArray(response);
				if(jsArray != null&& jsArray.length()>0) {
					orderList = ResponseParser.parseOrdersWithDetails(jsArray);
					if(orderList != null && orderList.size()>0) {
						showOrderInfo(orderList.get(0));
					}
				}
			} else if (TextUtils.equals("fail", result.getMessage())) {
				JSONArray errorArray = ResponseParser.parseDataArray(response);
				// 需要重新登录
				if (TextUtils.equals("6", result.getStatus())) {
					if(errorArray != null && errorArray.length()>0){
						List<RespInfo> infos = ResponseParser.parseRespInfos(errorArray);
						if(infos != null && infos .size()>0) {
							String errorMsg = infos.get(0).getContent();
							if(!AppService.loginPending) {
								showReloginDialog(errorMsg);
							}
						}
					}
				} else {
					// Any other fail status shows only the first RespInfo's content as a toast
					// with the crying-face icon.
					if(errorArray != null && errorArray.length()>0){
						List<RespInfo> infos = ResponseParser.parseRespInfos(errorArray);
						if(infos != null && infos .size()>0) {
							// 请求出错后的提示
							TipsUtils.showToastWithIcon(this, ""+infos.get(0).getContent(), R.drawable.ic_trans_crying_face);
						}
					}
				}
			}
		} 
	}
	// 显示重新登录的对话框
	private void showReloginDialog(String errorMsg) {
		// Set before the dialog is shown, so later status-6 responses handled here skip the
		// dialog.
		AppService.loginPending = true;
		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setTitleAndIconVisible(false, true);
		dialog.setIconVisible(true);
		dialog.setIcon(R.drawable.ic_red_crying_face);
		dialog.setMessage(""+errorMsg);
		// Neither the back key nor an outside touch dismisses it, so the user must choose relogin
		// or exit.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setConfirmText(R.string.re_login);
		dialog.setCancelText(R.string.exit);
		dialog.setOnDialogButtonClickListener(new OrderDetailDialogListener(this));
		dialog.show();
	}
	// 发送一个全局的ReLogin广播,重新登陆
	final void sendReloginBroadcast() {
		// Sent through LocalBroadcastManager, so only receivers registered inside this app's
		// process for this action get it.
		Intent intent = new Intent("com.altavik.main.ACTION_KEY_RELOGIN");
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}
	/**
	 * Fills every order field from one OrderInfo. Receiver fields come from the first receiver
	 * entry only, and the courier header comes from the first transit entry only.
	 */
	private void showOrderInfo(OrderInfo orderInfo) {
		if (orderInfo != null) {
			/** 订单状态 */
			statusView.setText(""+orderInfo.getOrderStatusStr());
			shopNameView.setText(""+orderInfo.getShopName());
			tuituiCodeView.setText(""+orderInfo.getId());
			// FormatUtils combines the freight format string resource with the delivery fee.
			freightPriceView.setText(""+FormatUtils.formatFloat(resources,R.string.freight_price,orderInfo.getDeliveryFee()));
			/**加载订单详情列表*/
			List orderItem = orderInfo.getOrderItems();
			Logger.error(OrderDetailActivity.class, "  订单详情 orderItem = "+orderItem);
			if(orderItem != null && orderItem.size()>0) {
				itemAdapter.setDatas(orderItem);
				// The item list's height helper is called again after new rows are set.
				DisplayUtil.setListViewHeightBasedOnChildren(picsListView);
			}
			moneySumView.setText(""+FormatUtils.formatFloat(resources,R.string.sale_price,orderInfo.getOrderAmount())); 
			List receiverInfos = orderInfo.getOrderReceiverInfos();
			OrderReceiverInfo orderReceiverInfo = (receiverInfos != null && receiverInfos.size()>0) ? (OrderReceiverInfo) receiverInfos.get(0) : null;
			Logger.error(OrderDetailActivity.class, "  订单详情 orderReceiverInfo = "+orderReceiverInfo);
			if(orderReceiverInfo != null) {
				receiverNameView.setText(""+orderReceiverInfo.getReceiverName());
				phoneView.setText(""+orderReceiverInfo.getReceiverTel());
				addressView.setText(""+orderReceiverInfo.getReceiverAddr());
				postalCodeView.setText(""+orderReceiverInfo.getReceiverZip());
			}
			buyerMsgView.setText(""+orderInfo.getMemo());
			tuituiCodeView.setText(""+orderInfo.getId());
			confirmTimeView.setText(""+orderInfo.getCreateDate());
			// The field is replaced here, and TransitAdapter reads the new list on the
			// notifyDataSetChanged call below.
			transitInfos = orderInfo.getOrderTransitInfos();
			if(transitInfos != null && transitInfos.size()>0) {
				/** 取快递发货的信息 */
				OrderTransitInfo orderTransitInfo = transitInfos.get(0);
				if(orderTransitInfo != null) {
					/** 允许展开 物流追踪 的信息*/
					logisticsTrackView.setEnabled(true);
					expandCollapseLayout.setEnabled(true);
					Logger.error(OrderDetailActivity.class," orderTransitInfo.getCompanyPic() = "+orderTransitInfo.getCompanyPic());
					Logger.error(OrderDetailActivity.class," orderTransitInfo.getCompany() = "+orderTransitInfo.getCompany());
					Logger.error(OrderDetailActivity.class," orderTransitInfo.getLogisticsNu() = "+orderTransitInfo.getLogisticsNu());
					if(kuaidiIcon != null) {
						imageLoader.displayImage(orderTransitInfo.getCompanyPic(),kuaidiIcon);
					}
					if(kuaidiCompany != null) {
						kuaidiCompany.setText(""+orderTransitInfo.getCompany());
					}
					if(kuaidiOrderCode != null) {
						kuaidiOrderCode.setText(""+orderTransitInfo.getLogisticsNu());
					}
				}
			}
			if(transitAdapter!= null ) {
				// Runs even when the order has no transit entries, so the timeline is redrawn from
				// whatever list was just assigned.
				transitAdapter.notifyDataSetChanged();
				DisplayUtil.setListViewHeightBasedOnChildren(transitListView);
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.rl_expand_collapse:
        case R.id.iv_expand_collapse:
        	// Both the row and the arrow toggle the panel and swap the arrow image to match the
        	// new state; expanding also posts refreshRunnable 300 ms later.
        	if (logisticsTrackView.isExpanded()) {
        		expandCollapseIcon.setImageResource(R.drawable.ic_openarrow_normal);
        		logisticsTrackView.collapse();
			} else {
				expandCollapseIcon.setImageResource(R.drawable.ic_closearrow_normal);
				logisticsTrackView.expand();
				resultHandler.postDelayed(refreshRunnable, 300);
			}
			break;
		}
	}
	@Override
	protected void onResume() {
		/** 友盟统计 */
		super.onResume();
		MobclickAgent.onResume(this);
		// Runs on every resume, so returning to the screen fetches the details again; if several
		// intent objects were passed, one request is sent per object.
		if (isNetworkAvailable()) {
			if(orderInfo != null){
				requestOrderDetail(orderInfo.getId());
			}
			if(messageBean != null){
				requestOrderDetail(messageBean.getCommId());
			}
			if(msgOrderInfo != null){
				requestOrderDetail(msgOrderInfo.getOrederId());
			}
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		/** 友盟统计 */
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainApp.getInstance().removeActivity(this);
		if(itemAdapter != null) {
			// Clears the item adapter's image cache when the screen is destroyed.
			itemAdapter.clearImageCache();
		}
	}
	/**
	 * Draws transitInfos as a vertical timeline. With three entries, row 0 hides its upper
	 * connector but keeps its space (INVISIBLE) and uses the red marker with darker text. Rows 1
	 * and 2 show the connector, the gray marker and bright text, and row 2, the last, hides its
	 * under line (GONE).
	 */
	private class TransitAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return transitInfos == null ? 0 : transitInfos.size();
		}
		@Override
		public Object getItem(int position) {
			return transitInfos.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are reused through the ViewHolder stored as the view's tag, so each branch
			// below resets visibility and colors instead of relying on layout defaults.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.order_detail_transit_item,null);
				holder.connectLine = (TextView) convertView.findViewById(R.id.tv_connect_line);
				holder.rangerTips = (ImageView) convertView.findViewById(R.id.iv_ranger_tips);
				holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
				holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
				holder.underLine = (TextView) convertView.findViewById(R.id.tv_under_line);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if(position == transitInfos.size()-1) {
				holder.underLine.setVisibility(View.GONE);
			} else {
				holder.underLine.setVisibility(View.VISIBLE);
			}
			OrderTransitInfo item = transitInfos.get(position);
			if(item != null) {
				if(position == 0) {
					holder.connectLine.setVisibility(View.INVISIBLE);
					holder.rangerTips.setImageResource(R.drawable.logistics_tracking_item_red_bg_layerlist);
					holder.contentView.setTextColor(OrderDetailActivity.this.getResources().getColor(R.color.goods_list_name_textcolor));
					holder.timeView.setTextColor(OrderDetailActivity.this.getResources().getColor(R.color.goods_list_name_textcolor));
				} else {
					holder.connectLine.setVisibility(View.VISIBLE);
					holder.rangerTips.setImageResource(R.drawable.logistics_tracking_item_gray_bg_layerlist);
					holder.contentView.setTextColor(OrderDetailActivity.this.getResources().getColor(R.color.text_color_bright));
					holder.timeView.setTextColor(OrderDetailActivity.this.getResources().getColor(R.color.text_color_bright));
				}
				holder.contentView.setText(""+item.getContext());
				holder.timeView.setText(""+item.getTime());
			}
			return convertView;
		}
		class ViewHolder {
			TextView connectLine;//连接线
			ImageView rangerTips;//状态标示
			TextView contentView;
			TextView timeView;
			TextView underLine;//下方线
		}
	}
	/**
	 * Static, with only a weak reference to the activity, so queued messages do not keep a
	 * finished screen alive; once the activity is collected, messages are dropped.
	 */
	static class ResultDataHandler extends Handler {
		WeakReference<OrderDetailActivity> orderInfoDetailActivity;
		public ResultDataHandler(OrderDetailActivity orderInfoDetailActivity) {
			this.orderInfoDetailActivity = new WeakReference<OrderDetailActivity>(orderInfoDetailActivity);
		}
		@Override
		public void handleMessage(Message msg) {
			OrderDetailActivity theActivity = orderInfoDetailActivity.get();
			if (theActivity == null) {
				return;
			}
			// Only MSG_ORDER_DETAIL is handled here; other codes fall through to the base
			// handling.
			switch (msg.what) {
			case MSG_ORDER_DETAIL://订单详情
				theActivity.handleResponse((String)msg.obj);
				break;
			}
			super.handleMessage(msg);
		}
	}
}
