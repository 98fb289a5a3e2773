/*
 * Exercises the goods management screen's on-sale and off-shelf pages against a backend rebuilt
 * before each test. The open helper logs an owner in, records the shop id, and shelves market
 * items one by one through the shelving screen. It then reaches goods management through the shop
 * tab's menu dialog and stores the screen and its two page fragments in fields. Other helpers act
 * on rows through the list adapter and popup menu, confirm dialogs, and read the loading message.
 * Backend reads give the last edit request and the shop's shelved goods. Every test calls open
 * first, since the fields are unset until it runs.
 */
package com.altavik.main.activitys;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.altavik.main.AppStart;
import com.altavik.main.MainActivity;
import com.altavik.main.R;
import com.altavik.main.bean.GoodsInfo;
import com.altavik.main.fragments.GoodsMgrOffShelfFragment;
import com.altavik.main.fragments.GoodsMgrSaleFragment;
import com.altavik.main.http.ResponseParser;
import com.altavik.main.view.waterdroplistview.WaterDropListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/** Goods management's two pages, on sale and off the shelf, their item menus and batch edits. */
@RunWith(RobolectricTestRunner.class)
public class GoodsManageTest {

    /**
     * The fields below are filled by open and read by the helpers that act on the screen, its
     * pages and the shop's backend records.
     */
    private BackendServer server;
    private String shopId;
    private FragmentActivity manage;
    private Fragment sale;
    private Fragment off;

    @Before
    public void setUp() throws Exception {
        server = AppStart.freshStart();
    }

    /** Logs the owner in, shelves the goods one after another and opens goods management from the shop tab's menu. */
    private void open(String phone, String... commIds) throws Exception {
        MainActivity main = AppStart.logInOwner(phone);
        // The shop id is taken from the backend's user record, so sent and shelf can query that
        // shop's edits and goods.
        shopId = server.user(phone).shopId;
        // Goods are shelved before the management screen opens, so its first load already lists
        // them.
        shelve(commIds);
        main.findViewById(R.id.iv_shop_menu).performClick();
        // The shop menu appears as a dialog, so the goods-management entry is found in the latest
        // dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_goods_manage).performClick();
        manage = (FragmentActivity) AppStart.follow(main);
        // Lets both pages finish their first load before their fragments are looked up.
        AppStart.runFor(1000);
        sale = AppStart.fragment(manage, GoodsMgrSaleFragment.class);
        off = AppStart.fragment(manage, GoodsMgrOffShelfFragment.class);
    }

    /** Shelves each market item through the shelving screen. */
    private void shelve(String... commIds) throws Exception {
        // Items are shelved in argument order, and the pages list newest first. Shelving 1001 to
        // 1004, for example, lists 1004, 1003, 1002, 1001.
        for (String commId : commIds) {
            GoodsInfo goods = ResponseParser.parseGoodsInfos(new JSONArray().put(server.catalogue().goods(commId))).get(0);
            Activity shelves = AppStart.open(new Intent(RuntimeEnvironment.getApplication(), GoodsShelvesActivity.class)
                    .putExtra("extra_title_text", "shelve_goods").putExtra("GoodsInfo", goods));
            // The right-hand title action commits the shelving. The short wait lets each request
            // finish before the next item is shelved.
            shelves.findViewById(R.id.tv_right_action).performClick();
            AppStart.runFor(300);
        }
    }

    private static WaterDropListView list(Fragment page) {
        return (WaterDropListView) page.getView().findViewById(R.id.wdlv_goods_list);
    }

