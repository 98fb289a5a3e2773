package com.altavik.main.adapters;

import android.content.Context;

import cn.bingoogolapple.a.a.a;
import cn.bingoogolapple.a.a.i;

import com.altavik.main.R;
import com.altavik.main.bean.FeedBackInfo;

/**
 * Binds feedback rows; a null model leaves the row showing whatever its recycled view last held.
 */
public class FeedBackInfoAdapter extends a<FeedBackInfo> {

	public FeedBackInfoAdapter(Context context) {
		super(context, R.layout.feedback_mgr_msg_list_tem);
	}

	@Override
	protected void a(i helper, int position, FeedBackInfo model) {
		if (null != model) {
			// Appending "" turns a null field into the text "null" instead of failing.
			helper.a(R.id.tv_msg_title, "" + model.getTitle());
			helper.a(R.id.tv_msg_createdtime, "" + model.getCreateDate());
			helper.a(R.id.tv_user_opinion, "" + model.getSuggest());
			helper.a(R.id.tv_user_reply, "" + model.getMcontent());
		}
	}
}
