// Part of the backend stand-in: each shop's messages (made by what happens on the server), their unread
// counts, and the owners' feedback with the answers to it.
package backend;

import backend.BackendServer.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class Messages {

    /** The kinds by type, as the message tab lists them; the icons the app shows say which is which. */
    static final String[] TYPE_NAMES = {null, "订单消息", "学堂消息", "系统消息", "商品消息", "收益消息", "意见反馈"};

    private final BackendServer server;
    /** Newest last. */
    private final List<Message> messages = new ArrayList<Message>();
    /** Feedback not answered yet, oldest first. */
    private final List<Message> feedback = new ArrayList<Message>();

    Messages(BackendServer server) {
        this.server = server;
        server.route("/shop/message/type", this::types);
        server.route("/shop/message/list/v1_1_1", this::list);
        server.route("/user/suggestion/feedback", this::feedback);
    }

    private static final class Message {
        String shopId;
        String type;
        String title;
        String date;
        boolean read;
        JSONObject fields;
    }

    /**
     * Makes an unread message of the type ("1" order, "2" school, "3" system, "4" goods, "5" income,
     * "6" feedback reply) for the user's shop. {@code fields} are the entries the list of that type
     * shows besides the title and date (e.g. for an order: orederId, orderCreateDate, sellPrice,
     * commName, totalBrokerage, paymentStatus, comPic, rulegrName; for goods: commId, mContent,
     * linkUrl, picUrl, sellPrice, brokerage, sellPoint, distributeNum). Called under the server's lock.
     */
    void add(User user, String type, String title, JSONObject fields) {
        Message message = new Message();
        message.shopId = user.shopId;
        message.type = type;
        message.title = title;
        message.date = BackendServer.now();
        message.fields = fields;
        messages.add(message);
    }

    /**
     * The order message of a newly placed order (still to pay: payment status "0" as the app counts),
     * showing its first good; the commission is what the shop earns on the goods it has shelved.
     */
    void orderPlaced(Orders.Order order) {
        Orders.Item first = order.items.get(0);
        BigDecimal brokerage = server.orders.brokerage(order);
        try {
            add(order.shop, "1", "您有一笔新订单", new JSONObject().put("orederId", order.id)
                    .put("orderCreateDate", order.createDate).put("sellPrice", first.price)
                    .put("commName", first.name).put("totalBrokerage", brokerage.toPlainString())
                    .put("paymentStatus", "0").put("comPic", first.picture).put("rulegrName", first.spec));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- calls for tests and tries

    /** Answers the user's oldest unanswered feedback: a feedback reply (type 6) with the answer. */
    public void answerFeedback(String phone, String answer) throws JSONException {
        synchronized (server) {
            User user = server.user(phone);
            for (Iterator<Message> it = feedback.iterator(); it.hasNext(); ) {
                Message asked = it.next();
                if (asked.shopId.equals(user.shopId)) {
                    it.remove();
                    add(user, "6", "您的反馈有了回复", new JSONObject().put("suggest", asked.title).put("mcontent", answer));
                    return;
                }
            }
            throw new IllegalStateException("no feedback from " + phone + " waits for an answer");
        }
    }

    /** Makes a message for the user's shop, as {@link #add} does for what happens on the server. */
    public void send(String phone, String type, String title, JSONObject fields) {
        synchronized (server) {
            add(server.user(phone), type, title, fields);
        }
    }

    // ---------------------------------------------------------------- routes

    /** Every kind, with its newest message's title and date and the number of unread messages. */
    private JSONObject types(Map<String, String> form) throws JSONException {
        User user = server.authorized(form);
        if (user == null) {
            return BackendServer.stale();
        }
        JSONArray data = new JSONArray();
        for (int type = 1; type < TYPE_NAMES.length; type++) {
            String title = "";
            String date = "";
            int unread = 0;
            for (Message message : messages) {
                if (message.shopId.equals(user.shopId) && message.type.equals(String.valueOf(type))) {
                    title = message.title;
                    date = message.date;
                    unread += message.read ? 0 : 1;
                }
            }
            data.put(new JSONObject().put("type", String.valueOf(type)).put("typeName", TYPE_NAMES[type])
                    .put("title", title).put("creatDate", date).put("readCount", String.valueOf(unread)));
        }
        return BackendServer.ok(data);
    }

    /** The shop's messages of the type, newest first; reading them marks them read. */
    private JSONObject list(Map<String, String> form) throws JSONException {
        User user = server.authorized(form);
        if (user == null) {
            return BackendServer.stale();
        }
        String type = form.get("type");
        JSONArray data = new JSONArray();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message message = messages.get(i);
            if (!message.shopId.equals(user.shopId) || !message.type.equals(type)) {
                continue;
            }
            JSONObject entry = new JSONObject(message.fields.toString()).put("title", message.title)
                    .put("readStatus", message.read ? "1" : "0");
            if ("1".equals(type)) {
                entry.put("messageCreateDate", message.date);
            } else {
                entry.put("id", message.fields.optString("id", String.valueOf(i + 1))).put("type", type).put("createDate", message.date)
                        .put("delFalg", "0");
            }
            data.put(entry);
            message.read = true;
        }
        return BackendServer.ok(data);
    }

    /** Keeps the feedback until a test answers it. */
    private JSONObject feedback(Map<String, String> form) throws JSONException {
        User user = server.authorized(form);
        if (user == null) {
            return BackendServer.stale();
        }
        String suggestion = form.get("suggestion");
        if (suggestion == null || suggestion.trim().isEmpty()) {
            return BackendServer.fail("0", "反馈内容不能为空");
        }
        Message asked = new Message();
        asked.shopId = user.shopId;
        asked.title = suggestion;
        asked.date = BackendServer.now();
        feedback.add(asked);
        return BackendServer.ok(new JSONArray().put(new JSONObject().put("content", "感谢您的反馈")));
    }
}