    /** The ids of the goods that the page lists, top to bottom. */
    private static List<String> ids(Fragment page) {
        ListView list = list(page);
        List<String> ids = new ArrayList<String>();
        // Header and footer views are skipped, so only goods rows are read. With one header, one
        // footer and a count of 12, for example, indices 1 to 10 are read.
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            ids.add(((GoodsInfo) list.getItemAtPosition(i)).getId());
        }
        return ids;
    }

    private static View row(Fragment page, int position) {
        ListView list = list(page);
        // Builds a fresh row view from the adapter with no recycled view, so tests can reach a
        // row's controls. Positions are goods indices, shifted past the header views.
        return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
    }

    /** Opens the row's menu and taps the action in it. */
    private static void menu(Fragment page, int position, int action) {
        // The row's toggle opens a popup window, and the action is looked up in the newest popup
        // the application shadow recorded.
        row(page, position).findViewById(R.id.expandable_toggle_button).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(action).performClick();
    }

    /** Ticks or unticks the row's box. */
    private static void tick(Fragment page, int position) throws Exception {
        row(page, position).findViewById(R.id.cb_is_selected).performClick();
        // A short wait lets the page update the select-all box and batch buttons after each tick.
        AppStart.runFor(100);
    }

    /** Taps the button, confirms the dialog it shows, lets the answer arrive and returns the dialog's question. */
    private static String confirm(Fragment page, int button) throws Exception {
        page.getView().findViewById(button).performClick();
        return confirm();
    }

    private static String confirm() throws Exception {
        // The clicked button must have shown the confirm dialog, since the latest dialog is read.
        // The question is read before confirming, and the wait lets the resulting request and
        // reload finish.
        Dialog dialog = ShadowDialog.getLatestDialog();
        String question = ((TextView) dialog.findViewById(R.id.tv_confirm_dialog_message)).getText().toString();
        dialog.findViewById(R.id.tv_confirm_dialog_confirm).performClick();
        AppStart.runFor(1000);
        return question;
    }

    /** The progress message that showed while the last request ran. */
    private static String progress() {
        // Called after confirm, when the latest dialog is the loading dialog shown during the
        // request, so its message can still be read.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_loading_dialog_message)).getText().toString();
    }

    private void showPage(String tab) throws Exception {
        // The tab is found by its text inside the tab strip; the wait lets the newly shown page
        // load.
        AppStart.withText(manage.findViewById(R.id.psts_tabs), tab).performClick();
        AppStart.runFor(1000);
    }

    /** The fields of the shop's last goods-management request. */
    private List<String> sent(String... fields) {
        // Only the newest edit is read; the shop must have at least one edit, or the lookup of the
        // last one fails. A field missing from that edit gives null.
        List<Map<String, String>> edits = server.catalogue().edits(shopId);
        List<String> values = new ArrayList<String>();
        for (String field : fields) {
            values.add(edits.get(edits.size() - 1).get(field));
        }
        return values;
    }

    private List<String> sentFlags() {
        // Values come in a fixed order. Taking 1003 off, for example, gives "1003", "1", "", "":
        // commStatus is set and the stick and delete flags are empty.
        return sent("commId", "commStatus", "stickFlag", "delFlag");
    }

    /** The shop's goods on the server: id, commStatus, stickFlag. */
    private List<String> shelf() throws Exception {
        List<String> shelf = new ArrayList<String>();
        // Each entry reads like "1001 0 1" (id, commStatus, stickFlag), so a whole shelf compares
        // as one list.
        for (JSONObject goods : server.catalogue().shelved(shopId)) {
            shelf.add(goods.getString("id") + " " + goods.getString("commStatus") + " " + goods.getString("stickFlag"));
        }
        return shelf;
    }

    private static boolean enabled(Fragment page, int id) {
        return page.getView().findViewById(id).isEnabled();
    }

    /** Each page lists the shop's goods of its kind, ten at a time, newest first; empty, refreshed and paged. */
    @Test
    public void pagesListTheShopsGoods() throws Exception {
        open("13800001400");
        // Nothing is shelved yet, so both pages show their empty text.
        assertEquals(asList("商品管理", "编辑", "出售中", "已停售", "暂无商品，点击刷新", "暂无商品，点击刷新"), AppStart.texts(manage));
        // Eleven items are shelved after the pages loaded. The on-sale page still shows its empty
        // view until that view is tapped to reload.
        shelve("1001", "1002", "1003", "1004", "1005", "1006", "1007", "1008", "1009", "1010", "1011");
        sale.getView().findViewById(R.id.rl_empty_view).performClick();
        AppStart.runFor(1000);
        // The first page holds ten items, newest first, so 1001, the oldest, is left out until
        // more are loaded.
        assertEquals(asList("1011", "1010", "1009", "1008", "1007", "1006", "1005", "1004", "1003", "1002"), ids(sale));
        // A positive index means the row's name, stock, commission and price texts appear in that
        // order, somewhere after the screen's first text.
        assertTrue(Collections.indexOfSubList(AppStart.texts(manage), asList("移动电源 10000mAh", "库存 ", "100", "    佣金 ", "16", "¥79.0")) > 0);
        // Loading more appends the eleventh item, 1001, at the end. A refresh then goes back to
        // the first ten.
        AppStart.loadMore(list(sale));
        assertEquals(11, ids(sale).size());
        assertEquals("1001", ids(sale).get(10));
        list(sale).startRefresh();
        AppStart.runFor(1000);
        assertEquals(10, ids(sale).size());
        assertEquals(asList(), ids(off));
    }

    /** An item on sale is taken off and deleted after confirming, stuck to the top, edited and shared. */
    @Test
    public void itemOnSaleIsTakenOffStuckDeletedEditedAndShared() throws Exception {
        open("13800001401", "1001", "1002", "1003", "1004");
        assertEquals(asList("1004", "1003", "1002", "1001"), ids(sale));
        // Row 1 is 1003. Taking it off asks for confirmation and shows its progress text.
        menu(sale, 1, R.id.tv_pop_under_carriage);
        assertEquals("确定下架该商品吗？", confirm());
        assertEquals("正在下架商品…", progress());
        assertEquals(asList("1003", "1", "", ""), sentFlags());
        assertEquals(asList("1004", "1002", "1001"), ids(sale));
        // After 1003 leaves, row 2 is 1001. Sticking sends stickFlag "1" without a confirmation
        // and moves 1001 to the top.
        menu(sale, 2, R.id.tv_goods_on_top);
        AppStart.runFor(1000);
        assertEquals(asList("1001", "", "1", ""), sentFlags());
        assertEquals(asList("1001", "1004", "1002"), ids(sale));
        // Row 1 is now 1004. Deleting sends delFlag "0" and removes it from the page.
        menu(sale, 1, R.id.tv_delete_goods);
        assertEquals("确定删除该商品吗？", confirm());
        assertEquals("正在删除商品…", progress());
        assertEquals(asList("1004", "", "", "0"), sentFlags());
        assertEquals(asList("1001", "1002"), ids(sale));
        // The backend agrees: 1004 is gone, 1001 is stuck, and 1003 is off the shelf with
        // commStatus 1.
        assertEquals(asList("1001 0 1", "1002 0 0", "1003 1 0"), shelf());
        // Switching tabs reloads each page, which shows 1003 off the shelf and the on-sale order
        // unchanged.
        showPage("已停售");
        assertEquals(asList("1003"), ids(off));
        showPage("出售中");
        assertEquals(asList("1001", "1002"), ids(sale));

        // Row 1 is 1002, so the edit screen must show its name. Row 0 is 1001, which is then
        // shared.
        menu(sale, 1, R.id.tv_pop_edit);
        Activity edit = AppStart.follow(manage);
        assertEquals("编辑商品", AppStart.text(edit, R.id.tv_title_content));
        assertEquals("手工牛肉干", AppStart.text(edit, R.id.tv_goods_name));
        menu(sale, 0, R.id.tv_goods_share);
        AppStart.runFor(1000);
        AppStart.assertOneFailedShare("13800001401", "/shop/onecomm/share", "1001");
    }

    /** An item off the shelf is put back on sale and deleted after confirming, stuck to the top, edited and shared. */
    @Test
    public void itemOffShelfIsPutOnStuckDeletedEditedAndShared() throws Exception {
        open("13800001402", "1001", "1002", "1003");
        // Taking off row 0 three times moves 1003, then 1002, then 1001 off the on-sale page.
        for (int i = 0; i < 3; i++) {
            menu(sale, 0, R.id.tv_pop_under_carriage);
            confirm();
        }
        showPage("已停售");
        assertEquals(asList("1003", "1002", "1001"), ids(off));
        // The same menu entry on the off-shelf page puts the item back on sale, sending commStatus
        // "0" for row 1, which is 1002.
        menu(off, 1, R.id.tv_pop_under_carriage);
        assertEquals("确定上架该商品吗？", confirm());
        assertEquals("正在上架商品…", progress());
        assertEquals(asList("1002", "0", "", ""), sentFlags());
        assertEquals(asList("1003", "1001"), ids(off));
        // After 1002 leaves, row 1 is 1001. Sticking moves it above 1003 on the off-shelf page as
        // well.
        menu(off, 1, R.id.tv_goods_on_top);
        AppStart.runFor(1000);
        assertEquals(asList("1001", "", "1", ""), sentFlags());
        assertEquals(asList("1001", "1003"), ids(off));
        // Row 1 is now 1003, which is deleted. The backend then holds 1001 (off the shelf and
        // stuck) and 1002 (on sale).
        menu(off, 1, R.id.tv_delete_goods);
        assertEquals("确定删除该商品吗？", confirm());
        assertEquals(asList("1003", "", "", "0"), sentFlags());
        assertEquals(asList("1001"), ids(off));
        assertEquals(asList("1001 1 1", "1002 0 0"), shelf());
        showPage("出售中");
        assertEquals(asList("1002"), ids(sale));
        showPage("已停售");

        // On returning to the off-shelf page, its only row is 1001, which is edited and then
        // shared.
        menu(off, 0, R.id.tv_pop_edit);
        Activity edit = AppStart.follow(manage);
        assertEquals("编辑商品", AppStart.text(edit, R.id.tv_title_content));
        assertEquals("坚果礼盒 1kg", AppStart.text(edit, R.id.tv_goods_name));
        menu(off, 0, R.id.tv_goods_share);
        AppStart.runFor(1000);
        AppStart.assertOneFailedShare("13800001402", "/shop/onecomm/share", "1001");
    }

    /** The edit button turns on selection; batch take-off, put-on and delete send the ticked ids with their progress. */
    @Test
    public void batchTakeOffPutOnAndDelete() throws Exception {
        open("13800001403", "1001", "1002", "1003");
        // The edit button switches on selection mode: its text changes, the batch menu and row
        // boxes show, and row menus are disabled.
        manage.findViewById(R.id.tv_goods_sale_edit).performClick();
        assertEquals("完成", AppStart.text(manage, R.id.tv_goods_sale_edit));
        assertEquals(View.VISIBLE, sale.getView().findViewById(R.id.ll_batch_menu).getVisibility());
        assertEquals(View.VISIBLE, row(sale, 0).findViewById(R.id.cb_is_selected).getVisibility());
        assertFalse(row(sale, 0).findViewById(R.id.expandable_toggle_button).isEnabled());
        // With nothing ticked, the batch buttons stay disabled.
        assertFalse(enabled(sale, R.id.tv_batch_down_sale));
        // Rows 0 and 2 are 1003 and 1001. The batch take-off sends editType "2" with commStatus
        // "1" and the ids joined by commas in list order.
        tick(sale, 0);
        tick(sale, 2);
        assertTrue(enabled(sale, R.id.tv_batch_down_sale));
        assertTrue(enabled(sale, R.id.tv_batch_delete));
        assertEquals("确定下架所选商品吗？", confirm(sale, R.id.tv_batch_down_sale));
        assertEquals("正在下架所选商品…", progress());
        assertEquals(asList("2", "1", "1003,1001"), sent("editType", "commStatus", "ids"));
        assertEquals(asList("1002"), ids(sale));
        // After the batch, nothing is ticked, so the take-off button is disabled again.
        assertFalse(enabled(sale, R.id.tv_batch_down_sale));

        showPage("已停售");
        // The off-shelf page has its own edit button, and the on-sale one is hidden.
        assertEquals(View.GONE, manage.findViewById(R.id.tv_goods_sale_edit).getVisibility());
        manage.findViewById(R.id.tv_goods_off_shelf_edit).performClick();
        assertEquals(asList("1003", "1001"), ids(off));
        // Row 1 is 1001. The batch put-on sends editType "1" with commStatus "0".
        tick(off, 1);
        assertEquals("确定上架所选商品吗？", confirm(off, R.id.tv_batch_up_sale));
        assertEquals("正在上架所选商品…", progress());
        assertEquals(asList("1", "0", "1001"), sent("editType", "commStatus", "ids"));
        assertEquals(asList("1003"), ids(off));
        // Row 0 is 1003, now the only row. The batch delete sends editType "3" with an empty
        // commStatus.
        tick(off, 0);
        assertEquals("确定删除所选商品吗？", confirm(off, R.id.tv_batch_delete));
        assertEquals("正在删除所选商品…", progress());
        assertEquals(asList("3", "", "1003"), sent("editType", "commStatus", "ids"));
        assertEquals(asList(), ids(off));
        // 1003 is gone, and 1001 and 1002 are both on sale, neither stuck.
        assertEquals(asList("1001 0 0", "1002 0 0"), shelf());
        // Tapping again leaves selection mode, restoring the button text and hiding the batch
        // menu.
        manage.findViewById(R.id.tv_goods_off_shelf_edit).performClick();
        assertEquals("编辑", AppStart.text(manage, R.id.tv_goods_off_shelf_edit));
        assertEquals(View.GONE, off.getView().findViewById(R.id.ll_batch_menu).getVisibility());
    }

    /** Tapping an item on either page shows its details, without shelving. */
    @Test
    public void itemOpensItsDetails() throws Exception {
        open("13800001404", "1001", "1002");
        // Taking 1002 off leaves one item on each page: 1001 on sale and 1002 off the shelf.
        menu(sale, 0, R.id.tv_pop_under_carriage);
        confirm();
        for (Fragment page : asList(sale, off)) {
            showPage(page == sale ? "出售中" : "已停售");
            // Passes row 0's view with list position 1 and id 0. The expected id is the page's
            // only item.
            list(page).performItemClick(row(page, 0), 1, 0);
            Activity detail = AppStart.follow(manage);
            String commId = page == sale ? "1001" : "1002";
            assertEquals(server.catalogue().goods(commId).getString("wap20commDetailUrl"),
                    shadowOf((WebView) detail.findViewById(R.id.wv_goods_detail)).getLastLoadedUrl());
            // From either page, the detail screen hides the shelve button.
            assertEquals(View.GONE, detail.findViewById(R.id.tv_shelve_goods).getVisibility());
        }
    }

    /** Select all ticks every row and reads "反选"; unticking a row clears it, ticking every row sets it; a batch sends the ids in list order. */
    @Test
    public void selectAllFollowsTheTicks() throws Exception {
        open("13800001405", "1001", "1002");
        manage.findViewById(R.id.tv_goods_sale_edit).performClick();
        CheckBox all = (CheckBox) sale.getView().findViewById(R.id.cb_select_all);
        // Select all ticks every row and changes the box's text.
        all.performClick();
        AppStart.runFor(100);
        assertEquals("反选", all.getText().toString());
        assertTrue(((CheckBox) row(sale, 1).findViewById(R.id.cb_is_selected)).isChecked());
        // Unticking row 0 clears select-all, but row 1 is still ticked, so the delete button stays
        // enabled.
        tick(sale, 0);
        assertFalse(all.isChecked());
        assertEquals("全选", all.getText().toString());
        assertTrue(enabled(sale, R.id.tv_batch_delete));
        // Ticking row 0 again makes every row ticked, which sets select-all by itself.
        tick(sale, 0);
        assertTrue(all.isChecked());
        // Clicking a set select-all unticks every row, which disables the batch buttons.
        all.performClick();
        AppStart.runFor(100);
        assertFalse(((CheckBox) row(sale, 1).findViewById(R.id.cb_is_selected)).isChecked());
        assertFalse(enabled(sale, R.id.tv_batch_delete));

        // Everything is selected again. The batch delete sends 1002 and 1001 in list order and
        // empties the shop.
        all.performClick();
        AppStart.runFor(100);
        assertEquals("确定删除所选商品吗？", confirm(sale, R.id.tv_batch_delete));
        assertEquals(asList("3", "", "1002,1001"), sent("editType", "commStatus", "ids"));
        assertEquals(asList(), shelf());
    }

    /** Leaving selection unticks everything; a stale session's batch asks to log in again and changes nothing. */
    @Test
    public void batchOnAStaleSessionAsksToLogInAgain() throws Exception {
        open("13800001406", "1001");
        manage.findViewById(R.id.tv_goods_sale_edit).performClick();
        tick(sale, 0);
        // Leaving selection mode hides the boxes and enables the row menus again. Entering once
        // more shows the earlier tick was cleared.
        manage.findViewById(R.id.tv_goods_sale_edit).performClick();
        assertEquals("编辑", AppStart.text(manage, R.id.tv_goods_sale_edit));
        assertEquals(View.GONE, row(sale, 0).findViewById(R.id.cb_is_selected).getVisibility());
        assertTrue(row(sale, 0).findViewById(R.id.expandable_toggle_button).isEnabled());
        manage.findViewById(R.id.tv_goods_sale_edit).performClick();
        assertFalse(((CheckBox) row(sale, 0).findViewById(R.id.cb_is_selected)).isChecked());

        tick(sale, 0);
        // The session expires after the tick, so the confirmed batch request is refused.
        server.expireSession("13800001406");
        // The question returned here is not checked. The dialog read next is the one showing the
        // login-expired message.
        confirm(sale, R.id.tv_batch_down_sale);
        assertEquals("登录已失效，请重新登录",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_dialog_message)).getText().toString());
        // The refused batch leaves 1001 on sale and not stuck.
        assertEquals(asList("1001 0 0"), shelf());
    }

    /** With the server out of reach a page shows its error view and the toast; a tap on it loads again. */
    @Test
    public void unreachableServerShowsTheErrorViewAndRetries() throws Exception {
        open("13800001407", "1001");
        // The tab switch runs while the server is out of reach. The lambda returns null only
        // because the helper's callback must return a value.
        AppStart.unreachable(() -> {
            showPage("已停售");
            return null;
        });
        assertEquals("连接服务器失败，请稍后再试", AppStart.toast());
        assertTrue(AppStart.texts(manage).contains("加载失败，点击重试"));
        // With the server reachable again, 1001 is taken off, so the retry has an item to list.
        menu(sale, 0, R.id.tv_pop_under_carriage);
        confirm();
        // Tapping the error view reloads the off-shelf page. The page then lists 1001, and the
        // error text is gone.
        off.getView().findViewById(R.id.rl_error_view_layout).performClick();
        AppStart.runFor(1000);
        assertEquals(asList("1001"), ids(off));
        assertFalse(AppStart.texts(manage).contains("加载失败，点击重试"));
    }
}
