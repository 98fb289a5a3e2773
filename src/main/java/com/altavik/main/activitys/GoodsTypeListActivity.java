/*
 * Shows the goods of one category either as swipeable cards in a ViewPager or as a pull-to-refresh
 * list, and a title checkbox flips a ViewFlipper between the two views. onCreate injects the
 * views, reads the launching intent to get the category ids and title, and wires the sort boxes,
 * pager and list. Each resume, and each tap on a sort box, posts a search request with the current
 * sort code, category ids and start offset. ResultDataHandler passes the response string to
 * handleResponse. handleResponse then replaces or extends the shared goodsList according to
 * loadType and refreshes both the card pager and the list adapter from it.
 */
package com.altavik.main.activitys;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ToxicBakery.viewpager.transforms.RotateDownTransformer;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.altavik.main.MainApp;
import com.altavik.main.R;
import com.altavik.main.activitys.base.BaseIMEActivity;
import com.altavik.main.adapters.ListViewGoodsAdapter;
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
import com.altavik.main.util.DisplayUtil;
import com.altavik.main.util.FormatUtils;
import com.altavik.main.util.ImageLoaderManager;
import com.altavik.main.util.PrefsManager;
import com.altavik.main.view.dialog.LoadingDialog;
import com.altavik.main.view.jazzyviewpager.NotInterceptTouchEventViewPager;
import com.altavik.main.view.waterdroplistview.WaterDropListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类名：GoodsTypeListActivity
 * 功能：商品分类界面，可以左右滑动浏览商品，也可以下拉刷新列表浏览商品
 */
@ContentView(R.layout.goods_commodity_classification_layout)
public class GoodsTypeListActivity extends BaseIMEActivity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener, AppConstants, ListConstants, StorageKeys {
    /** 结果消息 */
    static final int MSG_LOAD_RESULT = 220;
    static final int MSG_LOAD_FAILED = 221;
    private static final int MSG_REFRESH = 222;

    @ViewInject(R.id.iv_back)
    private ImageView backButton;

    @ViewInject(R.id.title)
    private TextView titleView;

    @ViewInject(R.id.cb_title_change_show_data_type)
    private CheckBox showTypeCheckBox;

    @ViewInject(R.id.fl_goods_pages_container)
    private ViewFlipper goodsPagesFlipper;

    @ViewInject(R.id.rg_sort_types)
    private LinearLayout sortTypesLayout;

    @ViewInject(R.id.rb_sort_default)
    private CheckBox sortDefaultBox;

    @ViewInject(R.id.rb_sort_commission)
    private CheckBox sortCommissionBox;

    @ViewInject(R.id.rb_sort_sellprice)
    private CheckBox sortSellPriceBox;

    @ViewInject(R.id.rb_sort_salesvolume)
    private CheckBox sortSalesVolumeBox;

    @ViewInject(R.id.cards_pages_container)
    private NotInterceptTouchEventViewPager cardsPager;

    @ViewInject(R.id.fl_page_num_control)
    private FrameLayout pageNumControl;

    @ViewInject(R.id.tv_total_pages_num)
    private TextView totalPagesText;

    @ViewInject(R.id.tv_current_page_num)
    private TextView currentPageText;

    @ViewInject(R.id.slv_goods_list_listview)
    WaterDropListView goodsListView;
    /**
     * List-view adapter; handleResponse feeds it the same parsed goods that back the card pager,
     * so both views show one data set.
     */
    ListViewGoodsAdapter goodsListAdapter;

    private Resources resources;

    private LayoutInflater inflater;

    private GoodsPagerAdapter pagerAdapter;

    private HttpUtils httpUtils;

    /**
     * Decides how handleResponse merges results: "loadDataType_init" and "loadDataType_refresh"
     * replace the data and "loadDataType_loadmore" appends. Any sort tap resets it to init.
     */
    String loadType = "loadDataType_init";

    /**
     * Direction toggles for the three sortable boxes, all starting true. Each tap inverts one of
     * them, picks one of two sort codes and chooses the down or up icon.
     */
    private boolean sortCommissionFlag = true;
    private boolean sortSellPriceFlag = true;
    private boolean sortSalesVolumeFlag = true;

