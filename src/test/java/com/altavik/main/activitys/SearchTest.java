/*
 * Checks the search screen reached from the market's search icon. The tests cover submitting a
 * keyword, paging its results, the keyword history, the retries of the empty page and shelving an
 * item from the results. Emptying the input shows the history in a popup. Helpers drive the screen
 * as a user would. They read state back from the activity's resultAdapter, resultListView and
 * resultCount fields and from the popup's list. Each search advances 1500 ms of simulated time so
 * the request answers before assertions run, and the backend is reset before each test.
 */
package com.altavik.main.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.altavik.main.AppStart;
import com.altavik.main.R;
import com.altavik.main.bean.SearchKeywords;
import com.altavik.main.fragments.MarketFragment;
import com.altavik.main.fragments.MarketFragmentTest;
import com.altavik.main.services.AppService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/** Keyword search with its paged results and the keyword history kept on the phone. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppStart.freshStart();
    }

    /** Opens the market as a new owner and taps its search icon. */
    private static SearchActivity openSearch(String phone) throws Exception {
        MarketFragment market = MarketFragmentTest.openMarket(phone);
        market.getView().findViewById(R.id.iv_right_func).performClick();
        // follow returns the activity started from the market's host activity; the cast expects it
        // to be the search screen.
        return (SearchActivity) AppStart.follow(market.getActivity());
    }

    private static void search(SearchActivity screen, String keyword) throws Exception {
        ((TextView) screen.findViewById(R.id.cet_search_keywords_input)).setText(keyword);
        screen.findViewById(R.id.tv_click_search).performClick();
        // 1500 ms lets the search request finish before the caller reads the adapter.
        AppStart.runFor(1500);
    }

    /**
     * Names are collected in adapter order, so the list comparisons below also check ordering.
     */
    private static List<String> names(SearchActivity screen) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < screen.resultAdapter.getCount(); i++) {
            names.add(screen.resultAdapter.getItem(i).getName());
        }
        return names;
    }

    /** Empties the input, which opens the history, and returns the history's list. */
    private static ListView history(SearchActivity screen) throws Exception {
        ((TextView) screen.findViewById(R.id.cet_search_keywords_input)).setText("");
        // 200 ms lets the emptied input open the history popup; getLatestPopupWindow reads the
        // most recently shown popup, so nothing else may open one in between.
        AppStart.runFor(200);
        return (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lv_search_keywords_records);
    }

    /**
     * Keywords come out in adapter order, so comparisons check the history's ordering too.
     */
    private static List<String> keywords(ListView history) {
        List<String> keywords = new ArrayList<String>();
        for (int i = 0; i < history.getAdapter().getCount(); i++) {
            keywords.add(((SearchKeywords) history.getAdapter().getItem(i)).getKeywords());
        }
        return keywords;
    }

    /** A keyword finds its goods a page of 10 at a time; an empty keyword can't be searched. */
    @Test
    public void keywordFindsGoodsPageByPage() throws Exception {
        SearchActivity screen = openSearch("13800000921");
        View button = screen.findViewById(R.id.tv_click_search);
        // The button starts disabled on empty input, and three spaces keep it disabled, so blank
        // input does not count as a keyword.
        assertFalse(button.isEnabled());
        ((TextView) screen.findViewById(R.id.cet_search_keywords_input)).setText("   ");
        assertFalse(button.isEnabled());

        search(screen, "包邮");
        // The first page holds 10. One loadMore adds the remaining 2 for 12, a second adds
        // nothing, and the footer's height of 0 then hides the loading row.
        assertEquals(10, screen.resultAdapter.getCount());
        AppStart.loadMore(screen.resultListView);
        assertEquals(12, screen.resultAdapter.getCount());
        AppStart.loadMore(screen.resultListView);
        assertEquals(12, screen.resultAdapter.getCount());
        assertEquals(0, AppStart.footer(screen.resultListView).getLayoutParams().height);

        // A new keyword replaces the earlier results rather than adding to them: only two names
        // remain, fewer than a page of 10, and the footer is hidden at once.
        search(screen, "坚果");
        assertEquals(Arrays.asList("坚果礼盒 1kg", "坚果燕麦片"), names(screen));
        assertEquals(0, AppStart.footer(screen.resultListView).getLayoutParams().height);
    }

    /** The history keeps each searched keyword: a tap searches again, one can be deleted, or all. */
    @Test
    public void historySearchesAgainAndDeletes() throws Exception {
        SearchActivity screen = openSearch("13800000922");
        search(screen, "坚果");
        search(screen, "面膜");
        ListView history = history(screen);
        // The history lists keywords in the order they were searched, oldest first.
        assertEquals(Arrays.asList("坚果", "面膜"), keywords(history));

        // Position 0 is the first keyword; tapping it fills the input, enables the button and
        // searches again.
        history.performItemClick(null, 0, 0);
        AppStart.runFor(1500);
        assertEquals("坚果", ((TextView) screen.findViewById(R.id.cet_search_keywords_input)).getText().toString());
        assertTrue(screen.findViewById(R.id.tv_click_search).isEnabled());
        assertEquals(Arrays.asList("坚果礼盒 1kg", "坚果燕麦片"), names(screen));

        history = history(screen);
        // getView builds a fresh row for position 0 to reach its delete icon; the deletion then
        // shows in the same list's adapter.
        history.getAdapter().getView(0, null, history).findViewById(R.id.iv_del_keyword_item).performClick();
        assertEquals(Arrays.asList("面膜"), keywords(history));

        // Reopening the screen with the same intent shows the deletion was stored on the phone,
        // not only in the list.
        SearchActivity again = (SearchActivity) AppStart.open(screen.getIntent());
        history = history(again);
        assertEquals(Arrays.asList("面膜"), keywords(history));
        ((View) history.getParent()).findViewById(R.id.rl_options).performClick();
        assertTrue(keywords(history).isEmpty());
    }

    /** A keyword that finds nothing shows the empty page; a tap there searches again three times, then gives up. */
    @Test
    public void emptyResultRetriesThreeTimes() throws Exception {
        SearchActivity screen = openSearch("13800000924");
        search(screen, "自行车");
        View empty = screen.findViewById(R.id.rl_empty_view);
        assertTrue(empty.isShown());
        // Each of three taps searches again and, still finding nothing, keeps the empty page
        // shown; resultCount then reads 3.
        for (int i = 0; i < 3; i++) {
            empty.performClick();
            AppStart.runFor(1000);
            assertTrue(empty.isShown());
        }
        assertEquals(3, screen.resultCount);
        // A fourth tap sets the empty page's text instead of searching again.
        empty.performClick();
        assertEquals("暂无内容", ((TextView) empty.findViewById(R.id.tv_empty_content)).getText().toString());
    }

    /** Shelving a found item marks it shelved in the results it came from. */
    @Test
    public void shelvingFromResultsMarksTheItem() throws Exception {
        SearchActivity screen = openSearch("13800000923");
        search(screen, "面膜");
        // getView builds the first result's row; its add icon opens the shelving screen, whose
        // right action confirms the shelving.
        screen.resultAdapter.getView(0, null, screen.resultListView).findViewById(R.id.iv_add_goods).performClick();
        Activity shelves = AppStart.follow(screen);
        shelves.findViewById(R.id.tv_right_action).performClick();
        AppStart.runFor(1500);

        // The item already held by the adapter changes to status "0" without a new search, and the
        // shop's shelf on the server starts with id "1004".
        assertEquals("0", screen.resultAdapter.getItem(0).getCommStatus());
        assertEquals("1004", server.catalogue().shelved(AppService.shopInfo.getShopId()).get(0).getString("id"));
    }
}
