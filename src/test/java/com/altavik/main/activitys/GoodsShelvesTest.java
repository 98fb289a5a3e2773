/*
 * Drives the shop owner's shelving screen the way a user would, in two ways: tapping a market
 * row's add icon, or opening the screen in edit mode with an already shelved item. Each test
 * clamps or types a brokerage, saves, and then checks the screen's text, the toast and the backend
 * catalogue of shelved goods. A shelved item reads commStatus "0" and a row not shelved reads "1".
 * Saves are asynchronous, so every save or refresh is followed by running the scheduler before
 * anything is checked.
 */
package com.altavik.main.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.altavik.main.AppStart;
import com.altavik.main.R;
import com.altavik.main.bean.GoodsInfo;
import com.altavik.main.fragments.MarketFragment;
import com.altavik.main.fragments.MarketFragmentTest;
import com.altavik.main.http.ResponseParser;
import com.altavik.main.services.AppService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.BackendServer;

/** Shelving a market item in the shop, and editing a shelved item. */
@RunWith(RobolectricTestRunner.class)
public class GoodsShelvesTest {

    /**
     * Fake backend from a fresh app start; its catalogue is where the tests read back what was
     * shelved.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Resets the app and backend before each test so a shop never carries goods from an
        // earlier test.
        server = AppStart.freshStart();
    }

    /** Types the text one character after another, as the keyboard does. */
    static void type(EditText input, String text) {
        // Each character is appended separately, so the text watcher sees every partial value
        // ("1", "15", "150") and not only the final one.
        for (char c : text.toCharArray()) {
            input.append(String.valueOf(c));
        }
    }

    /** Taps the add icon on the market row and returns the shelving screen it opens. */
    static Activity shelveFromMarket(MarketFragment market, int position) throws Exception {
        // The add icon on the row opens the shelving screen, which follow returns as the next
        // started activity.
        MarketFragmentTest.row(market, position).findViewById(R.id.iv_add_goods).performClick();
        return AppStart.follow(market.getActivity());
    }

    /** From the market, the brokerage is clamped to the item's range, shelved, and shows as shelved. */
    @Test
    public void shelvingFromTheMarketKeepsTheItemInTheShop() throws Exception {
        // Each test uses its own phone number, so each works in its own shop.
        MarketFragment market = MarketFragmentTest.openMarket("13800000911");
        Activity shelves = shelveFromMarket(market, 0);
        assertEquals("商品上架", AppStart.text(shelves, R.id.tv_title_content));
        assertEquals("佣金：¥5~20", AppStart.text(shelves, R.id.tv_commission_price_scope));
        assertEquals("¥108.0", AppStart.text(shelves, R.id.tv_sell_price));

        EditText brokerage = (EditText) shelves.findViewById(R.id.cet_input_commision_price);
        type(brokerage, "150");
        // Item 0's range is 5 to 20, so the typed 150 is replaced by the maximum and shown with
        // one decimal as "20.0".
        assertEquals("20.0", brokerage.getText().toString());
        // The price preview still reads the same as before anything was typed.
        assertEquals("¥108.0", AppStart.text(shelves, R.id.tv_sell_price));
        ((EditText) shelves.findViewById(R.id.et_set_tuitui_goods_reason)).setText("送礼自用都合适");
        shelves.findViewById(R.id.tv_right_action).performClick();
        // Gives the asynchronous save time to reach the backend and come back before the toast is
        // checked.
        AppStart.runFor(1500);

        assertEquals("上架成功", AppStart.toast());
        assertTrue(shelves.isFinishing());
        // The market row is marked shelved straight after the save, with no refresh.
        assertEquals("0", MarketFragmentTest.item(market, 0).getCommStatus());
        List<JSONObject> shopGoods = server.catalogue().shelved(AppService.shopInfo.getShopId());
        assertEquals(1, shopGoods.size());
        assertEquals("20.0", shopGoods.get(0).getString("brokerage"));
        assertEquals("送礼自用都合适", shopGoods.get(0).getString("recommDesc"));

        // After a reload from the server, row 0 keeps its shelved status and row 1, never shelved,
        // stays at "1".
        MarketFragmentTest.refresh(market);
        AppStart.runFor(1500);
        assertEquals("0", MarketFragmentTest.item(market, 0).getCommStatus());
        assertEquals("1", MarketFragmentTest.item(market, 1).getCommStatus());
    }

