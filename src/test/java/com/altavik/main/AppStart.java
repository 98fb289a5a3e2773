package com.altavik.main;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.altavik.main.activitys.LoginActivity;
import com.altavik.main.services.AppService;
import com.altavik.main.util.PrefsManager;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;

/**
 * The app's start (README: {@code mvn -q test -Dtest=AppStart}): starts the backend stand-in, builds
 * the manifest's launcher activity under the manifest's Application, runs the main looper through the
 * welcome screen's 5 s, follows the screens it opens, prints each one's texts and writes the last
 * one's picture to target/screen.png. Its static helpers drive the screens for the tests too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendServer.start();
        Activity screen = open(launchIntent());
        print(screen);
        runFor(5500);
        for (Activity next = follow(screen); next != null; next = follow(screen)) {
            screen = next;
            runFor(1000);
            print(screen);
        }
        Bitmap picture = draw(screen);
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/screen.png");
    }

    /** The intent that starts the launcher activity that the manifest names. */
    public static Intent launchIntent() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Draws the screen's window once, as the display does each frame (Robolectric draws none by itself). */
    public static Bitmap draw(Activity screen) {
        View decor = screen.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(picture));
        return picture;
    }

    /**
     * Starts the backend stand-in and forgets what an earlier test left in static state, once the answers
     * still on their way to it have arrived: the session,
     * the saved account, the version answers, a pending notification and the broadcast receivers.
     */
    public static BackendServer freshStart() throws IOException, InterruptedException {
        for (int waited = 0; waited < 2000 && requestsRunning(); waited += 5) {
            Thread.sleep(5);
        }
        try {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        } catch (RuntimeException lateAnswerOfAnEarlierTest) {
            // its screens are gone: what it did no longer matters
        }
        PrefsManager.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        AppService.token = null;
        AppService.currentUser = null;
        AppService.shopInfo = null;
        AppService.loggedIn = false;
        AppService.loginPending = false;
        AppService.latestVersionInfo = null;
        MainActivity.latestVersion = null;
        MainApp.hasPendingNotification = false;
        for (SHARE_MEDIA platform : SHARE_MEDIA.values()) {
            UMSocialService.answerForTest(platform, null, null);
        }
        return BackendServer.start();
    }

    /** Logs in through the login screen as a user types it and returns the screen that the login opens. */
    public static Activity logIn(String phone, String password) throws Exception {
        Activity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((TextView) login.findViewById(R.id.et_account_text)).setText(phone);
        ((TextView) login.findViewById(R.id.et_password_text)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        runFor(1000);
        return follow(login);
    }

    /** Runs the step while the backend can't be reached (xUtils points at a closed port), then points xUtils back. */
    public static <T> T unreachable(Callable<T> step) throws Exception {
        System.setProperty("xutils.server", "http://127.0.0.1:1");
        try {
            return step.call();
        } finally {
            System.setProperty("xutils.server", BackendServer.start().address());
        }
    }

    /**
     * Checks that the owner's shop got exactly one share report, on the path and for the goods given, with the
     * share stand-in's outcome (WeChat, not shared), and that the server's answer shows.
     */
    public static void assertOneFailedShare(String phone, String path, String commId) throws Exception {
        BackendServer server = BackendServer.start();
        List<JSONObject> shares = server.shopPages().shares(server.user(phone).shopId);
        assertEquals(1, shares.size());
        assertEquals(path, shares.get(0).getString("path"));
        assertEquals(commId, shares.get(0).getString("commId"));
        assertEquals("WEIXIN", shares.get(0).getString("shareChannel"));
        assertEquals("40000", shares.get(0).getString("shareStatus"));
        assertEquals("未能分享到微信", toast());
    }

    /** Registers a shop owner whose deposit a test's own call marks paid, logs in and returns the main screen. */
    public static MainActivity logInOwner(String phone) throws Exception {
        BackendServer server = BackendServer.start();
        server.registerUser(phone, "secret1");
        server.markDepositPaid(phone);
        return (MainActivity) logIn(phone, "secret1");
    }

    /** Like logInOwner, for an account with no bound phone yet (as one from a sign-in platform). */
    public static MainActivity logInOwnerWithoutPhone(String phone) throws Exception {
        BackendServer server = BackendServer.start();
        server.registerUser(phone, "secret1").phoneNumber = "";
        server.markDepositPaid(phone);
        return (MainActivity) logIn(phone, "secret1");
    }

    /** Opens the main screen's user-centre tab and from there the about screen, and lets its answers arrive. */
    public static Activity openAbout(Activity main) throws Exception {
        main.findViewById(R.id.re_usercenter).performClick();
        runFor(1000);
        main.findViewById(R.id.ll_receivables).performClick();
        Activity about = follow(main);
        runFor(1000);
        return about;
    }

    /**
     * Builds, starts and shows the activity that the intent names, after starting the services that the
     * app asked for (Robolectric only records startService).
     */
    public static Activity open(Intent intent) throws ClassNotFoundException {
        startServices();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Creates and starts each service that was asked for since the last call. */
    public static void startServices() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent; (intent = Shadows.shadowOf(app).getNextStartedService()) != null; ) {
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        }
    }

    /** Opens the next activity that the screen started, or returns null when it started none. */
    public static Activity follow(Activity screen) throws ClassNotFoundException {
        Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
        return next == null ? null : open(next);
    }

    /**
     * Runs the main looper for the given time of the app's clock, in steps with a short real pause so
     * that answers from the backend stand-in arrive on the way; a step waits (up to 2 s) while the
     * xUtils stand-in's request threads are busy.
     */
    public static void runFor(long millis) throws InterruptedException {
        for (long done = 0; done < millis; done += 100) {
            Thread.sleep(15);
            for (int waited = 0; waited < 2000 && requestsRunning(); waited += 5) {
                Thread.sleep(5);
            }
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
    }

    private static boolean requestsRunning() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("xutils-http") && thread.getState() == Thread.State.RUNNABLE) {
                return true;
            }
        }
        return false;
    }

    /** The texts that show on the screen's window, top to bottom. */
    public static List<String> texts(Activity screen) {
        List<String> texts = new ArrayList<String>();
        collect(screen.getWindow().getDecorView(), texts);
        return texts;
    }

    /** The text of the text view with the id on the screen. */
    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The view under root that shows the text, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the toast that shows last, in the app's toast with an icon. */
    public static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_tips_text)).getText().toString();
    }

    /** The screen's fragment of the type, or null. */
    public static <T extends Fragment> T fragment(FragmentActivity screen, Class<T> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** Clicks the view with the id and returns the intent of the screen it started, or null. */
    public static Intent press(Activity screen, int id) {
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
        screen.findViewById(id).performClick();
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The class name of the next activity that the screen started, or null when it started none. */
    public static String nextStarted(Activity screen) {
        Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The list's last row: the load-more footer that a user reaching the end of the list sees. */
    public static View footer(ListView list) {
        return withText(list.getAdapter().getView(list.getCount() - 1, null, list), "查看更多");
    }

    /** Taps the load-more footer at the end of the list. */
    public static void loadMore(ListView list) throws InterruptedException {
        footer(list).performClick();
        runFor(1500);
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void print(Activity screen) {
        System.out.println("screen: " + screen.getClass().getSimpleName() + " " + texts(screen));
    }
}
