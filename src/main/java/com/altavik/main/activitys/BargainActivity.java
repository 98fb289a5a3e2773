/*
 * Shows a paged list of bargain goods. onCreate injects the views, wires the adapter, list and
 * click and scroll listeners, and starts in the empty state, then onPostCreate sends the first
 * request. Each request posts the current page offset with a BargainListCallback. Response strings
 * that reach ResultDataHandler go to parseGoodsResponse, which replaces or appends adapter data
 * and toggles pull-to-load-more and the state view. onRefresh and onLoadMore set loadDataType and
 * pageStart before each request, so those two fields decide how the next response is applied.
 */
package com.altavik.main.activitys;

import android.os.Bundle;
import android.os.Message;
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
import com.altavik.main.adapters.BargainGoodsAdapter;
import com.altavik.main.activitys.base.BaseIMEActivity;
import com.altavik.main.bean.GoodsInfo;
import com.altavik.main.bean.ResponseResult;
import com.altavik.main.http.ResponseParser;
import com.altavik.main.http.StorageKeys;
import com.altavik.main.listener.AppConstants;
import com.altavik.main.listener.ListConstants;
import com.altavik.main.util.Logger;
import com.altavik.main.view.Panel;
import com.altavik.main.view.waterdroplistview.WaterDropListView;
import com.altavik.main.view.widget.MultiStateView;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 砍价
 *
 */
@ContentView(R.layout.bargain_main_layout)
public class BargainActivity extends BaseIMEActivity implements View.OnClickListener, AppConstants, ListConstants, StorageKeys, WaterDropListView.WaterDropListViewListener {

	@ViewInject(R.id.iv_back)
	private ImageView ivBack;
	// 标题文本显示
	@ViewInject(R.id.tv_title_content)
	private TextView titleView;
	
	@ViewInject(R.id.panel)
	Panel panel;
	@ViewInject(R.id.msv_mult_state_view)
	MultiStateView stateView;
	@ViewInject(R.id.aselv_bargain_goods_sale_list)
	WaterDropListView saleListView;
	BargainGoodsAdapter goodsAdapter;

	/**
	 * Created in onCreate; turns MSG_LOAD_GOODS messages back into parseGoodsResponse calls on
	 * this activity.
	 */
	ResultDataHandler resultHandler;
	static final int MSG_LOAD_GOODS = 0X0096;
	static final int MSG_RETRY = 0X0097;
	/**
	 * Offset sent as "start": 0 for init and refresh, the adapter's item count for load more; e.g.
	 * with 20 items loaded the next page asks for start=20.
	 */
	private int pageStart = 0;
	/**
	 * Holds "loadDataType_init", "loadDataType_refresh" or "loadDataType_loadmore"; the first two
	 * overwrite the adapter, the last appends.
	 */
	private String loadDataType = "loadDataType_init";
	
	int scrollOffset = 0;
	int lastVisibleItem = 0;
	int totalItemCount = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApp.getInstance().addActivity(this);
		ViewUtils.inject(this);

		resultHandler = new ResultDataHandler(this);

		ivBack.setOnClickListener(this);
		titleView.setText(R.string.bargain_ya_bargain);
		
		// 1: 错误视图
		View errorView = stateView.getStateView(1);
		// State view 1 may be absent, so the retry listener is attached only when it exists.
		if(errorView != null){
			errorView.findViewById(R.id.rl_error_view_layout).setOnClickListener(new BargainRetryListener(this));
		}
		
		// 2: 空数据视图
		View emptyView = stateView.getStateView(2);
		if(emptyView != null){
			emptyView.findViewById(R.id.rl_empty_view).setOnClickListener(new BargainRetryClickListener(this, emptyView));
		}
		
		goodsAdapter = new BargainGoodsAdapter(this);
		
		goodsAdapter.setOnItemChildClickListener(new BargainItemClickListener(this));
		
		saleListView.setAdapter(goodsAdapter);
		saleListView.setOnItemClickListener(new BargainRowClickListener(this));
		saleListView.setOnScrollListener(new BargainScrollListener(this));
		saleListView.setWaterDropListViewListener(this);

		// Stays on state 2 (the empty view) until a response with goods switches it to state 0.
		if (stateView != null) {
			stateView.setViewState(2);
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		// The first load runs here, after onCreate has built the adapter and handler that the
		// response path uses.
		super.onPostCreate(savedInstanceState);
		// 加载砍价列表
		requestGoodsList();
	}
	
	/**
	 * 是否为覆盖数据的类型，刷新或初始化
	 */
	final boolean isInitOrRefresh() {
		return TextUtils.equals("loadDataType_init", loadDataType)
				|| TextUtils.equals("loadDataType_refresh", loadDataType);
	}