    /**
     * The three icon arrays are indexed in the same order sortBoxes is filled in onCreate
     * (default, commission, price, sales volume), so index i in each array belongs to box i.
     */
    private int[] normalDrawables =
            {R.drawable.btn_default_normal, R.drawable.btn_commission_normal, R.drawable.btn_price_normal,
                    R.drawable.btn_salesvolume_normal};
    private int[] upDrawables = {R.drawable.btn_default_press, R.drawable.btn_up_commission_press, R.drawable.btn_up_price_press,
            R.drawable.btn_up_salesvolume_press};
    private int[] downDrawables = {R.drawable.btn_default_press, R.drawable.btn_down_commission_press,
            R.drawable.btn_down_price_press,
            R.drawable.btn_down_salesvolume_press};

    /**
     * Filled in onCreate in the fixed order the drawable arrays rely on; reordering the adds would
     * mismatch icons and boxes.
     */
    private List<CheckBox> sortBoxes = new ArrayList<>();

    /**
     * Sort code sent as the "sort" request parameter. It starts at "0", the value the default box
     * also sends.
     */
    String sortCode = "0";

    /**
     * Shared by the pager adapter (count and card contents) and the list adapter. handleResponse
     * may reassign it to a freshly parsed list, so other code should read the field each time
     * rather than keep a reference.
     */
    List<GoodsInfo> goodsList = new ArrayList<>();

    private ArrayList<TextView> tabTextViews = new ArrayList<TextView>();

    private ImageLoader imageLoader;

    private String jumpType = "";

    private PrefsManager sharedHelper;

    ResultDataHandler resultHandler;

    /**
     * Category ids sent as the "type" parameter. They stay empty unless readJumpExtras finds a
     * known jump type with a non-null bean.
     */
    String typeIds = "";

    /** 起始位置 */
    int pageStart = 0;
    /**
     * Used only by the load-more path: a load-more response sets currentPage from it, and a
     * response with no data object copies currentPage back into it.
     */
    int lastPage = 1;

    /** 当前页码 */
    int currentPage = 1;

    /**
     * Total reported by the server's "count" field, shown on every card as the page total. It is
     * left unchanged when the field is missing or empty.
     */
    private int totalCount = 0;

    LoadingDialog loadingDialog6;

    private int screenWidth = 0;

