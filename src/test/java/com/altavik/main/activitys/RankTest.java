package com.altavik.main.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.altavik.main.AppStart;
import com.altavik.main.R;
import com.altavik.main.bean.ShopInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import backend.Orders;

/**
 * The shop's 30-day ranks among all shops and the top ten by income, sales and
 * visitors. All test classes share the server's shops, so each test gives its shops figures far above
 * what the other classes' orders make, in a band of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class RankTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppStart.freshStart();
    }

    /** A buyer orders the pieces at the price plus the freight from the owner's shop; paid unless told. */
    private void sell(String phone, String price, int pieces, String freight, boolean paid) {
        String id = server.orders().placeOrder(phone, "小王", Arrays.asList(new Orders.Item("外套", "/goods/1.jpg", price, pieces, "红色 L")),
                freight, new Orders.Receiver("王五", "13900000000", "北京市朝阳区1号", "100000"), "");
        if (paid) {
            server.orders().pay(id);
        }
    }

    private void visits(String phone, int count) {
        for (int i = 0; i < count; i++) {
            server.ranks().visit(phone);
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** My ranks (second in income, first in visitors, second in sales) with my figures. */
    @Test
    public void rankShowsTheShopsThirtyDayRanks() throws Exception {
        server.registerUser("13800001311", "secret1");
        sell("13800001311", "7000.00", 700, "100000.01", true);
        visits("13800001311", 11);
        AppStart.logInOwner("13800001312");
        sell("13800001312", "10000.00", 500, "0.00", true);
        visits("13800001312", 12);
        Activity screen = AppStart.open(new Intent(RuntimeEnvironment.getApplication(), RankActivity.class));
        AppStart.runFor(1000);

        assertTrue(text(screen, R.id.tv_main_rank_tips).matches("近30天，您的店铺在\\d+家店铺中排名"));
        assertEquals("2", text(screen, R.id.tv_rank_profit_num));
        assertEquals("¥5000000.0", text(screen, R.id.tv_rank_money_total));
        assertEquals("1", text(screen, R.id.tv_sentiment_num));
        assertEquals("12", text(screen, R.id.tv_visitor_total_num));
        assertEquals("2", text(screen, R.id.tv_sale_num));
        assertEquals("500", text(screen, R.id.tv_sale_num_total_num));

        screen.findViewById(R.id.btn_look_rank_top_ten).performClick();
        assertEquals(RankTopTenActivity.class.getName(), AppStart.follow(screen).getClass().getName());
    }

    /** The list of the top-ten page (0 income, 1 sales, 2 visitors). */
    private static ListView list(Activity screen, int page) {
        View view = ((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_rank_manager_container + ":" + page).getView();
        return (ListView) view.findViewById(R.id.slv_ranks_list);
    }

    /** The top-ten page's shops, top first. */
    private static List<ShopInfo> rows(Activity screen, int page) {
        ListView list = list(screen, page);
        List<ShopInfo> rows = new ArrayList<ShopInfo>();
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            rows.add((ShopInfo) list.getItemAtPosition(i));
        }
        return rows;
    }

    /** The names of the given shops in the order the page lists them, each with its place ("TOP" n). */
    private static List<String> placed(List<ShopInfo> rows, List<String> names) {
        List<String> placed = new ArrayList<String>();
        for (ShopInfo row : rows) {
            if (names.contains(row.getShopName())) {
                placed.add(row.getRanking() + " " + row.getShopName());
            }
        }
        return placed;
    }

    /**
     * The three top-ten pages list the shops by income, pieces sold and visitors (a tie in
     * registration order; an unpaid order counts for nothing), and a shop's row opens its page.
     */
    @Test
    public void topTenListsShopsByIncomeSalesAndVisitors() throws Exception {
        server.registerUser("13800001321", "secret1");
        server.registerUser("13800001322", "secret1");
        AppStart.logInOwner("13800001323");
        sell("13800001321", "10000.00", 300, "0.01", true);
        sell("13800001322", "10000.00", 300, "0.02", true);
        sell("13800001323", "9000.00", 330, "0.00", true);
        sell("13800001323", "99999.00", 100, "0.00", false);
        visits("13800001321", 3);
        visits("13800001322", 1);
        visits("13800001323", 2);
        Activity rank = AppStart.open(new Intent(RuntimeEnvironment.getApplication(), RankActivity.class));
        rank.findViewById(R.id.btn_look_rank_top_ten).performClick();
        Activity screen = AppStart.follow(rank);
        AppStart.runFor(1000);
        String first = server.user("13800001321").shopName;
        String second = server.user("13800001322").shopName;
        String third = server.user("13800001323").shopName;
        List<String> mine = Arrays.asList(first, second, third);

        assertTrue(AppStart.texts(screen).containsAll(Arrays.asList("排行前十", "收益", "销量", "访客")));
        List<String> byIncome = placed(rows(screen, 0), mine);
        int top = Integer.parseInt(byIncome.get(0).split(" ")[0]);
        assertEquals(Arrays.asList(top + " " + second, (top + 1) + " " + first, (top + 2) + " " + third), byIncome);
        List<String> bySales = placed(rows(screen, 1), mine);
        top = Integer.parseInt(bySales.get(0).split(" ")[0]);
        assertEquals(Arrays.asList(top + " " + third, (top + 1) + " " + first, (top + 2) + " " + second), bySales);
        ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.psts_tabs)).getChildAt(0)).getChildAt(2).performClick();
        AppStart.runFor(1000);
        List<String> byVisitors = placed(rows(screen, 2), mine);
        top = Integer.parseInt(byVisitors.get(0).split(" ")[0]);
        assertEquals(Arrays.asList(top + " " + first, (top + 1) + " " + third, (top + 2) + " " + second), byVisitors);

        ListView list = list(screen, 2);
        list.performItemClick(null, list.getHeaderViewsCount() + top - 1, 0);
        Activity page = AppStart.follow(screen);
        assertEquals(WebActivity.class, page.getClass());
        assertTrue(AppStart.texts(page).contains(first));
    }
}
