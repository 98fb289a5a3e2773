// Part of the backend stand-in: the orders that buyers outside the app place for a shop's goods.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Orders by status: "1" to pay, "2" paid (to deliver), "3" delivered, "4" completed, "5" closed.
 * A shop's list answers the page asked for, newest first; type "0" lists every status.
 */
public final class Orders {

    private static final String[] STATUS_TEXTS = {"", "待付款", "待发货", "已发货", "已完成", "已关闭"};

    private final BackendServer server;
    private final Map<String, Order> ordersById = new LinkedHashMap<String, Order>();
    private final Map<String, String> buyerIds = new LinkedHashMap<String, String>();
    private int nextOrderNo = 1;

    Orders(BackendServer server) {
        this.server = server;
        server.route("/ucenter/order/list", this::list);
        server.route("/ucenter/order/view", this::view);
    }

    // ---------------------------------------------------------------- calls for tests and tries

    /** A buyer orders goods of the owner's shop; the order waits for payment. Returns the order number. */
    public String placeOrder(String ownerPhone, String buyerName, List<Item> items, String freight,
            Receiver receiver, String memo) {
        synchronized (server) {
            Order order = new Order();
            order.shop = server.user(ownerPhone);
            order.id = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date())
                    + String.format(Locale.US, "%04d", nextOrderNo++);
            order.buyerName = buyerName;
            if (!buyerIds.containsKey(buyerName)) {
                buyerIds.put(buyerName, String.valueOf(9000 + buyerIds.size()));
            }
            order.buyerId = buyerIds.get(buyerName);
            order.items = new ArrayList<Item>(items);
            order.freight = new BigDecimal(freight);
            order.receiver = receiver;
            order.memo = memo;
            order.createDate = BackendServer.now();
            ordersById.put(order.id, order);
            server.messages.orderPlaced(order);
            return order.id;
        }
    }

    /** The buyer pays the order. */
    public void pay(String orderId) {
        move(orderId, "2", "1");
    }

    /** The shop sends the paid order; each entry is a step of the logistics track, oldest first. */
    public void deliver(String orderId, String company, String logisticsNu, String... entries) {
        synchronized (server) {
            move(orderId, "3", "2");
            Order order = ordersById.get(orderId);
            order.company = company;
            order.logisticsNu = logisticsNu;
            for (String entry : entries) {
                order.track.add(new String[] {BackendServer.now(), entry});
            }
        }
    }

    /** The buyer confirms receiving the delivered order. */
    public void complete(String orderId) {
        move(orderId, "4", "3");
    }

    /** The order is closed before it was delivered (unpaid or refunded). */
    public void close(String orderId) {
        move(orderId, "5", "1", "2");
    }

    private void move(String orderId, String to, String... from) {
        synchronized (server) {
            Order order = ordersById.get(orderId);
            for (String status : from) {
                if (status.equals(order.status)) {
                    order.status = to;
                    return;
                }
            }
            throw new IllegalStateException("order " + orderId + " is " + STATUS_TEXTS[Integer.parseInt(order.status)]);
        }
    }

    /** The shop's orders, oldest first (for the areas computed from orders; call under the server's lock). */
    List<Order> ordersOfShop(String shopId) {
        List<Order> orders = new ArrayList<Order>();
        for (Order order : ordersById.values()) {
            if (order.shop.shopId.equals(shopId)) {
                orders.add(order);
            }
        }
        return orders;
    }

    /** What the shop earns on the order: its brokerage of each good it has shelved, times the quantity (call under the server's lock). */
    BigDecimal brokerage(Order order) {
        BigDecimal brokerage = BigDecimal.ZERO;
        for (JSONObject goods : server.catalogue.shelved(order.shop.shopId)) {
            for (Item item : order.items) {
                if (item.name.equals(goods.optString("name"))) {
                    brokerage = brokerage.add(new BigDecimal(goods.optString("brokerage")).multiply(BigDecimal.valueOf(item.quantity)));
                }
            }
        }
        return brokerage;
    }

    // ---------------------------------------------------------------- routes

    /** One page of the shop's orders of the status the type names ("0": all), newest first. */
    private JSONObject list(Map<String, String> form) throws JSONException {
        BackendServer.User user = server.authorized(form);
        if (user == null) {
            return BackendServer.stale();
        }
        String type = form.get("type");
        List<Order> orders = new ArrayList<Order>();
        for (Order order : ordersOfShop(user.shopId)) {
            if ("0".equals(type) || order.status.equals(type)) {
                orders.add(order);
            }
        }
        Collections.reverse(orders);
        JSONArray data = new JSONArray();
        for (Order order : BackendServer.page(orders, form)) {
            Item first = order.items.get(0);
            data.put(new JSONObject().put("id", order.id).put("userId", order.buyerId)
                    .put("shopId", order.shop.shopId).put("commName", first.name).put("commPic", first.picture)
                    .put("orderStatus", order.status).put("orderStatusStr", order.statusText())
                    .put("sellprice", first.price).put("comQuantity", String.valueOf(first.quantity))
                    .put("nickName", order.buyerName).put("createDate", order.createDate)
                    .put("rulegrName", first.spec));
        }
        return BackendServer.ok(data);
    }

    /** The shop's order with its items, receiver and logistics track (newest step first). */
    private JSONObject view(Map<String, String> form) throws JSONException {
        BackendServer.User user = server.authorized(form);
        if (user == null) {
            return BackendServer.stale();
        }
        Order order = ordersById.get(form.get("orderId"));
        if (order == null || !order.shop.shopId.equals(user.shopId)) {
            return BackendServer.fail("0", "订单不存在");
        }
        JSONArray items = new JSONArray();
        for (Item item : order.items) {
            items.put(new JSONObject().put("commoidtyPicture", item.picture).put("sellPrice", item.price)
                    .put("comQuantity", String.valueOf(item.quantity)).put("deliveryFee", order.freight.toPlainString())
                    .put("commName", item.name).put("rulegrName", item.spec));
        }
        JSONArray track = new JSONArray();
        for (int i = order.track.size() - 1; i >= 0; i--) {
            track.put(new JSONObject().put("time", order.track.get(i)[0]).put("context", order.track.get(i)[1])
                    .put("company", order.company).put("logisticsNu", order.logisticsNu).put("companyPic", ""));
        }
        Receiver receiver = order.receiver;
        return BackendServer.ok(new JSONArray().put(new JSONObject().put("id", order.id)
                .put("orderStatus", order.status).put("orderStatusStr", order.statusText()).put("memo", order.memo)
                .put("createDate", order.createDate).put("shopId", order.shop.shopId)
                .put("orderAmount", order.total().toPlainString()).put("shopName", order.shop.shopName)
                .put("deliveryFee", order.freight.toPlainString()).put("orderItem", items)
                .put("receiverInfo", new JSONArray().put(new JSONObject().put("receiverName", receiver.name)
                        .put("receiverTel", receiver.tel).put("receiverAddr", receiver.addr)
                        .put("receiverZip", receiver.zip)))
                .put("transitInfo", track)));
    }

    // ---------------------------------------------------------------- state

    /** One line of an order: a good of the shop, its picture path, unit price, quantity and chosen spec. */
    public static class Item {
        final String name;
        final String picture;
        final String price;
        final int quantity;
        final String spec;

        public Item(String name, String picture, String price, int quantity, String spec) {
            this.name = name;
            this.picture = picture;
            this.price = price;
            this.quantity = quantity;
            this.spec = spec;
        }
    }

    /** Where the order goes. */
    public static class Receiver {
        final String name;
        final String tel;
        final String addr;
        final String zip;

        public Receiver(String name, String tel, String addr, String zip) {
            this.name = name;
            this.tel = tel;
            this.addr = addr;
            this.zip = zip;
        }
    }

    static class Order {
        String id;
        BackendServer.User shop;
        String buyerId;
        String buyerName;
        String status = "1";
        List<Item> items;
        BigDecimal freight;
        Receiver receiver;
        String memo;
        String createDate;
        String company;
        String logisticsNu;
        final List<String[]> track = new ArrayList<String[]>();

        String statusText() {
            return STATUS_TEXTS[Integer.parseInt(status)];
        }

        /** The goods' prices times their quantities, plus the freight. */
        BigDecimal total() {
            BigDecimal total = freight;
            for (Item item : items) {
                total = total.add(new BigDecimal(item.price).multiply(BigDecimal.valueOf(item.quantity)));
            }
            return total;
        }
    }
}
