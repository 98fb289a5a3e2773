// Part of the backend stand-in: a shop's customers and the shops' ranks, computed from the orders and the visits.
package backend;

import backend.BackendServer.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * An order counts once it is paid and not closed (status "2" to "4"). A shop's customers are the buyers
 * of such orders with the sum of their totals, the biggest spender first. The ranks are over the last
 * 30 days, among all shops: earnings (the orders' totals), sales (pieces) and popularity (visits); a
 * shop's rank is its place when all shops are sorted by the figure, the higher first and, on a tie,
 * the earlier registered.
 */
public final class Ranks {

    private static final long THIRTY_DAYS = 30L * 24 * 60 * 60 * 1000;
    private static final int TOP = 10;

    private final BackendServer server;
    /** The times (ms) of the visits to each shop, by shopId. */
    private final Map<String, List<Long>> visits = new HashMap<String, List<Long>>();

    Ranks(BackendServer server) {
        this.server = server;
        server.route("/customer/customer_list", this::customers);
        server.route("/ucenter/ranking/list", this::ranking);
        server.route("/ucenter/earning_rank/list/v1_1_1", this::topTen);
    }

    // ---------------------------------------------------------------- calls for tests and tries

    /** Someone opens the owner's shop. */
    public void visit(String ownerPhone) {
        synchronized (server) {
            String shopId = server.user(ownerPhone).shopId;
            if (!visits.containsKey(shopId)) {
                visits.put(shopId, new ArrayList<Long>());
            }
            visits.get(shopId).add(System.currentTimeMillis());
        }
    }

    /** The number of visits the shop has had (call under the server's lock). */
    int visitors(String shopId) {
        return visits.containsKey(shopId) ? visits.get(shopId).size() : 0;
    }

    // ---------------------------------------------------------------- routes

    /** One page of the shop's customers. */
    private JSONObject customers(Map<String, String> form) throws JSONException {
        User user = server.authorized(form);
        if (user == null) {
            return BackendServer.stale();
        }
        Map<String, Orders.Order> firstOrders = new LinkedHashMap<String, Orders.Order>();
        Map<String, BigDecimal> totals = new HashMap<String, BigDecimal>();
        for (Orders.Order order : server.orders.ordersOfShop(user.shopId)) {
            if (counts(order)) {
                if (!firstOrders.containsKey(order.buyerId)) {
                    firstOrders.put(order.buyerId, order);
                    totals.put(order.buyerId, BigDecimal.ZERO);
                }
                totals.put(order.buyerId, totals.get(order.buyerId).add(order.total()));
            }
        }
        List<Orders.Order> buyers = new ArrayList<Orders.Order>(firstOrders.values());
        buyers.sort(Comparator.comparing((Orders.Order order) -> totals.get(order.buyerId)).reversed());
        JSONArray data = new JSONArray();
        for (Orders.Order order : BackendServer.page(buyers, form)) {
            data.put(new JSONObject().put("userId", order.buyerId).put("shopId", user.shopId)
                    .put("customerName", order.buyerName).put("customerImg", "")
                    .put("totalCosumtpn", totals.get(order.buyerId).setScale(2).toPlainString()));
        }
        return BackendServer.ok(data);
    }

    /** The shop's three ranks, its figures and the number of shops. */
    private JSONObject ranking(Map<String, String> form) throws JSONException {
        Figures shop = null;
        List<Figures> all = figures();
        for (Figures figures : all) {
            if (figures.user.shopId.equals(form.get("shopId"))) {
                shop = figures;
            }
        }
        if (shop == null) {
            return BackendServer.fail("0", "店铺不存在");
        }
        BigDecimal accumulated = BigDecimal.ZERO;
        for (Orders.Order order : server.orders.ordersOfShop(shop.user.shopId)) {
            if (counts(order)) {
                accumulated = accumulated.add(order.total());
            }
        }
        return BackendServer.ok(new JSONArray().put(new JSONObject().put("shopId", shop.user.shopId)
                .put("thirtyDaysEarningsRanking", String.valueOf(sorted(all, "1").indexOf(shop) + 1))
                .put("thirtyDaysPopularityRanking", String.valueOf(sorted(all, "3").indexOf(shop) + 1))
                .put("thirtyDaysSallyRanking", String.valueOf(sorted(all, "2").indexOf(shop) + 1))
                .put("accumulatedIncome", accumulated.setScale(2).toPlainString())
                .put("thirtyDaysVisitors", String.valueOf(shop.visitors))
                .put("thirtyDaysSalesVolume", String.valueOf(shop.pieces))
                .put("shopCount", String.valueOf(all.size()))));
    }

    /** The first ten shops by the type's figure: "1" earnings, "2" sales, "3" visitors. */
    private JSONObject topTen(Map<String, String> form) throws JSONException {
        User user = server.user(String.valueOf(form.get("userName")));
        if (user == null || user.token == null || !user.token.equals(form.get("token"))
                || !user.shopId.equals(form.get("shopId"))) {
            return BackendServer.stale();
        }
        List<Figures> sorted = sorted(figures(), form.get("type"));
        JSONArray data = new JSONArray();
        for (int i = 0; i < Math.min(TOP, sorted.size()); i++) {
            Figures figures = sorted.get(i);
            data.put(new JSONObject().put("shopId", figures.user.shopId).put("shopName", figures.user.shopName)
                    .put("ranking", String.valueOf(i + 1)).put("shopIncome", figures.earnings.setScale(2).toPlainString())
                    .put("shopVisitors", String.valueOf(figures.visitors))
                    .put("shopSalesVolume", String.valueOf(figures.pieces)).put("shopAvatar", figures.user.shopAvatar)
                    .put("shopUrl", server.address() + "/shop/home?shopId=" + figures.user.shopId)
                    .put("appUrl", server.address() + "/wap/shop/home?shopId=" + figures.user.shopId));
        }
        return BackendServer.ok(data);
    }

    // ---------------------------------------------------------------- figures

    /** A shop's last 30 days. */
    private static final class Figures {
        User user;
        BigDecimal earnings = BigDecimal.ZERO;
        int pieces;
        int visitors;
    }

    private static boolean counts(Orders.Order order) {
        return "234".contains(order.status);
    }

    /** Every shop's figures, in the order the shops were registered. */
    private List<Figures> figures() {
        long since = System.currentTimeMillis() - THIRTY_DAYS;
        List<Figures> all = new ArrayList<Figures>();
        for (User user : server.users()) {
            Figures figures = new Figures();
            figures.user = user;
            for (Orders.Order order : server.orders.ordersOfShop(user.shopId)) {
                if (counts(order) && time(order.createDate) >= since) {
                    figures.earnings = figures.earnings.add(order.total());
                    for (Orders.Item item : order.items) {
                        figures.pieces += item.quantity;
                    }
                }
            }
            for (long time : visits.containsKey(user.shopId) ? visits.get(user.shopId) : new ArrayList<Long>()) {
                if (time >= since) {
                    figures.visitors++;
                }
            }
            all.add(figures);
        }
        return all;
    }

    /** The shops by the type's figure, the higher first (a stable sort keeps ties in registration order). */
    private static List<Figures> sorted(List<Figures> all, String type) {
        Comparator<Figures> order;
        if ("2".equals(type)) {
            order = Comparator.comparingInt(figures -> figures.pieces);
        } else if ("3".equals(type)) {
            order = Comparator.comparingInt(figures -> figures.visitors);
        } else {
            order = Comparator.comparing(figures -> figures.earnings);
        }
        List<Figures> sorted = new ArrayList<Figures>(all);
        sorted.sort(order.reversed());
        return sorted;
    }

    private static long time(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }
}
