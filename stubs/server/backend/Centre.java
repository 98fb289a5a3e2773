// Part of the backend stand-in (see BackendServer): the user centre's totals and the help pages' list.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/** The user centre's figures (/ucenter/i_balance) and the help entries of the about screen (/sys/help/list). */
final class Centre {

    private final BackendServer server;
    /** The help pages by content type ("1" how to use the app, "2" about us), at paths under the server's address. */
    private final Map<String, String> helpPages = new LinkedHashMap<String, String>();

    Centre(BackendServer server) {
        this.server = server;
        helpPages.put("1", "/help/guide.html");
        helpPages.put("2", "/help/about.html");
        server.route("/ucenter/i_balance", this::balance);
        server.route("/sys/help/list", this::helpList);
    }

    /**
     * The user with the shop's sales of this month: the pieces and the amount of its orders placed this
     * month that were paid and not closed (status "2" to "4").
     */
    private JSONObject balance(Map<String, String> form) throws JSONException {
        BackendServer.User user = server.authorized(form);
        if (user == null) {
            return BackendServer.stale();
        }
        String month = new SimpleDateFormat("yyyy-MM", Locale.US).format(new Date());
        int pieces = 0;
        BigDecimal amount = BigDecimal.ZERO;
        for (Orders.Order order : server.orders.ordersOfShop(user.shopId)) {
            if (order.createDate.startsWith(month) && "234".contains(order.status)) {
                for (Orders.Item item : order.items) {
                    pieces += item.quantity;
                }
                amount = amount.add(order.total());
            }
        }
        return BackendServer.ok(new JSONArray().put(user.toJson().put("totalSaleNum", String.valueOf(pieces))
                .put("totalSaleAmt", amount.setScale(2).toPlainString())));
    }

    /** The help entries of the asked content type, or all of them for an empty one. */
    private JSONObject helpList(Map<String, String> form) throws JSONException {
        String type = form.get("contentType");
        JSONArray data = new JSONArray();
        for (Map.Entry<String, String> page : helpPages.entrySet()) {
            if (type == null || type.isEmpty() || type.equals(page.getKey())) {
                data.put(new JSONObject().put("contentType", page.getKey())
                        .put("linkUrl", server.address() + page.getValue()));
            }
        }
        return BackendServer.ok(data);
    }
}
