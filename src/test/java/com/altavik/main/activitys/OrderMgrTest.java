/*
 * Robolectric tests that drive the order-management screen against a fresh in-process backend,
 * placing orders through its order store and then reading what the screen shows. Each test logs in
 * its own owner phone, places and moves orders on the server, then opens the screen via
 * openOrders. The helpers locate each state's page by the pager's fragment tag, then read the
 * list's order ids, which multi-state child is visible, and the "more" footer. Tabs are indexed 0
 * all, 1 to pay, 2 to deliver, 3 delivered, 4 completed, 5 closed, as eachPageListsOneState shows.
 */
package com.altavik.main.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.altavik.main.AppStart;
import com.altavik.main.MainActivity;
import com.altavik.main.R;
import com.altavik.main.bean.OrderInfo;
import com.altavik.main.services.AppService;
import com.altavik.main.view.waterdroplistview.WaterDropListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;
import backend.Orders;

/** Order management, the shop's orders on six pages by state. */
@RunWith(RobolectricTestRunner.class)
public class OrderMgrTest {

    /**
     * Replaced before every test; orders is that server's store, so the order ids it returns are
     * the ones the pages list.
     */
    private BackendServer server;
    private Orders orders;

    @Before
    public void setUp() throws Exception {
        // A new server each time keeps one test's owners and orders out of the next test's lists.
        server = AppStart.freshStart();
        orders = server.orders();
    }

    /** A buyer orders two of the good for the owner's shop. */
    private String order(String phone, String goods) {
        // One item of two pieces at 25.00 with 10.00 freight; the returned id is what listed()
        // compares against.
        return orders.placeOrder(phone, "小王", Arrays.asList(new Orders.Item(goods, "/goods/1.jpg", "25.00", 2, "红色 L")),
                "10.00", new Orders.Receiver("王五", "13900000000", "北京市朝阳区1号", "100000"), "请尽快发货");
    }

    /** Opens order management from the user centre of the logged-in owner. */
    private static Activity openOrders(MainActivity main) throws Exception {
        // The user centre tab must be opened first, since the order-manage row is looked up after
        // that switch.
        main.findViewById(R.id.re_usercenter).performClick();
        AppStart.runFor(1000);
        main.findViewById(R.id.ll_order_manage).performClick();
        // The screen that the tap started becomes the activity whose pages are read; the wait
        // after it lets the first page load.
        Activity screen = AppStart.follow(main);
        AppStart.runFor(1000);
        return screen;
    }

