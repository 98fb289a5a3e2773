/*
 * Exercises sign-in: the phone login form with its button rules and its navigation by deposit
 * state, the register button, and WeChat and QQ sign-in. The third-party providers are answered
 * through the social SDK's test hook with chosen auth and profile maps. After each sign-in, the
 * tests compare the app's session state in AppService with the fake backend's user record. Which
 * screen opens next is read from Robolectric's record of started activities: MainActivity,
 * PayDepositActivity, ShopInitActivity, or none.
 */
package com.altavik.main.activitys;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.altavik.main.AppStart;
import com.altavik.main.MainActivity;
import com.altavik.main.R;
import com.altavik.main.services.AppService;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The phone login and the login choice screen with WeChat and QQ, and signing in through them. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Fake backend from a fresh start, where users are registered and deposits marked paid.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh start also leaves AppService logged out, which the assertions on loggedIn depend
        // on.
        server = AppStart.freshStart();
    }

    /** From the choice screen to the login; the button waits for a valid phone and password. */
    @Test
    public void loginWithPhoneAndPassword() throws Exception {
        server.registerUser("13800000201", "secret1");
        Activity choice = AppStart.open(new Intent(RuntimeEnvironment.getApplication(), LoginOrRegActivity.class));
        choice.findViewById(R.id.tv_login).performClick();
        Activity login = AppStart.follow(choice);
        assertTrue(login instanceof LoginActivity);
        TextView account = (TextView) login.findViewById(R.id.et_account_text);
        TextView password = (TextView) login.findViewById(R.id.et_password_text);
        TextView button = (TextView) login.findViewById(R.id.tv_login);

        // Ten digits is not a full phone number, so the button stays off even with a valid
        // password.
        account.setText("1380000020");
        password.setText("secret1");
        assertFalse(button.isEnabled());
        account.setText("13800000201");
        // A five-character password keeps the button off; the six-character "wrong1" below turns
        // it on, though the server will refuse it.
        password.setText("12345");
        assertFalse(button.isEnabled());
        password.setText("wrong1");
        assertTrue(button.isEnabled());
        button.performClick();
        AppStart.runFor(2000);
        // The refused login shows the server's message, sets no session and starts no screen.
        assertEquals("密码错误", AppStart.toast());
        assertFalse(AppService.loggedIn);
        assertNull(Shadows.shadowOf(login).getNextStartedActivity());

        password.setText("secret1");
        button.performClick();
        AppStart.runFor(2000);
        assertTrue(AppService.loggedIn);
        // A good login copies token, user id and shop id from the server's record into the app's
        // session.
        assertEquals(server.user("13800000201").token, AppService.token);
        assertEquals(server.user("13800000201").userId, AppService.currentUser.getUserId());
        assertEquals(server.user("13800000201").shopId, AppService.shopInfo.getShopId());
        // The progress dialog shown during the request is dismissed once the answer arrives.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The deposit is still unpaid, so the login leads to the deposit screen rather than the
        // main screen.
        assertEquals(PayDepositActivity.class.getName(),
                Shadows.shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // A new login screen is filled from what the successful login saved.
        Activity again = AppStart.open(new Intent(login, LoginActivity.class));
        assertEquals("13800000201", ((TextView) again.findViewById(R.id.et_account_text)).getText().toString());
        assertEquals("secret1", ((TextView) again.findViewById(R.id.et_password_text)).getText().toString());

        server.markDepositPaid("13800000201");
        // The same button on the first login screen is pressed again; with the deposit now paid,
        // the main screen opens.
        button.performClick();
        AppStart.runFor(2000);
        assertEquals(MainActivity.class.getName(),
                Shadows.shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** WeChat is not installed and QQ's authorization is cancelled; the screen says so and nobody is signed in. */
    @Test
    public void thirdPartySignInReportsWhyNothingHappened() throws Exception {
        Activity choice = AppStart.open(new Intent(RuntimeEnvironment.getApplication(), LoginOrRegActivity.class));
        choice.findViewById(R.id.ll_wechat_access).performClick();
        AppStart.runFor(200);
        // With no WeChat client present, the app shows the not-installed message instead of
        // starting authorization.
        assertEquals(choice.getString(R.string.weixin_client_not_installed), ShadowToast.getTextOfLatestToast());

        choice.findViewById(R.id.ll_qq_access).performClick();
        AppStart.runFor(200);
        // With no answer registered for QQ, authorization ends as cancelled and the cancel message
        // is shown.
        assertEquals(choice.getString(R.string.qq_oauth_verify_cancel), ShadowToast.getTextOfLatestToast());
        assertFalse(AppService.loggedIn);
        assertNull(Shadows.shadowOf(choice).getNextStartedActivity());

        choice.findViewById(R.id.tv_reg).performClick();
        assertEquals(RegisterActivity.class.getName(),
                Shadows.shadowOf(choice).getNextStartedActivity().getComponent().getClassName());
    }

    /** The keys and values, in pairs. */
    static Map<String, String> pairs(String... keysAndValues) {
        // Reads the arguments two at a time; an odd count throws ArrayIndexOutOfBoundsException at
        // the last key, and a repeated key keeps its last value.
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** Taps the button of the login choice screen and returns the screen that the sign-in opens, or null. */
    private static Activity signInWith(int button) throws Exception {
        // Each call opens a new choice screen, so repeated sign-ins do not depend on an earlier
        // screen's state.
        Activity choice = AppStart.open(new Intent(RuntimeEnvironment.getApplication(), LoginOrRegActivity.class));
        choice.findViewById(button).performClick();
        AppStart.runFor(1500);
        // peek leaves the started intent in place, so follow can still consume it; null means the
        // sign-in opened nothing.
        return Shadows.shadowOf(choice).peekNextStartedActivity() == null ? null : AppStart.follow(choice);
    }

    /** A new person signs in with WeChat and is led from the shop's set-up to the deposit; once paid, the same user reaches the main screen. */
    @Test
    public void weChatSignInSetsUpANewOwner() throws Exception {
        // The first map is the authorization result and the second the user profile that the SDK
        // hands back for WeChat.
        UMSocialService.answerForTest(SHARE_MEDIA.WEIXIN, pairs("openid", "wx-open-251", "unionid", "wx-union-251"),
                new HashMap<String, Object>(pairs("nickname", "微信小王", "headimgurl", "http://wx.example/251.png", "sex", "1")));
        Activity init = signInWith(R.id.ll_wechat_access);
        assertTrue(init instanceof ShopInitActivity);
        // A new owner's shop set-up is filled with the provider's nickname as the shop name.
        assertEquals("微信小王", ((TextView) init.findViewById(R.id.cet_shop_name)).getText().toString());
        String userId = AppService.currentUser.getUserId();
        init.findViewById(R.id.tv_jump_main).performClick();
        assertTrue(AppStart.follow(init) instanceof PayDepositActivity);

        // The backend keys a WeChat user by unionid, not openid.
        server.markDepositPaid("weixin:wx-union-251");
        assertTrue(signInWith(R.id.ll_wechat_access) instanceof MainActivity);
        // Signing in again with the same unionid finds the same user, who now goes to the main
        // screen.
        assertEquals(userId, AppService.currentUser.getUserId());
    }

    /** QQ sign-in of another person makes another user; an authorization without the QQ id is refused with the server's words. */
    @Test
    public void qqSignInMakesAnotherUser() throws Exception {
        // This authorization has no unionid; the sign-in still succeeds and makes a user.
        UMSocialService.answerForTest(SHARE_MEDIA.WEIXIN, pairs("openid", "wx-open-252"),
                new HashMap<String, Object>(pairs("nickname", "微信小赵")));
        signInWith(R.id.ll_wechat_access);
        String weChatUser = AppService.currentUser.getUserId();
        UMSocialService.answerForTest(SHARE_MEDIA.QQ, pairs("uid", "qq-252"),
                new HashMap<String, Object>(pairs("screen_name", "QQ小李", "profile_image_url", "http://qq.example/252.png")));
        Activity init = signInWith(R.id.ll_qq_access);
        assertEquals("QQ小李", ((TextView) init.findViewById(R.id.cet_shop_name)).getText().toString());
        // The QQ user is keyed by its uid, and is a different user from the WeChat one.
        assertEquals(server.user("qq:qq-252").userId, AppService.currentUser.getUserId());
        assertFalse(weChatUser.equals(AppService.currentUser.getUserId()));

        // This answer carries an openid but no uid, so the server refuses it: no screen opens and
        // the server's words are shown.
        UMSocialService.answerForTest(SHARE_MEDIA.QQ, pairs("openid", "qq-open-253"),
                new HashMap<String, Object>(pairs("screen_name", "QQ小周")));
        assertNull(signInWith(R.id.ll_qq_access));
        assertEquals("未能取得第三方账号，请重新授权", AppStart.toast());
    }
}
