/*
 * Robolectric tests of LoginRequester against the backend returned by AppStart.freshStart, with a
 * login screen opened in setUp as the context. The send helper builds a LoginInfo as the login
 * screen does and attaches a dynamic proxy as the listener that records callback names in call
 * order. It then calls doLogin and runs two seconds, so the returned list shows which checks
 * stopped the login and whether the request went out. One more test presses the screen's login
 * button and checks which screen the answer starts.
 */
package com.altavik.main.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.altavik.main.AppStart;
import com.altavik.main.MainActivity;
import com.altavik.main.R;
import com.altavik.main.activitys.LoginActivity;
import com.altavik.main.services.AppService;
import com.umeng.message.PushAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;

/** The rules the login rests on: LoginRequester's checks and the flags that choose the next screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginRequesterTest {

    private BackendServer server;
    /**
     * Created fresh for each test; serves as the requester's context and as the screen for the
     * button test.
     */
    private Activity login;

    @Before
    public void setUp() throws Exception {
        server = AppStart.freshStart();
        login = AppStart.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    @Test
    public void checksStopALoginBeforeItIsSent() throws Exception {
        // Each failed check gives exactly one report and stops there, with no onRequestStart, so
        // nothing is sent.
        assertEquals(Arrays.asList("onEmptyUserName"), send("", "secret1", "device"));
        // Ten digits, one short of the eleven-digit number used elsewhere, is reported as an
        // invalid phone.
        assertEquals(Arrays.asList("onInvalidPhone"), send("1380000021", "secret1", "device"));
        assertEquals(Arrays.asList("onEmptyPassword"), send("13800000210", "", "device"));
    }

    @Test
    public void anEmptyDeviceTokenIsOnlyReportedAndTheLoginGoesOut() throws Exception {
        server.registerUser("13800000211", "secret1");
        // An empty device token is reported first, and the login then runs its whole sequence
        // through onLoginComplete.
        assertEquals(Arrays.asList("onEmptyDeviceToken", "onRequestStart", "onLoginResponse", "onLoginSuccess",
                "onLoginComplete"), send("13800000211", "secret1", ""));
        // A successful login stores the server's token for the user in AppService.token.
        assertEquals(server.user("13800000211").token, AppService.token);
    }

    /** An old account opens the main screen although its deposit is unpaid. */
    @Test
    public void anOldAccountGoesToTheMainScreen() throws Exception {
        // The account's deposit is unpaid; only the old-account flag sends it to the main screen.
        server.registerUser("13800000212", "secret1").oldFlag = "1";
        ((TextView) login.findViewById(R.id.et_account_text)).setText("13800000212");
        ((TextView) login.findViewById(R.id.et_password_text)).setText("secret1");
        // This test goes through the screen's own button rather than send, so the screen's
        // handling of the answer is covered.
        login.findViewById(R.id.tv_login).performClick();
        AppStart.runFor(2000);
        assertEquals(MainActivity.class.getName(),
                Shadows.shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** Sends a login as the login screen does and returns the names of the reports that came back. */
    private List<String> send(String phone, String password, String deviceToken) throws Exception {
        final List<String> calls = new ArrayList<String>();
        LoginInfo info = new LoginInfo();
        info.setDeviceToken(deviceToken);
        // Login type "2" is the value this test uses for a login by phone and password.
        info.setLoginType("2");
        info.setUserName(phone);
        info.setPassword(password);
        LoginRequester requester = new LoginRequester(login, PushAgent.getInstance(login), info);
        // The proxy records every listener method; returning null fits void or object results,
        // while a primitive result would throw.
        requester.setListener((LoginRequester.LoginRequestListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{LoginRequester.LoginRequestListener.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                }));
        requester.doLogin();
        // Gives the request time to answer, so success reports are in the list before it is
        // returned.
        AppStart.runFor(2000);
        return calls;
    }
}
