/*
 * Checks the order detail screen against orders placed, paid and delivered on the fake backend.
 * The screen is reached by a tap in the order list, or directly with an OrderInfo or a
 * MsgOrderInfo extra that carries only the order id. The texts on screen are then compared with
 * the order's status, goods, money, receiver, note and the expandable logistics track. Every order
 * goes through the order helper, so each has the same freight of 10.00, receiver and note, which
 * the expected texts rely on.
 */
package com.altavik.main.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.altavik.main.AppStart;
import com.altavik.main.MainActivity;
import com.altavik.main.R;
import com.altavik.main.bean.MsgOrderInfo;
import com.altavik.main.bean.OrderInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import backend.Orders;

/** The details of one order, with its logistics track. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

    /**
     * Fake backend from a fresh start; orders is its order store, taken once per test.
     */
    private BackendServer server;
    private Orders orders;

    @Before
    public void setUp() throws Exception {
        server = AppStart.freshStart();
        orders = server.orders();
    }

    /**
     * Places an order for the phone's shop with the given goods, freight 10.00, a fixed receiver
     * and a note, and returns the new order id.
     */
    private String order(String phone, Orders.Item... items) {
        return orders.placeOrder(phone, "小王", Arrays.asList(items), "10.00",
                new Orders.Receiver("王五", "13900000000", "北京市朝阳区1号", "100000"), "请尽快发货");
    }

    /** Opens the order's details as a tap on it in an order list does. */
    private static Activity details(String orderId) throws Exception {
        // Only the id is set, so everything the screen shows must come from loading the order from
        // the server.
        OrderInfo info = new OrderInfo();
        info.setId(orderId);
        Activity detail = AppStart.open(new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("OrderInfo", info));
        AppStart.runFor(1000);
        return detail;
    }

    /** From the order list, an order's status, shop, goods, money, receiver and note; the track opens and closes. */
    @Test
    public void detailsShowTheOrderAndItsTrack() throws Exception {
        MainActivity main = AppStart.logInOwner("13800001051");
        String id = order("13800001051", new Orders.Item("裤子", "/goods/2.jpg", "25.00", 2, "红色 L"));
        // Paying and then delivering moves the order to the sent state; the track events are given
        // oldest first.
        orders.pay(id);
        orders.deliver(id, "顺丰速运", "SF1051", "已揽件", "运输中", "派送中");
        main.findViewById(R.id.re_usercenter).performClick();
        AppStart.runFor(1000);
        main.findViewById(R.id.ll_order_manage).performClick();
        Activity list = AppStart.follow(main);
        AppStart.runFor(1000);
        ((ListView) ((FragmentActivity) list).getSupportFragmentManager().findFragmentByTag("android:switcher:"
                + R.id.vp_orders_manager_container + ":0").getView().findViewById(R.id.slv_order_list))
                .performItemClick(null, 1, 0);
        Activity detail = AppStart.follow(list);
        AppStart.runFor(1000);

        List<String> texts = AppStart.texts(detail);
        // The money on screen is 25.00 × 2 = 50, plus 10.00 freight, which gives ¥60.0.
        assertTrue(texts.containsAll(Arrays.asList("订单详情", "已发货", server.user("13800001051").shopName, id,
                "裤子", "红色 L", "¥25.0", "x2", "运费：¥10.00", "¥60.0", "王五", "13900000000", "北京市朝阳区1号",
                "100000", "请尽快发货")));
        // The track is collapsed at first, so no track event is shown.
        assertFalse(texts.contains("派送中"));

        detail.findViewById(R.id.rl_expand_collapse).performClick();
        AppStart.runFor(500);
        texts = AppStart.texts(detail);
        assertTrue(texts.containsAll(Arrays.asList("顺丰速运", "SF1051")));
        // Once expanded, the track lists the newest event first, the reverse of the order the
        // events were given in.
        assertTrue(texts.indexOf("派送中") < texts.indexOf("运输中") && texts.indexOf("运输中") < texts.indexOf("已揽件"));
        detail.findViewById(R.id.rl_expand_collapse).performClick();
        // A second tap collapses the track again, and it takes effect without running the
        // scheduler.
        assertFalse(AppStart.texts(detail).contains("派送中"));
    }

    /** The total is every good's price times its quantity, plus the freight. */
    @Test
    public void totalAddsTheGoodsAndTheFreight() throws Exception {
        AppStart.logInOwner("13800001052");
        Activity detail = details(order("13800001052", new Orders.Item("裤子", "/goods/2.jpg", "25.00", 2, "红色 L"),
                new Orders.Item("袜子", "/goods/3.jpg", "9.90", 3, "白色")));
        List<String> texts = AppStart.texts(detail);
        assertTrue(texts.containsAll(Arrays.asList("裤子", "x2", "袜子", "¥9.9", "x3", "运费：¥10.00")));
        // 25.00 × 2 + 9.90 × 3 = 50 + 29.7 = 79.7, plus 10.00 freight, gives ¥89.7.
        assertEquals("¥89.7", ((TextView) detail.findViewById(R.id.tv_order_money_sum)).getText().toString());
    }

    /** An order not yet sent has no track to open. */
    @Test
    public void unsentOrderHasNoTrack() throws Exception {
        AppStart.logInOwner("13800001053");
        Activity detail = details(order("13800001053", new Orders.Item("裤子", "/goods/2.jpg", "25.00", 1, "红色 L")));
        // A placed but unpaid order shows the unpaid status.
        assertTrue(AppStart.texts(detail).contains("待付款"));
        // With no delivery there is no track, so the expand row is disabled.
        assertFalse(detail.findViewById(R.id.rl_expand_collapse).isEnabled());
    }

    /** From an order message; another shop's order is refused with the server's words. */
    @Test
    public void orderMessageOpensTheDetailsOfTheShopsOwnOrdersOnly() throws Exception {
        AppStart.logInOwner("13800001054");
        MsgOrderInfo message = new MsgOrderInfo();
        // A message extra holds the order id under its own setter, and the screen loads the order
        // from that id.
        message.setOrederId(order("13800001054", new Orders.Item("裤子", "/goods/2.jpg", "25.00", 1, "红色 L")));
        Activity detail = AppStart.open(new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("MsgOrderInfo", message));
        AppStart.runFor(1000);
        assertTrue(AppStart.texts(detail).contains(message.getOrederId()));

        // A second owner's order is opened while the first owner is logged in, so the server
        // answers that the order does not exist.
        server.registerUser("13800001055", "secret1");
        details(order("13800001055", new Orders.Item("外套", "/goods/1.jpg", "99.00", 1, "黑色")));
        assertEquals("订单不存在", AppStart.toast());
    }
}
