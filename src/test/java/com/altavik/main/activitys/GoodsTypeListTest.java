/*
 * Opens the goods list for a category, a banner or a promotion from the market, then checks the
 * goods ids in the adapter's order. It also checks each sort box clicked once and twice, the
 * switch between the list page and the card pages, and shelving from a card. The helpers read
 * state straight from the activity's adapter and views. Each network round trip is followed by
 * running the scheduler so the list has loaded before it is read.
 */
package com.altavik.main.activitys;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.altavik.main.AppStart;
import com.altavik.main.R;
import com.altavik.main.fragments.MarketFragment;
import com.altavik.main.fragments.MarketFragmentTest;
import com.altavik.main.services.AppService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/** The goods of a category, banner or promotion, sorted, as a list or as cards. */
@RunWith(RobolectricTestRunner.class)
public class GoodsTypeListTest {

    /**
     * Fake backend from a fresh start; used here to read the shop's shelved goods after a save.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppStart.freshStart();
    }

    /** Taps the market's view that shows the text (or its page, for a banner) and opens the list it starts. */
    private static GoodsTypeListActivity openFromMarket(MarketFragment market, String text) throws Exception {
        // The text may sit in a child view that has no listener (on a banner, the page image's
        // caption), so the loop walks up until it reaches a view that handles clicks.
        View shown = AppStart.withText(market.getView(), text);
        while (!shown.hasOnClickListeners()) {
            shown = (View) shown.getParent();
        }
        shown.performClick();
        // follow starts the activity that the click requested; runFor then lets its first page of
        // goods load.
        GoodsTypeListActivity list = (GoodsTypeListActivity) AppStart.follow(market.getActivity());
        AppStart.runFor(1500);
        return list;
    }

