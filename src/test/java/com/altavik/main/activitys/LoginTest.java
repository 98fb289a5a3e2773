package com.altavik.main.activitys;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.altavik.main.AppStart;
import com.altavik.main.MainActivity;
import com.altavik.main.R;
import com.altavik.main.services.AppService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Issue 6, jobs 3 and 4: the phone login and the login choice screen with WeChat and QQ. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppStart.freshStart();
    }

    /** Job 3: from the choice screen to the login; the button waits for a valid phone and password. */
    @Test
    public void loginWithPhoneAndPassword() throws Exception {
        server.registerUser("13800000201", "secret1");
        Activity choice = AppStart.open(new Intent(RuntimeEnvironment.getApplication(), LoginOrRegActivity.class));
        choice.findViewById(R.id.tv_login).performClick();
        Activity login = AppStart.follow(choice);
        assertTrue(login instanceof LoginActivity);
        TextView account = (TextView) login.findViewById(R.id.et_account_text);
        TextView password = (TextView) login.findViewById(R.id.et_password_text);
        TextView button = (TextView) login.findViewById(R.id.tv_login);

        account.setText("1380000020");
        password.setText("secret1");
        assertFalse(button.isEnabled());
        account.setText("13800000201");
        password.setText("12345");
        assertFalse(button.isEnabled());
        password.setText("wrong1");
        assertTrue(button.isEnabled());
        button.performClick();
        AppStart.runFor(2000);
        assertEquals("密码错误", AppStart.toast());
        assertFalse(AppService.loggedIn);
        assertNull(Shadows.shadowOf(login).getNextStartedActivity());

        password.setText("secret1");
        button.performClick();
        AppStart.runFor(2000);
        assertTrue(AppService.loggedIn);
        assertEquals(server.user("13800000201").token, AppService.token);
        assertEquals(server.user("13800000201").userId, AppService.currentUser.getUserId());
        assertEquals(server.user("13800000201").shopId, AppService.shopInfo.getShopId());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(PayDepositActivity.class.getName(),
                Shadows.shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        Activity again = AppStart.open(new Intent(login, LoginActivity.class));
        assertEquals("13800000201", ((TextView) again.findViewById(R.id.et_account_text)).getText().toString());
        assertEquals("secret1", ((TextView) again.findViewById(R.id.et_password_text)).getText().toString());

        server.markDepositPaid("13800000201");
        button.performClick();
        AppStart.runFor(2000);
        assertEquals(MainActivity.class.getName(),
                Shadows.shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 4: WeChat is not installed and QQ's authorization is cancelled; the screen says so and nobody is signed in. */
    @Test
    public void thirdPartySignInReportsWhyNothingHappened() throws Exception {
        Activity choice = AppStart.open(new Intent(RuntimeEnvironment.getApplication(), LoginOrRegActivity.class));
        choice.findViewById(R.id.ll_wechat_access).performClick();
        AppStart.runFor(200);
        assertEquals(choice.getString(R.string.weixin_client_not_installed), ShadowToast.getTextOfLatestToast());

        choice.findViewById(R.id.ll_qq_access).performClick();
        AppStart.runFor(200);
        assertEquals(choice.getString(R.string.qq_oauth_verify_cancel), ShadowToast.getTextOfLatestToast());
        assertFalse(AppService.loggedIn);
        assertNull(Shadows.shadowOf(choice).getNextStartedActivity());

        choice.findViewById(R.id.tv_reg).performClick();
        assertEquals(RegisterActivity.class.getName(),
                Shadows.shadowOf(choice).getNextStartedActivity().getComponent().getClassName());
    }
}
