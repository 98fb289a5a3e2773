/*
 * BGAAdapterViewAdapter for on-sale goods with a multi-select mode. fillData binds each item's
 * fields and a row checkbox. The checkbox's visibility follows inExpandMode, and its checked state
 * comes from checkedStates, keyed by position. Selection is tracked twice: checkedStates maps
 * position to state, and selectedIds holds goods ids. GoodsCheckChangeListener, selectAll and
 * deselectAll update both, and removeItem shifts positions so states stay with their rows. Local
 * broadcasts announce each state change.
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

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

public class OnSaleGoodsAdapter extends BGAAdapterViewAdapter<GoodsInfo> implements ListConstants {
    private ImageLoader imageLoader;
    private Context context;
    /**
     * 存储CheckBox状态
     */
    private Map<Integer, Boolean> checkedStates;
    /**
     * Package-visible so GoodsCheckChangeListener can edit it directly; ids appear in the order
     * they were checked.
     */
    ArrayList<String> selectedIds;

    private Resources resources;
    /**
     * Applied to every row's toggle button on its next bind.
     */
    private boolean expandEnabled = true;
    /**
     * expandState is kept in step with inExpandMode by setExpanded and toggleExpanded; isExpanded
     * reports only inExpandMode.
     */
    private ExpandState expandState;
    private boolean inExpandMode;


    public OnSaleGoodsAdapter(Context context) {
        super(context, R.layout.onsale_goods_info_item);
        this.context = context;
        this.resources = context.getResources();
        imageLoader = ImageLoaderManager.getInstance(context).initImageLoader();
        checkedStates = new HashMap<>();
        selectedIds = new ArrayList<>();
        expandState = ExpandState.close;
        inExpandMode = false;
    }


    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        helper.setItemChildClickListener(R.id.expandable_toggle_button);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, GoodsInfo onSaleGoodsInfo) {
        if (onSaleGoodsInfo != null) {
            // An empty picture path becomes a null URI for the loader.
            String shopImgFullPath = TextUtils.isEmpty(onSaleGoodsInfo.getPicUrl()) ? null
                    : "http://img.shop.example" + onSaleGoodsInfo.getPicUrl();
            imageLoader.displayImage(shopImgFullPath, (RoundedImageView) helper.getView(R.id.riv_goods_pic));
            helper.setText(R.id.tv_goods_name, (TextUtils.isEmpty(onSaleGoodsInfo.getName())) ? "" : onSaleGoodsInfo.getName());

            helper.setText(R.id.tv_stock_number, (TextUtils.isEmpty(onSaleGoodsInfo.getExitsNumber())) ? "" : onSaleGoodsInfo.getExitsNumber());
            helper.setText(R.id.tv_commission_price, (TextUtils.isEmpty(onSaleGoodsInfo.getBrokerage())) ? "" : onSaleGoodsInfo.getBrokerage() + "");

            // Price text is shown only when the sell price is numeric; otherwise the field is
            // cleared.
            String priceTxt = FormatUtils.isNumeric(onSaleGoodsInfo.getSellPrice()) ?
                    FormatUtils.formatNumber(resources, R.string.sale_price, onSaleGoodsInfo.getSellPrice()) : "";
            helper.setText(R.id.tv_sale_price, priceTxt + "");

            ImageView toggleButton = (ImageView) helper.getView(R.id.expandable_toggle_button);
            toggleButton.setEnabled(expandEnabled);

            CheckBox checkBox = (CheckBox) helper.getView(R.id.cb_is_selected);
            // The old listener is detached before setChecked. Otherwise restoring a recycled row's
            // state would fire the listener of the row it showed before and corrupt checkedStates
            // and selectedIds.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setVisibility(inExpandMode ? View.VISIBLE : View.GONE);
            // A position with no stored state shows as unchecked.
            checkBox.setChecked(checkedStates.get(position) != null ? checkedStates.get(position) : false);
            checkBox.setOnCheckedChangeListener(new GoodsCheckChangeListener(this, position, onSaleGoodsInfo));
        }
    }

    /**
     * The multi-select state broadcast is always sent. The user-operation broadcast is sent only
     * for checkbox taps, so receivers can tell them from selectAll and deselectAll, which pass
     * false.
     */
    void sendStateBroadcast(boolean isOnUserOperate) {
        Intent intent = new Intent("com.altavik.main.ACTION_KEY_CHECK_MULTISELECT_STATE_RIGHT");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        if (isOnUserOperate) {
            Intent userOperateIntent = new Intent("com.altavik.main.ACTION_KEY_CHECKBOX_LISTENER_USER");
            LocalBroadcastManager.getInstance(context).sendBroadcast(userOperateIntent);
        }
    }


    /**
     * Returns the adapter's own list, so callers see later changes and any edits they make change
     * it.
     */
    public List<String> getSelectedIds() {
        return selectedIds;
    }

    public void onDestroy() {
        if (imageLoader != null) {
            imageLoader.clearMemoryCache();
        }
    }

    /**
     * A null map is ignored; otherwise the given map replaces the current one and is used
     * directly.
     */
    public void setCheckedStates(HashMap<Integer, Boolean> checkedStates) {
        if (checkedStates != null) {
            this.checkedStates = checkedStates;
        }
    }

    public Map<Integer, Boolean> getCheckedStates() {
        return checkedStates;
    }


    public void setChecked(int position, boolean isChecked) {
        checkedStates.put(position, isChecked);
    }

    @Override
    public void removeItem(int position) {
        // Checked states of later positions move down one key to follow their rows.
        int count = getDatas().size() - 1;
        // Example: with 4 items, removing position 1 gives count 3. Keys 1 and 2 take the states
        // of 2 and 3, key 3 is dropped, and then the item itself is removed. A missing state
        // copies as false.
        for (int i = position; i < count; i++) {
            setChecked(i, Boolean.TRUE.equals(checkedStates.get(i + 1)));
        }
        checkedStates.remove(count);
        super.removeItem(position);
    }


    /**
     * Marks positions 0 to getDatas().size()-1 and rebuilds selectedIds from the same items so the two
     * stay in step.
     */
    public void selectAll() {
        Logger.debug(OnSaleGoodsAdapter.class, " getDatas() size = " + getDatas().size());
        for (int i = 0; i <getDatas().size() ; i++) {
            checkedStates.put(i, true);
        }
        // selectedIds is rebuilt from every item rather than added to, so no id appears twice
        // after a select-all.
        collectSelectedIds();
        notifyDataSetChanged();
        sendStateBroadcast(false);
    }

    private void collectSelectedIds() {
        selectedIds.clear();
        for (GoodsInfo goodsInfo :getDatas()) {
            selectedIds.add(goodsInfo.getId());
        }
    }

    /**
     * Clears every stored state and every id, and refreshes the rows without sending the
     * user-operation broadcast.
     */
    public void deselectAll() {
        Logger.debug(OnSaleGoodsAdapter.class, " getDatas() size = " + getDatas().size());
        for (int i = 0; i <getDatas().size() ; i++) {
            checkedStates.put(i, false);
        }
        selectedIds.clear();
        notifyDataSetChanged();
        sendStateBroadcast(false);
    }


    // true only when the list is non-empty and every position has a checked stored state
    public boolean isAllSelected() {
        if (checkedStates != null) {
            // An empty list reaches the size check below and returns false.
            for (int i = 0; i < getDatas().size(); i++) {
                Boolean checked = checkedStates.get(i);
                if (checked == null || !checked) {
                    return false;
                }
            }
            return getDatas().size() > 0;
        }
        return false;
    }

    // true only when no stored state is checked
    public boolean isNoneSelected() {
        if (checkedStates != null) {
            // Only stored entries are checked, so an empty map counts as none selected.
            for (Map.Entry<Integer, Boolean> entry : checkedStates.entrySet()) {
                if (entry.getValue()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Sets inExpandMode and expandState together, which brings them back in step.
     */
    public void setExpanded(boolean expanded) {
        inExpandMode = expanded;
        if (expanded) {
            expandState = ExpandState.open;
        } else {
            expandState = ExpandState.close;
        }
        notifyDataSetChanged();
    }


    /**
     * Flips inExpandMode and expandState separately; they stay equal only if they were equal
     * before. Both start closed, and setExpanded makes them equal.
     */
    public void toggleExpanded() {
        inExpandMode = !inExpandMode;
        if (expandState == ExpandState.close) {
            expandState = ExpandState.open;
        } else if (expandState == ExpandState.open) {
            expandState = ExpandState.close;
        }
        notifyDataSetChanged();
    }

    public boolean isExpanded() {
        return inExpandMode;
    }


    /**
     * Refreshes the list so every bound row picks up the new enabled state of its toggle button.
     */
    public void setExpandEnabled(boolean expandEnabled) {
        this.expandEnabled = expandEnabled;
        notifyDataSetChanged();
    }

    enum ExpandState {
        open, close;
    }

}
