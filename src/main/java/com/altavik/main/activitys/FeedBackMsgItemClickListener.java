/*
 * Receives taps on rows of the feedback message list, but no row triggers any action.
 */
package com.altavik.main.activitys;

import android.view.View;
import android.widget.AdapterView;

class FeedBackMsgItemClickListener implements AdapterView.OnItemClickListener {

    final FeedBackMsgActivity activity;

    FeedBackMsgItemClickListener(FeedBackMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
