/*
 * Builds the shop home screen: a pull-to-refresh goods list whose header holds an ad image slider,
 * a horizontal row of goods categories and three promoted images. When the view is created, the
 * header is first filled from cached JSON for ads, categories and top/hot items. Then four POST
 * requests run: ads, categories, top/hot and the first goods page. ResultDataHandler, running on
 * the thread that created it, routes each JSON reply by message code to its parse method and then
 * calls updateLoadingState. Each header parser stores good JSON in the disk cache and saves the
 * server's mcode, which the next request sends back. Taps open WebActivity when an item's typeIds
 * is "1"; otherwise they open GoodsTypeListActivity.
 */
package com.altavik.main.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.altavik.main.MainApp;
import com.altavik.main.R;
import com.altavik.main.activitys.GoodsTypeListActivity;
import com.altavik.main.activitys.SearchActivity;
import com.altavik.main.activitys.WebActivity;
import com.altavik.main.adapters.HomeGoodsAdapter;
import com.altavik.main.bean.GoodsInfo;
import com.altavik.main.bean.GoodsTotalType;
import com.altavik.main.bean.IndexADPicBean;
import com.altavik.main.bean.IndexTopHotBean;
import com.altavik.main.bean.ResponseResult;
import com.altavik.main.http.ResponseParser;
import com.altavik.main.http.StorageKeys;
import com.altavik.main.listener.AppConstants;
import com.altavik.main.listener.ListConstants;
import com.altavik.main.services.AppService;
import com.altavik.main.util.CacheFiles;
import com.altavik.main.util.CacheManager;
import com.altavik.main.util.DisplayUtil;
import com.altavik.main.util.ImageLoaderManager;
import com.altavik.main.util.Logger;
import com.altavik.main.util.PrefsManager;
import com.altavik.main.view.viewimage.Animations.SliderLayout;
import com.altavik.main.view.viewimage.Indicators.PagerIndicator;
import com.altavik.main.view.viewimage.sliders.BaseSlider;
import com.altavik.main.view.viewimage.sliders.ImageSlider;
import com.altavik.main.view.waterdroplistview.WaterDropListView;
import com.altavik.main.view.widget.ColumnHorizontalScrollView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MarketFragment extends BaseFragment implements View.OnClickListener, AppConstants, ListConstants, StorageKeys, BaseSlider.OnSliderClickListener {
    /**
     * Message codes read by ResultDataHandler. Only the success codes reach a parser; the failure
     * codes fall into the default branch, but they still trigger updateLoadingState like every
     * other message.
     */
    static final int MSG_AD_PIC_LIST = 1;
    static final int MSG_AD_PIC_LIST_FAILED = 2;
    static final int MSG_GOODS_TYPE_LIST = 3;
    static final int MSG_GOODS_TYPE_LIST_FAILED = 4;
    static final int MSG_TOP_HOT_INFO = 5;
    static final int MSG_TOP_HOT_INFO_FAILED = 6;
    static final int MSG_GOODS_LIST = 7;
    static final int MSG_GOODS_LIST_FAILED = 8;


    /**
     * The two shade views and moreColumnsLayout are handed to columnScrollView.setup together with
     * the column containers whenever categories are rendered.
     */
    private ImageView shadeLeftView;                     // 颜色渐变视图
    private ImageView shadeRightView;
    private LinearLayout moreColumnsLayout;              // 更多分类选择
    /**
     * These three views are put into topHotViews in this order, so view i shows topHotBeans item i
     * and opens it when tapped.
     */
    private ImageView topExerciseGoodsView;              // 推荐商品图片控件
    private ImageView hotExerciseGoods01View;
    private ImageView hotExerciseGoods02View;


    /**
     * Fields marked with ViewInject are filled by ViewUtils.inject in onCreateView and are null
     * before that.
     */
    @ViewInject(R.id.iv_back)
    private ImageView backView;
    @ViewInject(R.id.iv_right_func)
    private ImageView rightFuncView;
    @ViewInject(R.id.slv_listview)
    WaterDropListView listView;
    @ViewInject(R.id.progressloadingBar)
    private ProgressBar progressBar;         // 初始化加载数据进度条


    HomeGoodsAdapter adapter;

    private PrefsManager appPreferences;   // APP 配置信息
    private CacheManager dataCache;        // 数据缓存

    /**
     * Comes from initBannerImageLoader and is the loader used for the category icons and the
     * top/hot images.
     */
    private ImageLoader imageLoader;
    private ImageLoader displayOptions;    // 显示图片

    private View headerView;
    private SliderLayout sliderLayout;              // 图片轮播控件
    private PagerIndicator sliderIndicator;         // 小圆点

    private RelativeLayout columnLayout;                 // 标题分栏
    private ColumnHorizontalScrollView columnScrollView; // 分栏栏目选择
    private LinearLayout contentLayout;                  // 分栏内容

    /**
     * Created in onCreateView. It also runs guideRunnable and the layout animation runnable.
     */
    ResultDataHandler resultDataHandler;                 // 处理接口返回的数据
    /**
     * All widths are set in onCreateView. Example: a 1080 px screen with 10 dp = 30 px gives
     * contentWidth 1050, itemWidth 150 and columnWidth 210, so five category columns fill the
     * visible row.
     */
    private int screenWidth = 0;                          // 手机屏幕的宽度
    private int columnWidth = 0;                          // 每个栏目的宽度
    private int contentWidth = 0;                         // 栏目内容的宽度
    private int itemWidth = 0;                            // 栏目内容控件的宽度

    /**
     * Replaced by the parsed page on init or refresh. Load-more pages go only into the adapter, so
     * this list keeps just the first page.
     */
    List<GoodsInfo> goodsInfos = new ArrayList<>();
    private List<ImageView> topHotViews = new ArrayList<>();

    private boolean loadingFlag = false; // 加载数据标识
    /**
     * -1 means no row is marked; updateListItem does nothing while it holds -1.
     */
    int updatePosition = -1;//更新列表第几项



    /**
     * xUtils client with a 5000 ms timeout, shared by all four requests.
     */
    private HttpUtils httpUtils = new HttpUtils(5000);    // 请求数据

    /**
     * Each header parser replaces these lists with fresh parsed lists. onClick and onSliderClick
     * read them to decide where a tap goes.
     */
    private List<IndexADPicBean> adPicBeans = new ArrayList<>();       // 获得 广告商品 图片信息
    private List<GoodsTotalType> goodsTotalTypes  =  new ArrayList<>();     // 商品分类信息
    private List<IndexTopHotBean> topHotBeans = new ArrayList<>();


    /**
     * Sent as the "start" offset with a fixed pageSize of 10; nothing in this class changes it.
     */
    int start=0;
    /**
     * One of "loadDataType_init", "loadDataType_refresh" or "loadDataType_loadmore". It decides
     * whether parseGoodsList replaces or appends, and whether updateLoadingState stops the refresh
     * or the load-more spinner.
     */
    String loadDataType = "loadDataType_init";
    /**
     * Set in onViewCreated. setUserVisibleHint can arrive before the views exist, so the animation
     * is posted only once this is true.
     */
    private boolean viewCreated = false;
    /**
     * The progress bar is hidden only when all four of these flags are true.
     */
    boolean adPicLoaded = false;
    boolean goodsTypeLoaded = false;
    boolean topHotLoaded = false;
    boolean goodsLoaded = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }




    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Injection must run right after inflating, because the next lines already use backView,
        // rightFuncView and listView.
        View view = inflater.inflate(R.layout.fragment_market_content_layout, null);
        ViewUtils.inject(this, view);
        setShowNetworkErrors(false);
        // 屏幕分辨率宽度
        screenWidth = DisplayUtil.getScreenWidth(getActivity());
        // Keeps 10 dp of side space; icons are one seventh and columns one fifth of the remaining
        // width.
        contentWidth = screenWidth - DisplayUtil.dipToPx(getActivity(), 10.0F);
        itemWidth = contentWidth / 7;
        columnWidth = contentWidth / 5;
        appPreferences = PrefsManager.getInstance(getActivity());
        dataCache = CacheFiles.getDiskCache(getActivity());    // 使用 文件缓存
        displayOptions = ImageLoaderManager.getInstance(getActivity()).initImageLoader();
        imageLoader = ImageLoaderManager.getInstance(getActivity()).initBannerImageLoader();
        // The handler holds the fragment only weakly; see ResultDataHandler.
        resultDataHandler = new ResultDataHandler(MarketFragment.this);

        backView.setVisibility(View.INVISIBLE);
        rightFuncView.setImageResource(R.drawable.ic_market_title_search_normal);
        rightFuncView.setVisibility(View.VISIBLE);
        rightFuncView.setOnClickListener(this);

        // 初始化滑动分类控件
        AbsListView.LayoutParams columnParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        // The header gets AbsListView params because it lives inside the list. initHeaderViews
        // must run here, since the cache rendering in onViewCreated already uses the slider and
        // column views.
        headerView = inflater.inflate(R.layout.fragment_market_header_layout, null);
        headerView.setLayoutParams(columnParams);
        initHeaderViews(headerView);

        // The header is added before setAdapter; older Android versions reject addHeaderView after
        // an adapter is set.
        listView.addHeaderView(headerView);
        // Pull-to-load starts enabled. parseGoodsList turns it off on an empty page, an unreadable
        // page or a "fail" reply.
        listView.setPullLoadEnable(true);
        adapter = new HomeGoodsAdapter(getActivity());
        listView.setAdapter(adapter);

        // Each listener receives the fragment itself, so it can call back into it.
        listView.setOnItemClickListener(new MarketItemClickListener(this));
        adapter.setOnItemChildClickListener(new MarketChildClickListener(this));
        listView.setWaterDropListViewListener(new MarketPullListener(this));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    // 初始化头部控件
    private void initHeaderViews(View view) {
        sliderLayout = (SliderLayout) view.findViewById(R.id.slider);
        sliderIndicator = (PagerIndicator) view.findViewById(R.id.custom_indicator);
        // The dot indicator stays hidden until parseAdPics has built at least one slider set.
        sliderIndicator.setVisibility(View.GONE);

        columnLayout = (RelativeLayout) view.findViewById(R.id.rl_column);
        columnScrollView = (ColumnHorizontalScrollView) view.findViewById(R.id.chsv_goodstypes);
        contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
        shadeLeftView = (ImageView) view.findViewById(R.id.shade_left);
        shadeRightView = (ImageView) view.findViewById(R.id.shade_right);
        moreColumnsLayout = (LinearLayout) view.findViewById(R.id.ll_more_columns);

        topExerciseGoodsView = (ImageView) view.findViewById(R.id.iv_top_exercise_goods);
        topExerciseGoodsView.setOnClickListener(this);
        hotExerciseGoods01View = (ImageView) view.findViewById(R.id.iv_hot_exercise_goods_01);
        hotExerciseGoods01View.setOnClickListener(this);
        hotExerciseGoods02View = (ImageView) view.findViewById(R.id.iv_hot_exercise_goods_02);
        hotExerciseGoods02View.setOnClickListener(this);

        // The list is cleared first, so a recreated view still yields exactly three entries in
        // index order 0 top, 1 and 2 hot.
        topHotViews.clear();
        topHotViews.add(topExerciseGoodsView);
        topHotViews.add(hotExerciseGoods01View);
        topHotViews.add(hotExerciseGoods02View);
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;

        // The bar stays visible until updateLoadingState sees all four loaded flags.
        progressBar.setVisibility(View.VISIBLE);
        // Cached JSON is drawn before any network reply arrives. Parsing it also writes it back to
        // the cache and saves its mcode again.
        String cacheIndexADPicListResult = dataCache.get("IndexAdPicList_File_Name");
        Logger.error(MarketFragment.class, " 广告活动  缓存 cacheIndexADPicListResult = " + cacheIndexADPicListResult);
        if (!TextUtils.isEmpty(cacheIndexADPicListResult)) {
            parseAdPics(cacheIndexADPicListResult);
        }

        String cacheGoodsTypeListResult = dataCache.get("IndexGoodsType_File_Name");
        Logger.error(MarketFragment.class, " 商品分类信息  缓存 cacheGoodsTypeListResult = " + cacheGoodsTypeListResult);
        if (!TextUtils.isEmpty(cacheGoodsTypeListResult)) {
            parseGoodsTypes(cacheGoodsTypeListResult);
        }
        String cacheTopHotInfoResult = dataCache.get("Index_top_hot_file_name");
        Logger.error(MarketFragment.class, " top & hot 信息  缓存 cacheTopHotInfoResult = " + cacheTopHotInfoResult);
        if (!TextUtils.isEmpty(cacheTopHotInfoResult)) {
            parseTopHotInfo(cacheTopHotInfoResult);
        }
        // The requests go out after the cache step. Each one sends its saved mcode only if the
        // matching cache entry is still present.
        requestAdPics();
        requestGoodsTypes();
        requestTopHotInfo();
        requestGoodsList();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.error(MarketFragment.class, "  Fragment setUserVisibleHint() isVisibleToUser = " + isVisibleToUser);
        // The animation is posted through the handler, so it runs on the main thread after the
        // current message.
        if (isVisibleToUser && viewCreated) {
            resultDataHandler.post(new MarketLayoutAnimRunnable(this));
        }
    }

    // 显示分类栏
    private void renderGoodsTypes(List<GoodsTotalType> goodsTotalTypes) {
        // A null or empty list leaves the existing columns untouched.
        if(goodsTotalTypes !=null &&  goodsTotalTypes.size() > 0 ) {
            //把外部布局容器清空
            if(contentLayout !=null){
                // Clearing first stops a second render (cache first, then network) from doubling
                // the columns.
                contentLayout.removeAllViews();
            }
            // The scroll view is set up again on every render, before any column is added.
            columnScrollView.setup(getActivity(), screenWidth, contentLayout, shadeLeftView, shadeRightView, columnLayout, moreColumnsLayout);
            int count = goodsTotalTypes.size();
            // One params object is shared by all columns, so each column is columnWidth wide.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(columnWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

            LinearLayout columnLayout = null;
            for (int i = 0; i < count; i++) {
                final GoodsTotalType appInfo = goodsTotalTypes.get(i);
                columnLayout = new LinearLayout(getActivity());
                columnLayout.setLayoutParams(params);
                columnLayout.setOrientation(LinearLayout.VERTICAL);
                columnLayout.setGravity(Gravity.CENTER);
                columnLayout.setBackgroundResource(R.drawable.tab_msg_bg_item_selector);
                addColumnItem(columnLayout, appInfo);
                //  商城 分类列表
                columnLayout.setOnClickListener(new GoodsTypeClickListener(this, appInfo));
                contentLayout.addView(columnLayout);
            }
        }
    }
    private void addColumnItem(LinearLayout itemLayout, GoodsTotalType goodsTotalType) {
        // A null type leaves the column empty but still clickable.
        if (goodsTotalType != null) {
            TextView itemTextView = new TextView(getActivity());
            itemTextView.setTextAppearance(getActivity(), R.style.top_category_scroll_view_item_text);
            // Concatenating with "" turns a null name into the text "null" rather than throwing.
            itemTextView.setText("" + goodsTotalType.getName());
            itemTextView.setGravity(Gravity.CENTER);
            itemTextView.setClickable(false);

            // Square icon, itemWidth on each side, centred in its column; it is added above the
            // text.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemWidth, Gravity.CENTER);
            ImageView picUrl = new ImageView(getActivity());
            picUrl.setLayoutParams(params);
            picUrl.setClickable(false);
            picUrl.setScaleType(ImageView.ScaleType.FIT_XY);
            // getPicUrl is appended to the image host prefix, so it must be a path and not a full
            // URL.
            imageLoader.displayImage("http://img.shop.example" + goodsTotalType.getPicUrl(), picUrl);
            itemLayout.addView(picUrl);
            itemLayout.addView(itemTextView);
        }
    }


    private void updateLoadingState() {
        // Runs after every handler message, but only acts once all four flags are true.
        if (adPicLoaded && goodsTypeLoaded && topHotLoaded && goodsLoaded ) {
            progressBar.setVisibility(View.GONE);
            // Both init and refresh end with stopRefresh; any other type, such as load-more, ends
            // with stopLoadMore.
            if (TextUtils.equals("loadDataType_init", loadDataType)) {
               listView.stopRefresh();
            } else if (TextUtils.equals("loadDataType_refresh", loadDataType)) {
                listView.stopRefresh();
            } else {
                listView.stopLoadMore();
            }
        }
    }

    // 获取商品信息列表
    final void requestGoodsList() {
        Logger.error(MarketFragment.class, " 请求前 mGoodsInfos.size  =  " + goodsInfos.size());
        Logger.error(MarketFragment.class, " start =  " + start);
        Logger.error(MarketFragment.class, " shopId =  " + AppService.shopInfo.getShopId());
        RequestParams params = new RequestParams();
        // AppService.shopInfo must already be set, or getShopId throws here.
        params.d("shopId", AppService.shopInfo.getShopId());
        params.d("token", AppService.token);
        params.d("pageSize", "10");
        params.d("start", start+"");
        params.d("sort", "0");
        params.d("type", "");
        // The current time in ms is sent as "_t", so no two request bodies are the same.
        params.d("_t", System.currentTimeMillis() + "");
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://app.shop.example/search/jsonp/v150", params, new MarketGoodsCallback(this));
    }

    private void parseGoodsList( String jsonString) {
        // A page is used only if the message is "ok", the data object and result array are present
        // and non-empty, and parsing yields at least one item.
        ResponseResult responseResult = ResponseParser.parseResponseResult(jsonString);
        if (responseResult != null) {
            if (TextUtils.equals("ok", responseResult.getMessage())) {
                JSONObject jsonObject = ResponseParser.parseDataObject(jsonString);
                if (jsonObject != null) {
                    JSONArray jsonArray = ResponseParser.getResultArray(jsonObject);
                    if (jsonArray != null) {
                        Logger.error(MarketFragment.class, "   首页列表 jsonArray length = " + jsonArray.length());
                    }
                    // An empty array means there are no more items, so pull-to-load is disabled.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        List<GoodsInfo> goodsInfoList = ResponseParser.parseGoodsInfos(jsonArray);
                        if (goodsInfoList != null && goodsInfoList.size() > 0) {
                            // On the first load the shop guide is scheduled 300 ms later, but only
                            // if the "has_shop_guide_03" flag is not yet saved.
                            if (TextUtils.equals(loadDataType, "loadDataType_init")) {
                                goodsInfos.clear();
                                goodsInfos = goodsInfoList;
                                Logger.error(MarketFragment.class, " LOADDATA_TYPE_INIT  mGoodsInfos .size =  " + goodsInfos.size());
                                adapter.setDatas(goodsInfos);
                                if(!appPreferences.getBoolean("has_shop_guide_03")){
                                    resultDataHandler.postDelayed(guideRunnable, 300);
                                }
                            } else if (TextUtils.equals(loadDataType, "loadDataType_refresh")) {
                                goodsInfos.clear();
                                goodsInfos = goodsInfoList;
                                Logger.error(MarketFragment.class, " LOADDATA_TYPE_REFRESH  mGoodsInfos .size =  " + goodsInfos.size());
                                adapter.setDatas(goodsInfos);
                            } else if (TextUtils.equals(loadDataType, "loadDataType_loadmore")) {
                                Logger.error(MarketFragment.class, " LOADDATA_TYPE_LOADMORE  mGoodsInfos .size =  " + goodsInfos.size());
                                adapter.addMoreDatas(goodsInfoList);
                            }
                        } else {
                            listView.setPullLoadEnable(false);
                        }
                    } else {
                        listView.setPullLoadEnable(false);
                    }
                } else {
                    listView.setPullLoadEnable(false);
                }
            } else if (TextUtils.equals("fail", responseResult.getMessage())) {
                listView.setPullLoadEnable(false);
            }
        }
    }


    // 获取顶部推荐商品图片
    /*
     * params : mcode
      */
    final void requestTopHotInfo() {
        // A saved mcode is sent only while its cached JSON exists; with no cache an empty mcode is
        // sent. The same rule holds for categories and ads.
        String mcode = appPreferences.getString("index_top_hot_mcode");
        Logger.error(MarketFragment.class, " configIndexTopHotInfo() mcode = " + mcode);
        // 缓存文件不存在
        if (TextUtils.isEmpty(dataCache.get("Index_top_hot_file_name"))) {
            mcode = "";
        }
        RequestParams params = new RequestParams();
        Logger.error(MarketFragment.class, " 创建http请求,请求 top & hot 图片集 mcode = " + mcode);
        params.d("mcode", mcode);
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://app.shop.example/index/list_top_commodity", params, new MarketTopHotCallback(this));
    }

    private void parseTopHotInfo(String jsonString) {
        ResponseResult responseResult = ResponseParser.parseResponseResult(jsonString);
        if (responseResult != null) {
            if (TextUtils.equals("ok", responseResult.getMessage())) {
                JSONArray jsonArray = ResponseParser.parseDataArray(jsonString);
                if (jsonArray != null && jsonArray.length() > 0) {
                    // The mcode and JSON are saved only for an "ok" reply with a non-empty array,
                    // so any other reply keeps the previous cache and mcode.
                    appPreferences.putString("index_top_hot_mcode", responseResult.getMcode());
                    dataCache.put("Index_top_hot_file_name", jsonString);

                    topHotBeans = ResponseParser.parseIndexTopHots(jsonArray);
                    if (topHotBeans != null && topHotBeans.size() > 0) {
                        // The loop stops at the shorter list. Example: with 2 beans only the first
                        // two views are loaded, and the third keeps whatever image it had.
                        for (int i = 0; i < topHotViews.size() && i < topHotBeans.size(); i ++){
                            loadTopHotImage(topHotViews.get(i), topHotBeans.get(i));
                        }
                    }
                }
            }
        }
    }

    private void loadTopHotImage(ImageView imageView, IndexTopHotBean indexTopHotBean ){
        // A null bean or an empty picUrl leaves the view's image as it was.
        if(indexTopHotBean !=null){
            String picUrl = indexTopHotBean.getPicUrl();
            if(!TextUtils.isEmpty(picUrl)){
                imageLoader.displayImage("http://img.shop.example" + indexTopHotBean.getPicUrl(), imageView);
            }
        }
    }


    // 获取 商品分类信息
    /*
     * params : mcode
     */
    final void requestGoodsTypes() {
        // Same mcode and cache rule as requestTopHotInfo, using the category keys.
        String mcode = appPreferences.getString("index_pager_goods_type_mcode");
        Logger.error(MarketFragment.class, " configIndexGoodsType() mcode = " + mcode);
        // 缓存文件不存在
        if (TextUtils.isEmpty(dataCache.get("IndexGoodsType_File_Name"))) {
            mcode = "";
        }
        RequestParams params = new RequestParams();
        Logger.error(MarketFragment.class, " 创建http请求,请求 商品分类 图片集 mcode = " + mcode);
        params.d("mcode", mcode);
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://app.shop.example/index/comm_type_view/list", params, new MarketClassImageCallback(this));
    }

    private void parseGoodsTypes(String jsonString) {
        ResponseResult responseResult = ResponseParser.parseResponseResult(jsonString);
        if (responseResult != null) {
            if (TextUtils.equals("ok", responseResult.getMessage())) {
                JSONArray jsonArray = ResponseParser.parseDataArray(jsonString);
                if (jsonArray != null && jsonArray.length() > 0) {
                    // Saved only for a usable reply; the cache entry and mcode then describe the
                    // same data.
                    appPreferences.putString("index_pager_goods_type_mcode", responseResult.getMcode());
                    dataCache.put("IndexGoodsType_File_Name", jsonString);
                     goodsTotalTypes = ResponseParser.parseGoodsTotalTypes(jsonArray);
                    Logger.error(MarketFragment.class, " mGoodsTotalTypes.size = " + goodsTotalTypes.size());
                    // Rendered right away, so the network result replaces the columns drawn from
                    // cache.
                    renderGoodsTypes(goodsTotalTypes);
                }
            }
        }
    }

    // 配置广告活动
    /*
     * params : mcode
     */
    final void requestAdPics() {
        // Same mcode and cache rule, using the ad list keys.
        String mcode = appPreferences.getString("index_pager_ad_pic_mcode");
        Logger.error(MarketFragment.class, " configIndexAdPicList（） mcode = " + mcode);
        if (TextUtils.isEmpty(dataCache.get("IndexAdPicList_File_Name"))) {
            mcode = "";
        }
        RequestParams params = new RequestParams();
        Logger.error(MarketFragment.class, " 创建http请求,请求 广告活动 图片集 mcode = " + mcode);
        params.d("mcode", mcode);
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://app.shop.example/index/list_activity", params, new MarketAdCallback(this));
    }



    private void parseAdPics( String jsonString) {
        ResponseResult responseResult = ResponseParser.parseResponseResult(jsonString);
        if (responseResult != null) {
            if (TextUtils.equals("ok", responseResult.getMessage())) {
                JSONArray jsonArray = ResponseParser.parseDataArray(jsonString);
                if (jsonArray != null && jsonArray.length() > 0) {
                    appPreferences.putString("index_pager_ad_pic_mcode", responseResult.getMcode());
                    dataCache.put("IndexAdPicList_File_Name", jsonString);
                    // The old slides are stopped and removed, and the indicator is hidden, before
                    // the new set is built, so cache and network renders never stack.
                    adPicBeans.clear();
                    sliderLayout.stopAutoCycle();
                    sliderLayout.removeAllSliders();
                    sliderIndicator.setVisibility(View.GONE);
                     adPicBeans = ResponseParser.parseIndexAdPics(jsonArray);
                    Logger.error(MarketFragment.class, " mAdPicBeanList.size = " + adPicBeans.size());
                    // Null beans are skipped, so the slider can hold fewer slides than adPicBeans.
                    for (int i = 0; i < adPicBeans.size(); i++) {
                        IndexADPicBean indexADPicBean = adPicBeans.get(i);
                        if (indexADPicBean != null) {
                            ImageSlider imageSlider = new ImageSlider(getActivity());
                            // 视图点击事件监听
                            imageSlider.setOnSliderClickListener(this);
                            // 编辑 imageSlider
                            imageSlider.setDescription(indexADPicBean.getName())
                                    .setImageUrl("http://img.shop.example" + indexADPicBean.getPic());
                            // The bean is stored in the slider's bundle under "IndexADPicBean";
                            // onSliderClick reads it back with the same key.
                            imageSlider.getBundle().putSerializable("IndexADPicBean", indexADPicBean);
                            sliderLayout.addSlider(imageSlider);
                        }
                    }
                    // Auto-cycling restarts only after every slide has been added.
                    sliderLayout.startAutoCycle();
                    sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
                    sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                    sliderIndicator.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    // 更新列表条目
    public void updateListItem(GoodsInfo goodsInfo) {
        // The adapter row at updatePosition is replaced; a null goodsInfo, a null adapter or an
        // unset position does nothing.
        if (goodsInfo != null) {
            Logger.error(MarketFragment.class, " >> updateListViewItem updatePosition = " + updatePosition);
            if (adapter != null && updatePosition != -1) {
                this.adapter.updateItem(updatePosition, goodsInfo);
            }
        }
    }


    @Override
    public void onSliderClick(BaseSlider baseSlider) {
        // The shared jumpType field is set before it is passed as the "jump_type_extra_key" extra.
        jumpType = "ad_pic_info";
        IndexADPicBean indexADPicBean = (IndexADPicBean) baseSlider.getBundle().getSerializable("IndexADPicBean");
        if(indexADPicBean !=null)  {
            // TextUtils.equals returns false for null, so a missing typeIds opens the goods type
            // list.
            if (TextUtils.equals(indexADPicBean.getTypeIds(), "1")) {
                startWebActivity(jumpType, "IndexADPicBean", indexADPicBean);
            } else {
                startGoodsTypeList(jumpType, "IndexADPicBean", indexADPicBean);
            }
        }
    }

       // 跳转商城（分类）商品列表
    final void startGoodsTypeList(String jumpType, String key, Serializable serializable) {
        // The target activity receives the jump type and the bean under the caller's key.
        Intent intent = new Intent(getActivity(), GoodsTypeListActivity.class);
        intent.putExtra("jump_type_extra_key", jumpType);
        intent.putExtra(key, serializable);
        startActivity(intent);
    }
    // 商铺引导界面
    public void showShopGuide() {
        // The guide shows only while the flag is unset and MainApp reports getLoggedOut as true.
        if (!appPreferences.getBoolean("has_shop_guide_03") //第一次使用
                && MainApp.getInstance().getLoggedOut()) {
            showGuideOverlay(getActivity(), R.id.fl_main_index, "has_shop_guide_03", R.layout.market_add_goods_guide_intr);
        }
    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showGuideOverlay(Activity activity, int guideRootViewId, final String shopKey1, final int layoutResId) {
        // The overlay is attached to the parent of the given view. That parent must be a
        // FrameLayout, and the flag is checked again here, so a second call after closing adds
        // nothing.
        final PrefsManager preferences =  PrefsManager.getInstance(activity);
        View view = activity.getWindow().getDecorView().findViewById(guideRootViewId);
        if (null != view) {
            if (!preferences.getBoolean(shopKey1)) {
                ViewParent viewParent = view.getParent();
                if (viewParent instanceof FrameLayout) {
                    final FrameLayout rootview = (FrameLayout) viewParent;
                    final LayoutInflater f = activity.getLayoutInflater();
                    final View v = f.inflate(layoutResId, null);
                    RelativeLayout rl_main = (RelativeLayout) v.findViewById(R.id.rl_main);
                    // 屏蔽点击事件
                    rl_main.setOnClickListener(new NoOpClickListener(this));
                    // 添加 APP 图标动画
                    ImageView iv_add_goods_app_intr =  (ImageView) v.findViewById(R.id.iv_add_goods_app_intr);
                    if(iv_add_goods_app_intr !=null){
                        ImageView iv_rotate_plateform = (ImageView) iv_add_goods_app_intr.findViewById(R.id.iv_add_goods_app_intr);
                        if(iv_rotate_plateform !=null){
                            iv_rotate_plateform  .setBackground(new BitmapDrawable(getResources()));
                            // The tip animation is loaded from resources and started on the icon.
                            Animation pulse = AnimationUtils.loadAnimation(activity, R.anim.rotate_plateform_add_tips_anim);
                            iv_rotate_plateform.startAnimation(pulse);
                        }
                    }
                    // 关闭引导
                    ImageView iv_add_goods_guide =  (ImageView) v.findViewById(R.id.iv_add_goods_guide);
                    //记住状态，下次不再提示
                    iv_add_goods_guide.setOnClickListener(new ShelveGoodsClickListener(this, rootview, v, preferences, shopKey1));
                    //在主要显示内容的页面中加入
                    rootview.addView(v);
                }
            }
        }
    }

    /**
     * Opens WebActivity with the same two extras that startGoodsTypeList sends.
     */
    private void startWebActivity(String jumpType, String key, Serializable serializable) {
        Intent intent = new Intent(getActivity(), WebActivity.class);
        // 跳转类型
        intent.putExtra("jump_type_extra_key", jumpType);
        intent.putExtra(key, serializable);
        startActivity(intent);
    }
/*--------------------- Fragment 生命周期回调 ------------------------*/

    @Override
    public void onResume() {
        super.onResume();
        // MobclickAgent page timing: onPageStart here is paired with onPageEnd in onPause under
        // the same simple class name.
        MobclickAgent.onPageStart(MarketFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(MarketFragment.class.getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Sets the private Fragment field mFragmentManager to null through reflection; a missing
        // field or an access failure is rethrown unchecked.
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Posted from parseGoodsList on the first load and run on the handler's thread.
     */
    private Runnable guideRunnable = new Runnable() {
        @Override
        public void run() {
            showShopGuide();
        }
    };


    /**
     * Static so it holds no hidden reference to the fragment; the WeakReference lets a detached
     * fragment be garbage-collected while messages are still queued.
     */
    static class ResultDataHandler extends Handler {
        WeakReference<MarketFragment> marketFragmentWeakReference;

        public ResultDataHandler(MarketFragment marketFragment) {
            marketFragmentWeakReference = new WeakReference<MarketFragment>(marketFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            MarketFragment marketFragment = marketFragmentWeakReference.get();
            // Messages for a collected or no-longer-added fragment are dropped, so the parsers
            // never touch views that are gone.
            if (marketFragment == null || !marketFragment.isAdded()) {
                return;
            }
            // msg.obj must be the raw JSON String for the success codes.
            switch (msg.what) {
                case MSG_AD_PIC_LIST:
                    marketFragment.parseAdPics((String) msg.obj);
                    break;
                case MSG_GOODS_TYPE_LIST:
                    marketFragment.parseGoodsTypes((String) msg.obj);
                    break;
                case MSG_TOP_HOT_INFO:
                    marketFragment.parseTopHotInfo((String) msg.obj);
                    break;
                case MSG_GOODS_LIST:
                    marketFragment.parseGoodsList((String) msg.obj);
                    break;
                default:
                    break;
            }
            // Called for every message that reaches this point, including failure and unknown
            // codes.
            marketFragment.updateLoadingState();
            super.handleMessage(msg);
        }
    }

    /**
     * Set just before each jump and passed as the "jump_type_extra_key" extra.
     */
    String jumpType = "";

    @Override
    public void onClick(View view) {
        // A switch matches by value, so having default first does not change which case runs.
        switch (view.getId()) {
            default:
                break;
            case R.id.iv_right_func:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.iv_top_exercise_goods: // 第一个推荐商品（特别推荐）
                // Each tap checks the list size before indexing. Slot 0 is the top item and slots
                // 1 and 2 are the hot items; typeIds "1" opens the web page.
                if(topHotBeans != null && topHotBeans.size() > 0 && topHotBeans.get(0)!=null){
                    jumpType = "type_hot_top";
                    if (TextUtils.equals(topHotBeans.get(0).getTypeIds(), "1")) {
                        startWebActivity(jumpType, "IndexTopHotBean", topHotBeans.get(0));
                    } else {
                        startGoodsTypeList(jumpType, "IndexTopHotBean", topHotBeans.get(0));
                    }
                }
                break;
            case R.id.iv_hot_exercise_goods_01: // 第二个推荐商品（热门推荐）
                if(topHotBeans != null && topHotBeans.size() >= 2 && topHotBeans.get(1)!=null){
                    jumpType = "type_hot_top";
                    if (TextUtils.equals(topHotBeans.get(1).getTypeIds(), "1")) {
                        startWebActivity(jumpType, "IndexTopHotBean", topHotBeans.get(1));
                    } else {
                        startGoodsTypeList(jumpType, "IndexTopHotBean", topHotBeans.get(1));
                    }
                }
                break;
            case R.id.iv_hot_exercise_goods_02: // 第三个推荐商品（热门推荐）
                if(topHotBeans != null && topHotBeans.size() >= 3 && topHotBeans.get(2)!=null){
                    jumpType = "type_hot_top";
                    if (TextUtils.equals(topHotBeans.get(2).getTypeIds(), "1")) {
                        startWebActivity(jumpType, "IndexTopHotBean", topHotBeans.get(2));
                    } else {
                        startGoodsTypeList(jumpType, "IndexTopHotBean", topHotBeans.get(2));
                    }
                }
                break;
        }
    }
}
