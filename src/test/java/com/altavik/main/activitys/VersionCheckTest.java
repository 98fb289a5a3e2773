/*
 * Drives the start-up version check against the in-process backend. Each test publishes a version
 * on the server and logs in so that MainActivity asks for the latest version, then treats the next
 * activity it started as the update dialog. setUp gets a fresh start, registers the fixed phone if
 * the server doesn't know it, marks its deposit paid, and publishes the running version. The same
 * publishing method runs again after each test, so a newer version published by one test doesn't
 * reach the next. The dialog tests reopen one Intent to try each way of closing, and the service
 * test triggers AppService's own check through a local broadcast.
 */
package com.altavik.main.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.altavik.main.AppStart;
import com.altavik.main.MainActivity;
import com.altavik.main.R;
import com.altavik.main.listener.AppConstants;
import com.altavik.main.services.AppService;
import com.altavik.main.util.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The version check at start: MainActivity's answer opens DialogActivity; AppService's own check. */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {

    /**
     * Phone shared by every test here. setUp registers it only when server.user returns null, so a
     * server that already has the user doesn't get a second registration.
     */
    private static final String PHONE = "13800000401";

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppStart.freshStart();
        if (server.user(PHONE) == null) {
            server.registerUser(PHONE, "secret1");
            server.markDepositPaid(PHONE);
        }
        // Publishing the running version first means each test starts with no newer version unless
        // it publishes one itself; noNewerVersionOpensNoDialog relies on this.
        publishRunningVersion();
    }

    /** Publishes the running version, so that no newer one is left (for other test classes too). */
    @After
    public void publishRunningVersion() {
        // The version name is read from the application, so this matches whatever the build
        // reports. The false argument is the unforced case; forcedUpdateCannotBeClosed passes
        // true.
        server.publishVersion(AppUtils.getVersionName(RuntimeEnvironment.getApplication()), false);
    }

    @Test
    public void optionalUpdateAtStartOffersTheMarketPageAndCloses() throws Exception {
        server.publishVersion("1.6.0", false);
        // Logging in makes MainActivity check the version, and the Intent it started is kept so it
        // can be opened once for each way of closing below.
        Intent update = Shadows.shadowOf(mainAfterLogin()).getNextStartedActivity();
        Activity dialog = AppStart.open(update);

        assertTrue(dialog instanceof DialogActivity);
        // The expected message puts the running version (1.5.0 here) and the published 1.6.0 on
        // separate lines, followed by the question.
        assertTrue(AppStart.texts(dialog).contains("当前版本：1.5.0\n最新版本：1.6.0\n是否更新？"));
        assertTrue(AppStart.texts(dialog).contains("以后再说"));
        // Confirming starts a view Intent for the market page but leaves the dialog open; the
        // cancel text is what closes it.
        dialog.findViewById(R.id.btn_comfirm).performClick();
        Intent market = Shadows.shadowOf(dialog).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("a.app.qq.com", market.getData().getHost());
        assertFalse(dialog.isFinishing());
        dialog.findViewById(R.id.tv_dialog_cancel).performClick();
        assertTrue(dialog.isFinishing());

        // Each close path needs a new dialog, because the previous one is already finishing.
        dialog = AppStart.open(update);
        pressBack(dialog);
        assertTrue(dialog.isFinishing());
        dialog = AppStart.open(update);
        tapOutside(dialog);
        assertTrue(dialog.isFinishing());
        dialog = AppStart.open(update);
        dialog.findViewById(R.id.iv_cancel).performClick();
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void noNewerVersionOpensNoDialog() throws Exception {
        Activity main = mainAfterLogin();

        // With only the running version published, MainActivity.latestVersion stays null and no
        // activity is started.
        assertNull(MainActivity.latestVersion);
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void forcedUpdateCannotBeClosed() throws Exception {
        server.publishVersion("2.0", true);
        Intent update = Shadows.shadowOf(mainAfterLogin()).getNextStartedActivity();
        Activity forced = AppStart.open(update);

        // The cancel text is GONE and the close icon INVISIBLE, so the forced dialog shows no way
        // out; the back key and the outside tap below are both ignored.
        assertEquals(View.GONE, forced.findViewById(R.id.tv_dialog_cancel).getVisibility());
        assertEquals(View.INVISIBLE, forced.findViewById(R.id.iv_cancel).getVisibility());
        pressBack(forced);
        tapOutside(forced);
        assertFalse(forced.isFinishing());
    }

    @Test
    public void serviceCheckKeepsTheAnswerAndOpensNoDialogForAFlagOtherThanZero() throws Exception {
        server.publishVersion("1.6.0", true);
        // The service is created before the update-version broadcast is sent, and runFor(1000)
        // lets the server's answer arrive before the asserts.
        ServiceController<AppService> service = Robolectric.buildService(AppService.class).create();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcast(new Intent(AppConstants.UPDATE_APP_VERSION_ACTION));
        AppStart.runFor(1000);

        assertEquals("1.6.0", AppService.latestVersionInfo.getNewVersion());
        // With the flag set, the service keeps the answer in AppService.latestVersionInfo but
        // starts no activity on the application.
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        service.destroy();
    }

    /** Logs in through the login screen (deposit paid) and opens the main screen it starts. */
    private Activity mainAfterLogin() throws Exception {
        Activity main = AppStart.logIn(PHONE, "secret1");
        assertTrue(main instanceof MainActivity);
        // runFor(1000) lets MainActivity's version request be answered before callers read the
        // next started activity.
        AppStart.runFor(1000);
        return main;
    }

    private static void pressBack(Activity screen) {
        // Sends both halves of a press, since default back handling acts on the up event.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static void tapOutside(Activity screen) {
        long now = SystemClock.uptimeMillis();
        // At -500,-500 the touch lies left of and above the window, so it lands outside the
        // dialog's content.
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, -500, -500, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, -500, -500, 0));
    }
}
