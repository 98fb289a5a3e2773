package com.altavik.main.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.altavik.main.AppStart;
import com.altavik.main.MainActivity;
import com.altavik.main.R;
import com.altavik.main.services.AppService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** Real-name certification with name, ID number and SMS code. */
@RunWith(RobolectricTestRunner.class)
public class CreditAuthTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppStart.freshStart();
    }

    /** An owner opens the certification from the user centre. */
    private static CreditAuthActivity authScreen(String phone) throws Exception {
        MainActivity main = AppStart.logInOwner(phone);
        main.findViewById(R.id.re_usercenter).performClick();
        AppStart.runFor(1000);
        main.findViewById(R.id.ll_data_analysis).performClick();
        return (CreditAuthActivity) AppStart.follow(main);
    }

    /** The fields fill the form, a wrong ID number is refused, the server records it, then the deposit screen. */
    @Test
    public void certifiesWithTheSmsCode() throws Exception {
        CreditAuthActivity screen = authScreen("13800000620");
        screen.nameEdit.setText("张三");
        screen.idCodeEdit.setText("110105199003071238");
        assertFalse(screen.nextButton.isEnabled());
        screen.findViewById(R.id.btn_auth_credit_msg_code).performClick();
        AppStart.runFor(1000);
        screen.msgCodeEdit.setText(server.smsCode("13800000620"));
        assertTrue(screen.nextButton.isEnabled());

        screen.nextButton.performClick();
        AppStart.runFor(100);
        assertEquals(screen.getString(R.string.idcard_invalidate_fail), AppStart.toast());
        assertEquals("0", server.user("13800000620").certStatus);

        screen.idCodeEdit.setText("110105199003071239");
        screen.nextButton.performClick();
        AppStart.runFor(1000);
        assertEquals("认证成功", AppStart.toast());
        assertEquals("1", server.user("13800000620").certStatus);
        assertEquals("1", AppService.shopInfo.getCertStatus());
        assertEquals(PayDepositActivity.class.getName(), AppStart.nextStarted(screen));
    }

    /** The next button needs a name, an ID number of at least 15 characters (trimmed) and a code. */
    @Test
    public void nextNeedsEveryField() throws Exception {
        CreditAuthActivity screen = authScreen("13800000621");
        screen.nameEdit.setText("张三");
        screen.msgCodeEdit.setText("123456");
        screen.idCodeEdit.setText(" 11010519900307 ");
        assertFalse(screen.nextButton.isEnabled());
        screen.idCodeEdit.setText(" 110105900307123 ");
        assertTrue(screen.nextButton.isEnabled());
        screen.nameEdit.setText("  ");
        assertFalse(screen.nextButton.isEnabled());
    }

    /** A code the server did not send is refused with the server's words and certifies nothing. */
    @Test
    public void wrongCodeIsRefused() throws Exception {
        CreditAuthActivity screen = authScreen("13800000622");
        screen.nameEdit.setText("张三");
        screen.idCodeEdit.setText("440304198511110026");
        screen.msgCodeEdit.setText("000000");
        screen.nextButton.performClick();
        AppStart.runFor(1000);
        assertEquals("验证码错误", AppStart.toast());
        assertEquals("0", server.user("13800000622").certStatus);
        assertNull(AppStart.nextStarted(screen));
    }
}
