/*
 * Each click moves the question pager one page to the right, and once the last question is
 * showing, it advances the adapter's question flipper to its next view instead.
 */
package com.altavik.main.adapters;

import android.view.View;

class BargainNextClickListener implements View.OnClickListener {

    final BargainQuestionsAdapter adapter;

	BargainNextClickListener(BargainQuestionsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
	public void onClick(View v) {
		if (adapter.voteViewPager.getCurrentItem() == (adapter.questions.size() - 1)) {
		    adapter.questionFlipper.showNext();
		} else {
		    adapter.voteViewPager.arrowScroll(View.FOCUS_RIGHT);
		}
	}
}
