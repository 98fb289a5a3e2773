/*
 * Robolectric tests of the message tab of the main screen, run against the backend returned by
 * AppStart.freshStart. Each test logs in an owner and seeds messages with server.messages().send
 * under a kind type code. It then opens the tab through messageTab and taps kinds by type with
 * kind and tapKind, which find a MessageSort in the tab's adapter and click its row. The tests
 * check the screen each kind opens, the newest titles, unread counts, and the empty and error
 * views of the opened list.
 */
package com.altavik.main.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.altavik.main.AppStart;
import com.altavik.main.MainActivity;
import com.altavik.main.R;
import com.altavik.main.activitys.FeedBackMsgActivity;
import com.altavik.main.activitys.IncomeMainActivity;
import com.altavik.main.activitys.MultiMsgActivity;
import com.altavik.main.activitys.OrderDetailActivity;
import com.altavik.main.activitys.OrderMsgMainActivity;
import com.altavik.main.activitys.WebActivity;
import com.altavik.main.bean.MessageSort;
import com.altavik.main.view.widget.MultiStateView;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import backend.BackendServer;
import backend.Orders;

/** The message tab with its kinds, and the list each kind opens. */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    /**
     * Replaced before every test in setUp; tests seed users, orders and messages through it.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test works on the server handle of its own fresh start.
        server = AppStart.freshStart();
    }

    /**
     * Clicks the tab button, then runs AppStart.runFor(1000) so the tab's list has loaded before
     * callers read tab.adapter from the returned fragment.
     */
    private static MessageFragment messageTab(MainActivity main) throws Exception {
        main.findViewById(R.id.re_message).performClick();
        AppStart.runFor(1000);
        return AppStart.fragment(main, MessageFragment.class);
    }

    /**
     * Linear search of the adapter's data that returns the first kind whose type matches; a
     * missing type fails the test with that type in the message instead of returning null.
     */
    private static MessageSort kind(MessageFragment tab, String type) {
        for (MessageSort sort : tab.adapter.getDatas()) {
            if (sort.getType().equals(type)) {
                return sort;
            }
        }
        throw new AssertionError("no kind " + type);
    }

    private static void tapKind(MessageFragment tab, String type) {
        // ListView positions count header rows but the adapter index does not, so the click
        // position adds getHeaderViewsCount; with one header, data index 2 is clicked at position
        // 3 while the id passed stays 2.
        int index = tab.adapter.getDatas().indexOf(kind(tab, type));
        tab.listView.performItemClick(null, index + tab.listView.getHeaderViewsCount(), index);
    }

    /** Taps the kind of the type in the tab's list and returns the name of the activity the tap started. */
    private static String tap(MainActivity main, MessageFragment tab, String type) {
        // Returns only the started activity's class name; the screen itself is never created, so
        // several taps can run in a row on one tab.
        tapKind(tab, type);
        return AppStart.nextStarted(main);
    }

    /** Taps the kind and opens the list screen it starts. */
    private static Activity openKind(MainActivity main, MessageFragment tab, String type) throws Exception {
        tapKind(tab, type);
        // Unlike tap, this creates the started activity and runs it for a second so its list has
        // loaded before the caller checks it.
        Activity screen = AppStart.follow(main);
        AppStart.runFor(1000);
        return screen;
    }

    /**
     * As the tests below use it, state 2 is the empty view, 1 the error view and 0 the loaded
     * list; the check is on the visibility of that state's view.
     */
    private static boolean shows(Activity screen, int state) {
        return ((MultiStateView) screen.findViewById(R.id.msv_mult_state_view)).getStateView(state)
                .getVisibility() == View.VISIBLE;
    }

    /** Each kind shows its newest title; pulling down shows what came since. */
    @Test
    public void tabShowsKindsWithNewestTitle() throws Exception {
        MainActivity main = AppStart.logInOwner("13800001100");
        // Type 3 is the system kind; the message is sent before the tab is first opened, so the
        // first load already carries its title.
        server.messages().send("13800001100", "3", "系统升级通知", new JSONObject().put("mContent", "今晚升级"));
        MessageFragment tab = messageTab(main);
        assertTrue(AppStart.texts(main).contains("店主1100"));
        assertTrue(AppStart.texts(main).contains("系统升级通知"));

        // Sent after the tab has loaded, so the title can only appear through the pull-down
        // refresh below.
        server.messages().send("13800001100", "3", "新版规则", new JSONObject().put("mContent", "请阅读"));
        // onRefresh is the pull-down callback; runFor lets the reload finish before the texts are
        // read.
        tab.onRefresh();
        AppStart.runFor(1000);
        assertTrue(AppStart.texts(main).contains("新版规则"));
    }

    /** Order messages list their orders; an order opens its details. */
    @Test
    public void orderMessagesOpenTheirOrder() throws Exception {
        MainActivity main = AppStart.logInOwner("13800001101");
        // The order is never paid, so its message shows the to-be-paid status string asserted
        // below.
        String id = server.orders().placeOrder("13800001101", "小王", Arrays.asList(
                new Orders.Item("纯棉T恤", "/img/t.jpg", "59.00", 2, "白色 L")), "0.00",
                new Orders.Receiver("小王", "13900000000", "杭州市西湖区", "310000"), "");
        // Kind 1 holds order messages and opens the order list screen rather than the shared
        // message list.
        Activity orders = openKind(main, messageTab(main), "1");
        assertEquals(OrderMsgMainActivity.class, orders.getClass());
        assertTrue(AppStart.texts(orders).containsAll(Arrays.asList("订单消息", "您有一笔新订单", id, "纯棉T恤",
                "白色 L", orders.getString(R.string.to_be_payment))));
        ((ListView) orders.findViewById(R.id.slv_user_msg_listview)).performItemClick(null, 1, 0);
        // Position 1 with id 0 is the first order under the list's header row.
        assertEquals(OrderDetailActivity.class.getName(), AppStart.nextStarted(orders));
    }

    /** A system message with a link opens the web page; one without opens nothing. */
    @Test
    public void systemMessageWithLinkOpensWebPage() throws Exception {
        MainActivity main = AppStart.logInOwner("13800001102");
        // The linked message is sent first and the plain one second, so with the newest first the
        // plain one is row 0 and the linked one row 1.
        server.messages().send("13800001102", "3", "活动上线", new JSONObject().put("mContent", "点击查看")
                .put("linkUrl", "http://act.example/1"));
        server.messages().send("13800001102", "3", "维护完成", new JSONObject().put("mContent", "已恢复"));
        Activity list = openKind(main, messageTab(main), "3");
        assertEquals(MultiMsgActivity.class, list.getClass());
        ListView listView = (ListView) list.findViewById(R.id.slv_user_msg_listview);
        listView.performItemClick(null, 1, 0);
        // Row 0 has no link, so the tap starts no activity at all.
        assertNull(Shadows.shadowOf(list).getNextStartedActivity());
        listView.performItemClick(null, 2, 1);
        // Row 1 carries a link, so its tap starts the web screen.
        assertEquals(WebActivity.class.getName(), AppStart.nextStarted(list));
    }

    /** A kind without messages shows the empty view; a failed load the error view, whose tap retries. */
    @Test
    public void emptyAndErrorStates() throws Exception {
        MainActivity main = AppStart.logInOwner("13800001103");
        MessageFragment tab = messageTab(main);
        // Kind 4 has no messages for this owner, so its list opens on the empty view, state 2.
        assertTrue(shows(openKind(main, tab, "4"), 2));

        server.messages().send("13800001103", "2", "开店第一课", new JSONObject().put("mContent", "从上架开始"));
        // The list is opened inside AppStart.unreachable so its first load fails; the message
        // seeded just before is only fetched by the retry.
        Activity list = AppStart.unreachable(() -> openKind(main, tab, "2"));
        assertTrue(shows(list, 1));
        // Tapping the error layout retries the load; after a second the list view, state 0, shows
        // with the seeded title.
        list.findViewById(R.id.rl_error_view_layout).performClick();
        AppStart.runFor(1000);
        assertTrue(shows(list, 0));
        assertTrue(AppStart.texts(list).contains("开店第一课"));
    }

    /** Unread counts: new messages count until their list is read. */
    @Test
    public void readingAListClearsItsUnreadCount() throws Exception {
        MainActivity main = AppStart.logInOwner("13800001104");
        server.messages().send("13800001104", "4", "新品上架", new JSONObject().put("mContent", "夏季新款"));
        server.messages().send("13800001104", "4", "爆款补货", new JSONObject().put("mContent", "库存充足"));
        MessageFragment tab = messageTab(main);
        // Unread counts are strings; two unread type 4 messages give "2", and kind 1 with none
        // gives "0".
        assertEquals("2", kind(tab, "4").getReadCount());
        assertEquals("0", kind(tab, "1").getReadCount());
        // Opening the kind's list is what marks its messages read.
        openKind(main, tab, "4");
        // The tab does not update by itself; refresh reloads the kinds so the cleared count is
        // seen.
        tab.refresh();
        AppStart.runFor(1000);
        assertEquals("0", kind(tab, "4").getReadCount());
        // The title stays the newest message, the second one sent, even after it has been read.
        assertEquals("爆款补货", kind(tab, "4").getTitle());
    }

    /** Which screen each kind opens. */
    @Test
    public void eachKindOpensItsScreen() throws Exception {
        MainActivity main = AppStart.logInOwner("13800001105");
        MessageFragment tab = messageTab(main);
        // Kinds 2, 3 and 4 all open the shared message list; kinds 1, 5 and 6 each open a screen
        // of their own.
        assertEquals(OrderMsgMainActivity.class.getName(), tap(main, tab, "1"));
        assertEquals(MultiMsgActivity.class.getName(), tap(main, tab, "2"));
        assertEquals(MultiMsgActivity.class.getName(), tap(main, tab, "3"));
        assertEquals(MultiMsgActivity.class.getName(), tap(main, tab, "4"));
        assertEquals(IncomeMainActivity.class.getName(), tap(main, tab, "5"));
        assertEquals(FeedBackMsgActivity.class.getName(), tap(main, tab, "6"));
    }
}
