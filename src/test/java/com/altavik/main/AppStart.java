package com.altavik.main;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altavik.main.activitys.LoginActivity;
import com.altavik.main.services.AppService;
import com.altavik.main.util.PrefsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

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
     * Starts the backend stand-in and forgets what an earlier test left in static state: the session,
     * the saved account, the version answers, a pending notification and the broadcast receivers.
     */
    public static BackendServer freshStart() throws IOException {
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
     * that answers from the backend stand-in arrive on the way.
     */
    public static void runFor(long millis) throws InterruptedException {
        for (long done = 0; done < millis; done += 100) {
            Thread.sleep(15);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
    }

    /** The texts that show on the screen's window, top to bottom. */
    public static List<String> texts(Activity screen) {
        List<String> texts = new ArrayList<String>();
        collect(screen.getWindow().getDecorView(), texts);
        return texts;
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
