/*
 * Opens a tapped message's detail by mapping the list position to an adapter item and passing that
 * item to openMessageDetail.
 */
package com.altavik.main.activitys;

import android.view.View;
import android.widget.AdapterView;

import com.altavik.main.bean.MessageBean;

/**
 * MultiMsgItemClickListener
 */
class MultiMsgItemClickListener implements AdapterView.OnItemClickListener {

    final MultiMsgActivity activity;
    MultiMsgItemClickListener(MultiMsgActivity multiMsgActivity) {
        activity = multiMsgActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int getIndex, long id) {
        // Positions 0 and 1 both map to item 0, and position 3 maps to item 2.
        int index = getIndex - 1;
        if (index < 0) {
            index = 0;
        }

        final MessageBean msgInfo = activity.messageAdapter.getItem(index);

        activity.openMessageDetail(msgInfo);

    }
}
