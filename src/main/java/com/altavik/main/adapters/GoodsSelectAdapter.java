/*
 * Binds goods rows for a list whose rows can be checked in multi-select mode. Checked state is
 * kept per position in selectedMap and the ids of checked goods in selectedIds. GoodsCheckListener
 * updates both on user taps, while selectAll and deselectAll update them in bulk. Changes are
 * announced through two local broadcasts: one is always sent, the other only for user taps. The
 * multi-select flag shows or hides the checkboxes when rows are next bound.
 */
package com.altavik.main.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.altavik.main.R;
import com.altavik.main.bean.GoodsInfo;
import com.altavik.main.listener.ListConstants;
import com.altavik.main.util.FormatUtils;
import com.altavik.main.util.ImageLoaderManager;
import com.altavik.main.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsSelectAdapter extends cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter<GoodsInfo> implements ListConstants {
	
	private Context context;
	
	private Resources resources;
	
	private ImageLoader imageLoader;
	
	/** 用来保存checkbox位置状态 */
	private Map<Integer, Boolean> selectedMap;
	
	/**
	 * Applied to every row's expand toggle button on binding; setToggleEnabled refreshes the rows.
	 */
	private boolean toggleEnabled = true;
	
	/**
	 * Kept in step with multiSelectMode: open while it is on, close while it is off.
	 */
	private ExpandState expandState;
	
	private boolean multiSelectMode;
	
	/**
	 * Package-private so GoodsCheckListener edits it directly; it holds goods ids, not positions,
	 * and getSelectedIds hands out this same list.
	 */
	ArrayList<String> selectedIds;

	public GoodsSelectAdapter(Context context) {
		super(context, R.layout.onsale_goods_info_item);
		this.context = context;
		this.resources = context.getResources();
		this.imageLoader = ImageLoaderManager.getInstance(context).initImageLoader();
		selectedMap = new HashMap<Integer, Boolean>();
		selectedIds = new ArrayList<String>();
		
		expandState = ExpandState.close;
		multiSelectMode = false;
	}

	@Override
	protected void setItemChildListener(cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper helper) {
		// Registers the toggle button for item-child clicks, so taps on it reach the list's child
		// click listener instead of the row click.
		helper.setItemChildClickListener(R.id.expandable_toggle_button);
	}

	@Override
	protected void fillData(cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper helper, final int position, final GoodsInfo goods) {
		if (goods != null) {
			// An empty picture path passes null to the loader; otherwise the path is appended to
			// the fixed image host prefix.
			imageLoader.displayImage(TextUtils.isEmpty(goods.getPicUrl()) ? null : "http://img.goods.example" + goods.getPicUrl(), (RoundedImageView) helper.getView(R.id.riv_goods_pic));
			helper.setText(R.id.tv_goods_name, TextUtils.isEmpty(goods.getName())? "" : goods.getName());
			helper.setText(R.id.tv_stock_number, TextUtils.isEmpty(goods.getExitsNumber())? "" : goods.getExitsNumber());
			helper.setText(R.id.tv_commission_price, TextUtils.isEmpty(goods.getBrokerage())? "" : (goods.getBrokerage() + ""));
			
			String salePrice = "";
			// The price is shown only when the raw value is numeric; otherwise the field is set to
			// empty text.
			boolean isSale = FormatUtils.isNumeric(goods.getSellPrice());
			if (isSale) {
				salePrice= FormatUtils.formatNumber(resources, R.string.sale_price, goods.getSellPrice());
			} 
			helper.setText(R.id.tv_sale_price, salePrice + "");
			
			ImageView toggleButton = (ImageView) helper.getView(R.id.expandable_toggle_button);
			toggleButton.setEnabled(toggleEnabled);
			
			CheckBox ckBox = (CheckBox) helper.getView(R.id.cb_is_selected);
			// The listener is detached before setChecked so that restoring a recycled row's state
			// does not run GoodsCheckListener, which would rewrite the selection and send
			// broadcasts.
			ckBox.setOnCheckedChangeListener(null);
			ckBox.setVisibility(multiSelectMode ? View.VISIBLE : View.GONE);
			// A position with no entry in the map shows as unchecked.
			ckBox.setChecked((selectedMap.get(position) != null ? selectedMap.get(position) : false));
			ckBox.setOnCheckedChangeListener(new GoodsCheckListener(this, position, goods));
		}
	}
	
	/**
	 * User taps pass true and also send the user-listener action; selectAll and deselectAll pass
	 * false and send only the state action. LocalBroadcastManager delivers only to receivers
	 * inside this app process.
	 */
	void sendCheckStateBroadcast(boolean isUserListener) {
		Intent intent = new Intent("com.altavik.main.ACTION_KEY_CHECK_MULTISELECT_STATE_LEFT");
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		
		if (isUserListener) {
			intent = new Intent("com.altavik.main.ACTION_KEY_CHECKBOX_LISTENER_USER");
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		}
	}

	public List<String> getSelectedIds() {
		return selectedIds;
	}
	
	public void clearImageCache() {
		if (imageLoader != null) {
			imageLoader.clearMemoryCache();
		}
	}
	
	/**
	 * 添加已选中项
	 * 
	 * @param selectedMap
	 */
	public void setSelectedMap(HashMap<Integer, Boolean> selectedMap) {
		// A null argument is ignored, so selectedMap cannot become null through this method; a
		// non-null map is kept by reference.
		if (selectedMap != null) {
			this.selectedMap = selectedMap;
		}
	}
	
	/**
	 * @return 返回已选中项
	 */
	public Map<Integer, Boolean> getSelectedMap() {
		return selectedMap;
	}
	
	/**
	 * 设置items的选中状态，如果状态更改，那么需要调用ListView的notifyDataSetChanged方法更新数据
	 * 
	 * @param position
	 *            The position of the item
	 * @param isChecked
	 *            The selected state of the item
	 */
	public void setSelected(int position, boolean isChecked) {
		// Only records the state; callers refresh the view themselves.
		selectedMap.put(position, isChecked);
	}
	
	/**
	 * 删除item数据
	 * 
	 * @param index
	 */
	public void removeItem(int index) {
		// get(index) throws for an index outside the list.
		if (getDatas().get(index) != null) {
			getDatas().remove(getDatas().get(index));
			// Entries for later positions move down one key to follow their rows.
			int count = getDatas().size();
			// Example: with 4 rows and rows 1 and 3 checked, removing index 1 leaves count 3; key
			// 1 takes key 2's value (absent, so false), key 2 takes key 3's value (true), and then
			// key 3 is dropped.
			for (int i = index; i < count; i++) {
				setSelected(i, Boolean.TRUE.equals(selectedMap.get(i + 1))); // 更新数据
			}
			selectedMap.remove(count);
		}
		// The list is refreshed even when the row at index was null and nothing was removed.
		notifyDataSetChanged();
	}
	
	/**
	 * 更新选中状态
	 * 
	 * @param position
	 */
	public void removeSelection(int position) {
		// Only this key is dropped and no other keys shift; a missing key reads as unchecked.
		selectedMap.remove(position);
	}
	
	public void selectAll() {
		// Every current position is marked checked and the id list is rebuilt from all goods. The
		// broadcast is sent as a non-user change.
		int count = getDatas().size();
		Logger.debug(GoodsSelectAdapter.class, " getDatas() size = " + count);
		for (int i = 0; i < count; i++) {
			selectedMap.put(i, true);
		}
		refreshSelectedIds();
		notifyDataSetChanged();
		
		sendCheckStateBroadcast(false);
	}
	
	public void clearSelectedIds() {
		if (selectedIds != null) {
			selectedIds.clear();
		}
	}
	
	/**
	 * Rebuilds the ids from the whole data list without reading selectedMap, so the result matches
	 * the selection only when every row is checked.
	 */
	private void refreshSelectedIds() {
		selectedIds.clear();
		List<GoodsInfo> data = getDatas();
		for (GoodsInfo goodsInfo : data) {
			selectedIds.add(goodsInfo.getId());
		}
	}
	
	public void deselectAll() {
		int count = getDatas().size();
		Logger.debug(GoodsSelectAdapter.class, " getDatas() size = " + count);
		for (int i = 0; i < count; i++) {
			// Only keys for current positions are set to false; keys beyond the list end keep
			// their values.
			selectedMap.put(i, false);
		}
		selectedIds.clear();
		notifyDataSetChanged();
		sendCheckStateBroadcast(false);
	}
	
	/**
	 * Returns true only when every row is checked; returns false for a null map or an empty list.
	 */
	public boolean isAllSelected() {
		if (selectedMap != null) {
			int count = getDatas().size();
			for (int i = 0; i < count; i++) {
				// A missing key counts as unchecked.
				if (!Boolean.TRUE.equals(selectedMap.get(i))) {
					return false;
				}
			}
			return count > 0;
		}
		
		return false;
	}
	
	public boolean isNoneSelected() {
		if (selectedMap != null) {
			// Scans map values rather than list positions, so leftover keys for rows no longer
			// shown still count; an empty map returns true.
			for (Map.Entry<Integer, Boolean> entry : selectedMap.entrySet()) {  
				boolean isSelected = entry.getValue();
				if (isSelected) {
					return false;
				}
			}
			return true;
		}
		return false;
	}
	
	public void setMultiSelectMode(boolean multiSelectMode) {
		this.multiSelectMode = multiSelectMode;
		// Unlike toggleMultiSelectMode this does not refresh, so checkbox visibility changes on
		// the next bind.
		if (multiSelectMode) {
			expandState = ExpandState.open;
		} else {
			expandState = ExpandState.close;
		}
	}

	public void toggleMultiSelectMode() {
		multiSelectMode = !multiSelectMode;
		if (expandState == ExpandState.close) {
			expandState = ExpandState.open;
		} else if (expandState == ExpandState.open) {
			expandState = ExpandState.close;
		}
		// The refresh makes fillData show or hide every checkbox at once.
		notifyDataSetChanged();
	}
	
	public boolean isMultiSelectMode() {
		return multiSelectMode;
	}
	
	public void setToggleEnabled(boolean toggleEnabled) {
		this.toggleEnabled = toggleEnabled;
		notifyDataSetChanged();
	}

	enum ExpandState {
		open, close
	}
}
