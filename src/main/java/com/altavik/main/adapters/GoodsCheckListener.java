/*
 * Reacts to a user toggling a row checkbox in the goods selection list. It records the checked
 * state under the row position, sends the check-state broadcasts flagged as a user action, and
 * adds or removes the goods id in the adapter's id list.
 */
package com.altavik.main.adapters;

import android.widget.CompoundButton;

import com.altavik.main.bean.GoodsInfo;
import com.altavik.main.util.Logger;

class GoodsCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	final GoodsSelectAdapter adapter;
	
	final int position;
	
	final GoodsInfo goods;

	GoodsCheckListener(GoodsSelectAdapter adapter, int position, GoodsInfo goods) {
		this.adapter = adapter;
		this.position = position;
		this.goods = goods;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Logger.error(GoodsSelectAdapter.class, "  position = " + position);
		// Only the state is stored here; the row is not refreshed, since the checkbox already
		// shows the new state.
		adapter.setSelected(position, isChecked);
		adapter.sendCheckStateBroadcast(true);
		if (isChecked) {
			adapter.selectedIds.add(goods.getId());
		} else {
			if (adapter.selectedIds.contains(goods.getId())) {
				// remove(Object) drops only the first matching id from the list.
				adapter.selectedIds.remove(goods.getId());
			}
		}
	}
}
