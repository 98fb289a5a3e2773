// Part of the backend stand-in: registration, password reset and phone binding, each checked with an SMS code, and sign-in through WeChat or QQ.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;

/**
 * Codes are those /user/phonecode issued: type "1" for registering, "" for the password and the phone
 * binding screens (the types these screens ask with). Each code serves once.
 */
final class Accounts {

    private final BackendServer server;

    Accounts(BackendServer server) {
        this.server = server;
        server.route("/user/register/v1_1_1", this::register);
        server.route("/user/alert/password", this::alertPassword);
        server.route("/user/updatePhoneNumber", this::updatePhoneNumber);
        server.route("/mobeluserlogin/thirdchecklogin", this::thirdCheckLogin);
    }

    /** A new user with a shop, as registerUser makes one (deposit unpaid); the user logs in afterwards. */
    private JSONObject register(Map<String, String> form) throws JSONException {
        String phone = form.get("userName");
        if (server.user(phone) != null) {
            return BackendServer.fail("0", "该手机号已注册");
        }
        if (!server.takeCode(phone, "1", form.get("messageCode"))) {
            return BackendServer.fail("0", "验证码错误或已过期");
        }
        server.registerUser(phone, form.get("passWord"));
        return BackendServer.ok(new JSONArray().put(new JSONObject().put("content", "注册成功，请登录")));
    }

    /** Sets the new password and answers the user with a new session, as a login would. */
    private JSONObject alertPassword(Map<String, String> form) throws JSONException {
        BackendServer.User user = server.user(form.get("userName"));
        if (user == null) {
            return BackendServer.fail("0", "该手机号未注册");
        }
        if (!server.takeCode(user.phone, "", form.get("messageCode"))) {
            return BackendServer.fail("0", "验证码错误或已过期");
        }
        user.password = form.get("passWord");
        return BackendServer.ok(new JSONArray().put(server.signIn(user).toJson()));
    }

    /** Binds the phone number to the user whose token and userId the form carries. */
    private JSONObject updatePhoneNumber(Map<String, String> form) throws JSONException {
        BackendServer.User user = server.usersById(form.get("userId"));
        if (user == null || user.token == null || !user.token.equals(form.get("token"))) {
            return BackendServer.stale();
        }
        String phone = form.get("phoneNumber");
        BackendServer.User owner = server.user(phone);
        if (owner != null && owner != user) {
            return BackendServer.fail("0", "该手机号已被其他账号使用");
        }
        if (!server.takeCode(phone, "", form.get("messageCode"))) {
            return BackendServer.fail("0", "验证码错误或已过期");
        }
        user.phoneNumber = phone;
        return BackendServer.ok(new JSONArray().put(new JSONObject().put("content", "手机号绑定成功")));
    }

    /**
     * Sign-in through WeChat (registType "2": the id is unionid, else openid) or QQ ("3": uid). The first
     * sign-in of an id makes its user, with no phone yet, named as the platform's info names the person,
     * and kept under "weixin:" or "qq:" and the id (the key that user and markDepositPaid take).
     * registerStatus is "1" only for a user whose deposit is paid, else "0" (set-up, then the deposit).
     */
    private JSONObject thirdCheckLogin(Map<String, String> form) throws JSONException {
        String registType = form.get("registType");
        String id = "2".equals(registType) ? either(form.get("unionid"), either(form.get("openid"), ""))
                : "3".equals(registType) ? either(form.get("uid"), "") : "";
        if (id.isEmpty()) {
            return BackendServer.fail("0", "未能取得第三方账号，请重新授权");
        }
        String key = ("2".equals(registType) ? "weixin:" : "qq:") + id;
        BackendServer.User user = server.user(key);
        if (user == null) {
            user = server.registerUser(key, UUID.randomUUID().toString());
            user.phone = "";
            user.phoneNumber = "";
            user.nickName = either(form.get("nickname"), either(form.get("screen_name"), ""));
            user.shopName = user.nickName + "的小店";
        }
        String registerStatus = "1".equals(user.payFlag) || "1".equals(user.oldFlag) ? "1" : "0";
        return BackendServer.ok(new JSONArray().put(server.signIn(user).toJson())).put("registerStatus", registerStatus);
    }

    /** The value, or the other when the value is missing or empty. */
    private static String either(String value, String other) {
        return value == null || value.isEmpty() ? other : value;
    }
}
