/*
 * Runs the start-up flow from the launcher intent. WelcomeActivity waits five seconds of looper
 * time and then opens the next screen. On a first run that is the SplashActivity guide pager. With
 * a saved account and the first-run flag set, it is the main screen, the deposit payment screen or
 * the login screen, depending on the backend's answer. Swipes are sent as synthetic touch
 * sequences, and saveAccount writes the prefs that the later-run tests need.
 */
package com.altavik.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.altavik.main.activitys.LoginActivity;
import com.altavik.main.activitys.PayDepositActivity;
import com.altavik.main.services.AppService;
import com.altavik.main.util.FormatUtils;
import com.altavik.main.util.PrefsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import backend.BackendServer;

/** The app's start: the welcome screen, the first-run guide and the auto-login on later runs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    BackendServer server;
    Application app;

    @Before
    public void setUp() throws Exception {
        server = AppStart.freshStart();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void firstRunShowsWelcomeThenGuideWhoseLastPageLeadsToLogin() throws Exception {
        Activity welcome = AppStart.open(AppStart.launchIntent());
        assertEquals(Arrays.asList(app.getString(R.string.app_name)), AppStart.texts(welcome));
        // After 4900 ms nothing has started; the next 100 ms reach the five-second mark, when the
        // guide starts.
        AppStart.runFor(4900);
        assertNull(Shadows.shadowOf(welcome).getNextStartedActivity());
        AppStart.runFor(100);
        SplashActivity guide = (SplashActivity) AppStart.follow(welcome);
        // The welcome screen finishes itself once it has opened the guide.
        assertTrue(welcome.isFinishing());

        ViewPager pager = guide.viewPager;
        ViewGroup dots = (ViewGroup) guide.findViewById(R.id.dots_view_indicator);
        assertEquals(4, pager.getAdapter().getCount());
        for (int page = 1; page < 4; page++) {
            assertEquals(View.GONE, guide.guideImage.getVisibility());
            // A swipe from 90% to 10% of the pager's width moves to the next page. The window is
            // then drawn once, as a display would each frame, before the page and the dots are
            // read.
            swipe(pager, pager.getWidth() * 0.9f, pager.getWidth() * 0.1f);
            AppStart.runFor(1000);
            AppStart.draw(guide);
            assertEquals(page, pager.getCurrentItem());
            for (int dot = 0; dot < 4; dot++) {
                ImageView image = (ImageView) dots.getChildAt(dot);
                // Only the dot at the current page's index uses the selected drawable, checked by
                // the resource id the shadow recorded. On page 2, for example, dots 0, 1 and 3 are
                // normal.
                assertEquals(dot == page ? R.drawable.banner_shape_point_select : R.drawable.banner_shape_point_normal,
                        Shadows.shadowOf(image.getDrawable()).getCreatedFromResId());
            }
        }
        // The guide image was GONE on pages 0 to 2 and shows only on the last page, index 3.
        assertEquals(View.VISIBLE, guide.guideImage.getVisibility());
        // On the last page, a leftward swipe across the decor view from x 300 to 100 starts the
        // login and finishes the guide.
        swipe(guide.getWindow().getDecorView(), 300, 100);
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    /** Leaving the welcome screen before its five seconds opens nothing after it. */
    @Test
    public void welcomeLeftEarlyOpensNothing() throws Exception {
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class, AppStart.launchIntent()).setup();
        // Destroying the welcome screen before its five seconds are up must leave no start pending
        // for the looper to run.
        welcome.pause().stop().destroy();
        AppStart.runFor(5000);
        assertNull(Shadows.shadowOf(welcome.get()).getNextStartedActivity());
    }

    @Test
    public void laterRunLogsInWithTheSavedAccountAndOpensMainWhenTheDepositIsPaid() throws Exception {
        server.registerUser("13800000100", "secret100");
        server.markDepositPaid("13800000100");
        // With the first-run flag set, the start skips the guide and goes to the automatic login.
        saveAccount("13800000100", "secret100");

        Activity next = startAndFollow();

        assertEquals(MainActivity.class, next.getClass());
        // The static session token equals the one the server issued for the saved account, which
        // proves the login went through.
        assertEquals(server.user("13800000100").token, AppService.token);
    }

    @Test
    public void nextScreenIsDepositPaymentWhenUnpaidMainForAnOldAccountAndLoginWithoutAnAnswer() throws Exception {
        server.registerUser("13800000101", "secret101");
        saveAccount("13800000101", "secret101");
        // Without markDepositPaid, the login leads to the deposit payment screen.
        assertEquals(PayDepositActivity.class, startAndFollow().getClass());

        // An oldFlag of "1" opens the main screen even though the deposit is still unpaid.
        server.user("13800000101").oldFlag = "1";
        assertEquals(MainActivity.class, startAndFollow().getClass());

        // With xUtils pointed at a closed port the login gets no answer, and the login screen
        // opens. unreachable points xUtils back at the server afterwards.
        assertEquals(LoginActivity.class, AppStart.unreachable(this::startAndFollow).getClass());
    }

    /** The account as a login stores it, and the first-run flag as the login screen sets it. */
    private void saveAccount(String phone, String password) {
        PrefsManager prefs = PrefsManager.getInstance(app);
        // The phone and the password pass through FormatUtils.decryptText before they are stored
        // under userName and userPassword.
        prefs.putString("userName", FormatUtils.decryptText(phone));
        prefs.putString("userPassword", FormatUtils.decryptText(password));
        prefs.putBoolean("app_first_run", true);
    }

    private Activity startAndFollow() throws Exception {
        // Runs exactly five seconds of app time from the launcher and returns the screen opened
        // next, or null if none was opened.
        Activity welcome = AppStart.open(AppStart.launchIntent());
        AppStart.runFor(5000);
        return AppStart.follow(welcome);
    }

    /** A finger drawn across the view from one x to another in 300 ms. */
    private static void swipe(View view, float fromX, float toX) {
        // Down comes at t, ten moves follow 30 ms apart up to t+300, and up comes at t+330, all at
        // half the view's height. For a pager 1000 px wide, x goes from 900 to 100 in steps of 80.
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 10; i++) {
            float x = fromX + (toX - fromX) * i / 10;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 330, MotionEvent.ACTION_UP, toX, y, 0));
    }
}
