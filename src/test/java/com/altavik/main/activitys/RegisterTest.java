/*
 * Drives the registration screen under Robolectric against a backend reset before each test. Each
 * test starts from the login screen, taps its new-account link and follows to the register
 * activity; setUp then looks up every input and button on that activity. askForCode is the shared
 * first step: it types a phone, taps the code button and advances simulated time so the request
 * completes. The server's smsCode supplies the code a user would receive. Results are read back
 * from toasts, button states and the server's user records.
 */
package com.altavik.main.activitys;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.altavik.main.AppStart;
import com.altavik.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Registering with an SMS code, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * Replaced before each test by setUp; the tests read users and codes from it and also change
     * it directly.
     */
    private BackendServer server;
    private Activity register;
    private TextView account;
    private TextView password;
    private TextView code;
    private TextView getCode;
    private TextView submit;

    @Before
    public void setUp() throws Exception {
        server = AppStart.freshStart();
        Activity login = AppStart.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        login.findViewById(R.id.tv_reg_new_account).performClick();
        // follow returns the activity that the login's click started, so the view lookups below
        // must come after the click.
        register = AppStart.follow(login);
        account = (TextView) register.findViewById(R.id.et_account_text);
        password = (TextView) register.findViewById(R.id.et_password_text);
        code = (TextView) register.findViewById(R.id.et_verfi_code_text);
        getCode = (TextView) register.findViewById(R.id.tv_get_msg_code);
        submit = (TextView) register.findViewById(R.id.tv_reg);
    }

    private void askForCode(String phone) throws Exception {
        account.setText(phone);
        getCode.performClick();
        // 2000 ms of simulated time lets the code request reach the server and its answer return
        // before the caller checks the toast.
        AppStart.runFor(2000);
    }

    /** The code counts down, the new user registers, lands back on the login and can log in. */
    @Test
    public void newUserRegistersAndLogsIn() throws Exception {
        askForCode("13800000501");
        assertEquals("验证码已发送", AppStart.toast());
        assertFalse(getCode.isEnabled());
        // Two seconds into the countdown the label shows 58.
        assertEquals("58秒后重新获取", getCode.getText().toString());
        password.setText("secret2");
        code.setText(server.smsCode("13800000501"));
        submit.performClick();
        AppStart.runFor(2000);
        assertEquals("注册成功，请登录", AppStart.toast());
        assertTrue(register.isFinishing());
        // A new account starts with payFlag "0", and logging in then lands on the deposit screen
        // rather than the main one.
        assertEquals("0", server.user("13800000501").payFlag);
        assertTrue(AppStart.logIn("13800000501", "secret2") instanceof PayDepositActivity);

        // The remaining 58000 ms finish the countdown, 2000 + 58000 = 60 s in all; after that the
        // button is enabled again and its label changes.
        AppStart.runFor(58000);
        assertTrue(getCode.isEnabled());
        assertEquals("重新获取", getCode.getText().toString());
    }

    /** The code button waits for a valid phone; register also for a 6-character password and a 4-character code. */
    @Test
    public void buttonsWaitForAValidForm() throws Exception {
        // Ten digits, one short of the eleven-digit phones used elsewhere, keeps both buttons
        // disabled even though the password and code are valid.
        account.setText("1380000050");
        password.setText("secret");
        code.setText("1234");
        assertFalse(getCode.isEnabled());
        assertFalse(submit.isEnabled());
        account.setText("13800000502");
        assertTrue(getCode.isEnabled());
        assertTrue(submit.isEnabled());
        // Six characters that end in a space still disable register, so the space does not count
        // toward the six.
        password.setText("12345 ");
        assertFalse(submit.isEnabled());
        password.setText("secret");
        // Three characters, one short of four, disable register again.
        code.setText("123");
        assertFalse(submit.isEnabled());
    }

    /** A wrong code and a phone registered meanwhile get the server's message; nobody is registered. */
    @Test
    public void wrongCodeAndTakenPhoneAreRefused() throws Exception {
        askForCode("13800000503");
        password.setText("secret2");
        // The server rejects a code it did not issue, creates no account and leaves the screen
        // open.
        code.setText("0000");
        submit.performClick();
        AppStart.runFor(2000);
        assertEquals("验证码错误或已过期", AppStart.toast());
        assertFalse(register.isFinishing());
        assertNull(server.user("13800000503"));

        // Registering the phone directly on the server after the code was sent makes it taken
        // meanwhile; the valid code then still fails, and the earlier password "other1" stays.
        server.registerUser("13800000503", "other1");
        code.setText(server.smsCode("13800000503"));
        submit.performClick();
        AppStart.runFor(2000);
        assertEquals("该手机号已注册", AppStart.toast());
        assertEquals("other1", server.user("13800000503").password);
    }

    /** A registered phone gets no code to register with. */
    @Test
    public void registeredPhoneGetsNoCode() throws Exception {
        // The phone is registered before asking, so the code request itself is refused and smsCode
        // holds nothing for it.
        server.registerUser("13800000504", "secret1");
        askForCode("13800000504");
        assertEquals("该手机号已注册", AppStart.toast());
        assertNull(server.smsCode("13800000504"));
    }
}
