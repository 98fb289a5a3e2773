// Part of the backend stand-in: the shop deposit (its amount, the WeChat and Alipay orders made to pay it,
// their confirmations) and the owners' real-name certification.
package backend;

import backend.BackendServer.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A deposit is paid only when the payment's own confirmation arrives for an order made here: the app's
 * save call after WeChat answered paid, or Alipay's notify; the payment stand-ins answer paid only when a
 * test says so.
 */
public final class Payments {

    private final BackendServer server;
    /** What every shop owner pays as deposit, in yuan. */
    private String depositAmount = "100.00";
    private final Map<String, Order> ordersByNumber = new HashMap<String, Order>();
    private int nextNumber = 1;

    Payments(BackendServer server) {
        this.server = server;
        server.route("/source_pay/get_order_amount.do", this::orderAmount);
        server.route("/weixin_source_pay/weixin_order.do", this::weixinOrder);
        server.route("/weixin_source_pay/save_weixin_order.do", this::saveWeixinOrder);
        server.route("/source_pay/alipay_order.do", this::alipayOrder);
        server.route("/source_pay/alipay_notify.do", this::alipayNotify);
        server.route("/user/credit_auth", this::creditAuth);
    }

    /** A deposit order: who pays, how much, through which service. */
    private static final class Order {
        String number;
        User user;
        String service;
        String amount;
        String prepayId;
    }

    public String depositAmount() {
        synchronized (server) {
            return depositAmount;
        }
    }

    // ---------------------------------------------------------------- routes

    private JSONObject orderAmount(Map<String, String> form) throws JSONException {
        User user = server.authorized(form);
        if (user == null) {
            return BackendServer.stale();
        }
        return BackendServer.ok(new JSONArray()).put("transactionAmount", depositAmount)
                .put("payContent", form.get("payContent"));
    }

    private Order newOrder(User user, String service) {
        Order order = new Order();
        order.number = String.format("D%s%06d", user.userId, nextNumber++);
        order.user = user;
        order.service = service;
        order.amount = depositAmount;
        ordersByNumber.put(order.number, order);
        return order;
    }

    /** A WeChat prepay order for the deposit, signed over its fields as WeChat's client checks them. */
    private JSONObject weixinOrder(Map<String, String> form) throws JSONException {
        User user = server.authorized(form);
        if (user == null) {
            return BackendServer.stale();
        }
        Order order = newOrder(user, "weixin");
        order.prepayId = "wx" + UUID.randomUUID().toString().replace("-", "");
        String nonce = UUID.randomUUID().toString().replace("-", "");
        long timeStamp = System.currentTimeMillis() / 1000;
        String signed = "noncestr=" + nonce + "&package=Sign=WXPay&prepayid=" + order.prepayId
                + "&timestamp=" + timeStamp;
        return BackendServer.ok(new JSONArray()).put("prepay_id", order.prepayId).put("nonce_str", nonce)
                .put("out_trade_no", order.number).put("timeStamp", timeStamp)
                .put("sign2", md5(signed));
    }

    /** The app's confirmation after WeChat answered paid: the user's own WeChat order, with its prepay id. */
    private JSONObject saveWeixinOrder(Map<String, String> form) throws JSONException {
        User user = server.authorized(form);
        if (user == null) {
            return BackendServer.stale();
        }
        Order order = ordersByNumber.get(form.get("outTradeNo"));
        if (order == null || order.user != user || !"weixin".equals(order.service)
                || !order.prepayId.equals(form.get("prepayId"))) {
            return BackendServer.fail("0", "订单不存在");
        }
        user.payFlag = "1";
        return BackendServer.ok(new JSONArray()).put("payFlag", user.payFlag);
    }

    /** An Alipay order for the deposit; this answer's message is empty, as the app expects of it. */
    private JSONObject alipayOrder(Map<String, String> form) throws JSONException {
        User user = server.authorized(form);
        if (user == null) {
            return BackendServer.stale();
        }
        Order order = newOrder(user, "alipay");
        return new JSONObject().put("message", "").put("status", "1").put("payType", "alipay")
                .put("payNum", order.number).put("transactionAmount", order.amount);
    }

    /** Alipay's notice of a paid order: the order made here, paid in full. */
    private JSONObject alipayNotify(Map<String, String> form) throws JSONException {
        Order order = ordersByNumber.get(form.get("out_trade_no"));
        if (order == null || !"alipay".equals(order.service) || !"TRADE_SUCCESS".equals(form.get("trade_status"))
                || !order.amount.equals(form.get("total_fee"))) {
            return BackendServer.fail("0", "订单不存在");
        }
        order.user.payFlag = "1";
        return BackendServer.ok(new JSONArray());
    }

    /** Real-name certification, with the SMS code last sent to the owner's phone (type ""). */
    private JSONObject creditAuth(Map<String, String> form) throws JSONException {
        User user = server.authorized(form);
        if (user == null) {
            return BackendServer.stale();
        }
        if (!server.takeCode(user.phone, "", form.get("securityCode"))) {
            return BackendServer.fail("0", "验证码错误");
        }
        user.certStatus = "1";
        return BackendServer.ok(new JSONArray().put(new JSONObject().put("content", "认证成功")
                .put("creditId", "C" + user.userId).put("creditStatus", user.certStatus)));
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
