// Part of the backend stand-in: the market's catalogue (read from stubs/catalogue.json), its searches
// and pages, and each shop's shelved goods and their management.
package backend;

import backend.BackendServer.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Goods lists ({@code /search/jsonp/v150}, with {@code keyWord} {@code /search/jsonk/v150}) are
 * filtered by {@code type} (category ids, comma separated; "" for all) and the keyword (in the name
 * or the selling point), sorted by {@code sort} and cut at {@code start}/{@code pageSize}; {@code count}
 * is the number of matches. Sort codes, as the category screen's arrows show them: "0" catalogue
 * order; sales "1" most first, "2" fewest first; price "3" highest first, "4" lowest first;
 * brokerage (the item's maximum) "8" highest first, "9" lowest first. An item on sale in the asking
 * shop has {@code commStatus} "0" and that shop's brokerage and recommendation; otherwise "1".
 *
 * <p>The index sections answer with an {@code mcode} (a digest of the section): a client that sends
 * the current mcode gets no entries and keeps its cached copy. A link given as a path ("/...") gets
 * the server's address in front, as the app loads links as they are.
 */
public final class Catalogue {

    /** One item in one shop: its brokerage, recommendation and flags. */
    static final class Shelved {
        String commId;
        String brokerage;
        String recommDesc;
        String commStatus = "0";
        String stickFlag = "0";
        long shelvedAt;
        /** The number of the latest stick to the top (the later, the higher), 0 when never stuck. */
        long stuck;
    }

    private final BackendServer server;
    private final JSONObject data;
    private final Map<String, JSONObject> goodsById = new LinkedHashMap<String, JSONObject>();
    /** Each shop's goods by commId, in shelving order. */
    private final Map<String, Map<String, Shelved>> shops = new HashMap<String, Map<String, Shelved>>();
    private long sticks;
    /** Each shop's goods-management requests (the forms of both edit paths), in order. */
    private final Map<String, List<Map<String, String>>> edits = new HashMap<String, List<Map<String, String>>>();

    Catalogue(BackendServer server) {
        this.server = server;
        try {
            data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs", "catalogue.json")), "UTF-8"));
            JSONArray goods = data.getJSONArray("goods");
            for (int i = 0; i < goods.length(); i++) {
                goodsById.put(goods.getJSONObject(i).getString("id"), goods.getJSONObject(i));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("stubs/catalogue.json can't be read", e);
        }
        server.route("/index/list_activity", form -> section("banners", form));
        server.route("/index/comm_type_view/list", form -> section("categories", form));
        server.route("/index/list_top_commodity", form -> section("promotions", form));
        server.route("/search/jsonp/v150", this::search);
        server.route("/search/jsonk/v150", this::search);
        server.route("/index/commodity/add/v150", this::shelve);
        server.route("/trade/listitem/edit/v150", this::edit);
        server.route("/trade/itemlist/comm_list", this::list);
        server.route("/trade/morecommdity/listitem/edit", this::editMore);
    }

    // ---------------------------------------------------------------- calls for other areas and tests

    /** The item as the market shows it to nobody in particular (commStatus "1"), or null. */
    public JSONObject goods(String commId) {
        return goods(commId, null);
    }

    /** The item as the shop sees it (its brokerage and recommendation when shelved there), or null. */
    public JSONObject goods(String commId, String shopId) {
        synchronized (server) {
            JSONObject item = goodsById.get(commId);
            try {
                return item == null ? null : toJson(item, shopId);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The shop's goods (on sale or off the shelf), in shelving order, as the shop sees them. */
    public List<JSONObject> shelved(String shopId) {
        synchronized (server) {
            List<JSONObject> list = new ArrayList<JSONObject>();
            Map<String, Shelved> shop = shops.get(shopId);
            if (shop != null) {
                for (Shelved shelved : shop.values()) {
                    try {
                        list.add(toJson(goodsById.get(shelved.commId), shopId).put("shelvedAt", shelved.shelvedAt));
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            return list;
        }
    }

    /** The shop's goods-management requests (/trade/listitem/edit/v150, /trade/morecommdity/listitem/edit) as sent, in order. */
    public List<Map<String, String>> edits(String shopId) {
        synchronized (server) {
            return new ArrayList<Map<String, String>>(edits.getOrDefault(shopId, new ArrayList<Map<String, String>>()));
        }
    }

    // ---------------------------------------------------------------- routes

    private JSONObject section(String name, Map<String, String> form) throws JSONException {
        JSONArray entries = data.getJSONArray(name);
        String mcode = name.substring(0, 1) + Integer.toHexString(entries.toString().hashCode());
        JSONArray answer = new JSONArray();
        if (!mcode.equals(form.get("mcode"))) {
            for (int i = 0; i < entries.length(); i++) {
                JSONObject entry = new JSONObject(entries.getJSONObject(i).toString()).put("sortNum", String.valueOf(i + 1));
                if (entry.optString("linkUrl").startsWith("/")) {
                    entry.put("linkUrl", server.address() + entry.getString("linkUrl"));
                }
                answer.put(entry.put("key", new JSONArray().put(new JSONObject().put("start", "0").put("pageSize", "10")
                        .put("page", "1").put("type", entry.getString("typeIds")))));
            }
        }
        return BackendServer.ok(answer).put("mcode", mcode);
    }

    private JSONObject search(Map<String, String> form) throws JSONException {
        List<String> types = Arrays.asList(value(form, "type").split(","));
        String keyWord = value(form, "keyWord").trim().toLowerCase(Locale.ROOT);
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject item : goodsById.values()) {
            boolean typeMatches = value(form, "type").isEmpty() || types.contains(item.getString("typeId"));
            boolean wordMatches = (item.getString("name") + " " + item.getString("sellPoint")).toLowerCase(Locale.ROOT).contains(keyWord);
            if (typeMatches && wordMatches) {
                found.add(item);
            }
        }
        Comparator<JSONObject> order = order(value(form, "sort"));
        if (order != null) {
            found.sort(order);
        }
        int start = number(value(form, "start"), 0);
        int pageSize = number(value(form, "pageSize"), 10);
        JSONArray result = new JSONArray();
        for (int i = Math.max(start, 0); i < found.size() && i < start + pageSize; i++) {
            result.put(toJson(found.get(i), form.get("shopId")));
        }
        return new JSONObject().put("message", "ok").put("status", "1")
                .put("data", new JSONObject().put("count", String.valueOf(found.size())).put("result", result));
    }

    private static Comparator<JSONObject> order(String sort) {
        switch (sort) {
            case "1": return by("saleTotal").reversed();
            case "2": return by("saleTotal");
            case "3": return by("sellPrice").reversed();
            case "4": return by("sellPrice");
            case "8": return by("maxBrokerage").reversed();
            case "9": return by("maxBrokerage");
            default: return null;
        }
    }

    private static Comparator<JSONObject> by(String field) {
        return Comparator.comparingDouble(item -> Double.parseDouble(item.optString(field)));
    }

    /** Shelves the item in the user's shop with a brokerage inside the item's range. */
    private JSONObject shelve(Map<String, String> form) throws JSONException {
        User user = server.authorized(form);
        if (user == null) {
            return BackendServer.stale();
        }
        JSONObject item = goodsById.get(form.get("commId"));
        if (item == null) {
            return BackendServer.fail("0", "商品不存在");
        }
        Map<String, Shelved> shop = shops.computeIfAbsent(user.shopId, id -> new LinkedHashMap<String, Shelved>());
        Shelved shelved = shop.get(item.getString("id"));
        if (shelved != null && "0".equals(shelved.commStatus)) {
            return BackendServer.fail("0", "该商品已在您的小店上架");
        }
        if (!inRange(item, value(form, "brokerage"))) {
            return BackendServer.fail("0", "佣金须在" + item.getString("minBrokerage") + "到" + item.getString("maxBrokerage") + "之间");
        }
        if (shelved == null) {
            shelved = new Shelved();
            shelved.commId = item.getString("id");
            shop.put(shelved.commId, shelved);
        }
        shelved.brokerage = value(form, "brokerage");
        shelved.recommDesc = value(form, "upReason");
        shelved.commStatus = "0";
        shelved.shelvedAt = System.currentTimeMillis();
        JSONObject seen = toJson(item, user.shopId);
        server.messages.add(user, "4", "商品上架成功", new JSONObject().put("commId", shelved.commId)
                .put("mContent", item.getString("name") + " 已上架到您的小店").put("linkUrl", "")
                .put("picUrl", seen.getString("picUrl")).put("sellPrice", seen.getString("sellPrice"))
                .put("brokerage", shelved.brokerage).put("sellPoint", seen.getString("sellPoint"))
                .put("distributeNum", seen.getString("distributeNum")));
        return BackendServer.ok(new JSONArray().put(new JSONObject().put("userId", user.userId)
                .put("commId", shelved.commId).put("shopId", user.shopId)
                .put("messageContent", item.getString("name")).put("content", "上架成功")));
    }

    /**
     * The user's goods of one {@code commStatus} ("0" on sale, "1" off the shelf), a page of them: the
     * stuck ones first (the latest stuck first), then the others in reverse shelving order.
     */
    private JSONObject list(Map<String, String> form) throws JSONException {
        User user = server.authorized(form);
        if (user == null) {
            return BackendServer.stale();
        }
        List<Shelved> found = new ArrayList<Shelved>();
        for (Shelved shelved : shops.getOrDefault(user.shopId, new HashMap<String, Shelved>()).values()) {
            if (shelved.commStatus.equals(form.get("commStatus"))) {
                found.add(0, shelved);
            }
        }
        found.sort(Comparator.comparingLong((Shelved shelved) -> shelved.stuck).reversed());
        JSONArray data = new JSONArray();
        for (Shelved shelved : BackendServer.page(found, form)) {
            data.put(toJson(goodsById.get(shelved.commId), user.shopId));
        }
        return BackendServer.ok(data);
    }

    /** Edits several goods of the user's shop at once ({@code ids} comma separated): editType "3" removes them, others set their commStatus. */
    private JSONObject editMore(Map<String, String> form) throws JSONException {
        User user = server.authorized(form);
        if (user == null) {
            return BackendServer.stale();
        }
        edits.computeIfAbsent(user.shopId, id -> new ArrayList<Map<String, String>>()).add(form);
        Map<String, Shelved> shop = shops.getOrDefault(user.shopId, new HashMap<String, Shelved>());
        List<String> ids = Arrays.asList(value(form, "ids").split(","));
        if (!shop.keySet().containsAll(ids)) {
            return BackendServer.fail("0", "小店里没有这件商品");
        }
        for (String id : ids) {
            if ("3".equals(form.get("editType"))) {
                shop.remove(id);
            } else {
                shop.get(id).commStatus = form.get("commStatus");
            }
        }
        return BackendServer.ok(new JSONArray().put(new JSONObject().put("content", "操作成功")));
    }

    /**
     * Edits an item of the user's shop: with a brokerage (the edit screen), the brokerage (kept inside
     * the range) and the recommendation; and the flags that are sent non-empty (stickFlag "1" sticks it
     * to the top, commStatus "0" on sale / "1" off; delFlag "0" removes it, as the app's delete sends).
     */
    private JSONObject edit(Map<String, String> form) throws JSONException {
        User user = server.authorized(form);
        if (user == null) {
            return BackendServer.stale();
        }
        edits.computeIfAbsent(user.shopId, id -> new ArrayList<Map<String, String>>()).add(form);
        Map<String, Shelved> shop = shops.get(user.shopId);
        Shelved shelved = shop == null ? null : shop.get(form.get("commId"));
        if (shelved == null) {
            return BackendServer.fail("0", "小店里没有这件商品");
        }
        String brokerage = value(form, "brokerage");
        if (!brokerage.isEmpty() && !inRange(goodsById.get(shelved.commId), brokerage)) {
            JSONObject item = goodsById.get(shelved.commId);
            return BackendServer.fail("0", "佣金须在" + item.getString("minBrokerage") + "到" + item.getString("maxBrokerage") + "之间");
        }
        if (!brokerage.isEmpty()) {
            shelved.brokerage = brokerage;
            shelved.recommDesc = value(form, "recommDesc");
        }
        if (!value(form, "stickFlag").isEmpty()) {
            shelved.stickFlag = form.get("stickFlag");
            shelved.stuck = "1".equals(shelved.stickFlag) ? ++sticks : 0;
        }
        if (!value(form, "commStatus").isEmpty()) {
            shelved.commStatus = form.get("commStatus");
        }
        if ("0".equals(form.get("delFlag"))) {
            shop.remove(shelved.commId);
        }
        return BackendServer.ok(new JSONArray().put(new JSONObject().put("content", "修改成功")));
    }

    // ---------------------------------------------------------------- shapes

    private JSONObject toJson(JSONObject item, String shopId) throws JSONException {
        Map<String, Shelved> shop = shopId == null ? null : shops.get(shopId);
        Shelved shelved = shop == null ? null : shop.get(item.getString("id"));
        boolean onSale = shelved != null && "0".equals(shelved.commStatus);
        return new JSONObject().put("id", item.getString("id")).put("commCode", "C" + item.getString("id"))
                .put("name", item.getString("name")).put("sellPoint", item.getString("sellPoint"))
                .put("oneWord", item.getString("sellPoint")).put("picUrl", item.getString("picUrl"))
                .put("sellPrice", item.getString("sellPrice")).put("marketPrice", item.getString("marketPrice"))
                .put("activityPrice", item.getString("sellPrice")).put("luckcartPrice", item.getString("sellPrice"))
                .put("minBrokerage", item.getString("minBrokerage")).put("maxBrokerage", item.getString("maxBrokerage"))
                .put("brokerage", shelved != null ? shelved.brokerage : item.getString("maxBrokerage"))
                .put("recommDesc", shelved != null ? shelved.recommDesc : "")
                .put("upReason", shelved != null ? shelved.recommDesc : "")
                .put("saleTotal", item.getString("saleTotal")).put("hotSaleTotal", item.getString("saleTotal"))
                .put("distributeNum", item.getString("distributeNum")).put("exitsNumber", "100")
                .put("integral", "0").put("showTimeFirst", "2016-03-01 10:00:00").put("typeIds", item.getString("typeId"))
                .put("commDetailUrl", server.address() + "/goods/detail?commId=" + item.getString("id"))
                .put("wap20commDetailUrl", server.address() + "/wap/goods/detail?commId=" + item.getString("id"))
                .put("commStatus", onSale ? "0" : "1").put("stickFlag", shelved != null ? shelved.stickFlag : "0")
                .put("ColorPicture", new JSONArray());
    }

    private static boolean inRange(JSONObject item, String brokerage) throws JSONException {
        try {
            double value = Double.parseDouble(brokerage);
            return value >= Double.parseDouble(item.getString("minBrokerage"))
                    && value <= Double.parseDouble(item.getString("maxBrokerage"));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static String value(Map<String, String> form, String name) {
        String value = form.get(name);
        return value == null ? "" : value;
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
