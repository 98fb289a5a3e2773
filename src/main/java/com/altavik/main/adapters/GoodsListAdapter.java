/*
 * BaseAdapter for the on-sale goods list, with a popup menu of actions for each row. getView
 * recycles rows through GoodsViewHolder and loads pictures with the shared ImageLoader configured
 * in the constructor. The popup's click listeners share package-visible fields with the adapter:
 * selectedIndex and selectedGoods name the row acted on, and operation names the action. editGoods
 * posts the edit request with the user, shop and token held in AppService. Menu actions do nothing
 * while selectedIndex is -1 or selectedGoods is null.
 */
package com.altavik.main.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.altavik.main.R;
import com.altavik.main.bean.GoodsInfo;
import com.altavik.main.bean.ShopInfo;
import com.altavik.main.bean.UserBean;
import com.altavik.main.listener.AppConstants;
import com.altavik.main.services.AppService;
import com.altavik.main.util.FormatUtils;
import com.altavik.main.util.ImageOptionsHelper;
import com.altavik.main.util.Logger;
import com.altavik.main.view.dialog.LoadingDialog;

import java.util.List;

public  class GoodsListAdapter extends BaseAdapter implements AppConstants {
    private static final String STICK_TOP = "stick_top";
    private static final String DELETE = "del";
    private static final String DOWN_SALE = "down_sale";
    /**
     * Name of the last menu action. The click listeners write it just before they call editGoods.
     */
    String operation = "";
    /**
     * -1 means no row is selected. The delete and take-off-sale listeners only act when this is
     * greater than -1.
     */
    int selectedIndex = -1;
    GoodsInfo selectedGoods;
    LayoutInflater inflater;
    List<GoodsInfo> goodsList;
    private Resources resources;
    private ImageLoader imageLoader;
    private HttpUtils httpUtils;
    LoadingDialog loadingDialog;

    public GoodsListAdapter(Context context, List<GoodsInfo> goodsList) {
        inflater = LayoutInflater.from(context);
        resources = context.getResources();
        // xUtils HttpUtils created with a 5000 ms connection timeout; every request from this
        // adapter goes through it.
        httpUtils = new HttpUtils(5000);
        // Created once with the adapter. Outside taps cannot close it, so it stays up until the
        // request callback dismisses it.
        loadingDialog = LoadingDialog.create(context);
        loadingDialog.setCanceledOnTouchOutside(false);
        this.goodsList = goodsList;

        // With denyCacheImageMultipleSizesInMemory, the memory cache keeps only one decoded size
        // per image URI. Default display options come from ImageOptionsHelper.
        ImageLoaderConfiguration imgConfig = new ImageLoaderConfiguration.Builder(context).denyCacheImageMultipleSizesInMemory()
                .defaultDisplayImageOptions(ImageOptionsHelper.createStretchedOptions())
                .writeDebugLogs().build();
        imageLoader = ImageLoader.getInstance();
        // ImageLoader is a process-wide singleton. If it was already initialised, Universal Image
        // Loader ignores this call and keeps the earlier configuration.
        imageLoader.init(imgConfig);
    }


    /**
     * Builds a new popup on every call and gives each of its four entries a listener bound to this
     * adapter and this popup. When the popup closes, PopupDismissListener receives the anchor.
     */
    void showPopupMenu(View anchor) {
        View contentView = inflater.inflate(R.layout.on_sale_popup_window_layout, null);
        PopupWindow popWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background together with focusable and outside-touchable lets a tap
        // outside close the popup.
        popWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        TextView tvCommEdit = (TextView) contentView.findViewById(R.id.tv_pop_edit);
        TextView tvCommDownSale = (TextView) contentView.findViewById(R.id.tv_pop_under_carriage);
        TextView tvDel = (TextView) contentView.findViewById(R.id.tv_delete_goods);
        TextView tvTop = (TextView) contentView.findViewById(R.id.tv_goods_on_top);

        tvCommEdit.setOnClickListener(new EditGoodsClickListener(this, popWindow));
        tvCommDownSale.setOnClickListener(new DownSaleClickListener(this, popWindow));
        tvDel.setOnClickListener(new DeleteGoodsClickListener(this, popWindow));
        tvTop.setOnClickListener(new StickTopClickListener(this, popWindow));
        popWindow.setOnDismissListener(new PopupDismissListener(this, anchor));
        popWindow.showAsDropDown(anchor, 0, 0);

    }


    public void setGoods(List<GoodsInfo> commInfoList) {
        this.goodsList = commInfoList;
        notifyDataSetChanged();
    }

    public void appendGoods(List<GoodsInfo> list) {
        // The whole list is appended unless every item in it is already contained, judged by
        // GoodsInfo.equals. A null argument or a null current list only triggers a refresh.
        if (list != null && goodsList != null && !goodsList.containsAll(list)) {
            goodsList.addAll(list);
        }
        notifyDataSetChanged();
    }


