/*
 * Robolectric tests of finding or resetting the password, binding a phone number and the
 * change-password form, each against a fresh backend. reset fills the reset screen in a set order:
 * it asks for a code, types the new password, reads the code the server issued for that phone, and
 * confirms. page reads the reset screen's flipper, where child 0 is the form and child 1 the
 * success page. The tests trace which inputs turn the buttons on, by field length, and they check
 * the results on the server's stored user and on the session held in AppService.
 */
package com.altavik.main.activitys;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.altavik.main.AppStart;
import com.altavik.main.MainActivity;
import com.altavik.main.R;
import com.altavik.main.services.AppService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Finding and resetting the password, binding a phone number, the change-password form. */
@RunWith(RobolectricTestRunner.class)
public class PasswordAndPhoneTest {

    /**
     * A new one for each test; used to register users, read issued SMS codes and read the
     * password, token and phone number stored for a user.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppStart.freshStart();
    }

    private static TextView field(Activity screen, int id) {
        // The cast covers the edit fields and the buttons alike, since both are read or clicked as
        // TextView.
        return (TextView) screen.findViewById(id);
    }

    /** Asks the reset screen for a code and sends it with the new password. */
    private void reset(Activity screen, String phone, String newPassword) throws Exception {
        // The code is read from the server only after the get-code tap and its wait, so the server
        // has issued one for this phone.
        screen.findViewById(R.id.btn_get_phone_msg_code).performClick();
        AppStart.runFor(2000);
        field(screen, R.id.et_new_password_text).setText(newPassword);
        field(screen, R.id.et_phone_num_code_text).setText(server.smsCode(phone));
        screen.findViewById(R.id.btn_confirm).performClick();
        AppStart.runFor(2000);
    }

    private static int page(Activity screen) {
        // The displayed child: 0 is the form, 1 the page shown after a successful reset.
        return ((ViewFlipper) screen.findViewById(R.id.vf_page_container)).getDisplayedChild();
    }

    /** Logged out: the login's "find password" resets it; the new password logs in, the old one not. */
    @Test
    public void findPasswordFromLogin() throws Exception {
        server.registerUser("13800000511", "secret1");
        Activity login = AppStart.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        login.findViewById(R.id.tv_find_pwd).performClick();
        Activity find = AppStart.follow(login);
        assertEquals("找回密码", field(find, R.id.tv_title_content).getText().toString());
        field(find, R.id.et_phone_num_text).setText("13800000511");
        // The phone is typed first, because the get-code button only takes part once an 11-digit
        // number is in.
        reset(find, "13800000511", "secret2");
        assertEquals(1, page(find));
        find.findViewById(R.id.btn_update_success_confirm).performClick();
        // The success page's confirm button closes the screen.
        assertTrue(find.isFinishing());

        // The old password now fails with the toast "密码错误", while the new one logs this unpaid new
        // user in to the deposit screen.
        assertNull(AppStart.logIn("13800000511", "secret1"));
        assertEquals("密码错误", AppStart.toast());
        assertTrue(AppStart.logIn("13800000511", "secret2") instanceof PayDepositActivity);
    }

    /** Logged in: account settings reset it for the own phone; the session moves to the new token. */
    @Test
    public void resetPasswordFromAccountSettings() throws Exception {
        AppStart.logInOwner("13800000512");
        // Saved so that it can be compared with the token the session holds after the reset.
        String oldToken = AppService.token;
        Activity settings = AppStart.open(new Intent(RuntimeEnvironment.getApplication(), AccountSetActivity.class));
        settings.findViewById(R.id.ll_update_pwd).performClick();
        Activity reset = AppStart.follow(settings);
        assertEquals("重置密码", field(reset, R.id.tv_title_content).getText().toString());
        assertEquals("13800000512", field(reset, R.id.et_phone_num_text).getText().toString());
        // The reset is for the logged-in phone, so the field is filled with it and disabled.
        assertFalse(reset.findViewById(R.id.et_phone_num_text).isEnabled());
        reset(reset, "13800000512", "secret3");
        assertEquals(1, page(reset));
        assertEquals("secret3", server.user("13800000512").password);
        assertEquals(server.user("13800000512").token, AppService.token);
        // The server stores the new password, and the session takes the server's new token in
        // place of the old one.
        assertFalse(oldToken.equals(AppService.token));
    }

    /** A wrong code, and a right code used a second time, keep the old password and the form page. */
    @Test
    public void resetCodeIsCheckedAndServesOnce() throws Exception {
        server.registerUser("13800000513", "secret1");
        Activity find = AppStart.open(new Intent(RuntimeEnvironment.getApplication(), ReSetPwdActivity.class));
        TextView phone = field(find, R.id.et_phone_num_text);
        TextView newPassword = field(find, R.id.et_new_password_text);
        TextView code = field(find, R.id.et_phone_num_code_text);
        TextView getCode = (TextView) find.findViewById(R.id.btn_get_phone_msg_code);
        TextView confirm = (TextView) find.findViewById(R.id.btn_confirm);

        // A 10-digit phone keeps both buttons off even with a valid password and code; the 11th
        // digit turns them on.
        phone.setText("1380000051");
        newPassword.setText("secret2");
        code.setText("1234");
        assertFalse(getCode.isEnabled());
        assertFalse(confirm.isEnabled());
        phone.setText("13800000513");
        assertTrue(getCode.isEnabled());
        assertTrue(confirm.isEnabled());
        // A 5-character password, or a 3-character code, turns confirm off again; 6 and 4
        // characters are needed.
        newPassword.setText("12345");
        assertFalse(confirm.isEnabled());
        newPassword.setText("secret2");
        code.setText("123");
        assertFalse(confirm.isEnabled());

        // A code the server never issued is refused, and the form page stays shown.
        code.setText("0000");
        confirm.performClick();
        AppStart.runFor(2000);
        assertEquals("验证码错误或已过期", AppStart.toast());
        assertEquals(0, page(find));
        reset(find, "13800000513", "secret2");
        // Back on the success page returns to the form rather than closing the screen.
        find.findViewById(R.id.iv_back).performClick();
        assertEquals(0, page(find));
        // The fields still hold the code just used, and a second use is refused; the password
        // stays the value the first reset set.
        confirm.performClick();
        AppStart.runFor(2000);
        assertEquals("验证码错误或已过期", AppStart.toast());
        assertEquals("secret2", server.user("13800000513").password);
    }

