package com.altavik.main.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.altavik.main.AppStart;
import com.altavik.main.MainActivity;
import com.altavik.main.R;
import com.altavik.main.services.AppService;
import com.altavik.main.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The deposit screen, paying it with WeChat or Alipay, and calling the platform. */
@RunWith(RobolectricTestRunner.class)
public class PayDepositTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppStart.freshStart();
        WXAPIFactory.answerForTest(null);
        PayTask.answerForTest(null);
    }

    /** A new owner logs in and lands on the deposit screen, which has its amount. */
    private PayDepositActivity depositScreen(String phone) throws Exception {
        server.registerUser(phone, "secret1");
        PayDepositActivity screen = (PayDepositActivity) AppStart.logIn(phone, "secret1");
        AppStart.runFor(1000);
        return screen;
    }

    /** Presses the pay row, lets the payment run and returns the latest toast. */
    private static String pay(Activity screen, int row) throws Exception {
        screen.findViewById(row).performClick();
        AppStart.runFor(1000);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Presses the WeChat row and follows WeChat back to the app's entry screen. */
    private static WXPayEntryActivity payWithWeixin(Activity screen) throws Exception {
        screen.findViewById(R.id.rl_weixin_pay).performClick();
        AppStart.runFor(1000);
        WXPayEntryActivity entry = (WXPayEntryActivity) AppStart.follow(screen);
        AppStart.runFor(1000);
        return entry;
    }

    /** The deposit amount comes from the server and then the two pay rows work. */
    @Test
    public void showsTheDepositAndEnablesThePayRows() throws Exception {
        PayDepositActivity screen = depositScreen("13800000601");
        assertTrue(AppStart.texts(screen).contains("¥" + server.payments().depositAmount()));
        assertTrue(screen.weixinPayLayout.isEnabled());
        assertTrue(screen.alipayLayout.isEnabled());
    }

    /** WeChat is not installed; a cancelled or failed payment changes nothing; a paid one opens the shop. */
    @Test
    public void weixinPaysOnlyWhenWeixinAnswersPaid() throws Exception {
        PayDepositActivity screen = depositScreen("13800000602");
        assertEquals(screen.getString(R.string.weixin_client_not_installed), pay(screen, R.id.rl_weixin_pay));
        assertNull(AppStart.nextStarted(screen));

        WXAPIFactory.answerForTest(BaseResp.ErrCode.ERR_USER_CANCEL);
        WXPayEntryActivity entry = payWithWeixin(screen);
        assertEquals(screen.getString(R.string.cancel_pay), ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        WXAPIFactory.answerForTest(BaseResp.ErrCode.ERR_COMM);
        entry = payWithWeixin(screen);
        assertEquals(screen.getString(R.string.pay_has_exception), ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        assertEquals("0", server.user("13800000602").payFlag);

        WXAPIFactory.answerForTest(BaseResp.ErrCode.ERR_OK);
        entry = payWithWeixin(screen);
        assertEquals(screen.getString(R.string.pay_success), ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), AppStart.nextStarted(entry));
        assertEquals("1", server.user("13800000602").payFlag);
        assertEquals("1", AppService.currentUser.getPayFlag());
    }

    /** Alipay's unpaid and cancelled answers say so; a paid one is notified to the server and opens the shop. */
    @Test
    public void alipayPaysOnlyWhenAlipayAnswersPaid() throws Exception {
        PayDepositActivity screen = depositScreen("13800000603");
        assertEquals(screen.getString(R.string.pay_has_exception), pay(screen, R.id.rl_alipay));
        PayTask.answerForTest("6001");
        assertEquals(screen.getString(R.string.cancel_pay), pay(screen, R.id.rl_alipay));
        assertNull(AppStart.nextStarted(screen));
        assertEquals("0", server.user("13800000603").payFlag);

        PayTask.answerForTest("9000");
        assertEquals(screen.getString(R.string.pay_success), pay(screen, R.id.rl_alipay));
        assertEquals(MainActivity.class.getName(), AppStart.nextStarted(screen));
        assertEquals("1", server.user("13800000603").payFlag);
    }

    /** The platform's number is dialled after the user confirms. */
    @Test
    public void callsThePlatformAfterConfirming() throws Exception {
        PayDepositActivity screen = depositScreen("13800000604");
        screen.findViewById(R.id.tv_call_platform_server).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.call_phone),
                ((TextView) dialog.findViewById(R.id.tv_confirm_dialog_message)).getText().toString());
        dialog.findViewById(R.id.tv_confirm_dialog_confirm).performClick();
        Intent dial = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    /** Alipay's other answers: 8000 is still being confirmed, 6002 a network failure; neither opens anything. */
    @Test
    public void alipayResultCodesShowTheirMessages() throws Exception {
        PayDepositActivity screen = depositScreen("13800000605");
        PayTask.answerForTest("8000");
        assertEquals(screen.getString(R.string.pay_result_confirmation), pay(screen, R.id.rl_alipay));
        PayTask.answerForTest("6002");
        assertEquals(screen.getString(R.string.pay_network_exception), pay(screen, R.id.rl_alipay));
        assertNull(AppStart.nextStarted(screen));
    }
}