    private static View page(Activity screen, int index) {
        // The support pager adapter tags each page "android:switcher:<pager id>:<position>", so
        // index is the tab position, not a creation order.
        return ((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_orders_manager_container + ":" + index).getView();
    }

    /** Taps the tab and returns its page once loaded. */
    private static View tab(Activity screen, int index) throws Exception {
        ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.psts_tabs)).getChildAt(0)).getChildAt(index).performClick();
        // The wait lets the tab's own request finish before its page is read.
        AppStart.runFor(1000);
        return page(screen, index);
    }

    private static WaterDropListView list(View page) {
        return (WaterDropListView) page.findViewById(R.id.slv_order_list);
    }

    /** The order numbers the page lists, top to bottom. */
    private static List<String> listed(View page) {
        ListView list = list(page);
        List<String> ids = new ArrayList<String>();
        // Headers and footers are skipped so that only order rows are cast; with one header, ten
        // orders and the footer, getCount is 12 and i runs 1 to 10.
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            ids.add(((OrderInfo) list.getItemAtPosition(i)).getId());
        }
        return ids;
    }

    /** Which of the page's states shows: 0 list, 1 error, 2 empty, 3 loading. */
    private static int state(View page) {
        ViewGroup states = (ViewGroup) page.findViewById(R.id.msv_mult_state_view);
        // The index of the first visible child is the state: 0 list, 1 error, 2 empty, 3 loading;
        // -1 if none shows.
        for (int i = 0; i < states.getChildCount(); i++) {
            if (states.getChildAt(i).getVisibility() == View.VISIBLE) {
                return i;
            }
        }
        return -1;
    }

    /** The list's "more" footer, which a tap loads the next page with. */
    private static TextView more(View page) throws Exception {
        ListView list = list(page);
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        // The adapter's last position is the footer, and its first child is the "more" text that
        // takes the click.
        return (TextView) ((ViewGroup) adapter.getView(adapter.getCount() - 1, null, list)).getChildAt(0);
    }

    /** The tabs, the orders of each state on their page, and an order opens its details. */
    @Test
    public void ordersShowOnThePageOfTheirState() throws Exception {
        // The owner logs in before the orders exist; they are loaded only when the screen opens.
        MainActivity main = AppStart.logInOwner("13800001001");
        String coat = order("13800001001", "外套");
        String trousers = order("13800001001", "裤子");
        // Only the trousers are paid, so they move to "to deliver" while the coat stays unpaid.
        orders.pay(trousers);
        Activity screen = openOrders(main);

        List<String> texts = AppStart.texts(screen);
        assertTrue(texts.containsAll(Arrays.asList("订单管理", "全部", "待付款", "待发货", "已发货", "已完成", "已关闭")));
        // Newest first: the trousers were placed after the coat, so they come first.
        assertEquals(Arrays.asList(trousers, coat), listed(page(screen, 0)));
        // The paid order's row shows its state, goods, spec, price ¥25.0, count x2 and the buyer.
        assertTrue(texts.containsAll(Arrays.asList(trousers, "待发货", "裤子", "红色 L", "¥25.0", "x2", "小王")));
        assertEquals(Collections.singletonList(trousers), listed(tab(screen, 2)));
        // Nothing is closed, so the closed tab shows the empty child, 2.
        assertEquals(2, state(tab(screen, 5)));

        // Position 1, past the header row, is the newest order, the trousers.
        list(tab(screen, 0)).performItemClick(null, 1, 0);
        Activity detail = AppStart.follow(screen);
        assertEquals(OrderDetailActivity.class, detail.getClass());
        assertEquals(trousers, ((OrderInfo) detail.getIntent().getSerializableExtra("OrderInfo")).getId());
    }

    /** Each page asks for its own type: all, to pay, to deliver, delivered, completed, closed. */
    @Test
    public void eachPageListsOneState() throws Exception {
        MainActivity main = AppStart.logInOwner("13800001002");
        List<String> placed = new ArrayList<String>();
        for (int i = 0; i < 5; i++) {
            placed.add(order("13800001002", "商品" + i));
        }
        // Order 4 is closed while still unpaid, 1 to 3 are paid, 2 and 3 are delivered, and 3 is
        // completed.
        orders.close(placed.get(4));
        for (int i = 1; i < 4; i++) {
            orders.pay(placed.get(i));
        }
        orders.deliver(placed.get(2), "顺丰速运", "SF1002");
        orders.deliver(placed.get(3), "顺丰速运", "SF1003");
        orders.complete(placed.get(3));
        Activity screen = openOrders(main);

        List<String> all = new ArrayList<String>(placed);
        Collections.reverse(all);
        assertEquals(all, listed(page(screen, 0)));
        for (int i = 1; i <= 5; i++) {
            // Each order ends in a different state, so tab i lists exactly placed[i-1]: 0 unpaid
            // on tab 1 through 4 closed on tab 5.
            assertEquals(Collections.singletonList(placed.get(i - 1)), listed(tab(screen, i)));
        }
    }

    /** Ten a page: "more" appends the next page until an empty one, and asks again for a page it could not get; a page shown again starts at the top. */
    @Test
    public void pagesOfTen() throws Exception {
        MainActivity main = AppStart.logInOwner("13800001003");
        List<String> newest = new ArrayList<String>();
        for (int i = 0; i < 12; i++) {
            // Inserting at the front keeps the list newest first; all twelve stay unpaid, so all
            // belong on tab 1.
            newest.add(0, order("13800001003", "商品" + i));
        }
        Activity screen = openOrders(main);
        View toPay = tab(screen, 1);
        assertEquals(newest.subList(0, 10), listed(toPay));

        // This request fails, the list keeps its ten, and the next tap must ask for the same
        // second page.
        AppStart.unreachable(() -> {
            more(toPay).performClick();
            AppStart.runFor(1000);
            return null;
        });
        more(toPay).performClick();
        AppStart.runFor(1000);
        // The second page holds the remaining two, so all twelve are listed.
        assertEquals(newest, listed(toPay));
        more(toPay).performClick();
        AppStart.runFor(1000);
        assertEquals(newest, listed(toPay));
        // A third, empty page adds nothing, and the footer is hidden by a height of 0.
        assertEquals(0, more(toPay).getLayoutParams().height);

        // A thirteenth order; leaving the tab and coming back reloads it from the top, showing the
        // newest ten.
        newest.add(0, order("13800001003", "新品"));
        tab(screen, 0);
        assertEquals(newest.subList(0, 10), listed(tab(screen, 1)));
        // After that reload the footer works again and brings in the other three.
        more(toPay).performClick();
        AppStart.runFor(1000);
        assertEquals(newest, listed(toPay));
        // A pull-to-refresh also starts again at the first ten.
        list(toPay).startRefresh();
        AppStart.runFor(1000);
        assertEquals(newest.subList(0, 10), listed(toPay));
    }

    /** No orders: the empty view; each tap on it reloads, the fourth says there is nothing. */
    @Test
    public void emptyPageReloadsOnTap() throws Exception {
        MainActivity main = AppStart.logInOwner("13800001004");
        Activity screen = openOrders(main);
        View all = page(screen, 0);
        assertEquals(2, state(all));

        // The order is placed after the page has shown empty, so only a reload can list it.
        String coat = order("13800001004", "外套");
        all.findViewById(R.id.rl_empty_view).performClick();
        AppStart.runFor(1000);
        assertEquals(Collections.singletonList(coat), listed(all));

        View closed = tab(screen, 5);
        // The closed tab has no orders, so each of the first three taps reloads and still shows
        // empty.
        for (int i = 0; i < 3; i++) {
            closed.findViewById(R.id.rl_empty_view).performClick();
            AppStart.runFor(1000);
            assertEquals(2, state(closed));
        }
        // No wait follows the fourth tap: its message is set on the tap itself.
        closed.findViewById(R.id.rl_empty_view).performClick();
        assertEquals(screen.getString(R.string.not_msg_list),
                ((TextView) closed.findViewById(R.id.tv_empty_content)).getText().toString());
    }

    /** The server can't be reached: the error view, whose tap loads again. */
    @Test
    public void unreachableServerShowsErrorToRetry() throws Exception {
        MainActivity main = AppStart.logInOwner("13800001005");
        String coat = order("13800001005", "外套");
        // The first load fails because the page is opened inside the unreachable call.
        View all = AppStart.unreachable(() -> page(openOrders(main), 0));
        assertEquals(1, state(all));
        // Outside that call the server answers, so the tap loads the list and shows child 0.
        all.findViewById(R.id.rl_error_view_layout).performClick();
        AppStart.runFor(1000);
        assertEquals(0, state(all));
        assertEquals(Collections.singletonList(coat), listed(all));
    }

    /** An expired session asks once to log in again; re-login opens the login screen. */
    @Test
    public void expiredSessionAsksToLogInAgain() throws Exception {
        MainActivity main = AppStart.logInOwner("13800001006");
        Activity screen = openOrders(main);
        // The session expires after the first load, so only the refresh request meets the expired
        // login.
        server.expireSession("13800001006");
        list(page(screen, 0)).startRefresh();
        AppStart.runFor(1000);

        Dialog relogin = ShadowDialog.getLatestDialog();
        assertEquals("登录已失效，请重新登录",
                ((TextView) relogin.findViewById(R.id.tv_confirm_dialog_message)).getText().toString());
        // The flag is checked while the dialog is up, before the user confirms.
        assertTrue(AppService.loginPending);
        relogin.findViewById(R.id.tv_confirm_dialog_confirm).performClick();
        AppStart.runFor(100);
        // Confirming the dialog starts the login screen.
        assertEquals(LoginActivity.class.getName(),
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
