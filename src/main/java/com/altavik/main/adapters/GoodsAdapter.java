/*
 * Backs a list of goods items. getView binds each GoodsInfo row (picture, name, stock, commission
 * and price) and attaches a MoreButtonClickListener to the row's toggle button. That listener
 * records selectedIndex and selectedGoods and opens the popup built by showPopupMenu, whose edit,
 * off-sale, delete and stick-top buttons get listeners holding this adapter and the popup. The
 * delete and on-sale confirm listeners then call updateGoods, which posts the item's changes
 * together with the current user, shop and token from AppService. The selection fields are
 * package-private so those listeners can read and write them.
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

public class GoodsAdapter extends BaseAdapter implements AppConstants {
	/**
	 * Besides inflating rows, this inflater is where the listeners get the Context for their
	 * dialogs and intents.
	 */
	LayoutInflater inflater;
	private Resources resources;
	private HttpUtils httpUtils;
	LoadingDialog loadingDialog;

	private static final String STATUS_ON_SALE = "on_sale";
	private static final String STATUS_STICK_TOP = "stick_top";
	private static final String STATUS_DELETE = "del";

	/**
	 * Name of the operation waiting for its server reply. The confirm listeners set it to "del" or
	 * "on_sale" just before calling updateGoods.
	 */
	String pendingAction = "";
	/**
	 * -1 means no row is chosen, and the confirm listeners check for it before sending.
	 */
	int selectedIndex = -1;

	List<GoodsInfo> goodsList;
	GoodsInfo selectedGoods;
	private ImageLoader imageLoader;

	/**
	 * The list is kept by reference, so addGoods and clearGoods change the caller's list as well.
	 */
	public GoodsAdapter(Context context, List<GoodsInfo> goodsList) {
		inflater = LayoutInflater.from(context);
		resources = context.getResources();
		httpUtils = new HttpUtils(5000);
		loadingDialog = LoadingDialog.create(context);
		loadingDialog.setCanceledOnTouchOutside(false);
		this.goodsList = goodsList;

		// Configures the shared ImageLoader with stretched default display options and only one
		// cached size per image in memory.
		com.nostra13.universalimageloader.core.ImageLoaderConfiguration config = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(
				context).denyCacheImageMultipleSizesInMemory().defaultDisplayImageOptions(ImageOptionsHelper.createStretchedOptions())
				.writeDebugLogs().build();
		imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		imageLoader.init(config);
	}

	/**
	 * Builds a new popup on every call. Each menu listener captures this popup so it can dismiss
	 * it before acting.
	 */
	void showPopupMenu(View morebtn) {

		View itemView = inflater.inflate(R.layout.off_sale_popup_window_layout,
				null);

		PopupWindow popupWindow = new PopupWindow(itemView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A transparent background, focusable and outside-touchable together let a touch outside
		// the popup close it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		TextView editBtn = (TextView) itemView.findViewById(R.id.tv_pop_edit);
		TextView offSaleBtn = (TextView) itemView
				.findViewById(R.id.tv_pop_under_carriage);
		TextView deleteBtn = (TextView) itemView
				.findViewById(R.id.tv_delete_goods);
		TextView topBtn = (TextView) itemView.findViewById(R.id.tv_goods_on_top);
		editBtn.setOnClickListener(new EditClickListener(this, popupWindow));
		offSaleBtn.setOnClickListener(new UpSaleClickListener(this,
				popupWindow));
		deleteBtn.setOnClickListener(new DeleteClickListener(this,
				popupWindow));
		topBtn.setOnClickListener(new GoodsStickTopClickListener(this, popupWindow));

		popupWindow.setOnDismissListener(new GoodsPopupDismissListener(this, morebtn));

		// The x offset is minus the button's width and the y offset is minus twice its height. For
		// example, a 40×30 px button places the popup's corner 40 px left of the button and 60 px
		// up from its bottom edge, which is 30 px above its top.
		popupWindow.showAsDropDown(morebtn, -morebtn.getWidth(),
				-(morebtn.getHeight() * 2));
	}

	/**
	 * A null list is accepted, since getCount then reports 0.
	 */
	public void setGoodsList(List<GoodsInfo> data) {
		goodsList = data;
		notifyDataSetChanged();
	}

	/**
	 * Appends only when both lists exist and the current list does not already contain every new
	 * item. If the list is [A,B], then adding [A] changes nothing, while adding [B,C] gives
	 * [A,B,B,C]. The list is refreshed in every case.
	 */
	public void addGoods(List<GoodsInfo> data) {
		if (data != null && goodsList != null && !goodsList.containsAll(data)) {
			if (!data.isEmpty()) {
				goodsList.addAll(data);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Assumes goodsList is non-null.
	 */
	public void clearGoods() {
		goodsList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (null != goodsList) ? goodsList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (null != goodsList) ? goodsList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The row's position doubles as its id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A fresh row is inflated and its subviews cached in a ViewHolder tag. Recycled rows take
		// the holder back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.onsale_goods_info_item,
					null);
			holder = new ViewHolder();
			holder.picView = (RoundedImageView) convertView
					.findViewById(R.id.riv_goods_pic);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_goods_name);
			holder.stockView = (TextView) convertView
					.findViewById(R.id.tv_stock_number);
			holder.commissionView = (TextView) convertView
					.findViewById(R.id.tv_commission_price);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.tv_sale_price);
			holder.toggleButton = (ImageView) convertView
					.findViewById(R.id.expandable_toggle_button);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GoodsInfo item = goodsList.get(position);
		if (null != item) {
			// An empty picture path or the literal text "null" counts as no picture. In that case
			// any pending load for this recycled view is cancelled and the image is cleared, so
			// the previous row's picture does not remain.
			if (!TextUtils.isEmpty(item.getPicUrl())
					&& !TextUtils.equals(item.getPicUrl(), "null")) {
				// The item's relative picture path is appended to the fixed image host.
				imageLoader.displayImage("http://img.store.example"
						+ item.getPicUrl(), holder.picView);
			} else {
				imageLoader.cancelDisplayTask(holder.picView);
				holder.picView.setImageDrawable(null);
			}
			holder.nameView.setText(TextUtils.isEmpty(item.getName()) ? ""
					: item.getName());
			// Empty stock text becomes 0. Text that is not an integer makes Integer.valueOf throw
			// NumberFormatException.
			int stock = TextUtils.isEmpty(item.getExitsNumber()) ? 0 : Integer
					.valueOf(item.getExitsNumber());
			holder.stockView.setText(FormatUtils.capCountText(stock));
			holder.commissionView.setText(TextUtils.isEmpty(item.getBrokerage()) ? ""
					: item.getBrokerage() + "");
			holder.priceView.setText(FormatUtils.formatNumber(resources,
					R.string.sale_price, item.getSellPrice())
					+ "");

		}
		// The listener is replaced on every bind, so a recycled toggle button reports this row's
		// position rather than the one it was created for.
		holder.toggleButton.setOnClickListener(new MoreButtonClickListener(this, position));
		return convertView;
	}

	/**
	 * Posts one item's edit with the caller's commStatus, stickFlag and delFlag, and passes the
	 * operation name to the callback. It returns early when the item is null or the operation is
	 * empty. currItemIndex must be within goodsList.
	 */
	final void updateGoods(final int currItemIndex, String operation,
			String commStatus,
			String stickFlag, String delFlag) {
		Logger.error(GoodsAdapter.class, " shopGoodsEdit currItemIndex = " + currItemIndex);
		GoodsInfo goods = goodsList.get(currItemIndex);
		if (goods == null || TextUtils.isEmpty(operation)) {
			return;
		}
		// The session comes from AppService's static fields. userBean and shopInfo are
		// dereferenced by the logging below, so both must be set before any call.
		UserBean userBean = AppService.currentUser;
		ShopInfo shopInfo = AppService.shopInfo;
		String token = AppService.token;
		Logger.error(GoodsAdapter.class, " shopGoodsEdit()  >> userBean = " + userBean.toString());
		Logger.error(GoodsAdapter.class, " shopGoodsEdit()  >> shopInfo = " + shopInfo.toString());
		RequestParams params = new RequestParams();
		params.d("token", token);
		params.d("userId", userBean.getUserId());
		params.d("shopId", shopInfo.getShopId());
		// commId and recommDesc come from the item and the three flags from the caller, so the
		// same request serves both delete and on-sale.
		params.d("commId", goods.getId());
		params.d("recommDesc", goods.getOneWord());
		params.d("stickFlag", stickFlag);
		params.d("delFlag", delFlag);
		params.d("commStatus", commStatus);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://app.store.example/trade/listitem/edit/v150", params,
				new GoodsOperationCallback(this, operation));
	}

	/**
	 * Holds a row's subviews so recycled rows skip findViewById.
	 */
	class ViewHolder {
		 RoundedImageView picView;
		 TextView nameView;
		 TextView stockView;
		 TextView commissionView;
		 TextView priceView;
		 ImageView toggleButton;
	}

}
