// Part of the backend stand-in: one goods item as a shop's page shows it, and the share reports.
package backend;

import backend.BackendServer.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A share report ({@code /shop/comm/share} for the shop or an article, {@code /shop/onecomm/share}
 * for one goods item) is kept with its channel and the share's status code (200 shared, anything else
 * not); the answer says which channel the share went to, or that it did not.
 */
public final class ShopPages {

    /** The share status code of a share that was done. */
    private static final String SHARED = "200";

    private static final Map<String, String> CHANNELS = new HashMap<String, String>();

    static {
        CHANNELS.put("WEIXIN", "微信");
        CHANNELS.put("WEIXIN_CIRCLE", "朋友圈");
        CHANNELS.put("QQ", "QQ");
        CHANNELS.put("QZONE", "QQ空间");
        CHANNELS.put("SINA", "新浪微博");
    }

    private final BackendServer server;
    private final List<JSONObject> shares = new ArrayList<JSONObject>();

    ShopPages(BackendServer server) {
        this.server = server;
        server.route("/index/commodity/view", this::view);
        server.route("/shop/comm/share", form -> share("/shop/comm/share", form));
        server.route("/shop/onecomm/share", form -> share("/shop/onecomm/share", form));
    }

    /** The share reports the shop sent, oldest first: path, userId, shopId, commId, shareChannel, shareStatus. */
    public List<JSONObject> shares(String shopId) {
        synchronized (server) {
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject share : shares) {
                if (shopId.equals(share.optString("shopId"))) {
                    list.add(share);
                }
            }
            return list;
        }
    }

    /** The goods item as the shop's page shows it; only goods the shop has shelved are on its pages. */
    private JSONObject view(Map<String, String> form) throws JSONException {
        for (JSONObject goods : server.catalogue.shelved(String.valueOf(form.get("shopId")))) {
            if (goods.getString("id").equals(form.get("commId"))) {
                return BackendServer.ok(new JSONArray().put(goods));
            }
        }
        return BackendServer.fail("0", "本店没有这件商品");
    }

    private JSONObject share(String path, Map<String, String> form) throws JSONException {
        User user = server.authorized(form);
        if (user == null) {
            return BackendServer.stale();
        }
        String commId = form.get("commId");
        if (path.equals("/shop/onecomm/share") && server.catalogue.goods(commId) == null) {
            return BackendServer.fail("0", "商品不存在");
        }
        shares.add(new JSONObject().put("path", path).put("userId", user.userId).put("shopId", user.shopId)
                .put("commId", commId).put("shareChannel", form.get("shareChannel")).put("shareStatus", form.get("shareStatus")));
        String channel = CHANNELS.containsKey(form.get("shareChannel")) ? CHANNELS.get(form.get("shareChannel")) : form.get("shareChannel");
        return SHARED.equals(form.get("shareStatus"))
                ? BackendServer.ok(new JSONArray().put(new JSONObject().put("content", "已分享到" + channel)))
                : BackendServer.fail("0", "未能分享到" + channel);
    }
}