	/**
	 * 加载砍价列表
	 */
	private void requestGoodsList() {
		RequestParams params = new RequestParams();
		// Ten items per page; "_t" adds the current time so no two requests carry identical
		// parameters.
		params.d("pageSize", "10");
		params.d("start", "" + pageStart);
		params.d("sort", "0");
		params.d("type", "");
		params.d("_t", "" + System.currentTimeMillis());

		HttpUtils httpClient = new HttpUtils(5000);
		httpClient.send(HttpRequest.HttpMethod.POST, "http://app.shop-api.example/search/jsonp/v150", params, new BargainListCallback(this));
	}

	/**
	 * 解析结果
	 * 
	 * @param response
	 */
	private void parseGoodsResponse(String response) {
		ResponseResult result = ResponseParser.parseResponseResult(response);
		// Goods are parsed only when the message is "ok" and the result array is non-empty. Every
		// empty branch disables load more and, for init or refresh with an empty adapter, shows
		// state 2. "fail" only disables load more, and a null result or any other message changes
		// nothing.
		if (result != null) {
			if (TextUtils.equals("ok", result.getMessage())) {

				JSONObject object = ResponseParser.parseDataObject(response);
				if (object != null) {
					JSONArray jsonArray = ResponseParser
							.getResultArray(object);
					if (jsonArray != null) {
						Logger.error(BargainActivity.class, "  请求 活动【砍呀砍】列表 jsonArray length = " + jsonArray.length());
					}
					if (jsonArray != null && jsonArray.length() > 0) {

						List<GoodsInfo> gList = ResponseParser
								.parseGoodsInfos(jsonArray);
						if (gList != null && gList.size() > 0) {
							saleListView.setPullLoadEnable(true);

							// For example, a refresh returning 10 items replaces the list, while
							// load more appends them. The state view is only updated for init and
							// refresh.
							if (isInitOrRefresh()) {
								goodsAdapter.setDatas(gList);
							} else if (TextUtils.equals(loadDataType,
									"loadDataType_loadmore")) {
								goodsAdapter.addMoreDatas(gList);
							}

							if (isInitOrRefresh()) {
								// 加载状态控制
								if (goodsAdapter.getDatas().size() == 0) {
									if (stateView != null) {
										stateView
												.setViewState(2);
									}
								} else {
									if (stateView != null) {
										stateView
												.setViewState(0);
									}
								}
							}
						} else {
							saleListView.setPullLoadEnable(false);
							if (isInitOrRefresh()) {
								if (goodsAdapter.getDatas().size() == 0) {
									if (stateView != null) {
										stateView
												.setViewState(2);
									}
								}
							}
						}
					} else {
						saleListView.setPullLoadEnable(false);
						if (isInitOrRefresh()) {
							if (goodsAdapter.getDatas().size() == 0) {
								if (stateView != null) {
									stateView
											.setViewState(2);
								}
							}
						}
					}
				} else {
					saleListView.setPullLoadEnable(false);
					if (isInitOrRefresh()) {
						if (goodsAdapter.getDatas().size() == 0) {
							if (stateView != null) {
								stateView
										.setViewState(2);
							}
						}
					}
				}

			} else if (TextUtils.equals("fail",
					result.getMessage())) {
				saleListView.setPullLoadEnable(false);
			}
		}
	}

	@Override
	public void onRefresh() {
		loadDataType = "loadDataType_refresh";
		pageStart = 0;

		// 加载砍价列表
		requestGoodsList();
	}

	@Override
	public void onLoadMore() {
		loadDataType = "loadDataType_loadmore";
		// Reset to 0 first, so a missing adapter makes load more start from the beginning.
		pageStart = 0;
		if (goodsAdapter != null) {
			pageStart = goodsAdapter.getDatas().size();
		}

		// 加载砍价列表
		requestGoodsList();
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Holds the activity through a weak reference so queued messages do not keep a destroyed
	 * activity alive; a cleared reference drops the message.
	 */
	static class ResultDataHandler extends android.os.Handler{
		WeakReference<BargainActivity> activityWeakReference;
		
		public ResultDataHandler(BargainActivity activity){
			activityWeakReference = new WeakReference<BargainActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			BargainActivity activity = activityWeakReference.get();
			if (activity == null) {
				return;
			}
			
			switch (msg.what) {
			case MSG_LOAD_GOODS:
				// msg.obj must be the raw response string.
				activity.parseGoodsResponse((String)msg.obj);
				break;

			default:
				break;
			}
			
			super.handleMessage(msg);
		}
	}

}
