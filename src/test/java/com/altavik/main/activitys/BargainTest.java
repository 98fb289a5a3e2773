package com.altavik.main.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.altavik.main.AppStart;
import com.altavik.main.R;
import com.altavik.main.bean.GoodsInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/** The bargain goods (the market's list) and the quiz that earns a bargain. */
@RunWith(RobolectricTestRunner.class)
public class BargainTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppStart.freshStart();
    }

    /** The bargain list as the code starts it (nothing in the app opens it), loaded. */
    private static BargainActivity openBargains() throws Exception {
        BargainActivity screen = (BargainActivity) AppStart.open(new Intent(RuntimeEnvironment.getApplication(), BargainActivity.class));
        AppStart.runFor(1000);
        return screen;
    }

    /** The goods' ids the list shows, top to bottom. */
    private static List<String> listed(BargainActivity screen) {
        ListView list = screen.saleListView;
        List<String> ids = new ArrayList<String>();
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            ids.add(((GoodsInfo) list.getItemAtPosition(i)).getId());
        }
        return ids;
    }

    /** The catalogue's ids (1001 on, in catalogue order) from the index to the one before the end index. */
    private List<String> catalogue(int from, int to) {
        List<String> ids = new ArrayList<String>();
        for (int id = 1001 + from; id < 1001 + to; id++) {
            ids.add(String.valueOf(id));
        }
        return ids;
    }

    /** The list's "more" footer, which has a height only while more pages may follow. */
    private static View more(BargainActivity screen) {
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) screen.saleListView.getAdapter();
        return ((ViewGroup) adapter.getView(adapter.getCount() - 1, null, screen.saleListView)).getChildAt(0);
    }

    /**
     * The quiz screen a tap on the row's price opens. A device in use is in touch mode, where the quiz's
     * "next" pages on (in any other mode it first moves the focus); Robolectric's window is not, so the
     * test puts it there.
     */
    private static Activity openQuiz(BargainActivity screen, int row) throws Exception {
        ListView list = screen.saleListView;
        list.getChildAt(list.getHeaderViewsCount() + row - list.getFirstVisiblePosition())
                .findViewById(R.id.tv_bargain_goods_price).performClick();
        Activity quiz = AppStart.follow(screen);
        AppStart.runFor(1000);
        ReflectionHelpers.callInstanceMethod(quiz.getWindow().getDecorView().getViewRootImpl(), "ensureTouchModeLocally",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        return quiz;
    }

    /** The page of the question (1 to 3) in the quiz's pager. */
    private static View question(Activity quiz, int number) {
        ViewGroup pager = (ViewGroup) quiz.findViewById(R.id.vvp_questions_page);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (((TextView) page.findViewById(R.id.tv_question_num)).getText().toString().equals("第" + number + "题")) {
                return page;
            }
        }
        throw new AssertionError("no page for question " + number);
    }

    private static RadioButton answer(View page, int index) {
        return (RadioButton) ((RadioGroup) page.findViewById(R.id.rg_answer_item)).getChildAt(index);
    }

    private static TextView next(View page) {
        return (TextView) page.findViewById(R.id.tv_next_go);
    }

    /** The goods list; a row's price opens the quiz on that item; three answers lead to the commit. */
    @Test
    public void aGoodsItemsQuizLeadsToTheBargain() throws Exception {
        AppStart.logInOwner("13800001341");
        BargainActivity screen = openBargains();
        assertEquals(catalogue(0, 10), listed(screen));
        JSONObject second = server.catalogue().goods("1002");
        assertTrue(AppStart.texts(screen).containsAll(Arrays.asList("砍呀砍", second.getString("name"), "我要议价")));

        Activity quiz = openQuiz(screen, 1);
        assertEquals(QuestionForBargainActivity.class, quiz.getClass());
        List<String> texts = AppStart.texts(quiz);
        assertTrue(texts.containsAll(Arrays.asList(second.getString("name"), second.getString("sellPoint"),
                "¥" + Float.parseFloat(second.getString("sellPrice")), "¥" + second.getString("brokerage"))));
        assertTrue(texts.containsAll(Arrays.asList("第1题", "1/3", "不去越南哪里可买越南Tipo面包干？", "A：好物商城", "B：火星", "C：怡红院")));
        for (int number = 1; number <= 3; number++) {
            View page = question(quiz, number);
            answer(page, 0).performClick();
            next(page).performClick();
            AppStart.runFor(1000);
        }
        TextView commit = (TextView) quiz.findViewById(R.id.tv_question_commit);
        assertTrue(commit.isShown());
        assertEquals("提交答案，立即砍价", commit.getText().toString());
    }

    /** The list comes ten goods a page from the catalogue; "more" adds the rest, after which it ends. */
    @Test
    public void goodsComeTenAPage() throws Exception {
        BargainActivity screen = openBargains();
        assertEquals(catalogue(0, 10), listed(screen));
        int total = 0;
        while (server.catalogue().goods(String.valueOf(1001 + total)) != null) {
            total++;
        }
        more(screen).performClick();
        AppStart.runFor(1000);
        assertEquals(catalogue(0, total), listed(screen));
        assertTrue(more(screen).getLayoutParams().height != 0);
        more(screen).performClick();
        AppStart.runFor(1000);
        assertEquals(catalogue(0, total), listed(screen));
        assertEquals(0, more(screen).getLayoutParams().height);
    }

    /**
     * A question's "next" waits for an answer; the chosen answer shows in its own colour; the last
     * question's button turns into the bargain button, which brings up the commit with its words in
     * braces highlighted.
     */
    @Test
    public void answersUnlockTheNextQuestion() throws Exception {
        Activity quiz = openQuiz(openBargains(), 0);
        int chosen = quiz.getResources().getColor(R.color.mahogany);
        int other = quiz.getResources().getColor(R.color.goods_list_price_textcolor);
        View first = question(quiz, 1);
        assertFalse(next(first).isEnabled());
        answer(first, 1).performClick();
        assertTrue(next(first).isEnabled());
        answer(first, 2).performClick();
        assertEquals(Arrays.asList(other, other, chosen), Arrays.asList(answer(first, 0).getCurrentTextColor(),
                answer(first, 1).getCurrentTextColor(), answer(first, 2).getCurrentTextColor()));
        assertEquals("下一题", next(first).getText().toString());
        next(first).performClick();
        AppStart.runFor(1000);

        View second = question(quiz, 2);
        assertFalse(next(second).isEnabled());
        answer(second, 0).performClick();
        next(second).performClick();
        AppStart.runFor(1000);
        View last = question(quiz, 3);
        answer(last, 1).performClick();
        assertEquals(quiz.getString(R.string.bargain_ing), next(last).getText().toString());
        ViewFlipper flipper = (ViewFlipper) quiz.findViewById(R.id.vf_bargain_questions);
        assertEquals(0, flipper.getDisplayedChild());
        next(last).performClick();
        assertEquals(1, flipper.getDisplayedChild());

        Spanned commit = (Spanned) ((TextView) quiz.findViewById(R.id.tv_question_commit)).getText();
        ForegroundColorSpan[] spans = commit.getSpans(0, commit.length(), ForegroundColorSpan.class);
        List<String> highlighted = new ArrayList<String>();
        for (ForegroundColorSpan span : spans) {
            if (span.getForegroundColor() == 0xFFE6454A) {
                highlighted.add(commit.subSequence(commit.getSpanStart(span), commit.getSpanEnd(span)).toString());
            }
        }
        assertEquals(Arrays.asList("提交答案"), highlighted);
    }
}
