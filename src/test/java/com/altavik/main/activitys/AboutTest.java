/*
 * Robolectric tests of the about screen, logout and the help screen, each run against a backend
 * server restarted in setUp. A test logs an owner in by phone and opens the about screen. It then
 * clicks rows through AppStart.press and checks the intent each click started, by target class,
 * extras or action. The logout test checks that AppService's session fields and two disk-cache
 * keys are cleared, and that the next launch goes to login. Help rows depend on the help list from
 * the server, so one test opens the about screen with the server out of reach.
 */
package com.altavik.main.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.altavik.main.AppStart;
import com.altavik.main.MainActivity;
import com.altavik.main.R;
import com.altavik.main.bean.UserHelperBean;
import com.altavik.main.services.AppService;
import com.altavik.main.util.CacheFiles;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import backend.BackendServer;

/** The about screen, the logout and the help screen. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    /**
     * Replaced for every test; its address is the base of the help page links the about screen
     * passes on.
     */
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each starts from a new server and app state.
        server = AppStart.freshStart();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Reads the target class of an explicit intent; the implicit market intent has no component,
     * so it is checked by action and data instead.
     */
    private static String opened(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** Version and phone; help and about open the pages the server lists; each row opens its screen. */
    @Test
    public void aboutScreenRows() throws Exception {
        AboutActivity about = (AboutActivity) AppStart.openAbout(AppStart.logInOwner("13800001211"));
        assertEquals("1.5.0", ((TextView) about.findViewById(R.id.tv_app_version)).getText().toString());
        assertEquals("13800001211", ((TextView) about.findViewById(R.id.tv_account_phone_number)).getText().toString());

        // The help row's intent carries the page as a serializable UserHelperBean under that key.
        // Its link is built from the server address, so the expected URL follows the fresh server.
        Intent help = AppStart.press(about, R.id.rl_used_helpe);
        assertEquals(WebActivity.class.getName(), opened(help));
        UserHelperBean page = (UserHelperBean) help.getSerializableExtra("UserHelperBean");
        assertEquals(server.address() + "/help/guide.html", page.getLinkUrl());
        // Opening the intent checks that the web screen titles itself with the use_helpe string.
        assertEquals(app.getString(R.string.use_helpe), AppStart.text(AppStart.open(help), R.id.tv_title_content));
        UserHelperBean us = (UserHelperBean) AppStart.press(about, R.id.rl_about_us).getSerializableExtra("UserHelperBean");
        assertEquals(server.address() + "/help/about.html", us.getLinkUrl());

        // The grade row starts an implicit ACTION_VIEW intent with the app's package id in a
        // market URI, not a screen of the app.
        Intent market = AppStart.press(about, R.id.rl_give_a_grade);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.altavik.main", market.getDataString());
        assertEquals(FeedbackActivity.class.getName(), opened(AppStart.press(about, R.id.rl_feedback)));
        assertEquals(InviteFriendsActivity.class.getName(), opened(AppStart.press(about, R.id.rl_invite_friend_qrcode)));
        assertEquals(AccountSetActivity.class.getName(), opened(AppStart.press(about, R.id.rl_account_set)));
    }

    /** Without the help list, its rows open nothing. */
    @Test
    public void helpRowsNeedTheList() throws Exception {
        AppStart.logInOwner("13800001212");
        // The screen is opened and given time inside unreachable, so its help list never arrives;
        // pressing the help rows afterwards must start nothing.
        Activity about = AppStart.unreachable(() -> {
            Activity screen = AppStart.open(new Intent(app, AboutActivity.class));
            AppStart.runFor(1000);
            return screen;
        });
        assertNull(AppStart.press(about, R.id.rl_used_helpe));
        assertNull(AppStart.press(about, R.id.rl_about_us));
    }

    /** Logout clears the session and the cache, closes the screens, opens the login; the next start does not log in. */
    @Test
    public void logoutClearsSessionAndNextStartAsksToLogIn() throws Exception {
        // Kept so the test can check that logout finishes the main screen as well as the about
        // screen.
        MainActivity main = AppStart.logInOwner("13800001213");
        AboutActivity about = (AboutActivity) AppStart.openAbout(main);
        // Seeds the two cache keys that logout must remove; without them, the null checks below
        // would pass whatever logout did.
        CacheFiles.getDiskCache(app).put("weixin_user_info", new JSONObject().put("openid", "wx1"));
        CacheFiles.getDiskCache(app).put("default_depositcash_account", "alipay");

        Intent login = AppStart.press(about, R.id.btn_exit_login);
        assertEquals(LoginActivity.class.getName(), opened(login));
        assertFalse(AppService.loggedIn);
        assertEquals("", AppService.token);
        assertNull(CacheFiles.getDiskCache(app).get("weixin_user_info"));
        assertNull(CacheFiles.getDiskCache(app).get("default_depositcash_account"));
        assertTrue(main.isFinishing());
        assertTrue(about.isFinishing());
        // The login screen fills in the phone of the account that logged out and leaves the
        // password empty.
        Activity loginScreen = AppStart.open(login);
        assertEquals("13800001213", ((TextView) loginScreen.findViewById(R.id.et_account_text)).getText().toString());
        assertEquals("", ((TextView) loginScreen.findViewById(R.id.et_password_text)).getText().toString());

        // A new launch after logout; runFor(5000) gives the welcome screen time to start its next
        // screen, which must be login rather than main.
        Activity welcome = AppStart.open(AppStart.launchIntent());
        AppStart.runFor(5000);
        assertEquals(LoginActivity.class.getName(), opened(Shadows.shadowOf(welcome).getNextStartedActivity()));
        assertFalse(AppService.loggedIn);
    }

    /** The help screen shows its title; its rows do nothing; back closes it. */
    @Test
    public void helpScreen() throws Exception {
        // Opened directly with the application context, without logging in.
        Activity help = AppStart.open(new Intent(app, UsedHelpeActivity.class));
        assertEquals(app.getString(R.string.use_helpe), AppStart.text(help, R.id.tv_title_content));
        assertNull(AppStart.press(help, R.id.rl_how_to_deposit));
        help.findViewById(R.id.iv_back).performClick();
        assertTrue(help.isFinishing());
    }
}
