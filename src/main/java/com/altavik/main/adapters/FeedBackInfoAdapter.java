/*
 * Binds feedback records to rows of the feedback list layout: each row shows the title, the
 * creation date, the user's suggestion and the reply text.
 */
package com.altavik.main.adapters;

import android.content.Context;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.altavik.main.R;
import com.altavik.main.bean.FeedBackInfo;

public class FeedBackInfoAdapter extends BGAAdapterViewAdapter<FeedBackInfo> {

	public FeedBackInfoAdapter(Context context) {
		super(context, R.layout.feedback_mgr_msg_list_tem);
	}

	@Override
	protected void fillData(BGAViewHolderHelper helper, int position, FeedBackInfo model) {
		if (null != model) {
			// Prepending "" turns any value into text, so a null getter result shows as the word
			// "null", not as empty text.
			helper.setText(R.id.tv_msg_title, "" + model.getTitle());
			helper.setText(R.id.tv_msg_createdtime, "" + model.getCreateDate());
			helper.setText(R.id.tv_user_opinion, "" + model.getSuggest());
			helper.setText(R.id.tv_user_reply, "" + model.getMcontent());
		}
	}
}