    public void clearGoods() {
        // goodsList must be non-null here, unlike in getCount and getItem.
        goodsList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return goodsList != null ? goodsList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // With a null list this returns null; a position outside the list throws from List.get.
        return goodsList != null ? goodsList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup viewGroup) {
        GoodsViewHolder holder;
        // A row view is inflated only when no recycled view is offered. A recycled view brings its
        // holder back through the tag.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.onsale_goods_info_item, null);
            holder = new GoodsViewHolder();
            holder.imageView = (RoundedImageView) contentView.findViewById(R.id.riv_goods_pic);
            holder.nameView = (TextView) contentView.findViewById(R.id.tv_goods_name);
            holder.stockView = (TextView) contentView.findViewById(R.id.tv_stock_number);
            holder.commissionView = (TextView) contentView.findViewById(R.id.tv_commission_price);
            holder.priceView = (TextView) contentView.findViewById(R.id.tv_sale_price);
            holder.toggleButton = (ImageView) contentView.findViewById(R.id.expandable_toggle_button);
            contentView.setTag(holder);
        } else {
            holder = (GoodsViewHolder) contentView.getTag();
        }
        GoodsInfo onSaleGoodsInfo = goodsList.get(position);
        if (onSaleGoodsInfo != null) {
            // An empty picture path, or the literal text "null", is passed to the loader as a null
            // URI rather than skipped, so the loader still takes charge of this row's image view.
            if (!TextUtils.isEmpty(onSaleGoodsInfo.getPicUrl()) && !TextUtils.equals(onSaleGoodsInfo.getPicUrl(), "null")) {
                String shopImgFullPath = "http://img.shop.example" + onSaleGoodsInfo.getPicUrl();
                imageLoader.displayImage(shopImgFullPath, holder.imageView);
            } else {
                imageLoader.displayImage(null, holder.imageView);
            }
            holder.nameView.setText((TextUtils.isEmpty(onSaleGoodsInfo.getName())) ? "" : onSaleGoodsInfo.getName());
            int count = 0;
            // A non-empty stock value must be an integer string, or Integer.valueOf throws
            // NumberFormatException. An empty value stays 0.
            if (!TextUtils.isEmpty(onSaleGoodsInfo.getExitsNumber())) {
                count = Integer.valueOf(onSaleGoodsInfo.getExitsNumber());
            }
            holder.stockView.setText(FormatUtils.capCountText(count));
            holder.commissionView.setText((TextUtils.isEmpty(onSaleGoodsInfo.getBrokerage())) ? "" : onSaleGoodsInfo.getBrokerage() + "");
            holder.priceView.setText(FormatUtils.formatNumber(resources, R.string.sale_price, onSaleGoodsInfo.getSellPrice()) + "");

        }
        // A new listener is created on every bind with the current position, so a recycled row's
        // toggle acts on the row it now shows.
        holder.toggleButton.setOnClickListener(new CancelClickListener(this, position));
        return contentView;
    }


    /**
     * currItemIndex must be within goodsList. No request is sent when the item is null or the
     * operation is empty. AppService.currentUser and AppService.shopInfo must be non-null, since
     * they are logged with toString before the request is built.
     */
    final void editGoods(int currItemIndex, String operation, String commStatus, String stickFlag, String delFlag) {
        Logger.error(GoodsListAdapter.class, " shopGoodsEdit currItemIndex = " + currItemIndex);
        GoodsInfo goodsInfo = goodsList.get(currItemIndex);
        if (goodsInfo != null && !TextUtils.isEmpty(operation)) {
            UserBean currentUser = AppService.currentUser;
            ShopInfo shopInfo = AppService.shopInfo;
            String token = AppService.token;
            Logger.error(GoodsListAdapter.class, " shopGoodsEdit()  >> userBean = " + currentUser.toString());
            Logger.error(GoodsListAdapter.class, " shopGoodsEdit()  >> shopInfo = " + shopInfo.toString());
            Logger.error(GoodsListAdapter.class, "  shopGoodsEdit() >>  GoodsInfo = " + goodsInfo.toString());
            Logger.error(GoodsListAdapter.class, " shopGoodsEdit()  >> token = ***");
            // The three flags are sent as text exactly as the caller passes them; the delete and
            // take-off-sale listeners send empty stickFlag and delFlag.
            final RequestParams params = new RequestParams();
            params.d("token", token);
            params.d("userId", currentUser.getUserId());
            params.d("shopId", shopInfo.getShopId());
            params.d("commId", goodsInfo.getId());
            params.d("recommDesc", goodsInfo.getOneWord());
            params.d("stickFlag", stickFlag);
            params.d("delFlag", delFlag);
            params.d("commStatus", commStatus);
            // The reply goes to GoodsListOperationCallback together with this adapter and the
            // operation name.
            httpUtils.send(HttpRequest.HttpMethod.POST, "https://app.shop.example/trade/listitem/edit/v150", params,
                    new GoodsListOperationCallback(this, operation));
        }
    }


    class GoodsViewHolder {
        RoundedImageView imageView; //商品图片
        TextView nameView; //商品名称
        TextView stockView; //库存
        TextView commissionView; //佣金
        TextView priceView; //售价
        ImageView toggleButton;
    }


}
