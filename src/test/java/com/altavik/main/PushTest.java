package com.altavik.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;

import com.altavik.main.activitys.LoginActivity;
import com.altavik.main.activitys.OrderMsgMainActivity;
import com.altavik.main.activitys.WebActivity;
import com.altavik.main.bean.MessageBean;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Orders;

/** Pushes raise the message badge, and a tap opens what the message's type says. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppStart.freshStart();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * The title doubles as the text and the messageContent. picUrl is sent empty, and linkUrl is
     * whatever the caller passes.
     */
    private static UMessage push(String type, String title, String linkUrl) throws Exception {
        UMessage msg = new UMessage();
        msg.display_type = "notification";
        msg.title = title;
        msg.text = title;
        msg.custom = new JSONObject().put("messagetype", type).put("linkUrl", linkUrl)
                .put("picUrl", "").put("messageContent", title).toString();
        return msg;
    }

    private Intent nextStarted() {
        return Shadows.shadowOf(app).getNextStartedActivity();
    }

    /** A notification raises the badge; tapping an order message opens the order messages and lowers it. */
    @Test
    public void orderPushRaisesBadgeAndOpensOrderMessages() throws Exception {
        MainActivity main = AppStart.logInOwner("13800001120");
        // An order is placed first so the order messages screen opened after the tap has goods to
        // list.
        server.orders().placeOrder("13800001120", "小李", Arrays.asList(new Orders.Item("帆布鞋", "/img/x.jpg", "99.00", 1,
                "42码")), "0.00", new Orders.Receiver("小李", "13900000001", "上海市徐汇区", "200000"), "");
        UMessage msg = push("1", "您有一笔新订单", "");
        PushAgent.deliver(msg);
        // Running the looper lets the work posted by the delivery run before the badge and flag
        // are read.
        AppStart.runFor(100);
        assertTrue(MainApp.hasPendingNotification);
        assertEquals(View.VISIBLE, main.msgBadge.getVisibility());
        assertEquals("1", main.msgBadge.getText().toString());

        PushAgent.click(msg);
        AppStart.runFor(100);
        // The tap alone hides the badge, which had shown 1, before the order messages screen is
        // even built.
        assertEquals(View.INVISIBLE, main.msgBadge.getVisibility());
        Intent next = nextStarted();
        assertEquals(OrderMsgMainActivity.class.getName(), next.getComponent().getClassName());
        OrderMsgMainActivity orders = (OrderMsgMainActivity) AppStart.open(next);
        // A second of app time lets the backend's order answer arrive and fill the list.
        AppStart.runFor(1000);
        assertTrue(AppStart.texts(orders).contains("帆布鞋"));
    }

    /** Which screen a tapped push opens: types 2 and 4 a web page, type 1 the login when logged out. */
    @Test
    public void tappedPushOpensScreenByType() throws Exception {
        // No login happens in this test, so the session is the logged-out state that freshStart
        // left. Types 4 and 2 still open a web page, while type 1 leads to the login.
        PushAgent.click(push("4", "新品上架", "http://goods.example/9"));
        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The web screen receives the whole message as a serializable MessageBean extra that
        // carries the link.
        assertEquals("http://goods.example/9", ((MessageBean) web.getSerializableExtra("MessageBean")).getLinkUrl());
        PushAgent.click(push("2", "学堂开课", "http://school.example/1"));
        assertEquals(WebActivity.class.getName(), nextStarted().getComponent().getClassName());

        PushAgent.click(push("1", "您有一笔新订单", ""));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** A custom (silent) message is shown as a toast, without a notification. */
    @Test
    public void customMessageIsToasted() throws Exception {
        UMessage msg = new UMessage();
        msg.display_type = "custom";
        // Here custom is plain text, not the JSON that the push helper builds.
        msg.custom = "店铺今晚维护";
        PushAgent.deliver(msg);
        assertEquals("店铺今晚维护", ShadowToast.getTextOfLatestToast());
        // The shadow NotificationManager holds no notification, so the message appeared only as a
        // toast.
        assertEquals(0, Shadows.shadowOf(app.getSystemService(NotificationManager.class)).size());
    }
}
