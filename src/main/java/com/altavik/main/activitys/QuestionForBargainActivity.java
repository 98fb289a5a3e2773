/*
 * Shows one goods item above a paged bargain questionnaire. onCreate reads a serialized GoodsInfo
 * from the launching Intent, wires the views and fills the goods header; onPostCreate then starts
 * a background task that builds the questions. The questions and questionViews lists are created
 * once and shared by reference with BargainQuestionsAdapter. The task fills questions off the main
 * thread, then on the main thread inflates one page per question and hands both lists to the
 * adapter. The adapter must therefore exist before the task finishes, and the
 * onCreate-then-onPostCreate order ensures this.
 */
package com.altavik.main.activitys;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.altavik.main.MainApp;
import com.altavik.main.R;
import com.altavik.main.activitys.base.BaseIMEActivity;
import com.altavik.main.adapters.BargainQuestionsAdapter;
import com.altavik.main.bean.BargainAnswerInfo;
import com.altavik.main.bean.BargainQuestionInfo;
import com.altavik.main.bean.GoodsInfo;
import com.altavik.main.util.FormatUtils;
import com.altavik.main.util.ImageLoaderManager;
import com.altavik.main.util.SpanBuilder;
import com.altavik.main.util.view.FixedScroller;
import com.altavik.main.view.widget.SwipeBackLayout;
import com.altavik.main.view.widget.VoteSubmitViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 砍价问卷调查
 */
@ContentView(R.layout.bargain_questions_main_layout)
public class QuestionForBargainActivity extends BaseIMEActivity implements View.OnClickListener {

    @ViewInject(R.id.rl_main_content)
    RelativeLayout mainContent;
    @ViewInject(R.id.swipe_back_layout)
    private SwipeBackLayout swipeBackLayout;
    @ViewInject(R.id.iv_back)
    private ImageView backButton;
    @ViewInject(R.id.tv_title_content)
    private TextView titleView;

    @ViewInject(R.id.vf_bargain_questions)
    private ViewFlipper bargainFlipper;
    @ViewInject(R.id.riv_goods_pic)
    private RoundedImageView goodsPic;
    @ViewInject(R.id.tv_goods_name)
    private TextView goodsName;
    @ViewInject(R.id.tv_goods_represent_desc)
    private TextView goodsDesc;
    @ViewInject(R.id.tv_goods_sale_num)
    private TextView goodsSaleNum;
    @ViewInject(R.id.tv_goods_commodity_num)
    private TextView goodsCommodityNum;
    @ViewInject(R.id.tv_goods_price_num)
    private TextView goodsPrice;
    @ViewInject(R.id.tv_commission_price_num)
    private TextView commissionPrice;

    @ViewInject(R.id.vvp_questions_page)
    private VoteSubmitViewPager questionsPager;

    @ViewInject(R.id.tv_question_commit)
    private TextView commitButton;

    private BargainQuestionsAdapter adapter;

    private GoodsInfo goodsInfo;

    private ImageLoader imageLoader;

    /**
     * Shared with the adapter from its construction and filled by CreateQuestionDataTask, one
     * entry per question.
     */
    private List<BargainQuestionInfo> questions = new ArrayList<BargainQuestionInfo>();

    /**
     * Holds one inflated page per entry in questions, index for index; it is filled only in
     * onPostExecute, after questions is complete.
     */
    private List<View> questionViews = new ArrayList<View>();

    /**
     * Set to the wall-clock time in milliseconds once the questions reach the adapter; it stays 0
     * until then.
     */
    private long questionsLoadTime = 0L;

    private long pageStartTime = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MainApp.getInstance().addActivity(this);
        ViewUtils.inject(this);

        // Left-edge dragging is configured but the layout is then disabled, so swipe-back stays
        // off on this screen.
        swipeBackLayout.setDragEdge(SwipeBackLayout.DragEdge.LEFT);
        swipeBackLayout.setEnabled(false);

        imageLoader = ImageLoaderManager.getInstance(this).initImageLoader();

        Intent intent = getIntent();
        // May be null if the extra is absent; showGoodsInfo then leaves the whole goods header
        // untouched.
        goodsInfo = (GoodsInfo) intent.getSerializableExtra("GoodsInfo");

        // This must run before the data task started in onPostCreate, because that task's
        // onPostExecute calls adapter.setQuestionsAndViews.
        initViews();

