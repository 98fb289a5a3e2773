/*
 * Robolectric tests of the user-centre tab against the backend returned by AppStart.freshStart.
 * Each test logs in an owner, seeds orders in given states through order, then opens the tab
 * through figures, which reads the four figure texts joined by spaces. Rows are pressed with
 * AppStart.press, whose returned Intent names the started screen or is null when nothing started.
 * Certified owners and owners without a bound phone are checked for the toast or dialog they get
 * instead.
 */
package com.altavik.main.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.altavik.main.AppStart;
import com.altavik.main.MainActivity;
import com.altavik.main.R;
import com.altavik.main.activitys.AboutActivity;
import com.altavik.main.activitys.BindPhoneNumActivity;
import com.altavik.main.activitys.CreditAuthActivity;
import com.altavik.main.activitys.DepositCashActivity;
import com.altavik.main.activitys.OrderMgrActivity;
import com.altavik.main.activitys.ShopQRcodeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import backend.BackendServer;
import backend.Orders;

/** The user-centre tab, its figures from /ucenter/i_balance and its rows. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterFragmentTest {

    /**
     * Replaced before each test; orders and user flags are set through it.
     */
    private BackendServer server;
    /**
     * Used to read activities started from the application context, as the phone-binding dialog's
     * confirm does.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppStart.freshStart();
        app = RuntimeEnvironment.getApplication();
    }

    /** Opens the user-centre tab (again: refreshes it) and returns its four figures. */
    private static String figures(MainActivity main) throws Exception {
        // Each call clicks the tab button again, and the test below relies on that click to load
        // the figures anew.
        main.findViewById(R.id.re_usercenter).performClick();
        AppStart.runFor(1000);
        // Order of the figures: total income, visitors, the month's item count and the month's
        // sales amount, each read from its text view.
        return AppStart.text(main, R.id.tv_dtotal_income_num) + " " + AppStart.text(main, R.id.tv_show_visitors_num) + " "
                + AppStart.text(main, R.id.tv_show_one_month_sales_num) + " " + AppStart.text(main, R.id.tv_month_sale_num);
    }

    /** A buyer orders goods of the owner's shop (quantity at price, 5.00 freight); the order is moved to the status. */
    private void order(String phone, String status, String price, int quantity) {
        Orders orders = server.orders();
        String id = orders.placeOrder(phone, "买家", Arrays.asList(new Orders.Item("T恤", "/p/1.jpg", price, quantity, "L")),
                "5.00", new Orders.Receiver("张三", "13900000000", "北京", "100000"), "");
        // Status 1 leaves the order unpaid; every other status pays it first.
        if (!status.equals("1")) {
            orders.pay(id);
        }
        // Status 5 closes an order that was already paid.
        if (status.equals("5")) {
            orders.close(id);
        }
        // Status 4 delivers and then completes the paid order; status 2 stays merely paid.
        if (status.equals("4")) {
            orders.deliver(id, "顺丰", "SF1");
            orders.complete(id);
        }
    }

    /** The figures count this month's paid orders; a tap on the tab again asks anew; each row opens its screen. */
    @Test
    public void figuresAndRows() throws Exception {
        MainActivity main = AppStart.logInOwner("13800001201");
        // Paid: 2 items at 12.50 plus 5.00 freight give 30.00.
        order("13800001201", "2", "12.50", 2);
        // Unpaid, so neither its item nor its 99.00 is counted.
        order("13800001201", "1", "99.00", 1);
        // Only the paid order counts: 2 items and 25.00 + 5.00 = 30.0; income and visitors stay at
        // zero.
        assertEquals("¥0.0 0人 2件 ¥30.0", figures(main));
        // Completed: 3 items, 30.00 plus 5.00 freight.
        order("13800001201", "4", "10.00", 3);
        order("13800001201", "5", "10.00", 1);
        // The completed order adds 3 items and 35.00 to give 5 items and 65.0; the closed order
        // adds nothing though it was paid.
        assertEquals("¥0.0 0人 5件 ¥65.0", figures(main));

        // Each row opens its screen; the row ids do not follow the screens' names, so the mapping
        // is checked one by one.
        assertEquals(OrderMgrActivity.class.getName(), AppStart.press(main, R.id.ll_order_manage).getComponent().getClassName());
        assertEquals(ShopQRcodeActivity.class.getName(), AppStart.press(main, R.id.ll_ranking).getComponent().getClassName());
        Intent cash = AppStart.press(main, R.id.ll_red_packet);
        assertEquals(DepositCashActivity.class.getName(), cash.getComponent().getClassName());
        // The withdrawal row passes the deposit total as a string extra, "0.00" when nothing has
        // been deposited.
        assertEquals("0.00", cash.getStringExtra("total_deposit_cash"));
        assertEquals(CreditAuthActivity.class.getName(), AppStart.press(main, R.id.ll_data_analysis).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), AppStart.press(main, R.id.ll_receivables).getComponent().getClassName());
    }

    /** A certified shop is told so instead of opening the certification. */
    @Test
    public void certifiedShopIsToldSo() throws Exception {
        MainActivity main = AppStart.logInOwner("13800001202");
        // The flag is set on the server, so figures must reload the tab before the row can see it.
        server.user("13800001202").certStatus = "1";
        figures(main);
        // A certified shop starts no certification screen; the press returns null and a toast is
        // shown instead.
        assertNull(AppStart.press(main, R.id.ll_data_analysis));
        assertEquals(main.getString(R.string.cert_has_ok),
                AppStart.toast());
    }

    /** Without a bound phone, withdrawal and certification ask to bind one; confirming opens the binding. */
    @Test
    public void withoutPhoneAsksToBindOne() throws Exception {
        // Logs in an owner that has no bound phone.
        MainActivity main = AppStart.logInOwnerWithoutPhone("13800001203");
        figures(main);
        // Both withdrawal and certification rows must stop at the same binding dialog.
        for (int row : new int[] {R.id.ll_red_packet, R.id.ll_data_analysis}) {
            // Nothing starts on the press; the row shows the confirm dialog checked below.
            assertNull(AppStart.press(main, row));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(main.getString(R.string.not_bind_phonenumber),
                    ((TextView) dialog.findViewById(R.id.tv_confirm_dialog_message)).getText().toString());
            // Confirming starts the binding screen from the application, not from the main screen,
            // so the application's shadow is checked.
            dialog.findViewById(R.id.tv_confirm_dialog_confirm).performClick();
            assertEquals(BindPhoneNumActivity.class.getName(),
                    Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
