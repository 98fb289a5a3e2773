/*
 * Robolectric tests of the account settings screen and the nickname editor, each run against a new
 * backend. Most tests reach settings the way a user does: log in by phone, open the about screen
 * and follow the account row. Others open screens directly with an Intent. setUp resets MainApp's
 * ready flag to false. One test sets it true and puts it back in a finally block, so later tests
 * start from the same value. Nickname tests check both the user stored on the server and
 * AppService.currentUser after the save round trip.
 */
package com.altavik.main.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.altavik.main.AppStart;
import com.altavik.main.MainApp;
import com.altavik.main.R;
import com.altavik.main.services.AppService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** The account settings and the nickname change. */
@RunWith(RobolectricTestRunner.class)
public class AccountSetTest {

    /**
     * Used to read the stored nickname and to expire a session on the server side.
     */
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppStart.freshStart();
        app = RuntimeEnvironment.getApplication();
        // Puts the ready flag in the state most tests expect; the one test that needs it true sets
        // it itself.
        MainApp.getInstance().setReady(false);
    }

    /** Logs in and opens the account settings from the user-centre tab through the about screen. */
    private Activity openAccountSet(String phone) throws Exception {
        // AppStart.follow takes the screen that the account row's click started, so settings are
        // reached the same way as from the user centre.
        Activity about = AppStart.openAbout(AppStart.logInOwner(phone));
        about.findViewById(R.id.rl_account_set).performClick();
        return AppStart.follow(about);
    }

    /** Nickname and phone; a bound phone can't be bound again; password and nickname rows open their screens. */
    @Test
    public void accountSettings() throws Exception {
        Activity settings = openAccountSet("13800001221");
        // The expected default nickname is a fixed prefix plus the phone's last four digits:
        // 13800001221 gives 店主1221, as 13800001223 and 13800001224 do below.
        assertEquals("店主1221", AppStart.text(settings, R.id.tv_user_name));
        assertEquals("13800001221", AppStart.text(settings, R.id.tv_input_phone_number));
        // With a phone bound, the bind row is disabled, its arrow is gone, and pressing it starts
        // nothing.
        assertFalse(settings.findViewById(R.id.ll_bind_phone_num).isEnabled());
        assertEquals(View.GONE, settings.findViewById(R.id.iv_arrow_right).getVisibility());
        assertNull(AppStart.press(settings, R.id.ll_bind_phone_num));
        assertEquals(ReSetPwdActivity.class.getName(), AppStart.press(settings, R.id.ll_update_pwd).getComponent().getClassName());
        assertEquals(UpdateNickNameActivity.class.getName(), AppStart.press(settings, R.id.ll_update_nickname).getComponent().getClassName());
    }

    /** Without a phone the row offers binding; after a third-party login the password row is hidden. */
    @Test
    public void bindingWithoutPhoneAndNoPasswordAfterThirdPartyLogin() throws Exception {
        // This account has no bound phone; settings are then opened directly, with the ready flag
        // set, not through about.
        AppStart.logInOwnerWithoutPhone("13800001222");
        MainApp.getInstance().setReady(true);
        try {
            Activity settings = AppStart.open(new Intent(app, AccountSetActivity.class));
            assertEquals(app.getString(R.string.bind_phone_number), AppStart.text(settings, R.id.tv_input_phone_number));
            assertEquals(View.VISIBLE, settings.findViewById(R.id.iv_arrow_right).getVisibility());
            assertEquals(View.GONE, settings.findViewById(R.id.ll_update_pwd).getVisibility());
            assertEquals(BindPhoneNumActivity.class.getName(), AppStart.press(settings, R.id.ll_bind_phone_num).getComponent().getClassName());
        } finally {
            // Resets the flag even when an assertion fails, since the other tests assume setUp's
            // value.
            MainApp.getInstance().setReady(false);
        }
    }

    /** Save stays off while empty; the saved name is the server's and shows in the settings. */
    @Test
    public void changeNickname() throws Exception {
        Activity settings = openAccountSet("13800001223");
        settings.findViewById(R.id.ll_update_nickname).performClick();
        Activity nickname = AppStart.follow(settings);
        TextView input = (TextView) nickname.findViewById(R.id.cet_user_nickname);
        View save = nickname.findViewById(R.id.btn_save_update);
        assertEquals("店主1223", input.getText().toString());
        // The button state is checked right after setText with no runFor, so it has to follow the
        // text synchronously.
        input.setText("");
        assertFalse(save.isEnabled());
        input.setText("小王");
        assertTrue(save.isEnabled());
        save.performClick();
        // Lets the save request and its reply finish before the toast and both copies of the name
        // are checked.
        AppStart.runFor(1000);
        assertEquals("修改成功", AppStart.toast());
        assertEquals("小王", server.user("13800001223").nickName);
        assertEquals("小王", AppService.currentUser.getNickName());
        assertTrue(nickname.isFinishing());
        // The settings screen underneath shows the new name without being reopened.
        assertEquals("小王", AppStart.text(settings, R.id.tv_user_name));
    }

    /** A refused name leaves the screen open with the server's reason; a stale session asks to log in again. */
    @Test
    public void refusedNicknameAndStaleSession() throws Exception {
        AppStart.logInOwner("13800001224");
        Activity nickname = AppStart.open(new Intent(app, UpdateNickNameActivity.class));
        TextView input = (TextView) nickname.findViewById(R.id.cet_user_nickname);
        // A single space is sent; the toast expected is the server's refusal, and the screen must
        // stay open.
        input.setText(" ");
        nickname.findViewById(R.id.btn_save_update).performClick();
        AppStart.runFor(1000);
        assertEquals("修改内容不能为空", AppStart.toast());
        assertFalse(nickname.isFinishing());

        // Expiring the session on the server makes the next save fail with the relogin dialog, and
        // currentUser keeps the old name.
        server.expireSession("13800001224");
        input.setText("小李");
        nickname.findViewById(R.id.btn_save_update).performClick();
        AppStart.runFor(1000);
        Dialog relogin = ShadowDialog.getLatestDialog();
        assertEquals("登录已失效，请重新登录", ((TextView) relogin.findViewById(R.id.tv_confirm_dialog_message)).getText().toString());
        assertEquals("店主1224", AppService.currentUser.getNickName());
    }
}
