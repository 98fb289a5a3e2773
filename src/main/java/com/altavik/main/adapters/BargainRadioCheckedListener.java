/*
 * Reacts when an answer is picked in one question's radio group. It recolors each option by
 * whether it is checked, enables that question's next button, and on the last question changes the
 * button's label.
 */
package com.altavik.main.adapters;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.altavik.main.R;

class BargainRadioCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final BargainQuestionsAdapter adapter;
    final BargainQuestionsAdapter.QuestionViewHolder holder;
	
	BargainRadioCheckedListener(BargainQuestionsAdapter adapter, final BargainQuestionsAdapter.QuestionViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		final int id = group.getCheckedRadioButtonId();
		// Each child of the group is cast to RadioButton, so the group must hold only radio
		// buttons.
		for (int i = 0; i < group.getChildCount(); i++) {
			final RadioButton rb = (RadioButton) group.getChildAt(i);
			if (rb.getId() == id) {
			    rb.setTextColor(adapter.resources.getColor(R.color.mahogany));// 选中的字体颜色
			} else {
			    rb.setTextColor(adapter.resources.getColor(R.color.goods_list_price_textcolor));// 未选中的字体颜色
			}
		}
		/** 如果选中了答案,则使btn可以点击 */
		holder.tvNextGo.setEnabled(true);
		/** 如果是最后一道题,则更新按钮文字 */
        if (adapter.voteViewPager.getCurrentItem() == adapter.questions.size() - 1) {
		    // This last-page test is the same one BargainNextClickListener uses, so the label
		    // changes on the page where a click advances the flipper.
		    holder.tvNextGo.setText(R.string.bargain_ing);
		}
	}
}
