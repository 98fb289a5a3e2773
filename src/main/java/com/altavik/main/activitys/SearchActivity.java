/*
 * An Android screen for searching goods by keyword. The user types keywords or picks one from a
 * popup of past keywords kept in a local database, and a paged POST search request follows. Each
 * path into requestSearch (search button, keyword pick, pull-to-refresh, load-more) first sets
 * loadDataType and startIndex. Those two fields are the shared state that handleSearchResponse
 * later reads to decide whether results replace or extend the list. ResultDataHandler delivers
 * MSG_SEARCH_RESULT payloads to handleSearchResponse, which also switches between list, empty and
 * error states and turns load-more on or off.
 */
package com.altavik.main.activitys;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altavik.main.MainApp;
import com.altavik.main.R;
import com.altavik.main.listener.AppConstants;
import com.altavik.main.listener.ListConstants;
import com.altavik.main.activitys.base.BaseIMEActivity;
import com.altavik.main.adapters.HomeGoodsAdapter;
import com.altavik.main.adapters.SearchKeywordAdapter;
import com.altavik.main.bean.GoodsInfo;
import com.altavik.main.bean.ResponseResult;
import com.altavik.main.bean.SearchKeywords;
import com.altavik.main.http.ResponseParser;
import com.altavik.main.http.StorageKeys;
import com.altavik.main.services.AppService;
import com.altavik.main.util.CacheFiles;
import com.altavik.main.util.FormatUtils;
import com.altavik.main.util.Logger;
import com.altavik.main.view.waterdroplistview.WaterDropListView;
import com.altavik.main.view.widget.ClearEditText;
import com.altavik.main.view.widget.MultiStateView;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@ContentView(R.layout.activity_search_main_layout)
public class SearchActivity extends BaseIMEActivity implements OnClickListener, AppConstants, ListConstants, StorageKeys, WaterDropListView.WaterDropListViewListener {

	/**
	 * Injected view fields stay null until ViewUtils.inject runs in onCreate, so no code may touch
	 * them before that.
	 */
	@ViewInject(R.id.iv_back)
	private ImageView backButton;
	@ViewInject(R.id.cet_search_keywords_input)
	private ClearEditText searchInput;
	@ViewInject(R.id.tv_click_search)
	private TextView searchButton;
	
	@ViewInject(R.id.msv_mult_state_view)
	MultiStateView stateView;
	@ViewInject(R.id.aselv_search_result)
	WaterDropListView resultListView;
	
	private HttpUtils httpUtils;
	private DbUtils dbUtils;
	
	/**
	 * One of three strings. "loadDataType_init" and "loadDataType_refresh" make a response replace
	 * the list, and "loadDataType_loadmore" makes it append.
	 */
	private String loadDataType = "loadDataType_init";
	/**
	 * Sent as "start". It is 0 for a new search or refresh and the number of items already shown
	 * for load-more: with 20 rows loaded, start is 20.
	 */
	private int startIndex = 0;
	private int nextPage = 1;
	private int currentPage = 1;
	
	/* 结果列表相关 */
	ResultDataHandler resultHandler;
	HomeGoodsAdapter resultAdapter;
	int resultCount = 0;
	int pendingCount = 0;
	int updatePosition = -1;
	/**
	 * Only MSG_SEARCH_RESULT is acted on by ResultDataHandler, and its obj must be the response
	 * String.
	 */
	static final int MSG_SEARCH_RESULT = 200;
	static final int MSG_SEARCH_EMPTY = 201;
	static final int MSG_ERROR = 202;
	