    /** The card (pager page) that shows the goods name. */
    private static View card(GoodsTypeListActivity list, String name) {
        // Searches every child of the card container and returns the first that holds a view with
        // the name, or null if none does.
        ViewGroup cards = (ViewGroup) list.findViewById(R.id.cards_pages_container);
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (AppStart.withText(cards.getChildAt(i), name) != null) {
                return cards.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Goods ids in the adapter's current order, which is the order the list shows.
     */
    private static List<String> ids(GoodsTypeListActivity list) {
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < list.goodsListAdapter.getCount(); i++) {
            ids.add(list.goodsListAdapter.getItem(i).getId());
        }
        return ids;
    }

    /**
     * Clicks a sort box, waits for the reload, and returns the new order; clicking the same box
     * again reverses the direction.
     */
    private static List<String> sortBy(GoodsTypeListActivity list, int box) throws Exception {
        list.findViewById(box).performClick();
        AppStart.runFor(1500);
        return ids(list);
    }

    /** A category shows its goods, each sort both ways, and switches between list and cards. */
    @Test
    public void categorySortsAndSwitchesBetweenListAndCards() throws Exception {
        MarketFragment market = MarketFragmentTest.openMarket("13800000931");
        GoodsTypeListActivity list = openFromMarket(market, "美妆");
        assertEquals("美妆", ((TextView) list.findViewById(R.id.title)).getText().toString());
        // Default order: by id, ascending.
        assertEquals(Arrays.asList("1004", "1005", "1006"), ids(list));

        // Commission sort followed by the same box again gives the exact reverse order; the
        // selling price sort gives the same pair of orders.
        assertEquals(Arrays.asList("1006", "1004", "1005"), sortBy(list, R.id.rb_sort_commission));
        assertEquals(Arrays.asList("1005", "1004", "1006"), sortBy(list, R.id.rb_sort_commission));
        assertEquals(Arrays.asList("1006", "1004", "1005"), sortBy(list, R.id.rb_sort_sellprice));
        assertEquals(Arrays.asList("1005", "1004", "1006"), sortBy(list, R.id.rb_sort_sellprice));
        // Sales volume starts in the order that the other two sorts reach only on their second
        // click.
        assertEquals(Arrays.asList("1005", "1004", "1006"), sortBy(list, R.id.rb_sort_salesvolume));
        assertEquals(Arrays.asList("1006", "1004", "1005"), sortBy(list, R.id.rb_sort_salesvolume));
        // Default sort restores the original order after the other sorts.
        assertEquals(Arrays.asList("1004", "1005", "1006"), sortBy(list, R.id.rb_sort_default));

        ViewFlipper pages = (ViewFlipper) list.findViewById(R.id.fl_goods_pages_container);
        // The flipper has two children, list and cards, so 1 - shown is the other one whichever is
        // showing now.
        int shown = pages.getDisplayedChild();
        list.findViewById(R.id.cb_title_change_show_data_type).performClick();
        AppStart.runFor(500);
        assertEquals(1 - shown, pages.getDisplayedChild());
        ViewGroup cards = (ViewGroup) list.findViewById(R.id.cards_pages_container);
        // One card per item: three goods give three pages, and the first card reads page 1 of 3.
        assertEquals(3, cards.getChildCount());
        View firstCard = card(list, "玻尿酸补水面膜 10片");
        assertEquals("1", ((TextView) firstCard.findViewById(R.id.tv_current_page_num)).getText().toString());
        assertEquals("3", ((TextView) firstCard.findViewById(R.id.tv_total_pages_num)).getText().toString());
        // The second switch is checked without running the scheduler, so flipping back happens at
        // once.
        list.findViewById(R.id.cb_title_change_show_data_type).performClick();
        assertEquals(shown, pages.getDisplayedChild());
    }

    /** A banner and a promotion open the goods of their categories under their own names. */
    @Test
    public void bannerAndPromotionOpenTheirGoods() throws Exception {
        MarketFragment market = MarketFragmentTest.openMarket("13800000932");
        // The banner is found by its caption, but the list's title is only the banner's name,
        // "零食节".
        GoodsTypeListActivity banner = openFromMarket(market, "零食节 满99包邮");
        assertEquals("零食节", ((TextView) banner.findViewById(R.id.title)).getText().toString());
        assertEquals(Arrays.asList("1001", "1002", "1003", "1016"), ids(banner));

        // The promotion is an image with no text, so it is clicked by its id rather than through
        // openFromMarket.
        market.getView().findViewById(R.id.iv_top_exercise_goods).performClick();
        GoodsTypeListActivity promotion = (GoodsTypeListActivity) AppStart.follow(market.getActivity());
        AppStart.runFor(1500);
        assertEquals("数码特惠", ((TextView) promotion.findViewById(R.id.title)).getText().toString());
        assertEquals(Arrays.asList("1010", "1011", "1012"), ids(promotion));
    }

    /** A card's add button opens the shelving screen; the list, refreshed, shows the item shelved. */
    @Test
    public void shelvingFromACardShowsShelvedInTheList() throws Exception {
        MarketFragment market = MarketFragmentTest.openMarket("13800000933");
        GoodsTypeListActivity list = openFromMarket(market, "数码");
        // Switches to cards so that the card's own add button can be used.
        list.findViewById(R.id.cb_title_change_show_data_type).performClick();
        AppStart.runFor(500);
        card(list, "智能手环").findViewById(R.id.iv_page_type_add_goods).performClick();
        Activity shelves = AppStart.follow(list);
        shelves.findViewById(R.id.tv_right_action).performClick();
        AppStart.runFor(1500);
        // The item was saved with the screen's own brokerage of 45, since nothing was typed.
        assertEquals("45", server.catalogue().shelved(AppService.shopInfo.getShopId()).get(0).getString("brokerage"));

        // Starting the pull-to-refresh reloads the list from the server, so the shelved status
        // below comes from the backend and not from local state.
        list.goodsListView.startRefresh();
        AppStart.runFor(1500);
        // The item shelved from the card is at index 2 and is now "0"; index 0, never shelved,
        // stays "1".
        assertEquals("0", list.goodsListAdapter.getItem(2).getCommStatus());
        assertEquals("1", list.goodsListAdapter.getItem(0).getCommStatus());
    }
}