    /** Account settings offer binding; the number is bound on the server and in the session. */
    @Test
    public void bindPhoneFromAccountSettings() throws Exception {
        // This owner has no phone, so account settings offer binding.
        AppStart.logInOwnerWithoutPhone("13800000521");
        Activity settings = AppStart.open(new Intent(RuntimeEnvironment.getApplication(), AccountSetActivity.class));
        assertEquals("绑定手机号", field(settings, R.id.tv_input_phone_number).getText().toString());
        settings.findViewById(R.id.ll_bind_phone_num).performClick();
        Activity bind = AppStart.follow(settings);
        field(bind, R.id.et_account_text).setText("13800000522");
        bind.findViewById(R.id.btn_get_msg_code).performClick();
        AppStart.runFor(2000);
        field(bind, R.id.et_verfi_code_text).setText(server.smsCode("13800000522"));
        bind.findViewById(R.id.tv_right_action).performClick();
        AppStart.runFor(2000);
        assertEquals("手机号绑定成功", AppStart.toast());
        assertTrue(bind.isFinishing());
        // The new number is stored both on the server's user and on the session's current user.
        assertEquals("13800000522", server.user("13800000521").phoneNumber);
        assertEquals("13800000522", AppService.currentUser.getPhoneNumber());
    }

    /**
     * The user centre's not-bound dialog leads to binding; the form waits for a phone and a 4-character
     * code; a code sent to register with does not bind.
     */
    @Test
    public void bindPhoneFromUserCentreDialog() throws Exception {
        MainActivity main = AppStart.logInOwnerWithoutPhone("13800000523");
        main.findViewById(R.id.re_usercenter).performClick();
        AppStart.runFor(2000);
        // Without a bound phone, the red-packet row shows the not-bound dialog, and its confirm
        // opens the binding screen.
        main.findViewById(R.id.ll_red_packet).performClick();
        assertEquals(main.getString(R.string.not_bind_phonenumber),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_dialog_message)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_dialog_confirm).performClick();
        Activity bind = AppStart.follow(main);
        TextView phone = field(bind, R.id.et_account_text);
        TextView code = field(bind, R.id.et_verfi_code_text);
        TextView submit = field(bind, R.id.tv_right_action);
        code.setText("1234");
        // With a 4-character code but no phone, submit is off.
        assertFalse(submit.isEnabled());
        phone.setText("1380000052");
        // With a 10-digit phone and a 4-character code submit turns on, but get-code stays off
        // until the 11th digit.
        assertFalse(bind.findViewById(R.id.btn_get_msg_code).isEnabled());
        assertTrue(submit.isEnabled());
        code.setText("123");
        assertFalse(submit.isEnabled());

        // The register screen asks for a code for another number, and the bind form then submits
        // that code.
        Activity register = AppStart.open(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
        field(register, R.id.et_account_text).setText("13800000524");
        register.findViewById(R.id.tv_get_msg_code).performClick();
        AppStart.runFor(2000);
        phone.setText("13800000524");
        assertTrue(bind.findViewById(R.id.btn_get_msg_code).isEnabled());
        code.setText(server.smsCode("13800000524"));
        submit.performClick();
        AppStart.runFor(2000);
        assertEquals("验证码错误或已过期", AppStart.toast());
        assertFalse(bind.isFinishing());
        // The refused code leaves the screen open and the user's phone number on the server empty.
        assertEquals("", server.user("13800000523").phoneNumber);
    }

    /** The change-password form turns its button on when all three fields have 6 characters; it closes. */
    @Test
    public void changePasswordFormWaitsForThreeFields() throws Exception {
        Activity form = AppStart.open(new Intent(RuntimeEnvironment.getApplication(), UpdatePwdActivity.class));
        TextView button = (TextView) form.findViewById(R.id.btn_confirm_update);
        field(form, R.id.cet_input_old_pwd).setText("secret1");
        field(form, R.id.cet_input_new_pwd).setText("secret2");
        // A 5-character repeat keeps the button off; once the old, new and repeated fields each
        // have 6 characters, it turns on.
        field(form, R.id.cet_again_input_new_pwd).setText("12345");
        assertFalse(button.isEnabled());
        field(form, R.id.cet_again_input_new_pwd).setText("secret2");
        assertTrue(button.isEnabled());
        // No wait follows the click: the form is finishing right after it.
        button.performClick();
        assertTrue(form.isFinishing());
    }
}
