/*
 * Drives the withdrawal account screens end to end against the in-process backend, with a newly
 * logged-in owner in each test. Helpers chain the navigation. openCash goes from the user centre
 * to the withdrawal screen, openSettings confirms that screen's no-account dialog to reach the
 * account settings, and openAccount and pickBank open the activity each tap starts. Fields are
 * filled with setText, so the screens react as if the user had typed, and typeCode reads the SMS
 * code the backend recorded for the phone. After each save the tests wait with runFor, then check
 * the toast and the rows of the settings screen.
 */
package com.altavik.main.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.widget.ListView;
import android.widget.TextView;

import com.altavik.main.AppStart;
import com.altavik.main.MainActivity;
import com.altavik.main.R;
import com.altavik.main.bean.BankItem;
import com.altavik.main.services.AppService;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** The withdrawal accounts (Alipay, bank card, WeChat), set from the withdrawal screen. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawAccountTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppStart.freshStart();
        // AppService.depositAccounts is held on the class and would carry one test's accounts into
        // the next, so it is cleared after the fresh start.
        AppService.depositAccounts = null;
    }

    /** Opens the withdrawal screen from the user centre and lets its answer arrive. */
    static Activity openCash(MainActivity main) throws Exception {
        // The user-centre tab is opened and given a second for its answer before its withdrawal
        // entry is pressed; the withdrawal screen then gets another second for its own request.
        main.findViewById(R.id.re_usercenter).performClick();
        AppStart.runFor(1000);
        Activity cash = AppStart.open(AppStart.press(main, R.id.ll_red_packet));
        AppStart.runFor(1000);
        return cash;
    }

    /**
     * Sets the text directly without key events, so only listeners on text changes see it.
     */
    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Asks for the SMS code and types the one the phone got. */
    static void typeCode(Activity screen, String phone) throws Exception {
        screen.findViewById(R.id.btn_get_msg_code).performClick();
        AppStart.runFor(500);
        // After 500 ms for the code request, the code is read from the backend's record for this
        // phone, so the typed code is the one the server expects.
        type(screen, R.id.cet_input_msg_code, BackendServer.start().smsCode(phone));
    }

    /** Opens the account screen of the row of the account settings. */
    private static Activity openAccount(Activity set, int row) throws Exception {
        set.findViewById(row).performClick();
        // AppStart.follow opens the activity the settings screen just started, which is the
        // account screen for that row.
        return AppStart.follow(set);
    }

    /** Picks the bank in the bank list that the card screen opens. */
    private static void pickBank(Activity card, String bank) throws Exception {
        card.findViewById(R.id.ll_bank_select).performClick();
        Activity banks = AppStart.follow(card);
        AppStart.runFor(300);
        ListView list = (ListView) banks.findViewById(R.id.lv_banks);
        // Every row is checked, and clicking the matching bank closes the list. If no bank
        // matches, nothing is clicked and the isFinishing assert after the loop fails.
        for (int i = 0; i < list.getCount(); i++) {
            if (((BankItem) list.getItemAtPosition(i)).getBankName().equals(bank)) {
                // With a null view, the position is passed as both the position and the id.
                list.performItemClick(null, i, i);
            }
        }
        assertTrue(banks.isFinishing());
        // Gives the card screen time to take the chosen bank before the caller types into it.
        AppStart.runFor(100);
    }

    /** The account settings, as the withdrawal screen's dialog for an owner without accounts opens them. */
    private static Activity openSettings(MainActivity main) throws Exception {
        Activity cash = openCash(main);
        // The latest dialog is the one the withdrawal screen shows to an owner without accounts,
        // so this helper fits only a new owner. That is why each test logs in with its own phone.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_dialog_confirm).performClick();
        return AppStart.follow(cash);
    }

    /** Opens the Alipay account from the settings and types the account and the real name. */
    private static Activity fillAlipay(Activity set) throws Exception {
        Activity ali = openAccount(set, R.id.rl_alipay_set);
        type(ali, R.id.cet_input_alipay_account, "shop@example.com");
        // The SMS code is left for the caller, which either fetches the real one or types its own.
        type(ali, R.id.cet_realname, "张三");
        return ali;
    }

    /**
     * With no account the withdrawal screen leads to the settings; an Alipay account and a bank card
     * are added with SMS codes, WeChat can't be authorized; the card is changed from the withdrawal screen.
     */
    @Test
    public void addAndChangeAccounts() throws Exception {
        String phone = "13800001501";
        MainActivity main = AppStart.logInOwner(phone);
        Activity set = openSettings(main);
        // The no-account dialog is still the latest dialog after openSettings, so its message can
        // be checked here.
        assertEquals(main.getString(R.string.this_user_not_set_deposit_account),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_dialog_message)).getText().toString());
        // The settings texts run in screen order: the title, then a label and a value for each of
        // the three accounts, with every value showing the not-set text at this point.
        assertEquals(Arrays.asList("设置提现账户", "支付宝账户", "未设置", "银行卡", "未设置", "微信钱包", "未设置"), AppStart.texts(set));

        Activity ali = fillAlipay(set);
        // The phone field comes prefilled with the owner's phone, which typeCode's request then
        // uses.
        assertEquals(phone, AppStart.text(ali, R.id.cet_input_phone_number));
        typeCode(ali, phone);
        assertEquals("验证码已发送", AppStart.toast());
        ali.findViewById(R.id.btn_finish).performClick();
        AppStart.runFor(500);
        assertEquals("支付宝设置成功", AppStart.toast());
        // A successful save closes the Alipay screen; the settings rows checked after the card
        // show that the account was recorded.
        assertTrue(ali.isFinishing());

        Activity card = openAccount(set, R.id.rl_bank_card_set);
        pickBank(card, "中国银行");
        type(card, R.id.cet_bank_card_code, "6222020200112233445");
        type(card, R.id.cet_open_bank_card_realname, "张三");
        typeCode(card, phone);
        card.findViewById(R.id.btn_finish).performClick();
        AppStart.runFor(500);
        assertEquals("银行卡设置成功", AppStart.toast());
        // The settings screen behind the account screens now shows the Alipay account and the full
        // card number.
        assertEquals(Arrays.asList("设置提现账户", "支付宝账户", "shop@example.com", "银行卡", "6222020200112233445", "微信钱包", "未设置"),
                AppStart.texts(set));

        // No WeChat answer is prepared in this test, and the auth tap shows only the not-installed
        // toast.
        openAccount(set, R.id.rl_weixin_wallet_set).findViewById(R.id.rl_weixin_auth).performClick();
        assertEquals("未安装微信客户端", AppStart.toast());

        Activity cash = openCash(main);
        // With accounts set, the withdrawal screen shows the Alipay account as the default, and
        // its change link leads back to the settings.
        assertEquals("shop@example.com", AppStart.text(cash, R.id.tv_collection_name_default));
        cash.findViewById(R.id.tv_update_cash_withdrawal_account).performClick();
        set = AppStart.follow(cash);
        card = openAccount(set, R.id.rl_bank_card_set);
        // Entries 2 to 4 of the card screen's texts are the saved bank, card number and real name,
        // so an existing card opens with its fields filled.
        assertEquals(Arrays.asList("中国银行", "6222020200112233445", "张三"), AppStart.texts(card).subList(2, 5));
        pickBank(card, "招商银行");
        type(card, R.id.cet_bank_card_code, "6225880011223344");
        typeCode(card, phone);
        card.findViewById(R.id.btn_finish).performClick();
        AppStart.runFor(500);
        // Saving over an existing card gives the change toast rather than the card-set toast.
        assertEquals("修改成功", AppStart.toast());
        assertEquals("6225880011223344", AppStart.text(set, R.id.tv_bank_card_set));
        cash = openCash(main);
        cash.findViewById(R.id.tv_update_cash_withdrawal_account).performClick();
        set = AppStart.follow(cash);
        card = openAccount(set, R.id.rl_bank_card_set);
        // A settings screen reached from a new withdrawal screen opens the card with the new bank.
        assertEquals("招商银行", AppStart.text(card, R.id.cet_bank_type));

        ali = openAccount(set, R.id.rl_alipay_set);
        type(ali, R.id.cet_input_alipay_account, "owner@example.com");
        // Pausing and resuming the Alipay screen must keep the typed but unsaved account instead
        // of restoring the saved one.
        new Instrumentation().callActivityOnPause(ali);
        new Instrumentation().callActivityOnResume(ali);
        assertEquals("owner@example.com", AppStart.text(ali, R.id.cet_input_alipay_account));
    }

    /** Alipay's save button: an e-mail or phone account, a real name not all spaces, a code of 4; the code button: 11 digits. */
    @Test
    public void alipaySaveFollowsTheFields() throws Exception {
        Activity ali = fillAlipay(openSettings(AppStart.logInOwner("13800001502")));
        // A valid account, a real name and a four-digit code enable saving; each change below
        // breaks one rule at a time.
        type(ali, R.id.cet_input_msg_code, "1234");
        assertTrue(ali.findViewById(R.id.btn_finish).isEnabled());
        // A phone number is accepted as the account, as well as an e-mail address.
        type(ali, R.id.cet_input_alipay_account, "13800001502");
        assertTrue(ali.findViewById(R.id.btn_finish).isEnabled());
        type(ali, R.id.cet_input_alipay_account, "shop");
        assertFalse(ali.findViewById(R.id.btn_finish).isEnabled());
        type(ali, R.id.cet_input_alipay_account, "shop@example.com");
        type(ali, R.id.cet_realname, "  ");
        assertFalse(ali.findViewById(R.id.btn_finish).isEnabled());
        type(ali, R.id.cet_realname, "张三");
        type(ali, R.id.cet_input_msg_code, "123");
        assertFalse(ali.findViewById(R.id.btn_finish).isEnabled());
        assertTrue(ali.findViewById(R.id.btn_get_msg_code).isEnabled());
        // 1380000150 has ten digits, one short of the eleven the code button needs, so the button
        // is disabled.
        type(ali, R.id.cet_input_phone_number, "1380000150");
        assertFalse(ali.findViewById(R.id.btn_get_msg_code).isEnabled());
    }

    /** The card's save button needs every field and a code of 4; its code button a phone number. */
    @Test
    public void cardSaveFollowsTheFields() throws Exception {
        Activity card = openAccount(openSettings(AppStart.logInOwner("13800001503")), R.id.rl_bank_card_set);
        pickBank(card, "中国银行");
        type(card, R.id.cet_bank_card_code, "6222020200112233445");
        type(card, R.id.cet_open_bank_card_realname, "张三");
        type(card, R.id.cet_input_msg_code, "1234");
        assertTrue(card.findViewById(R.id.btn_finish).isEnabled());
        // Three digits are too few for the code, so saving is disabled.
        type(card, R.id.cet_input_msg_code, "123");
        assertFalse(card.findViewById(R.id.btn_finish).isEnabled());
        type(card, R.id.cet_input_msg_code, "1234");
        type(card, R.id.cet_open_bank_card_realname, "");
        assertFalse(card.findViewById(R.id.btn_finish).isEnabled());
        assertTrue(card.findViewById(R.id.btn_get_msg_code).isEnabled());
        // An empty phone number disables the code button.
        type(card, R.id.cet_input_phone_number, "");
        assertFalse(card.findViewById(R.id.btn_get_msg_code).isEnabled());
    }

    /** A code the phone didn't get is refused and nothing is saved. */
    @Test
    public void wrongCodeIsRefused() throws Exception {
        Activity ali = fillAlipay(openSettings(AppStart.logInOwner("13800001504")));
        // No code was requested for this phone, so 0000 is rejected and the screen stays open.
        type(ali, R.id.cet_input_msg_code, "0000");
        ali.findViewById(R.id.btn_finish).performClick();
        AppStart.runFor(500);
        assertEquals("验证码错误", AppStart.toast());
        assertFalse(ali.isFinishing());
    }

    /** The WeChat wallet is authorized with WeChat, shows the nickname and is saved with the code, then changed. */
    @Test
    public void weChatWalletIsAuthorizedAndSaved() throws Exception {
        String phone = "13800001505";
        // Prepares the WeChat answers before the auth tap: a first map with the openid, then the
        // user info whose nickname the wallet shows. LoginTest.pairs builds each map from
        // alternating keys and values.
        UMSocialService.answerForTest(SHARE_MEDIA.WEIXIN, LoginTest.pairs("openid", "wx-open-1505"),
                new HashMap<String, Object>(LoginTest.pairs("nickname", "微信小张", "sex", "1", "unionid", "wx-union-1505",
                        "openid", "wx-open-1505", "province", "浙江", "headimgurl", "http://wx.example/1505.png",
                        "country", "中国", "city", "杭州")));
        MainActivity main = AppStart.logInOwner(phone);
        Activity set = openSettings(main);
        Activity wallet = openAccount(set, R.id.rl_weixin_wallet_set);
        wallet.findViewById(R.id.rl_weixin_auth).performClick();
        // The auth tap fills in the nickname from the prepared user info.
        assertEquals("微信小张", AppStart.text(wallet, R.id.tv_weixin_auth));
        type(wallet, R.id.cet_realname, "张三");
        typeCode(wallet, phone);
        wallet.findViewById(R.id.btn_finish).performClick();
        AppStart.runFor(500);
        assertEquals("微信钱包设置成功", AppStart.toast());
        assertTrue(wallet.isFinishing());

        Activity cash = openCash(main);
        cash.findViewById(R.id.tv_update_cash_withdrawal_account).performClick();
        set = AppStart.follow(cash);
        // Entries 5 and 6 of the settings texts are the WeChat label and its value, which is now
        // the nickname.
        assertEquals(Arrays.asList("微信钱包", "微信小张"), AppStart.texts(set).subList(5, 7));
        wallet = openAccount(set, R.id.rl_weixin_wallet_set);
        // The saved wallet reopens with its nickname and real name, so only a new code is needed
        // to save again, and that save counts as a change.
        assertEquals(Arrays.asList("微信小张", "张三"), Arrays.asList(AppStart.text(wallet, R.id.tv_weixin_auth),
                AppStart.text(wallet, R.id.cet_realname)));
        typeCode(wallet, phone);
        wallet.findViewById(R.id.btn_finish).performClick();
        AppStart.runFor(500);
        assertEquals("修改成功", AppStart.toast());
    }
}
