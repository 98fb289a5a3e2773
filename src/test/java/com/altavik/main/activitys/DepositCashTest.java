/*
 * Robolectric tests of withdrawing cash: the withdrawal screen's figures, amount checks and button
 * state, the account popup, the records screen and the income message. Each test seeds the server
 * through owner(), which registers a user, marks the deposit paid, credits 100.00 and adds two
 * payout accounts before logging in. It then opens the withdrawal screen through
 * WithdrawAccountTest's helpers. setUp clears AppService.depositAccounts and the cached default
 * account, so a default chosen in one test does not carry into the next. Results are read from the
 * latest dialog, toast and started activity, and from the server's records.
 */
package com.altavik.main.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.altavik.main.AppStart;
import com.altavik.main.MainActivity;
import com.altavik.main.R;
import com.altavik.main.bean.GoodsInfo;
import com.altavik.main.bean.MessageSort;
import com.altavik.main.http.ResponseParser;
import com.altavik.main.services.AppService;
import com.altavik.main.util.CacheFiles;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import backend.Orders;

/** Withdrawing from the user centre, the withdrawal records and the income messages. */
@RunWith(RobolectricTestRunner.class)
public class DepositCashTest {

    /**
     * Gives access to users, funds, orders and catalogue, to seed and read each test's data.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppStart.freshStart();
        // This static field and the disk cache outlive a test, so both are cleared here; otherwise
        // the bank card that defaultAccountIsKept makes default would show first in later tests.
        AppService.depositAccounts = null;
        CacheFiles.getDiskCache(RuntimeEnvironment.getApplication()).remove("default_depositcash_account");
    }

    /** A certified owner (or not) with 100.00 credited, an Alipay account (its real name given) and a bank card, logged in. */
    private MainActivity owner(String phone, String certStatus, String realName) throws Exception {
        // registerUser returns the server's user record, whose certStatus is set directly: "1" for
        // a certified owner, "0" for one who is not.
        server.registerUser(phone, "secret1").certStatus = certStatus;
        server.markDepositPaid(phone);
        server.funds().credit(phone, "100.00");
        // This account is the one shown first; its real name is a parameter so refusedWithdrawals
        // can pass an empty one, while the bank card always has a name.
        server.funds().addAccount(phone, "1", "支付宝", "shop@example.com", realName);
        server.funds().addAccount(phone, "2", "中国银行", "6222000011112222", "张三");
        return (MainActivity) AppStart.logIn(phone, "secret1");
    }

    /** Types the amount and the SMS code the phone got, and asks for the withdrawal. */
    private static void withdraw(Activity cash, String phone, String amount) throws Exception {
        // Types the amount and then the code; the withdraw button is enabled only when both are
        // filled.
        WithdrawAccountTest.type(cash, R.id.cet_cash_withdrawal, amount);
        WithdrawAccountTest.typeCode(cash, phone);
        cash.findViewById(R.id.btn_launch_cash_withdrawal).performClick();
        // Waits for the request to return before the caller reads a dialog or toast.
        AppStart.runFor(1000);
    }

