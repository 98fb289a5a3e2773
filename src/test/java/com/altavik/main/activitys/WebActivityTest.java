/*
 * Opens WebActivity through each route that reaches it and checks the title shown and the address
 * handed to the WebView, read back from Robolectric's WebView shadow. openPush builds a push
 * message with a link, passes it to PushAgent.click and opens whatever activity that click
 * started, so the push tests cover the click handling as well as the page. The other entries pass
 * a bean as an Intent extra under the key WebActivity reads. The remaining tests cover back
 * navigation within page history, sharing through the right-hand button, and the load timeout
 * task.
 */
package com.altavik.main.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.altavik.main.AppStart;
import com.altavik.main.R;
import com.altavik.main.bean.IndexADPicBean;
import com.altavik.main.bean.IndexTopHotBean;
import com.altavik.main.bean.MessageBean;
import com.altavik.main.bean.MessageSort;
import com.altavik.main.bean.ShopInfo;
import com.altavik.main.bean.UserHelperBean;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;

import backend.BackendServer;

/** Web pages opened from their entries, with their title and address, and the message page's share. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Each test starts from a fresh backend; app is the Robolectric application used to build
        // Intents and to read the activities started on it.
        server = AppStart.freshStart();
        app = RuntimeEnvironment.getApplication();
    }

    private static String loaded(WebActivity web) {
        // Returns the last URL passed to the WebView's loadUrl, as Robolectric's shadow records
        // it; no page is actually fetched.
        return shadowOf((WebView) web.findViewById(R.id.wv_web_content)).getLastLoadedUrl();
    }

    private WebActivity open(String key, Serializable value) throws Exception {
        // The key must match the name WebActivity looks up, such as the bean's simple class name
        // or "ShopInfo".
        return (WebActivity) AppStart.open(new Intent(app, WebActivity.class).putExtra(key, value));
    }

    private WebActivity openPush(String title, String linkUrl) throws Exception {
        UMessage msg = new UMessage();
        // A notification-type message whose custom JSON carries messagetype 4, a link, an empty
        // picture URL and the content is the shape these tests use to reach WebActivity from a
        // push.
        msg.display_type = "notification";
        msg.title = title;
        msg.custom = new JSONObject().put("messagetype", "4").put("linkUrl", linkUrl).put("picUrl", "")
                .put("messageContent", title).toString();
        PushAgent.click(msg);
        // The click starts its activity on the application rather than on an activity, so the
        // Intent is read from the application's shadow.
        return (WebActivity) AppStart.open(shadowOf(app).getNextStartedActivity());
    }

    /** A tapped push opens its page with its title; back steps back in the page, then closes. */
    @Test
    public void pushOpensItsPage() throws Exception {
        WebActivity web = openPush("新品上架", server.address() + "/wap/goods/detail?commId=1");
        assertEquals("新品上架", AppStart.text(web, R.id.tv_title_content));
        assertEquals(server.address() + "/wap/goods/detail?commId=1", loaded(web));
        // The push page shows the right-hand share button; the help page checked later hides it.
        assertEquals(View.VISIBLE, web.findViewById(R.id.iv_right_func).getVisibility());

        // Robolectric's WebView keeps no history of its own, so both URLs are pushed to give it a
        // page to go back to. The back key then calls goBack once instead of closing the screen.
        shadowOf(web.webView).pushEntryToHistory(loaded(web));
        web.webView.loadUrl(server.address() + "/wap/goods/detail?commId=2");
        shadowOf(web.webView).pushEntryToHistory(loaded(web));
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web.webView).getGoBackInvocations());
        // The title bar's back icon then finishes the activity.
        web.findViewById(R.id.iv_back).performClick();
        assertTrue(web.isFinishing());
    }

    /** Each entry's extra gives the title and the address: message list, help, about, banner, promotion, rank. */
    @Test
    public void eachEntryGivesTitleAndAddress() throws Exception {
        MessageBean message = new MessageBean();
        message.setTitle("学堂开课");
        message.setLinkUrl("http://school.example/1");
        MessageSort sort = new MessageSort();
        sort.setTypeName("推推学堂");
        // A message from the message list takes its title from the MessageSort type name, not from
        // the message title, and loads the message's link.
        WebActivity web = (WebActivity) AppStart.open(new Intent(app, WebActivity.class)
                .putExtra("MessageBean", message).putExtra("MessageSort", sort));
        assertEquals("推推学堂", AppStart.text(web, R.id.tv_title_content));
        assertEquals("http://school.example/1", loaded(web));

        UserHelperBean help = new UserHelperBean();
        // contentType 1 gives the usage-help title and 2 the about title; the same bean is reused
        // and reopened after its type changes.
        help.setContentType("1");
        help.setLinkUrl("http://help.example/use");
        web = open(UserHelperBean.class.getSimpleName(), help);
        assertEquals(web.getString(R.string.use_helpe), AppStart.text(web, R.id.tv_title_content));
        assertEquals("http://help.example/use", loaded(web));
        assertEquals(View.GONE, web.findViewById(R.id.iv_right_func).getVisibility());
        help.setContentType("2");
        assertEquals(web.getString(R.string.about_tuitui_shop), AppStart.text(open(UserHelperBean.class.getSimpleName(), help), R.id.tv_title_content));

        IndexADPicBean banner = new IndexADPicBean();
        banner.setActivityName("开店攻略");
        banner.setLinkUrl("http://act.example/guide");
        web = (WebActivity) AppStart.open(new Intent(app, WebActivity.class)
                .putExtra("jump_type_extra_key", "ad_pic_info").putExtra("IndexADPicBean", banner));
        assertEquals("开店攻略", AppStart.text(web, R.id.tv_title_content));
        assertEquals("http://act.example/guide", loaded(web));

        IndexTopHotBean promotion = new IndexTopHotBean();
        promotion.setName("数码特惠");
        promotion.setLinkUrl("http://act.example/digital");
        web = (WebActivity) AppStart.open(new Intent(app, WebActivity.class)
                .putExtra("jump_type_extra_key", "type_hot_top").putExtra("IndexTopHotBean", promotion));
        assertEquals("数码特惠", AppStart.text(web, R.id.tv_title_content));
        assertEquals("http://act.example/digital", loaded(web));

        // A ShopInfo takes its title from the shop name and loads its appUrl.
        ShopInfo shop = new ShopInfo();
        shop.setShopName("第一名的小店");
        shop.setAppUrl("http://shop.example/app/9");
        web = open("ShopInfo", shop);
        assertEquals("第一名的小店", AppStart.text(web, R.id.tv_title_content));
        assertEquals("http://shop.example/app/9", loaded(web));
    }

    /** Sharing a message page reports the channel and the outcome and shows the server's answer. */
    @Test
    public void sharingAMessagePageReportsIt() throws Exception {
        // Sharing needs a logged-in owner. After the share button is pressed and the answer has
        // had a second to arrive, the helper checks for exactly one failed share report from this
        // phone on /shop/comm/share.
        AppStart.logInOwner("13800000810");
        WebActivity web = openPush("新品上架", server.address() + "/wap/goods/detail?commId=1");
        web.findViewById(R.id.iv_right_func).performClick();
        AppStart.runFor(1000);
        AppStart.assertOneFailedShare("13800000810", "/shop/comm/share", "");
    }

    /** A page still loading when the time is up stops, hides its progress and says so. */
    @Test
    public void loadTimeoutClosesTheProgress() throws Exception {
        WebActivity web = openPush("新品上架", server.address() + "/wap/goods/detail?commId=1");
        // The progress bar is made visible by hand so the test can see the timeout task hide it.
        web.findViewById(R.id.pb_web_progress).setVisibility(View.VISIBLE);
        // run is called directly instead of waiting for a timer; runFor(100) lets any work it
        // posts to the main thread finish before the checks.
        new WebTimeoutTask(web).run();
        AppStart.runFor(100);
        assertEquals(View.GONE, web.findViewById(R.id.pb_web_progress).getVisibility());
        assertEquals(web.getString(R.string.web_load_timeout), AppStart.toast());
    }
}
