// Part of the backend stand-in: registration, password reset and phone binding, each checked with an SMS code.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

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
}
