/*
 * Pages through a quiz of bargain questions in a ViewPager. Each page is a pre-built View supplied
 * by the caller, and instantiateItem fills the page at index i with question i. The page count
 * comes from pageViews, so questions must have an entry for every page index. Answer selection and
 * the next button are handled by BargainRadioCheckedListener and BargainNextClickListener. Both
 * receive this adapter, and the checked listener also receives the page's view holder.
 */
package com.altavik.main.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.altavik.main.R;
import com.altavik.main.bean.BargainAnswerInfo;
import com.altavik.main.bean.BargainQuestionInfo;
import com.altavik.main.util.FormatUtils;
import com.altavik.main.view.widget.VoteSubmitViewPager;

import java.util.List;

public class BargainQuestionsAdapter extends PagerAdapter {

    private Context context;
    /**
     * Holds the page most recently instantiated and is overwritten on every instantiateItem call.
     * ViewPager also instantiates neighbouring pages, so this is not necessarily the visible page.
     */
    private View currentItemView;
    private List<View> pageViews;
    ViewFlipper questionFlipper;
    VoteSubmitViewPager voteViewPager;
    List<BargainQuestionInfo> questions;
    Resources resources;

    public BargainQuestionsAdapter(Context context, ViewFlipper questionFlipper, VoteSubmitViewPager viewPager,
                                   List<BargainQuestionInfo> questions, List<View> pageViews) {
        this.context = context;
        this.resources = context.getResources();
        this.questionFlipper = questionFlipper;
        this.voteViewPager = viewPager;
        this.questions = questions;
        this.pageViews = pageViews;
    }

    /**
     * pageViews is set before setQuestions runs, so the single notifyDataSetChanged inside
     * setQuestions sees both new lists together.
     */
    public void setQuestionsAndViews(List<BargainQuestionInfo> questions, List<View> pageViews) {
        this.pageViews = pageViews;
        setQuestions(questions);
    }

    public void setQuestions(List<BargainQuestionInfo> questions) {
        this.questions = questions;
        notifyDataSetChanged();
    }

    public void setPageViews(List<View> pageViews) {
        this.pageViews = pageViews;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count follows pageViews, not questions; a null page list gives zero pages.
        return pageViews != null ? pageViews.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page View itself as its key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is looked up by position in the current pageViews rather than taken from
        // object. The list must therefore still hold the same view at that index when the page is
        // destroyed.
        container.removeView(pageViews.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A fresh holder is built on every instantiation and is not stored as a view tag, so the
        // findViewById lookups repeat each time a page is re-created.
        QuestionViewHolder viewHolder = new QuestionViewHolder();
        currentItemView = pageViews.get(position);
        viewHolder.tvQuestionNum = (TextView) currentItemView.findViewById(R.id.tv_question_num);
        viewHolder.tvQuestionName = (TextView) currentItemView.findViewById(R.id.tv_question_name);
        viewHolder.tvQuestionCurrTotal = (TextView) currentItemView.findViewById(R.id.tv_question_curr_total);
        viewHolder.rgAnswerItem = (RadioGroup) currentItemView.findViewById(R.id.rg_answer_item);
        viewHolder.tvNextGo = (TextView) currentItemView.findViewById(R.id.tv_next_go);
        // A null question leaves the page's texts and radio buttons as the layout has them, but
        // the listeners are still wired and the page is still added.
        BargainQuestionInfo questionInfo = questions.get(position);
        if (questionInfo != null) {
            final List<BargainAnswerInfo> answerInfos = questionInfo.getAnswerInfos();
            final int answersCount = answerInfos != null ? answerInfos.size() : 0;
            // The radio group's i-th child shows answer i as "letter：description", so the layout
            // must hold at least as many buttons as there are answers. Buttons beyond the answer
            // count keep the visibility the layout gives them.
            for (int i = 0; i < answersCount; i++) {
                BargainAnswerInfo answerInfo = answerInfos.get(i);
                RadioButton radioButton = (RadioButton) viewHolder.rgAnswerItem.getChildAt(i);
                radioButton.setVisibility(View.VISIBLE);
                radioButton.setText(answerInfo.getLetterItem() + "：" + answerInfo.getLetterDesc());
            }
            // Numbers shown are one-based. For position 2 in a list of 5 questions, the title gets
            // "3" and the progress text is formatted from "3" and "5".
            final String numberOrder = (position + 1) + "";
            String questionTitleNum = FormatUtils.formatNumber(resources, R.string.question_num_int, numberOrder);
            viewHolder.tvQuestionNum.setText(questionTitleNum+"");
            viewHolder.tvQuestionName.setText(questionInfo.getQuestionName()+"");
            String currentTotal = FormatUtils.formatTwoIntegers(resources, R.string.question_current_total,
                    numberOrder, String.valueOf(questions.size()));
            viewHolder.tvQuestionCurrTotal.setText(currentTotal);
        }
        viewHolder.rgAnswerItem.setOnCheckedChangeListener(new BargainRadioCheckedListener(this, viewHolder));
        // Next starts disabled each time a page is instantiated, including when a page is
        // re-created.
        viewHolder.tvNextGo.setEnabled(false);
        viewHolder.tvNextGo.setOnClickListener(new BargainNextClickListener(this));
        // The same view is added to the container and returned as the page key that
        // isViewFromObject compares.
        container.addView(pageViews.get(position));
        return pageViews.get(position);
    }


    public class QuestionViewHolder {
        TextView tvQuestionNum;
        TextView tvQuestionName;
        TextView tvQuestionCurrTotal;
        RadioGroup rgAnswerItem;
        TextView tvNextGo;
    }

}