    /**
     * Side of the square card image, 85% of the screen width; for example, a 1080 px wide screen
     * gives 918 px.
     */
    private double itemSize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The field accesses below assume the @ViewInject views are already bound, so
        // ViewUtils.inject must stay ahead of readJumpExtras, which writes to titleView, and of
        // every listener setup.
        super.onCreate(savedInstanceState);
        MainApp.getInstance().addActivity(this);
        ViewUtils.inject(this);
        resources = getResources();
        screenWidth = DisplayUtil.getScreenWidth((Context) this);
        itemSize = screenWidth * 0.85;
        resultHandler = new ResultDataHandler(GoodsTypeListActivity.this);
        // HttpUtils built with a 5000 ms timeout and reused by every requestGoods call.
        httpUtils = new HttpUtils(5000);
        sharedHelper = PrefsManager.getInstance(this);
        imageLoader = ImageLoaderManager.getInstance(this).initImageLoader();
        // Reading the extras sets typeIds before the first request, which happens later in
        // onResume; onCreate itself sends no request.
        readJumpExtras();
        inflater = LayoutInflater.from(this);
        backButton.setOnClickListener(this);
        showTypeCheckBox.setOnCheckedChangeListener(this);
        sortDefaultBox.setOnCheckedChangeListener(this);
        sortCommissionBox.setOnCheckedChangeListener(this);
        sortSellPriceBox.setOnCheckedChangeListener(this);
        sortSalesVolumeBox.setOnCheckedChangeListener(this);
        sortBoxes.add(sortDefaultBox);
        sortBoxes.add(sortCommissionBox);
        sortBoxes.add(sortSellPriceBox);
        sortBoxes.add(sortSalesVolumeBox);
        // Paints the default box as selected with the "down" icon and the others as normal. This
        // only changes icons and text colours, not checked state, so it triggers no
        // onCheckedChanged call.
        updateSortBoxes(true, sortBoxes, R.id.rb_sort_default);
        initViewPager();
        initListView();
        updateCountText();
    }

    /**
     * Repeats the last query with the current sort, category ids and offset. onResume uses it, so
     * this is also the first load.
     */
    private void reloadGoods() {
        requestGoods(sortCode, typeIds, "" + pageStart);
    }


    /**
     * Picks the bean type from the "jump_type_extra_key" string. Each of the three known values
     * reads a differently typed Serializable extra that provides typeIds and a display name. The
     * name becomes the title only when it is non-empty and not the literal text "null". A missing
     * or unknown jump type, or a null bean, leaves typeIds empty and the layout's title.
     */
    private void readJumpExtras() {
        jumpType = getIntent().getStringExtra("jump_type_extra_key");
        if (!TextUtils.isEmpty(jumpType)) {
            if (TextUtils.equals(jumpType, "ad_pic_info")) {
                IndexADPicBean bean = (IndexADPicBean) getIntent().getSerializableExtra("IndexADPicBean");
                if (bean != null) {
                    typeIds = bean.getTypeIds();
                    if (!TextUtils.isEmpty(bean.getActivityName()) && !TextUtils.equals(bean.getActivityName(), "null")) {
                        titleView.setText("" + bean.getActivityName());
                    }
                }
            } else if (TextUtils.equals(jumpType, "goods_classic_types")) {
                GoodsTotalType bean = (GoodsTotalType) getIntent().getSerializableExtra("GoodsTotalType");
                if (bean != null) {
                    typeIds = bean.getTypeIds();
                    if (!TextUtils.isEmpty(bean.getName()) && !TextUtils.equals(bean.getName(), "null")) {
                        titleView.setText("" + bean.getName());
                    }
                }
            } else if (TextUtils.equals(jumpType, "type_hot_top")) {
                IndexTopHotBean bean = (IndexTopHotBean) getIntent().getSerializableExtra("IndexTopHotBean");
                if (bean != null) {
                    typeIds = bean.getTypeIds();
                    if (!TextUtils.isEmpty(bean.getName()) && !TextUtils.equals(bean.getName(), "null")) {
                        titleView.setText("" + bean.getName());
                    }
                }
            }
        }

    }

    /**
     * Writes the list size as the page total and "1" as the current page. It returns early on a
     * null or empty list, leaving the texts as they are.
     */
    private void updateCountText() {
        if (goodsList == null || goodsList.size() <= 0) {
            return;
        }
        totalPagesText.setText(goodsList != null ? "" + goodsList.size() : "0");
        currentPageText.setText("1");
    }

    /**
     * 功能：更新排序框的状态
     */
    private void updateSortBoxes(boolean order, List<CheckBox> sortBoxes, int checkId) {
        // Walks the boxes by index so each one takes the icon at the same index. For example, with
        // checkId = rb_sort_commission and order = false, box 1 gets upDrawables[1] and the
        // selected colour, and boxes 0, 2 and 3 get their normal icons and the disabled colour.
        int size = sortBoxes.size();
        for (int i = 0; i < size; i++) {
            if (checkId != sortBoxes.get(i).getId()) {
                setBoxDrawable(sortBoxes.get(i), normalDrawables[i]);
                sortBoxes.get(i).setTextColor(resources.getColor(R.color.btn_bg_color_disable));
            } else {
                if (order) {
                    setBoxDrawable(sortBoxes.get(i), downDrawables[i]);
                } else {
                    setBoxDrawable(sortBoxes.get(i), upDrawables[i]);
                }
                sortBoxes.get(i).setTextColor(resources.getColor(R.color.bottom_navi_toorbar_radiobutton_text_color_select));
            }
        }
    }

    /**
     * Puts the icon above the box's text; a null drawable leaves the box unchanged.
     */
    private void setBoxDrawable(CheckBox box, int resId) {
        Drawable left = getResources().getDrawable(resId);
        if (left != null) {
            // setCompoundDrawables draws using the drawable's own bounds, so they must be set
            // first or the icon would have zero size.
            left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
            box.setCompoundDrawables(null, left, null, null);
        }
    }

    /**
     * 功能：切换标签文字颜色
     */
    private void updateTabColors(int viewId) {
        for (TextView tab : tabTextViews) {
            if (tab.getId() == viewId) {
                tab.setTextColor(resources.getColor(R.color.btn_bg_color_disable));
            } else {
                tab.setTextColor(resources.getColor(R.color.bottom_navi_toorbar_radiobutton_text_color_select));
            }
        }
    }

    /**
     * Pull-to-load-more starts disabled; handleResponse turns it on only after a non-empty page
     * arrives and off again when a page is empty.
     */
    private void initListView() {
        goodsListView.setWaterDropListViewListener(new GoodsTypeListRefreshListener(this));
        goodsListView.setPullLoadEnable(false);
        goodsListView.setOnItemClickListener(new GoodsTypeListItemClickListener(this));
        goodsListAdapter = new ListViewGoodsAdapter(this);
        goodsListView.setAdapter(goodsListAdapter);
        goodsListAdapter.setOnItemChildClickListener(new GoodsTypeListAddClickListener(this));
    }

    /**
     * The 30 px margin and the rotate-down transformer shape how neighbouring cards look while
     * swiping.
     */
    private void initViewPager() {
        cardsPager.setPageMargin(30);
        cardsPager.setPageTransformer(true, new RotateDownTransformer());
        // Keeps up to five cards on each side of the current one alive, so nearby pages are not
        // re-inflated on every swipe.
        cardsPager.setOffscreenPageLimit(5);
        pagerAdapter = new GoodsPagerAdapter();
        cardsPager.setOnPageChangeListener(pageChangeListener);
        cardsPager.setAdapter(pagerAdapter);
        cardsPager.setOnSingleTouchListener(singleTouchListener);
    }

    /**
     * Builds one card per entry of goodsList. Because it reads the outer field directly, a
     * reassigned list is picked up on the next notifyDataSetChanged.
     */
    class GoodsPagerAdapter extends PagerAdapter {
        final GoodsTypeListActivity typeListActivity = GoodsTypeListActivity.this;
        private GoodsPagerAdapter() {
        }

        @Override
        public int getCount() {
            return goodsList != null ? goodsList.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
        }

        /**
         * Returning POSITION_NONE makes the ViewPager destroy and re-instantiate every page on
         * notifyDataSetChanged. Without it, cards built from an earlier list would stay on screen
         * after a new query.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // Inflated with no parent and then added to the container by hand, the order the pager
            // expects from instantiateItem.
            View view = inflater.inflate(R.layout.goods_list_type_pager_item, null);
            ImageView addGoodsButton = (ImageView) view.findViewById(R.id.iv_page_type_add_goods);
            RoundedImageView imageView = (RoundedImageView) view.findViewById(R.id.riv_goods_list_page_pic);
            // These locals shadow the activity's fields of the same name and refer to the counter
            // texts inside this card.
            TextView currentPageText = (TextView) view.findViewById(R.id.tv_current_page_num);
            TextView totalPagesText = (TextView) view.findViewById(R.id.tv_total_pages_num);
            TextView goodsName = (TextView) view.findViewById(R.id.tv_pages_type_goods_name);
            TextView goodsRepresentDesc = (TextView) view.findViewById(R.id.tv_pages_type_goods_represent_desc);
            TextView goodsSaleNum = (TextView) view.findViewById(R.id.tv_pages_type_goods_sale_num);
            TextView goodsCommodityNum = (TextView) view.findViewById(R.id.tv_pages_type_goods_commodity_num);
            TextView goodsPriceNum = (TextView) view.findViewById(R.id.tv_pages_type_goods_price_num);
            TextView goodsCommissionPriceNum = (TextView)view.findViewById(R.id.tv_pages_type_goods_commission_price_num);
            // The position must lie within goodsList; the pager only asks for positions below
            // getCount, which is the list size.
            GoodsInfo goods = goodsList.get(position);
            if (goods != null) {
                // Forces the image to the square itemSize computed in onCreate, so every card has
                // the same image size whatever picture loads.
                imageView.setLayoutParams(new LinearLayout.LayoutParams((int) itemSize, (int) itemSize));
                if (!TextUtils.isEmpty(goods.getPicUrl())) {
                    imageLoader.displayImage("http://img.goodsmall.example" + goods.getPicUrl(), imageView);
                }
                currentPageText.setText("" + (position + 1));
                totalPagesText.setText("" + totalCount);
                goodsName.setText(TextUtils.isEmpty(goods.getName()) ? "" : goods.getName());
                goodsRepresentDesc.setText(TextUtils.isEmpty(goods.getOneWord()) ? "" : goods.getOneWord());
                goodsSaleNum.setText(TextUtils.isEmpty(goods.getDistributeNum()) ? "" : goods.getDistributeNum());
                goodsCommodityNum.setText(TextUtils.isEmpty(goods.getSaleTotal()) ? "" : goods.getSaleTotal());
                goodsPriceNum.setText(TextUtils.isEmpty(goods.getSellPrice()) ? "" : goods.getSellPrice());
                // The commission_scope format string takes the minimum and then the maximum
                // brokerage as its two arguments.
                goodsCommissionPriceNum.setText("" + String.format(resources.getString(R.string.commission_scope), goods.getMinBrokerage(),
                        goods.getMaxBrokerage()));
            }

            // The listener is given the card's position so it can tell which goods entry's button
            // was tapped.
            addGoodsButton.setOnClickListener(new ShelveButtonClickListener(this, position));
            container.addView(view);
            return view;
        }
    }

    /**
     * 功能：ViewPager滑动监听器
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new GoodsTypeListPageChangeListener(this);

    private NotInterceptTouchEventViewPager.OnSingleTouchListener singleTouchListener = new GoodsTypeListPagerClickListener(this);

    /**
     * 功能：请求结果处理
     */
    static class ResultDataHandler extends Handler {
        /**
         * Holds the activity only weakly, so a pending message does not keep a finished activity
         * alive; if the activity has been collected, the result is dropped.
         */
        WeakReference<GoodsTypeListActivity> activityWeakReference;

        public ResultDataHandler(GoodsTypeListActivity activity) {
            activityWeakReference = new WeakReference<GoodsTypeListActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only MSG_LOAD_RESULT is acted on, and its obj must be the raw response String
            // because it is cast without a check.
            GoodsTypeListActivity activity = activityWeakReference.get();
            switch (msg.what) {
                case MSG_LOAD_RESULT:
                    if (activity != null) {
                        activity.handleResponse((String) msg.obj);
                    }
                    break;

            }
            super.handleMessage(msg);
        }
    }

    /**
     * Every sort case first checks the network. When it is unavailable, it reports the
     * connectivity state, stops whichever spinner matches loadType (refresh for init or refresh,
     * load-more otherwise) and returns, leaving sortCode, the flags and the icons unchanged.
     * Otherwise it resets to an initial load from offset 0, so the response replaces the data.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_title_change_show_data_type:
                flipPage(isChecked);
                break;
            case R.id.rb_sort_default:
                if (!isNetworkAvailable()) {
                    onConnectivityChanged(getConnectivityStatus());
                    if (TextUtils.equals(loadType, "loadDataType_init") || TextUtils.equals(loadType, "loadDataType_refresh")) {
                        if (goodsListView != null)
                            goodsListView.stopRefresh();
                    } else {
                        if (goodsListView != null)
                            goodsListView.stopLoadMore();
                    }
                    return;
                } else {
                    loadType = "loadDataType_init";
                }
                sortCode = "0";
                updateSortBoxes(true, sortBoxes, R.id.rb_sort_default);
                pageStart = 0;
                requestGoods(sortCode, typeIds, "" + pageStart);
                break;
            case R.id.rb_sort_commission:
                if (!isNetworkAvailable()) {
                    onConnectivityChanged(getConnectivityStatus());
                    if (TextUtils.equals(loadType, "loadDataType_init") || TextUtils.equals(loadType, "loadDataType_refresh")) {
                        if (goodsListView != null)
                            goodsListView.stopRefresh();
                    } else {
                        if (goodsListView != null)
                            goodsListView.stopLoadMore();
                    }
                    return;
                } else {
                    loadType = "loadDataType_init";
                }
                // First tap: the flag goes true→false, the code becomes "9" and the up icon shows.
                // A second tap restores true, "8" and the down icon. The price and sales-volume
                // cases follow the same pattern with "4"/"3" and "2"/"1".
                if (sortCommissionFlag) {
                    sortCommissionFlag = false;
                    sortCode = "9";
                } else {
                    sortCommissionFlag = true;
                    sortCode = "8";
                }
                updateSortBoxes(sortCommissionFlag, sortBoxes, R.id.rb_sort_commission);
                pageStart = 0;
                requestGoods(sortCode, typeIds, "" + pageStart);
                break;
            case R.id.rb_sort_sellprice:
                if (!isNetworkAvailable()) {
                    onConnectivityChanged(getConnectivityStatus());
                    if (TextUtils.equals(loadType, "loadDataType_init") || TextUtils.equals(loadType, "loadDataType_refresh")) {
                        if (goodsListView != null)
                            goodsListView.stopRefresh();
                    } else {
                        if (goodsListView != null)
                            goodsListView.stopLoadMore();
                    }
                    return;
                } else {
                    loadType = "loadDataType_init";
                }

                if (sortSellPriceFlag) {
                    sortSellPriceFlag = false;
                    sortCode = "4";
                } else {
                    sortSellPriceFlag = true;
                    sortCode = "3";
                }
                updateSortBoxes(sortSellPriceFlag, sortBoxes, R.id.rb_sort_sellprice);
                pageStart = 0;
                requestGoods(sortCode, typeIds, "" + pageStart);
                break;
            case R.id.rb_sort_salesvolume:
                if (!isNetworkAvailable()) {
                    onConnectivityChanged(getConnectivityStatus());
                    if (TextUtils.equals(loadType, "loadDataType_init") || TextUtils.equals(loadType, "loadDataType_refresh")) {
                        if (goodsListView != null)
                            goodsListView.stopRefresh();
                    } else {
                        if (goodsListView != null)
                            goodsListView.stopLoadMore();
                    }
                    return;
                } else {
                    loadType = "loadDataType_init";
                }

                if (sortSalesVolumeFlag) {
                    sortSalesVolumeFlag = false;
                    sortCode = "2";
                } else {
                    sortSalesVolumeFlag = true;
                    sortCode = "1";
                }
                updateSortBoxes(sortSalesVolumeFlag, sortBoxes, R.id.rb_sort_salesvolume);
                pageStart = 0;
                requestGoods(sortCode, typeIds, "" + pageStart);
                break;
        }
    }

    /**
     * A checked box moves the flipper one child forward and an unchecked one moves it one child
     * back.
     */
    private void flipPage(boolean whichChild) {
        if (whichChild) {
            goodsPagesFlipper.showNext();
        } else {
            goodsPagesFlipper.showPrevious();
        }
    }

    /**
     * Sends a POST with a fixed page size of 10. The shop id and token come from the static
     * AppService state, so that state must be set before this runs. The result goes to
     * GoodsTypeListCategoryCallback.
     */
    void requestGoods(String sort, String types, String start) {
        RequestParams params = new RequestParams();
        params.d("pageSize", "10");
        params.d("sort", sort);
        params.d("type", types);
        params.d("start", start);
        params.d("shopId", AppService.shopInfo.getShopId());
        params.d("token", AppService.token);
        // A timestamp taken on every call, so two identical queries still send different
        // parameters.
        params.d("_t", "" + System.currentTimeMillis());
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://app.goodsmall.example/search/jsonp/v150", params, new GoodsTypeListCategoryCallback(this));
    }

    /**
     * Acts only when the parsed result's message equals "ok"; anything else, or an unparsable
     * result, changes nothing.
     */
    private void handleResponse(String result) {
        ResponseResult responseResult = ResponseParser.parseResponseResult(result);
        if (responseResult != null) {
            if (TextUtils.equals("ok", responseResult.getMessage())) {
                JSONObject object = ResponseParser.parseDataObject(result);
                if (object != null) {
                    // An absent or empty "count" keeps the previous totalCount; otherwise it is
                    // parsed by parseIntOrZero.
                    String countStr = object.optString("count");
                    if (!TextUtils.isEmpty(countStr)) {
                        totalCount = FormatUtils.parseIntOrZero(countStr);
                    }
                    JSONArray jsonArray = ResponseParser.getResultArray(object);
                    if (jsonArray != null && jsonArray.length() > 0) {
                        List<GoodsInfo> goods = ResponseParser.parseGoodsInfos(jsonArray);
                        if (goods != null && goods.size() > 0) {
                            // The init and refresh branches both reset to page 1, empty the old
                            // list, swap in the parsed list and jump the pager back to the first
                            // card. They differ only in whether the list adapter or the pager is
                            // refreshed first.
                            if (TextUtils.equals(loadType, "loadDataType_init")) {
                                currentPage = 1;
                                // The old list object is emptied before the field is pointed at
                                // the new list.
                                goodsList.clear();
                                goodsList = goods;
                                pagerAdapter.notifyDataSetChanged();
                                cardsPager.setCurrentItem(0);
                                goodsListAdapter.setDatas(goodsList);
                                goodsListView.setPullLoadEnable(true);
                            } else if (TextUtils.equals(loadType, "loadDataType_refresh")) {
                                currentPage = 1;
                                goodsList.clear();
                                goodsList = goods;
                                goodsListAdapter.setDatas(goodsList);
                                pagerAdapter.notifyDataSetChanged();
                                cardsPager.setCurrentItem(0);
                                goodsListView.setPullLoadEnable(true);
                            } else if (TextUtils.equals(loadType, "loadDataType_loadmore")) {
                                currentPage = lastPage;
                                goodsListAdapter.addMoreDatas(goods);
                                pagerAdapter.notifyDataSetChanged();
                                goodsListView.setPullLoadEnable(true);
                            }
                        } else {
                            // An empty result array or an empty parsed list clears the data for
                            // init or refresh and disables load-more; during load-more the
                            // existing data is kept.
                            clearGoodsForNewQuery();
                            goodsListView.setPullLoadEnable(false);
                        }

                    } else {
                        clearGoodsForNewQuery();
                        goodsListView.setPullLoadEnable(false);
                    }
                } else {
                    // With no data object, only load-more is disabled and lastPage is synced to
                    // currentPage; the shown goods are left as they are.
                    goodsListView.setPullLoadEnable(false);
                    lastPage = currentPage;
                }
            }
        }
    }

    /**
     * Skipped during load-more, so an empty extra page does not wipe goods already shown.
     */
    private void clearGoodsForNewQuery() {
        if (!TextUtils.equals(loadType, "loadDataType_loadmore")) {
            currentPage = 1;
            goodsList.clear();
            goodsListAdapter.setDatas(goodsList);
            pagerAdapter.notifyDataSetChanged();
        }
    }

    private void setTextDrawable(TextView textView, int resId) {
        if (resId != 0) {
            Drawable left = getResources().getDrawable(resId);
            if (left != null) {
                left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
                textView.setCompoundDrawables(null, left, null, null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Runs on every return to the screen, so coming back from another activity repeats the current
     * query instead of keeping stale results.
     */
    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
        // Without a network this skips the request entirely, and the screen keeps whatever it last
        // showed.
        if (isNetworkAvailable()) {
            reloadGoods();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }


    /**
     * Dismisses the loading dialog if one was created, so no window is left attached to the
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog6 != null) {
            loadingDialog6.dismiss();
        }
    }

    /**
     * Plays an 800 ms bounce-in on the sort bar each time the activity becomes visible, including
     * after returning from the background.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (sortTypesLayout != null)
            YoYo.with(Techniques.BounceInDown).duration(800L).playOn(sortTypesLayout);
    }
}