    /** Within the range the typed brokerage stays and the preview is cost plus brokerage; below it, the least. */
    @Test
    public void brokerageIsClampedToTheItemsRange() throws Exception {
        MarketFragment market = MarketFragmentTest.openMarket("13800000912");
        Activity shelves = shelveFromMarket(market, 1);
        EditText brokerage = (EditText) shelves.findViewById(R.id.cet_input_commision_price);
        // 10 lies inside item 1's range of 3 to 12, so the text stays exactly as typed, without
        // ".0", and the preview is 59.9 + 10 = 69.9.
        type(brokerage, "10");
        assertEquals("10", brokerage.getText().toString());
        assertEquals("¥69.9", AppStart.text(shelves, R.id.tv_sell_price));
        brokerage.setText("");
        // 0.1 is below the minimum, so it becomes "3.0" and the preview becomes 59.9 + 3 = 62.9.
        type(brokerage, "0.1");
        assertEquals("3.0", brokerage.getText().toString());
        assertEquals("¥62.9", AppStart.text(shelves, R.id.tv_sell_price));
        // setText, not only typing, is clamped too: 150 drops to item 1's maximum of 12.
        brokerage.setText("150");
        assertEquals("12.0", brokerage.getText().toString());
    }

    /** A shelved item opened for editing saves its new brokerage and recommendation. */
    @Test
    public void editingAShelvedItemSavesBrokerageAndRecommendation() throws Exception {
        MarketFragment market = MarketFragmentTest.openMarket("13800000913");
        Activity shelves = shelveFromMarket(market, 3);
        // Saves with nothing typed, so the stored brokerage is the screen's own value, "15".
        shelves.findViewById(R.id.tv_right_action).performClick();
        AppStart.runFor(1500);
        String shopId = AppService.shopInfo.getShopId();
        assertEquals("15", server.catalogue().shelved(shopId).get(0).getString("brokerage"));

        // Builds the GoodsInfo the edit screen expects by parsing the backend's shelved JSON
        // through the app's own response parser.
        GoodsInfo shelved = ResponseParser.parseGoodsInfos(new JSONArray(server.catalogue().shelved(shopId))).get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsShelvesActivity.class);
        intent.putExtra("GoodsInfo", shelved);
        // This extra switches the shelving screen to edit mode, which shows its own title and a
        // save button.
        intent.putExtra("extra_title_text", "edit_goods");
        Activity edit = AppStart.open(intent);
        assertEquals("编辑商品", AppStart.text(edit, R.id.tv_title_content));
        assertEquals("保存", AppStart.text(edit, R.id.tv_right_action));
        assertEquals("¥64.0", AppStart.text(edit, R.id.tv_sell_price));
        // type appends to whatever the field already holds; the save below stores "12.0".
        type((EditText) edit.findViewById(R.id.cet_input_commision_price), "12");
        ((EditText) edit.findViewById(R.id.et_set_tuitui_goods_reason)).setText("敏感肌也能用");
        edit.findViewById(R.id.tv_right_action).performClick();
        AppStart.runFor(1500);

        // Edit mode reports its own toast, which differs from the shelving one.
        assertEquals("修改成功", AppStart.toast());
        assertTrue(edit.isFinishing());
        JSONObject item = server.catalogue().shelved(shopId).get(0);
        assertEquals("12.0", item.getString("brokerage"));
        assertEquals("敏感肌也能用", item.getString("recommDesc"));
    }
}