	/* 关键字浮动列表相关 */
	private PopupWindow keywordsPopup;
	SearchKeywordAdapter keywordsAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApp.getInstance().addActivity(SearchActivity.this);
		// Injection must come before the init calls below, since each of them uses injected views.
		ViewUtils.inject(this);
		bindListeners();
		initStateViews();
		initResultList();
		// dbUtils is created here, so the keyword popup and the database helpers depend on
		// onCreate having reached this line.
		initHttpAndDb();
		registerKeywordReceiver();
	}
	
	/**
	 * Pairs with the unregister in onDestroy, and the broadcast stays inside the app process.
	 * keywordReceiver is already set because field initializers run before onCreate.
	 */
	private void registerKeywordReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.altavik.main.ACTION_KEY_UPDATE_SEARCH_LISTVIEW_ITEM");
		LocalBroadcastManager.getInstance(SearchActivity.this).registerReceiver(keywordReceiver, filter);
	}
	
	/**
	 * Replaces the row at updatePosition with the given goods. A null argument, a missing adapter
	 * or updatePosition of -1 (no row chosen) leaves the list unchanged.
	 */
	public void updateItem(GoodsInfo goodsInfo) {
		if (goodsInfo != null) {
			Logger.error(SearchActivity.class, " >> updateListViewItem updatePosition = " + updatePosition);
			if (resultAdapter != null) {
				if (updatePosition != -1) {
					resultAdapter.updateItem(updatePosition, goodsInfo);
				}
			}
		}
	}
	
	private void initResultList() {
		resultHandler = new ResultDataHandler(SearchActivity.this);
		resultAdapter = new HomeGoodsAdapter(SearchActivity.this);
		resultAdapter.setOnItemChildClickListener(new SearchAddGoodsClickListener(SearchActivity.this));
		resultListView.setAdapter(resultAdapter);
		// Load-more stays off until handleSearchResponse receives a batch at least as large as its
		// threshold.
		resultListView.setPullLoadEnable(false);
		resultListView.setWaterDropListViewListener(this);
		resultListView.setOnItemClickListener(new SearchResultItemClickListener(SearchActivity.this));
	}
	
	private void initHttpAndDb() {
		// 5 * 1000 gives a 5000 ms timeout for every search request.
		httpUtils = new HttpUtils(5 * 1000);
		// Keyword history lives in "search_list.db" inside the app cache directory.
		dbUtils = DbUtils.create(SearchActivity.this, CacheFiles.getCacheDir(SearchActivity.this), "search_list.db");
		dbUtils.b(true);
		dbUtils.a(Logger.enabled);
	}
	
	private void bindListeners() {
		backButton.setOnClickListener(this);
		// Called once here so the button starts disabled and grey while the input is still empty.
		updateSearchButton();
		searchInput.addTextChangedListener(searchTextWatcher);
		searchButton.setOnClickListener(this);
	}
	
	/**
	 * Only non-blank text after trimming enables the button. Input "  " trims to "", so the button
	 * is disabled and takes the hint colour.
	 */
	final void updateSearchButton() {
		String keywords = searchInput.getText().toString().trim();
		boolean clickable = keywords.length() > 0 ? true : false;
		searchButton.setEnabled(clickable);
		int color = clickable ? R.color.bottom_navi_toorbar_bgcolor_normal : R.color.edttext_hint_textcolor;
		searchButton.setTextColor(getResources().getColor(color));
	}
	
	/**
	 * The popup view is inflated once and reused, with its height fixed at 200 pixels. Every call
	 * still builds a new adapter, reloads keywords from the database and rebinds the list
	 * listeners to that new adapter.
	 */
	private void showKeywordsPopup(View anchor) {
		if (keywordsPopup == null) {
			View contentView = getLayoutInflater().inflate(R.layout.search_pop_view_layout, null);
			keywordsPopup = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, 200);
		}
		// Focusable with a background drawable lets a touch outside the popup dismiss it.
		keywordsPopup.setFocusable(true);
		keywordsPopup.setOutsideTouchable(true);
		keywordsPopup.setBackgroundDrawable(new BitmapDrawable());
		keywordsPopup.showAsDropDown(anchor);
		keywordsAdapter = new SearchKeywordAdapter(SearchActivity.this);
		keywordsAdapter.setOnItemChildClickListener(new SearchKeywordDeleteClickListener(SearchActivity.this));
		loadKeywords();
		
		if (keywordsPopup.getContentView() != null) {
			ListView keywordsList = (ListView) keywordsPopup.getContentView().findViewById(R.id.lv_search_keywords_records);
			RelativeLayout optionsLayout = (RelativeLayout) keywordsPopup.getContentView().findViewById(R.id.rl_options);
			optionsLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteKeywords(true);
				}
			});
			keywordsList.setAdapter(keywordsAdapter);
			keywordsList.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The checks skip a tapped row whose entry was removed or is null, so a stale
					// position cannot index past the data.
					if (keywordsAdapter != null && keywordsAdapter.getDatas() != null && position < keywordsAdapter.getDatas().size() && keywordsAdapter.getDatas().get(position) != null) {
						String keywords = keywordsAdapter.getDatas().get(position).getKeywords();
						if (!TextUtils.isEmpty(keywords)) {
							loadDataType = "loadDataType_init";
							startIndex = 0;
							// The search runs with the picked keyword directly, before the input
							// shows it, and this path does not add it to history again.
							requestSearch(keywords);
							// The watcher is detached while the text is set so afterTextChanged
							// does not run for this change. updateSearchButton is then called by
							// hand because the watcher skipped it.
							searchInput.removeTextChangedListener(searchTextWatcher);
							searchInput.setText(keywords);
							searchInput.addTextChangedListener(searchTextWatcher);
							updateSearchButton();
						}
					}
					// Runs whether or not a valid row was tapped.
					dismissKeywordsPopup();
				}
			});
		}
	}
	/**
	 * Does nothing when the popup was never created or is already hidden.
	 */
	final void dismissKeywordsPopup() {
		if (keywordsPopup != null && keywordsPopup.isShowing()) {
			keywordsPopup.dismiss();
		}
	}
	
	/**
	 * State index 1 holds the error layout and index 2 the empty layout, and each gets its own
	 * retry listener.
	 */
	private void initStateViews() {
		/* 错误页相关 */
		View errorView = stateView.getStateView(1);
		if (errorView != null) {
			View layout  = errorView.findViewById(R.id.rl_error_view_layout);
			layout.setOnClickListener(new SearchPendingRetryClickListener(SearchActivity.this));
		}
		/* 空页相关 */
		final View emptyView = stateView.getStateView(2);
		if (emptyView != null) {
			View layout = emptyView.findViewById(R.id.rl_empty_view);
			layout.setOnClickListener(new SearchResultRetryClickListener(SearchActivity.this, emptyView));
		}
	}
	
	/**
	 * Restarts paging at start 0 using the untrimmed input text, whereas the search button sends
	 * trimmed text.
	 */
	@Override
	public void onRefresh() {
		if (isNetworkAvailable()) {
			loadDataType = "loadDataType_refresh";
			startIndex = 0;
			nextPage = 1;
			requestSearch(searchInput.getText().toString());
		} else {
			onConnectivityChanged(getConnectivityStatus());
			// With no network the spinner is stopped here, since no response will arrive to end
			// the refresh.
			resultListView.stopRefresh();
		}
	}
	@Override
	public void onLoadMore() {
		if (isNetworkAvailable()) {
			loadDataType = "loadDataType_loadmore";
			nextPage = currentPage;
			nextPage ++;
			// The next page begins right after the items the adapter already holds.
			startIndex = resultAdapter.getDatas().size();
			requestSearch(searchInput.getText().toString());
		} else {
			onConnectivityChanged(getConnectivityStatus());
			resultListView.stopLoadMore();
		}
	};
	
	/**
	 * true comes from the popup's options row. The list is reloaded even after a database error,
	 * so it shows what the database still holds.
	 */
	private void deleteKeywords(boolean isDeleteAll) {
		if (dbUtils != null) {
			try {
				if (isDeleteAll) {
					dbUtils.g(SearchKeywords.class);
				} else {
					
					dbUtils.e((Object) SearchKeywords.class);
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
			loadKeywords();
		}
	}
	
	/**
	 * keywordsAdapter is created in showKeywordsPopup, so this expects the popup to have been
	 * opened at least once.
	 */
	final void loadKeywords() {
		try {
			keywordsAdapter.setDatas(dbUtils.findAll(SearchKeywords.class));
		} catch (DbException e) {
			Logger.error(SearchActivity.class, " loadKeywords DbException = " + e.getMessage());
		}
	}
	
	/**
	 * isDelete chooses removal, otherwise the bean is written back with an empty column array. The
	 * popup list is reloaded afterwards either way.
	 */
	void updateKeywordStatus(SearchKeywords keywords, boolean isDelete) {
		if (dbUtils != null) {
			try {
				if (isDelete) {
					dbUtils.e(keywords);
				} else {
					dbUtils.update(keywords, new String[]{});
				}
				Logger.error(SearchActivity.class, " updateKeywordStatusById result ok");
			} catch (DbException e) {
				Logger.error(SearchActivity.class, " updateKeywordStatusById result DbException = " + e.getMessage());
				e.printStackTrace();
			}
			loadKeywords();
		}
	}
	
	/**
	 * Each stored keyword starts with status "0". The only caller is the search button, which is
	 * enabled only for non-blank text.
	 */
	private void addKeyword(String keywords) {
		if (dbUtils != null) {
			SearchKeywords keywordsBean = new SearchKeywords();
			keywordsBean.setKeywords(keywords);
			keywordsBean.setStatus("0");
			try {
				boolean result = dbUtils.d(keywordsBean);
				Logger.error(SearchActivity.class, " addKeyword2db result = " + result);
			} catch (DbException e) {
				Logger.error(SearchActivity.class, " addKeyword2db DbException = " + e.getMessage());
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_click_search:
				String keywords = searchInput.getText().toString().trim();
				// The keyword is stored before the request, so history grows even if the search
				// fails.
				addKeyword(keywords);
				loadDataType = "loadDataType_init";
				startIndex = 0;
				requestSearch(keywords);
				break;
		}
	}

	/**
	 * Initial searches and refreshes are treated alike: both restart paging and both may show the
	 * empty page.
	 */
	final boolean isRefreshing() {
		if (TextUtils.equals("loadDataType_init", loadDataType) || TextUtils.equals("loadDataType_refresh", loadDataType)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Each call asks for a page of 10 with sort "0" and an empty type. It expects
	 * AppService.shopInfo to be set, because getShopId is called on it, and the result goes to
	 * SearchRequestCallback.
	 */
	private void requestSearch(String keywords) {
		RequestParams builder = new RequestParams();
		builder.d("pageSize", "10");
		builder.d("start", "" + startIndex);
		builder.d("sort", "0");
		builder.d("type", "");
		builder.d("shopId", AppService.shopInfo.getShopId()); 
		builder.d("token", AppService.token);
		// The current time in milliseconds makes every request body differ.
		builder.d("_t", "" + System.currentTimeMillis());
		builder.d("keyWord", keywords);
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://app.shop.example/search/jsonk/v150", builder, new SearchRequestCallback(SearchActivity.this));
	}
	
	/**
	 * Static with a weak reference, so queued messages do not keep a finished activity alive. If
	 * the activity has been collected, the message is dropped.
	 */
	static class ResultDataHandler extends Handler {
		
		WeakReference<SearchActivity> activityWeakReference;
		
		public ResultDataHandler(SearchActivity activity) {
			activityWeakReference = new WeakReference<SearchActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			SearchActivity activity = activityWeakReference.get();
			switch(msg.what) {
				case MSG_SEARCH_RESULT:
					if (activity != null) {
						activity.handleSearchResponse((String)msg.obj);
					}
					break;
			}
			super.handleMessage(msg);
		}
		
	}

	/**
	 * Only a message of "ok" with a data object and a non-empty result array fills the list.
	 * Missing data, an empty array or an empty parsed list all take the same branch: init or
	 * refresh shows empty state 2, and load-more keeps its page. Load-more is turned off in each
	 * of those cases.
	 */
	private void handleSearchResponse(String response) {
		ResponseResult baseBean = ResponseParser.parseResponseResult(response);
		if (baseBean != null) {
			if (TextUtils.equals("ok", baseBean.getMessage())) {
				JSONObject resultObj = ResponseParser.parseDataObject(response);
				if (resultObj != null) {
					JSONArray resultArr = ResponseParser.getResultArray(resultObj);
					if (resultArr != null && resultArr.length() > 0) {
						if (stateView != null) {
							// Leaves the empty and error states as soon as the response carries
							// results.
							stateView.setViewState(0);
						}
						List<GoodsInfo> goodsInfos = ResponseParser.parseGoodsInfos(resultArr);
						if (goodsInfos != null && goodsInfos.size() > 0) {
							if (TextUtils.equals(loadDataType, "loadDataType_init")) {
								resultAdapter.setDatas(goodsInfos);
							} else if (TextUtils.equals(loadDataType, "loadDataType_refresh")) {
								resultAdapter.setDatas(goodsInfos);
							} else if (TextUtils.equals(loadDataType, "loadDataType_loadmore")) {
								resultAdapter.addMoreDatas(goodsInfos);
							}
							// A batch at least as large as the parsed "10", which matches the
							// pageSize sent, turns load-more on. A shorter batch leaves the flag
							// as it was.
							if (goodsInfos.size() >= FormatUtils.parseIntOrZero("10")) {
								resultListView.setPullLoadEnable(true);
							}
						} else {
							if (isRefreshing()) {
								nextPage = 1;
								if (stateView != null) {
									stateView.setViewState(2);
								}
							} else if (TextUtils.equals(loadDataType, "loadDataType_loadmore")) {
								nextPage = currentPage;
							}
							resultListView.setPullLoadEnable(false);
						}
					} else {
						if (isRefreshing()) {
							nextPage = 1;
							if (stateView != null) {
								stateView.setViewState(2);
							}
						} else if (TextUtils.equals(loadDataType, "loadDataType_loadmore")) {
							nextPage = currentPage;
						}
						resultListView.setPullLoadEnable(false);
					}
				} else {
					if (isRefreshing()) {
						nextPage = 1;
						if (stateView != null) {
							stateView.setViewState(2);
						}
					} else if (TextUtils.equals(loadDataType, "loadDataType_loadmore")) {
						nextPage = currentPage;
					}
					resultListView.setPullLoadEnable(false);
				}
			} else if (TextUtils.equals("fail", baseBean.getMessage())) {
				resultListView.setPullLoadEnable(false);
			}
		}
	}
	
	/**
	 * Paired with onPause so the analytics library records the time spent on this screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(SearchActivity.this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(SearchActivity.this);
	}
	
	/**
	 * Removes the receiver registered in onCreate so it no longer holds this activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(SearchActivity.this).unregisterReceiver(keywordReceiver);
	}
	
	private BroadcastReceiver keywordReceiver = new SearchItemUpdateReceiver(SearchActivity.this);
	
	/**
	 * Blank input, e.g. after clearing the field, opens the keyword history under the input, and
	 * typing any visible character closes it.
	 */
	private TextWatcher searchTextWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(final Editable s) {
			updateSearchButton();
			if (TextUtils.isEmpty(s.toString().trim())) {
				showKeywordsPopup(searchInput);
			} else {
				dismissKeywordsPopup();
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start,
				int count, int after) {
			
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}
	};

}
