package com.altavik.main.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.altavik.main.AppStart;
import com.altavik.main.MainActivity;
import com.altavik.main.R;
import com.altavik.main.activitys.WebActivity;
import com.altavik.main.bean.GoodsInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/** The market tab (banners, categories, promotions, goods pages) against the catalogue. */
@RunWith(RobolectricTestRunner.class)
public class MarketFragmentTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppStart.freshStart();
    }

    /** Logs in as a new owner with the phone and opens the market tab. */
    public static MarketFragment openMarket(String phone) throws Exception {
        MainActivity main = AppStart.logInOwner(phone);
        main.findViewById(R.id.re_market).performClick();
        AppStart.runFor(1500);
        return AppStart.fragment(main, MarketFragment.class);
    }

    /** The market list's row for the item at the position, as the list shows it. */
    public static View row(MarketFragment market, int position) {
        return market.adapter.getView(position, null, market.listView);
    }

    public static GoodsInfo item(MarketFragment market, int position) {
        return market.adapter.getItem(position);
    }

    /** Pulls the market list down and lets it go. */
    public static void refresh(MarketFragment market) throws Exception {
        market.listView.startRefresh();
        AppStart.runFor(1500);
    }

    /** Banners, the category strip, promotions and the first page of goods; more pages; refresh; the guide banner's page. */
    @Test
    public void marketShowsTheCatalogueAndPagesThroughIt() throws Exception {
        MarketFragment market = openMarket("13800000901");
        List<String> texts = AppStart.texts(market.getActivity());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("零食节 满99包邮", "食品", "美妆", "家居", "数码", "母婴")));
        assertEquals(10, market.adapter.getCount());
        assertEquals(server.catalogue().goods("1001").getString("name"), market.adapter.getItem(0).getName());
        assertEquals("1", market.adapter.getItem(0).getCommStatus());

        AppStart.loadMore(market.listView);
        assertEquals(16, market.adapter.getCount());
        AppStart.loadMore(market.listView);
        assertEquals(16, market.adapter.getCount());
        assertEquals(0, AppStart.footer(market.listView).getLayoutParams().height);

        refresh(market);
        assertEquals(10, market.adapter.getCount());

        for (int turns = 0; AppStart.withText(market.getView(), "开店攻略") == null && turns < 3; turns++) {
            AppStart.runFor(4000);
        }
        View guide = AppStart.withText(market.getView(), "开店攻略");
        while (!guide.hasOnClickListeners()) {
            guide = (View) guide.getParent();
        }
        guide.performClick();
        WebActivity web = (WebActivity) AppStart.follow(market.getActivity());
        assertEquals(server.address() + "/help/guide.html",
                shadowOf((WebView) web.findViewById(R.id.wv_web_content)).getLastLoadedUrl());
    }

    /** The sections show from the disk cache at once; a server that has nothing newer (same mcode) leaves them. */
    @Test
    public void cachedSectionsShowFirstAndStayWhenNothingChanged() throws Exception {
        openMarket("13800000902");
        MarketFragment again = openMarket("13800000903");
        assertEquals(10, again.adapter.getCount());
        List<String> texts = AppStart.texts(again.getActivity());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("零食节 满99包邮", "食品", "母婴")));
    }
}
