/*
 * Opens OrderDetailActivity for a tapped order message and passes the MsgOrderInfo under the extra
 * key "MsgOrderInfo"; a null item opens nothing.
 */
package com.altavik.main.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.altavik.main.bean.MsgOrderInfo;

/**
 * OrderMsgItemClickListener
 */
class OrderMsgItemClickListener implements AdapterView.OnItemClickListener {
    final OrderMsgMainActivity activity;
    OrderMsgItemClickListener(OrderMsgMainActivity orderMsgMainActivity) {
        activity = orderMsgMainActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        // One is subtracted and the result is clamped at zero, so positions 0 and 1 both select
        // item 0 and position 4 selects item 3.
        int indexItem = index - 1;
        if (indexItem < 0) {
            indexItem = 0;
        }

        MsgOrderInfo msgInfo = activity.adapter.getItem(indexItem);
        if (null != msgInfo) {
            Intent intent = new Intent(activity, OrderDetailActivity.class);
            intent.putExtra("MsgOrderInfo",msgInfo);
            activity.startActivity(intent);
        }
    }
}