        showGoodsInfo();
    }

    /**
     * 商品信息.
     */
    private void showGoodsInfo() {
        if (goodsInfo != null) {
            String picUrl = goodsInfo.getPicUrl();
            if (!TextUtils.isEmpty(picUrl)) {
                // The relative picUrl is appended to the fixed image host; a null or empty path
                // skips loading and leaves the view's default image.
                imageLoader.displayImage("http://img.shop.example" + picUrl, goodsPic);
            }
            goodsName.setText(""+goodsInfo.getName());
            goodsDesc.setText(""+goodsInfo.getOneWord());
            goodsSaleNum.setText(""+goodsInfo.getDistributeNum());
            goodsCommodityNum.setText(""+goodsInfo.getSaleTotal());
            String price = goodsInfo.getSellPrice();
            // A price with a decimal point uses sale_price and a whole number uses sale_price_01,
            // so "12.50" picks sale_price and "12" picks sale_price_01; text that FormatUtils does
            // not accept as numeric is shown as received.
            int tag = R.string.sale_price;
            if (FormatUtils.isNumeric(price)) {
                if (price.contains(".")) {
                    tag = R.string.sale_price;
                } else {
                    tag = R.string.sale_price_01;
                }
                price = FormatUtils.formatNumber(getResources(), tag, price);
            }
            goodsPrice.setText(""+price);

            // The brokerage goes through the same choice, and tag is reassigned in both branches,
            // so the price's template does not carry over.
            String receivhTotal = goodsInfo.getBrokerage();
            if (FormatUtils.isNumeric(receivhTotal)) {
                if (receivhTotal.contains(".")) {
                    tag = R.string.sale_price;
                } else {
                    tag = R.string.sale_price_01;
                }
                receivhTotal = FormatUtils.formatNumber(getResources(), tag, receivhTotal);
            }
            commissionPrice.setText(""+receivhTotal);
        }
    }

    private void initViews() {
        backButton.setOnClickListener(this);
        titleView.setText(R.string.bargain_ya_bargain);

        // Passing false lets the parent go on intercepting touch events that start on the pager.
        questionsPager.getParent().requestDisallowInterceptTouchEvent(false);
        setPagerScroller();
        // The adapter receives the same, still empty, question and view lists that the data task
        // fills later.
        adapter = new BargainQuestionsAdapter(this, bargainFlipper, questionsPager, questions, questionViews);
        questionsPager.setAdapter(adapter);

        // Rebuilds the button's current text through SpanBuilder with "{}" as brackets, 0xFFE6454A
        // as the highlight colour and 0xFF666666 as the normal colour.
        CharSequence spb = SpanBuilder.from((CharSequence) commitButton.getText().toString()).setBrackets("{}")
                .setHighlightColor(0xFFE6454A).setNormalColor(0xFF666666).build();
        commitButton.setText(spb);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // onPostCreate runs only after onCreate has returned, so adapter is already set when the
        // task's onPostExecute uses it.
        new CreateQuestionDataTask().execute();
    }

    /**
     * 通过反射替换 ViewPager 的 Scroller.
     */
    private void setPagerScroller() {
        try {
            // Swaps the pager's private mScroller field for a FixedScroller; if the lookup or
            // assignment throws, the trace is printed and the pager keeps its default scroller.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedScroller sScroller = new FixedScroller(questionsPager.getContext());
            mScroller.set(questionsPager, sScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is handled, and it closes the screen.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the question list in doInBackground, then publishes it to the adapter in
     * onPostExecute on the main thread.
     */
    private class CreateQuestionDataTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            String[] itemLabels = {"A", "B", "C", "D"};
            String[] questionTemps = {"不去越南哪里可买越南Tipo面包干？", "TIPO面包干的售价与青岛天价大虾哪个更坑爹？", "TIPO面包干售价多少？"};
            String[] questionTemp1 = {"好物商城", "火星", "怡红院"};
            String[] questionTemp2 = {"tipo面包干", "青岛天价大虾", "洗洁精"};
            String[] questionTemp3 = {" 9.9元包邮", "9999元", "C 选项C滥竽充数勿选"};
            List<String[]> questionTempsList = new ArrayList<String[]>();
            questionTempsList.add(questionTemp1);
            questionTempsList.add(questionTemp2);
            questionTempsList.add(questionTemp3);

            // Question i takes its title from questionTemps[i] and its answers from the i-th array
            // in questionTempsList, so both must have the same length; the three arrays here yield
            // three questions of three answers each.
            for (int i = 0; i < questionTemps.length; i++) {
                BargainQuestionInfo question = new BargainQuestionInfo();
                question.setQuestionId("" + i);
                question.setQuestionName(questionTemps[i]);

                List<BargainAnswerInfo> answers = new ArrayList<BargainAnswerInfo>();
                for (int j = 0; j < questionTempsList.get(i).length; j++) {
                    BargainAnswerInfo answer = new BargainAnswerInfo();
                    answer.setQuestionId("" + j);
                    answer.setAnswerId("" + j);
                    // Labels are taken from itemLabels by position, so j = 0, 1, 2 gives A, B, C;
                    // an answer array longer than four entries would run past itemLabels.
                    answer.setLetterItem(itemLabels[j]);
                    answer.setLetterDesc(questionTempsList.get(i)[j]);
                    answers.add(answer);
                }
                question.setAnswerInfos(answers);
                questions.add(question);
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            int size = questions != null ? questions.size() : 0;
            // Inflates one page per question with a null parent, so no page is attached to any
            // container here.
            for (int i = 0; i < size; i++) {
                questionViews.add(getLayoutInflater().inflate(R.layout.questions_viewpager_item, null));
            }
            adapter.setQuestionsAndViews(questions, questionViews);
            questionsLoadTime = System.currentTimeMillis();
        }
    }

}
