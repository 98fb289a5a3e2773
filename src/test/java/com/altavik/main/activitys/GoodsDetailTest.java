/*
 * Checks the goods detail screen reached in three ways, against a backend rebuilt before each
 * test. When opened from the market tab, the screen loads the item's wap20commDetailUrl into its
 * web view and shows a shelve button that starts GoodsShelvesActivity for the same item. When
 * opened with only a GoodsInfo extra, it loads the same page but hides that button. With a title
 * extra and no login, shelving leads to LoginActivity. Goods objects are built by passing the
 * backend's catalogue JSON through ResponseParser, so the screen receives what the app's own
 * parser yields.
 */
package com.altavik.main.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.altavik.main.AppStart;
import com.altavik.main.MainActivity;
import com.altavik.main.R;
import com.altavik.main.bean.GoodsInfo;
import com.altavik.main.http.ResponseParser;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import backend.BackendServer;

/** Goods details with their page, shelving from the market, and the goods share. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {

    /**
     * Set in setUp; catalogue lookups give the expected URLs and build GoodsInfo extras.
     */
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppStart.freshStart();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * The shadow WebView records the last URL given to it, so tests compare the requested address
     * rather than any rendered page.
     */
    private static String loaded(GoodsDetailActivity detail) {
        return shadowOf((WebView) detail.findViewById(R.id.wv_goods_detail)).getLastLoadedUrl();
    }

    private GoodsDetailActivity openFromGoodsManagement(String commId) throws Exception {
        // parseGoodsInfos takes an array, so the single catalogue object is wrapped in one and the
        // only parsed item is taken. The intent carries no title extra, which is the case where
        // the shelve button is hidden.
        GoodsInfo goods = ResponseParser.parseGoodsInfos(new JSONArray().put(server.catalogue().goods(commId))).get(0);
        return (GoodsDetailActivity) AppStart.open(new Intent(app, GoodsDetailActivity.class).putExtra("GoodsInfo", goods));
    }

    /** A goods item tapped in the market shows its page and can be shelved from there. */
    @Test
    public void marketGoodsShowsItsPageAndShelves() throws Exception {
        MainActivity main = AppStart.logInOwner("13800000830");
        main.findViewById(R.id.re_market).performClick();
        AppStart.runFor(1000);
        ListView list = (ListView) main.findViewById(R.id.slv_listview);
        // Clicks list position 2 with id 0. Which goods item this is is not fixed here, so the
        // test reads it back from the extra the detail screen was started with.
        list.performItemClick(list, 2, 0);
        GoodsDetailActivity detail = (GoodsDetailActivity) AppStart.follow(main);
        GoodsInfo goods = (GoodsInfo) detail.getIntent().getSerializableExtra("GoodsInfo");
        // The loaded URL must equal the backend's wap20commDetailUrl for the very item the screen
        // received.
        assertEquals(server.catalogue().goods(goods.getId()).getString("wap20commDetailUrl"), loaded(detail));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_shelve_goods).getVisibility());

        detail.findViewById(R.id.tv_shelve_goods).performClick();
        // getNextStartedActivity only reports the intent the click produced, so the shelving
        // screen is never created. The intent must name GoodsShelvesActivity, carry the
        // "shelve_goods" title and carry the same goods id.
        Intent shelve = shadowOf(detail).getNextStartedActivity();
        assertEquals(GoodsShelvesActivity.class.getName(), shelve.getComponent().getClassName());
        assertEquals("shelve_goods", shelve.getStringExtra("extra_title_text"));
        assertEquals(goods.getId(), ((GoodsInfo) shelve.getSerializableExtra("GoodsInfo")).getId());
    }

    /** Opened from goods management the page shows without the shelve button. */
    @Test
    public void shopGoodsOnlyShowsItsPage() throws Exception {
        GoodsDetailActivity detail = openFromGoodsManagement("1003");
        assertEquals(server.catalogue().goods("1003").getString("wap20commDetailUrl"), loaded(detail));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_shelve_goods).getVisibility());
    }

    /** Sharing the goods reports it as one goods item with the channel and the outcome, and shows the answer. */
    @Test
    public void sharingTheGoodsReportsIt() throws Exception {
        // The owner is logged in first, so the share is reported under this phone number.
        AppStart.logInOwner("13800000831");
        GoodsDetailActivity detail = openFromGoodsManagement("1003");
        detail.findViewById(R.id.iv_right_func).performClick();
        AppStart.runFor(1000);
        // AppStart checks that exactly one failed share was reported for this phone, at this path,
        // for goods 1003.
        AppStart.assertOneFailedShare("13800000831", "/shop/onecomm/share", "1003");
    }

    /** Shelving from the goods page asks a visitor to log in first. */
    @Test
    public void visitorIsAskedToLogInToShelve() throws Exception {
        GoodsInfo goods = ResponseParser.parseGoodsInfos(new JSONArray().put(server.catalogue().goods("1003"))).get(0);
        // No one has logged in since freshStart, and the title extra is passed, so the shelve
        // button is present. Tapping it must lead to the login screen instead of shelving.
        GoodsDetailActivity detail = (GoodsDetailActivity) AppStart.open(new Intent(app, GoodsDetailActivity.class)
                .putExtra("extra_title_text", "extra_title_text").putExtra("GoodsInfo", goods));
        detail.findViewById(R.id.tv_shelve_goods).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