    /**
     * Reads only the most recent confirm dialog, so it must be called right after the action that
     * raised one.
     */
    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_dialog_message)).getText().toString();
    }

    /** Total income, withdrawable, being withdrawn, paid out. */
    private static String figures(Activity cash) {
        return AppStart.text(cash, R.id.tv_dtotal_income_num) + " " + AppStart.text(cash, R.id.tv_can_deposit_num) + " "
                + AppStart.text(cash, R.id.tv_depositing_num) + " " + AppStart.text(cash, R.id.tv_deposited_num);
    }

    /**
     * The income is the credit plus the brokerage of a completed order of a shelved good; a withdrawal
     * to the account shown lowers the balance (here and in the user centre), and the result dialog leads to the records.
     */
    @Test
    public void withdrawLowersTheBalance() throws Exception {
        String phone = "13800001551";
        MainActivity main = owner(phone, "1", "张三");
        // The catalogue entry is parsed into the app's GoodsInfo so it can be passed as the shelve
        // screen's extra.
        GoodsInfo goods = ResponseParser.parseGoodsInfos(new JSONArray().put(server.catalogue().goods("1001"))).get(0);
        // Clicking the right action of the shelve screen shelves the good for this owner; the
        // brokerage is then read for the owner's shop.
        AppStart.open(new Intent(main, GoodsShelvesActivity.class).putExtra("extra_title_text", "shelve_goods")
                .putExtra("GoodsInfo", goods)).findViewById(R.id.tv_right_action).performClick();
        AppStart.runFor(500);
        String brokerage = server.catalogue().goods("1001", server.user(phone).shopId).getString("brokerage");
        Orders orders = server.orders();
        // Two pieces at 50.00 each; the order is paid, delivered and completed, because the
        // expected income counts its brokerage.
        String id = orders.placeOrder(phone, "买家", Arrays.asList(new Orders.Item(goods.getName(), "/p/1.jpg", "50.00", 2, "L")),
                "0.00", new Orders.Receiver("李四", "13900000000", "北京", "100000"), "");
        orders.pay(id);
        orders.deliver(id, "顺丰", "SF1");
        orders.complete(id);
        // Brokerage times the two pieces plus the 100.00 credit, at two decimals; a brokerage of
        // 5.00 gives 10.00 plus 100.00, so 110.00.
        String income = new BigDecimal(brokerage).multiply(BigDecimal.valueOf(2)).add(new BigDecimal("100.00"))
                .setScale(2).toPlainString();

        Activity cash = WithdrawAccountTest.openCash(main);
        // Before any withdrawal, all income is withdrawable and nothing is being or has been
        // withdrawn; the amount field's hint repeats the withdrawable sum.
        assertEquals(income + " " + income + " 0.00 0.00", figures(cash));
        assertEquals("本次最多可提现" + income + "元", ((TextView) cash.findViewById(R.id.cet_cash_withdrawal)).getHint().toString());
        assertEquals(Arrays.asList("支付宝", "shop@example.com"),
                Arrays.asList(AppStart.text(cash, R.id.tv_get_cash_name), AppStart.text(cash, R.id.tv_collection_name_default)));
        // Withdrawing 30 moves 30.00 from withdrawable to being withdrawn, while total income
        // stays the same.
        withdraw(cash, phone, "30");
        assertEquals("提现申请已提交，请等待平台处理", dialogMessage());
        String left = new BigDecimal(income).subtract(new BigDecimal("30")).setScale(2).toPlainString();
        assertEquals(income + " " + left + " 30.00 0.00", figures(cash));
        // Confirming the success dialog starts the records screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_dialog_confirm).performClick();
        assertEquals(DepositRecordsActivity.class.getName(), AppStart.nextStarted(cash));
        main.findViewById(R.id.re_usercenter).performClick();
        AppStart.runFor(1000);
        // The user centre shows the balance as a float after ¥, so a left of 80.00 is expected as
        // ¥80.0.
        assertEquals("¥" + Float.parseFloat(left), AppStart.text(main, R.id.tv_dtotal_income_num));
    }

    /** The records list the withdrawals, newest first, with the total withdrawn. */
    @Test
    public void recordsListTheWithdrawals() throws Exception {
        String phone = "13800001552";
        MainActivity main = owner(phone, "1", "张三");
        // Each withdrawal reopens the cash screen, so its figures are loaded again.
        withdraw(WithdrawAccountTest.openCash(main), phone, "30");
        withdraw(WithdrawAccountTest.openCash(main), phone, "12.5");
        Activity cash = WithdrawAccountTest.openCash(main);
        // The cash screen's right action opens the records.
        cash.findViewById(R.id.tv_right_action).performClick();
        Activity records = AppStart.follow(cash);
        AppStart.runFor(1000);
        // 30 plus 12.5 gives 42.50; rows are read at positions 1 and 2, newest first.
        assertEquals("42.50", AppStart.text(records, R.id.tv_deposit_total_cash));
        ListView list = (ListView) records.findViewById(R.id.slv_transaction_records_listview);
        // Amounts are expected in float form, so 12.5 reads ¥12.5 and 30 reads ¥30.0.
        assertEquals(Arrays.asList("提现申请中", "¥12.5", "提现到支付宝"), rowTexts(list, 1).subList(0, 3));
        assertEquals(Arrays.asList("提现申请中", "¥30.0", "提现到支付宝"), rowTexts(list, 2).subList(0, 3));
    }

    private static List<String> rowTexts(ListView list, int position) {
        // Builds a new row view from the adapter instead of reading a laid-out child, so the row
        // does not need to be on screen.
        View row = list.getAdapter().getView(position, null, list);
        List<String> texts = new ArrayList<String>();
        // Collects status, amount and reason in that order, the order the expected lists use.
        for (int id : new int[] {R.id.tv_deposit_coast_result, R.id.tv_current_deposit_coast, R.id.tv_deposit_coast_reason}) {
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** A withdrawal makes an income message; the message tab's income kind lists it. */
    @Test
    public void incomeListsTheWithdrawal() throws Exception {
        String phone = "13800001553";
        MainActivity main = owner(phone, "1", "张三");
        withdraw(WithdrawAccountTest.openCash(main), phone, "30");
        // Switches to the message tab and waits for its list of kinds to load.
        main.findViewById(R.id.re_message).performClick();
        AppStart.runFor(1000);
        ListView kinds = (ListView) main.findViewById(R.id.slv_user_msg_listview);
        for (int i = 0; i < kinds.getCount(); i++) {
            // Clicks each kind whose type is 5, the kind the test treats as income; follow then
            // takes the screen that click started.
            if (kinds.getItemAtPosition(i) instanceof MessageSort && ((MessageSort) kinds.getItemAtPosition(i)).getType().equals("5")) {
                kinds.performItemClick(null, i, i);
            }
        }
        Activity income = AppStart.follow(main);
        AppStart.runFor(1000);
        // The income screen must show its title, the submitted notice, the amount at two decimals
        // and the account reason.
        assertTrue(AppStart.texts(income).containsAll(Arrays.asList("收益消息", "提现申请已提交", "30.00", "提现到支付宝")));
    }

    /** Each amount check, in the order the code makes them, keeps the request from going out and empties the field. */
    @Test
    public void amountChecks() throws Exception {
        String phone = "13800001554";
        Activity cash = WithdrawAccountTest.openCash(owner(phone, "1", "张三"));
        // Each pair is an input and its expected toast: blank, not a number, zero, and one cent
        // over the 100.00 balance.
        String[][] checks = {{" ", "请输入提现金额"}, {"abc", "请输入提现金额"}, {"0", "提现金额必须大于0"}, {"100.01", "提现金额不能超过可提现金额"}};
        // The code is typed once; the screen empties the amount after each refusal, so every input
        // goes into an empty field.
        WithdrawAccountTest.typeCode(cash, phone);
        for (String[] check : checks) {
            WithdrawAccountTest.type(cash, R.id.cet_cash_withdrawal, check[0]);
            cash.findViewById(R.id.btn_launch_cash_withdrawal).performClick();
            AppStart.runFor(300);
            assertEquals(check[1], AppStart.toast());
            assertEquals("", AppStart.text(cash, R.id.cet_cash_withdrawal));
        }
        // No refused amount changed the balance.
        assertEquals("100.00", AppStart.text(cash, R.id.tv_can_deposit_num));
    }

    /** The withdraw button needs an amount and a code of 4. */
    @Test
    public void withdrawButtonFollowsTheFields() throws Exception {
        Activity cash = WithdrawAccountTest.openCash(owner("13800001555", "1", "张三"));
        WithdrawAccountTest.type(cash, R.id.cet_cash_withdrawal, "10");
        // A three-digit code keeps the button off even with an amount; four digits turn it on.
        WithdrawAccountTest.type(cash, R.id.cet_input_msg_code, "123");
        assertFalse(cash.findViewById(R.id.btn_launch_cash_withdrawal).isEnabled());
        WithdrawAccountTest.type(cash, R.id.cet_input_msg_code, "1234");
        assertTrue(cash.findViewById(R.id.btn_launch_cash_withdrawal).isEnabled());
        // Clearing the amount turns it off again, so the button follows both fields on every
        // change.
        WithdrawAccountTest.type(cash, R.id.cet_cash_withdrawal, "");
        assertFalse(cash.findViewById(R.id.btn_launch_cash_withdrawal).isEnabled());
    }

    /** The popup's list of the accounts. */
    private static ListView accountList(Activity cash) throws Exception {
        // The account row opens a popup; runFor(600) lets it show before the latest popup window
        // is read from the application's shadow.
        cash.findViewById(R.id.ll_select_deposit_account).performClick();
        AppStart.runFor(600);
        return (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_deposit_account_list);
    }

    /**
     * An uncertified owner is sent to certification; an account without a real name is refused; the server
     * refuses a wrong code and the result dialog leads nowhere.
     */
    @Test
    public void refusedWithdrawals() throws Exception {
        // With certStatus 0 the withdrawal stops at the coast_security dialog, whose confirm
        // starts the certification screen.
        MainActivity main = owner("13800001556", "0", "张三");
        Activity cash = WithdrawAccountTest.openCash(main);
        withdraw(cash, "13800001556", "10");
        assertEquals(main.getString(R.string.coast_security), dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_dialog_confirm).performClick();
        assertEquals(CreditAuthActivity.class.getName(), AppStart.nextStarted(cash));

        String phone = "13800001557";
        // The default account now has an empty real name, which is refused with the
        // deposit_coast_security message.
        cash = WithdrawAccountTest.openCash(owner(phone, "1", ""));
        withdraw(cash, phone, "10");
        assertEquals(main.getString(R.string.deposit_coast_security), dialogMessage());
        // Choosing position 1 in the popup switches to the bank card, which has a name, so the
        // next attempt reaches the server.
        accountList(cash).performItemClick(null, 1, 1);
        assertEquals("6222000011112222", AppStart.text(cash, R.id.tv_collection_name_default));
        // 0000 is not the code the server sent.
        WithdrawAccountTest.type(cash, R.id.cet_input_msg_code, "0000");
        cash.findViewById(R.id.btn_launch_cash_withdrawal).performClick();
        AppStart.runFor(1000);
        assertEquals("验证码错误", dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_dialog_confirm).performClick();
        // After this refusal, confirming starts nothing and the balance stays 100.00.
        assertNull(AppStart.nextStarted(cash));
        assertEquals("100.00", AppStart.text(cash, R.id.tv_can_deposit_num));
    }

    /** The account set as default is kept in the cache and shown the next time. */
    @Test
    public void defaultAccountIsKept() throws Exception {
        MainActivity main = owner("13800001558", "1", "张三");
        Activity cash = WithdrawAccountTest.openCash(main);
        ListView accounts = accountList(cash);
        // The default is set from a row view the adapter builds for position 1, the bank card; the
        // screen switches to it at once.
        accounts.getAdapter().getView(1, null, accounts).findViewById(R.id.tv_set_default_account_deposit).performClick();
        assertEquals("6222000011112222", AppStart.text(cash, R.id.tv_collection_name_default));
        // Reopening reads the default back from the cache; the card is expected to show as 银联, not
        // under the name it was added with.
        cash = WithdrawAccountTest.openCash(main);
        assertEquals(Arrays.asList("银联", "6222000011112222"),
                Arrays.asList(AppStart.text(cash, R.id.tv_get_cash_name), AppStart.text(cash, R.id.tv_collection_name_default)));
    }
}
