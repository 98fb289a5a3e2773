package com.altavik.main.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.altavik.main.AppStart;
import com.altavik.main.MainActivity;
import com.altavik.main.R;
import com.altavik.main.activitys.GoodsManageActivity;
import com.altavik.main.activitys.GoodsShelvesActivity;
import com.altavik.main.activitys.ShopManageActivity;
import com.altavik.main.bean.GoodsInfo;
import com.altavik.main.http.ApiUrls;
import com.altavik.main.http.ResponseParser;
import com.altavik.main.services.AppService;
import com.altavik.main.util.PrefsManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.BackendServer;

/** The shop tab with its page, menu and guides, and sharing the shop or a goods item in it. */
@RunWith(RobolectricTestRunner.class)
public class ShopFragmentTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppStart.freshStart();
    }

    private static WebView web(MainActivity main) {
        return (WebView) AppStart.fragment(main, ShopFragment.class).getView().findViewById(R.id.wv_shop);
    }

    private static Class<?> menu(MainActivity main, int item) throws Exception {
        main.findViewById(R.id.iv_shop_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
        AppStart.runFor(200);
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : Class.forName(next.getComponent().getClassName());
    }

    /** Shelves goods 1001 in the owner's shop through the shelving screen and returns it as the shop sees it. */
    private JSONObject shelveGoods(String shopId) throws Exception {
        String commId = "1001";
        GoodsInfo goods = ResponseParser.parseGoodsInfos(new JSONArray().put(server.catalogue().goods(commId))).get(0);
        Activity shelves = AppStart.open(new Intent(RuntimeEnvironment.getApplication(), GoodsShelvesActivity.class)
                .putExtra("extra_title_text", "shelve_goods").putExtra("GoodsInfo", goods));
        shelves.findViewById(R.id.tv_right_action).performClick();
        AppStart.runFor(1000);
        return server.catalogue().goods(commId, shopId);
    }

    /** The tab shows the owner's shop page, reloads it on the broadcast and on pull, and back steps back in the page. */
    @Test
    public void shopTabShowsTheOwnersShopPage() throws Exception {
        MainActivity main = AppStart.logInOwner("13800000800");
        WebView web = web(main);
        assertEquals(AppService.shopInfo.getShopUrl(), shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("?shopId=" + server.user("13800000800").shopId));

        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("com.altavik.main.ACTION_KEY_REFRESH_SHOP_WEBVIEW"));
        AppStart.runFor(100);
        assertEquals(1, shadowOf(web).getReloadInvocations());
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.srl_shop);
        assertTrue(swipe.isRefreshing());
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
        assertFalse(swipe.isRefreshing());

        AppStart.fragment(main, ShopFragment.class).onRefresh();
        assertEquals(2, shadowOf(web).getReloadInvocations());

        shadowOf(web).pushEntryToHistory(web.getUrl());
        web.loadUrl(server.address() + "/wap/goods/detail?commId=1");
        shadowOf(web).pushEntryToHistory(web.getUrl());
        int dialogs = ShadowDialog.getShownDialogs().size();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    /** The menu opens shop management and goods management, and its market entry switches to the market tab. */
    @Test
    public void menuOpensManagementAndMarket() throws Exception {
        MainActivity main = AppStart.logInOwner("13800000801");
        assertEquals(ShopManageActivity.class, menu(main, R.id.tv_shop_manage));
        assertEquals(GoodsManageActivity.class, menu(main, R.id.tv_goods_manage));
        assertNull(menu(main, R.id.tv_go_market));
        assertFalse(AppStart.fragment(main, ShopFragment.class).isVisible());
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            assertEquals(fragment instanceof MarketFragment, fragment.isVisible());
        }
    }

    /** After the first shelving the shop shows its goods guide, then the share guide step by step, once. */
    @Test
    public void firstShelvingShowsTheGuides() throws Exception {
        AppStart.logInOwner("13800000802");
        MainActivity main = (MainActivity) AppStart.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("has_shop_guide_02", true));
        ViewGroup layout = (ViewGroup) main.findViewById(R.id.fl_main_index).getParent();
        assertEquals(2, layout.getChildCount());
        layout.getChildAt(1).performClick();
        assertEquals(1, layout.getChildCount());
        AppStart.runFor(300);
        View shareGuide = layout.getChildAt(layout.getChildCount() - 1);
        shareGuide.performClick();
        assertEquals(layout, shareGuide.getParent());
        shareGuide.performClick();
        assertEquals(1, layout.getChildCount());
        assertTrue(PrefsManager.getInstance(main).getBoolean("has_shop_guide"));

        MainActivity again = (MainActivity) AppStart.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("has_shop_guide_02", true));
        AppStart.runFor(1000);
        assertEquals(1, ((ViewGroup) again.findViewById(R.id.fl_main_index).getParent()).getChildCount());
    }

    /** Sharing the shop's page reports the channel and the outcome, and shows the server's answer. */
    @Test
    public void sharingTheShopReportsChannelAndOutcome() throws Exception {
        MainActivity main = AppStart.logInOwner("13800000803");
        main.findViewById(R.id.iv_right_func).performClick();
        AppStart.runFor(1000);
        AppStart.assertOneFailedShare("13800000803", "/shop/comm/share", "");
    }

    /** On a goods page of the shop, share asks for the goods and reports its share as one goods item. */
    @Test
    public void sharingAGoodsPageReportsTheGoods() throws Exception {
        MainActivity main = AppStart.logInOwner("13800000804");
        String shopId = server.user("13800000804").shopId;
        JSONObject goods = shelveGoods(shopId);
        web(main).loadUrl(goods.getString("wap20commDetailUrl"));
        main.findViewById(R.id.iv_right_func).performClick();
        AppStart.runFor(1000);
        List<JSONObject> shares = server.shopPages().shares(shopId);
        assertEquals("/shop/onecomm/share", shares.get(0).getString("path"));
        assertEquals(goods.getString("id"), shares.get(0).getString("commId"));
        assertEquals("未能分享到微信", AppStart.toast());
    }

    /** A goods page of goods the shop doesn't sell shares nothing and shows the server's refusal. */
    @Test
    public void goodsNotInTheShopIsNotShared() throws Exception {
        MainActivity main = AppStart.logInOwner("13800000805");
        web(main).loadUrl(server.catalogue().goods("1002").getString("wap20commDetailUrl"));
        main.findViewById(R.id.iv_right_func).performClick();
        AppStart.runFor(1000);
        assertTrue(server.shopPages().shares(server.user("13800000805").shopId).isEmpty());
        assertEquals("本店没有这件商品", AppStart.toast());
    }

    /** Without a shop address from the login, the tab builds the shop's home address from its id. */
    @Test
    public void shopWithoutAddressLoadsTheHomeBuiltFromItsId() throws Exception {
        MainActivity main = AppStart.logInOwner("13800000806");
        AppService.shopInfo.setShopUrl("");
        main.findViewById(R.id.re_shop).performClick();
        assertEquals(ApiUrls.DEV2016_SHOP_HOME_URL + AppService.shopInfo.getShopId(), shadowOf(web(main)).getLastLoadedUrl());
    }
}
