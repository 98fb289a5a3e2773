package com.altavik.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.altavik.main.activitys.LoginActivity;
import com.altavik.main.fragments.MarketFragment;
import com.altavik.main.fragments.MessageFragment;
import com.altavik.main.fragments.ShopFragment;
import com.altavik.main.fragments.UserCenterFragment;
import com.altavik.main.services.AppService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** The main screen after a login, and the re-login when the session expires. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Runs before any login so the broadcast manager singleton and the static AppService
        // fields left by an earlier test are reset.
        server = AppStart.freshStart();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Returns the class of the first visible fragment in main.fragments, or null when none is
     * visible. The tests compare this one class against the tab they expect.
     */
    private static Class<?> shown(MainActivity main) {
        for (Fragment fragment : main.fragments) {
            if (fragment.isVisible()) {
                return fragment.getClass();
            }
        }
        return null;
    }

    /**
     * Runs a second of app time after the click so that the fragment switch and any backend
     * answers finish before the visible fragment is read.
     */
    private static Class<?> tab(MainActivity main, int tabId) throws Exception {
        main.findViewById(tabId).performClick();
        AppStart.runFor(1000);
        return shown(main);
    }

    private String nextStarted() {
        Intent next = Shadows.shadowOf(app).getNextStartedActivity();
        // An intent without a component, such as the one the exit dialog starts, is reported by
        // its action. Each call takes the next intent off the app's queue, so an intent is seen
        // only once.
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    private void send(String action) throws Exception {
        // The action is built from a prefix: send("ADD_NEW_MESSAGE") broadcasts
        // com.altavik.main.ACTION_KEY_ADD_NEW_MESSAGE. Running 100 ms lets the main looper deliver
        // it.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.altavik.main.ACTION_KEY_" + action));
        AppStart.runFor(100);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** After the login the shop shows; each tab shows its own page; back asks before going home. */
    @Test
    public void tabsSwitchAndBackAsksBeforeLeaving() throws Exception {
        MainActivity main = AppStart.logInOwner("13800000300");
        assertEquals(ShopFragment.class, shown(main));
        assertEquals(UserCenterFragment.class, tab(main, R.id.re_usercenter));
        assertTrue(AppStart.texts(main).contains("¥0.0"));
        assertEquals(MarketFragment.class, tab(main, R.id.re_market));
        assertEquals(MessageFragment.class, tab(main, R.id.re_message));
        assertEquals(ShopFragment.class, tab(main, R.id.re_shop));
        // For a logged-in owner, no tab switch starts another activity.
        assertNull(nextStarted());

        // A full press, down then up, is sent; the screen must stay open and show a confirm dialog
        // instead.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.app_exit_tips), text(exit, R.id.tv_confirm_dialog_message));
        exit.findViewById(R.id.tv_confirm_dialog_confirm).performClick();
        // Confirming starts an ACTION_MAIN intent, which nextStarted reports by its action because
        // the intent names no component.
        assertEquals(Intent.ACTION_MAIN, nextStarted());
    }

    /** An expired session asks once for a new login; re-login opens the login screen. */
    @Test
    public void expiredSessionAsksOnceToLogInAgain() throws Exception {
        MainActivity main = AppStart.logInOwner("13800000301");
        server.expireSession("13800000301");
        // The tab's request meets the expired session, and the answer brings up the re-login
        // dialog checked below.
        tab(main, R.id.re_usercenter);
        Dialog relogin = ShadowDialog.getLatestDialog();
        assertEquals("登录已失效，请重新登录", text(relogin, R.id.tv_confirm_dialog_message));
        assertEquals(main.getString(R.string.re_login), text(relogin, R.id.tv_confirm_dialog_confirm));
        assertTrue(AppService.loginPending);
        // The dialog count is taken here so the second switch can prove that another expired
        // answer adds no dialog while loginPending is set.
        int dialogs = ShadowDialog.getShownDialogs().size();
        tab(main, R.id.re_usercenter);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        relogin.findViewById(R.id.tv_confirm_dialog_confirm).performClick();
        AppStart.runFor(100);
        assertEquals(LoginActivity.class.getName(), nextStarted());
    }

    /** The exit button of the re-login dialog opens the login screen itself. */
    @Test
    public void reloginExitOpensLogin() throws Exception {
        MainActivity main = AppStart.logInOwner("13800000302");
        server.expireSession("13800000302");
        tab(main, R.id.re_usercenter);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_dialog_cancel).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted());
    }

    /** Logged out, the shop, message and user-centre tabs open the login and keep the page; the market does not. */
    @Test
    public void loginGatedTabs() throws Exception {
        MainActivity main = AppStart.logInOwner("13800000303");
        // Clearing the static flag makes the app behave as logged out without changing anything on
        // the server.
        AppService.loggedIn = false;
        for (int tabId : new int[] {R.id.re_usercenter, R.id.re_message, R.id.re_shop}) {
            // Each gated tab leaves ShopFragment showing and queues a LoginActivity start.
            // nextStarted consumes that start, so the next round sees only its own.
            assertEquals(ShopFragment.class, tab(main, tabId));
            assertEquals(LoginActivity.class.getName(), nextStarted());
        }
        assertEquals(MarketFragment.class, tab(main, R.id.re_market));
        assertNull(nextStarted());
    }

    /** Each new message raises the badge, a read one lowers it, at 0 it hides; the message tab clears it. */
    @Test
    public void badgeCountsNewMessages() throws Exception {
        MainActivity main = AppStart.logInOwner("13800000304");
        TextView badge = (TextView) main.findViewById(R.id.bgv_msg_notify);
        send("HAS_NEW_MESSAGE");
        assertEquals("1", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        send("ADD_NEW_MESSAGE");
        assertEquals("2", badge.getText().toString());
        send("REMOVE_NEW_MESSAGE");
        send("REMOVE_NEW_MESSAGE");
        // Two removals after a count of 2 reach 0, which hides the badge as INVISIBLE rather than
        // GONE.
        assertEquals(View.INVISIBLE, badge.getVisibility());
        send("ADD_NEW_MESSAGE");
        // After the count has reached 0, the next new message starts it again at 1.
        assertEquals("1", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        tab(main, R.id.re_message);
        assertEquals(View.INVISIBLE, badge.getVisibility());
    }
}
