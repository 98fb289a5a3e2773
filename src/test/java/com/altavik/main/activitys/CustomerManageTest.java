package com.altavik.main.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.altavik.main.AppStart;
import com.altavik.main.R;
import com.altavik.main.bean.CustomerInfo;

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

/** The shop's customers, the buyers of its paid orders with what they spent. */
@RunWith(RobolectricTestRunner.class)
public class CustomerManageTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppStart.freshStart();
    }

    /** The buyer orders the pieces at the price from the owner's shop; returns the order number. */
    private String order(String phone, String buyer, String price, int pieces) {
        return server.orders().placeOrder(phone, buyer, Arrays.asList(new Orders.Item("外套", "/goods/1.jpg", price, pieces, "红色 L")),
                "0.00", new Orders.Receiver("王五", "13900000000", "北京市朝阳区1号", "100000"), "");
    }

    private String paidOrder(String phone, String buyer, String price, int pieces) {
        String id = order(phone, buyer, price, pieces);
        server.orders().pay(id);
        return id;
    }

    /** The customer screen as the code starts it (nothing in the app opens it). */
    private static CustomerManageActivity open() throws Exception {
        CustomerManageActivity screen = (CustomerManageActivity) AppStart.open(
                new Intent(RuntimeEnvironment.getApplication(), CustomerManageActivity.class));
        AppStart.runFor(1000);
        return screen;
    }

    /** The customers' names the list shows, top to bottom. */
    private static List<String> listed(CustomerManageActivity screen) {
        ListView list = screen.listView;
        List<String> names = new ArrayList<String>();
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            names.add(((CustomerInfo) list.getItemAtPosition(i)).getCustomerName());
        }
        return names;
    }

    /** Which of the screen's states shows: 0 list, 1 error, 2 empty, 3 loading. */
    private static int state(CustomerManageActivity screen) {
        for (int i = 0; i < screen.stateView.getChildCount(); i++) {
            if (screen.stateView.getChildAt(i).getVisibility() == View.VISIBLE) {
                return i;
            }
        }
        return -1;
    }

    /** The list's "more" footer, which has a height only while more pages may follow. */
    private static View more(CustomerManageActivity screen) {
        ListView list = screen.listView;
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        return ((ViewGroup) adapter.getView(adapter.getCount() - 1, null, list)).getChildAt(0);
    }

    /** The buyers of paid orders, the biggest spender first, each with the sum of their orders. */
    @Test
    public void customersAreTheBuyersWithWhatTheySpent() throws Exception {
        AppStart.logInOwner("13800001301");
        paidOrder("13800001301", "小李", "10.00", 1);
        paidOrder("13800001301", "小王", "25.00", 2);
        paidOrder("13800001301", "小王", "5.00", 1);
        order("13800001301", "小张", "99.00", 1);
        server.orders().close(paidOrder("13800001301", "小赵", "80.00", 1));
        CustomerManageActivity screen = open();

        assertEquals(0, state(screen));
        assertEquals(Arrays.asList("小王", "小李"), listed(screen));
        List<String> texts = AppStart.texts(screen);
        assertTrue(texts.containsAll(Arrays.asList("客户管理", "小王", "¥55.0", "小李", "¥10.0")));
        assertFalse(texts.contains("小张"));
        assertFalse(texts.contains("小赵"));
    }

    /** Ten customers a page: "more" adds the next page; a short page ends it; a return lists from page 1. */
    @Test
    public void customersComeTenAPage() throws Exception {
        AppStart.logInOwner("13800001302");
        List<String> buyers = new ArrayList<String>();
        for (int i = 12; i >= 1; i--) {
            buyers.add("买家" + i);
            paidOrder("13800001302", "买家" + i, i + ".00", 1);
        }
        CustomerManageActivity screen = open();
        assertEquals(buyers.subList(0, 10), listed(screen));
        assertTrue(more(screen).getLayoutParams().height != 0);

        more(screen).performClick();
        AppStart.runFor(1000);
        assertEquals(buyers, listed(screen));
        assertEquals(0, more(screen).getLayoutParams().height);

        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        AppStart.runFor(1000);
        assertEquals(buyers.subList(0, 10), listed(screen));
    }

    /** No customers yet: the empty view. The server out of reach: the error view, whose tap loads again. */
    @Test
    public void emptyAndErrorStates() throws Exception {
        AppStart.logInOwner("13800001303");
        order("13800001303", "小张", "99.00", 1);
        assertEquals(2, state(open()));

        paidOrder("13800001303", "小李", "10.00", 1);
        CustomerManageActivity screen = AppStart.unreachable(CustomerManageTest::open);
        assertEquals(1, state(screen));
        screen.findViewById(R.id.rl_error_view_layout).performClick();
        AppStart.runFor(1000);
        assertEquals(0, state(screen));
        assertEquals(Arrays.asList("小李"), listed(screen));
    }
}
