// Part of the backend stand-in: the shop's settings (profile edits, the cover gallery and the pictures it serves).
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import backend.BackendServer.User;

final class Shops {

    private final BackendServer server;
    /** The gallery's covers: id to picture path, in the gallery's order. */
    private final Map<String, String> covers = new LinkedHashMap<String, String>();

    Shops(BackendServer server) {
        this.server = server;
        server.route("/shop/setting/init", this::init);
        server.route("/shop/setting/edit/v1_1_0", this::edit);
        server.route("/shop/galley/list", this::gallery);
        Color[] colours = {new Color(0xE5, 0x73, 0x73), new Color(0x64, 0xB5, 0xF6), new Color(0x81, 0xC7, 0x84),
                new Color(0xFF, 0xD5, 0x4F)};
        for (int i = 0; i < colours.length; i++) {
            covers.put(String.valueOf(i + 1), server.storeFile("/gallery/cover_0" + (i + 1) + ".jpg", picture(colours[i])));
        }
    }

    /** The shop's profile as the shop-management screen reads it. */
    private JSONObject init(Map<String, String> form) throws JSONException {
        User user = server.authorized(form);
        if (user == null) {
            return BackendServer.stale();
        }
        return BackendServer.ok(new JSONArray().put(new JSONObject().put("id", user.shopId)
                .put("shopAvatar", user.shopAvatar).put("shopBackUrl", user.shopBackUrl).put("shopName", user.shopName)
                .put("shopDesc", user.shopDesc).put("subdomain", user.subdomain).put("certStatus", user.certStatus)
                .put("level", "1").put("shopVisitors", "0")));
    }

    /**
     * Changes one thing by type: 1 avatar (uploaded file), 3 name, 4 introduction, 5 personal domain,
     * 6 background (a gallery cover by galleryPicId, else the uploaded file), 7 the owner's nickname.
     */
    private JSONObject edit(Map<String, String> form) throws JSONException {
        User user = server.authorized(form);
        if (user == null) {
            return BackendServer.stale();
        }
        String type = String.valueOf(form.get("type"));
        String field = type.equals("1") ? "shopAvatar" : type.equals("3") ? "shopName" : type.equals("4") ? "shopDesc"
                : type.equals("5") ? "subdomain" : type.equals("6") ? "shopBackUrl" : type.equals("7") ? "nickName" : null;
        if (field == null) {
            return BackendServer.fail("0", "不支持的修改类型");
        }
        String value = form.get(field);
        if (type.equals("6") && form.get("galleryPicId") != null && !form.get("galleryPicId").isEmpty()) {
            value = covers.get(form.get("galleryPicId"));
            if (value == null) {
                return BackendServer.fail("0", "封面不存在");
            }
        }
        if (value == null || value.trim().isEmpty()) {
            return BackendServer.fail("0", "修改内容不能为空");
        }
        if (type.equals("1")) {
            user.shopAvatar = value;
        } else if (type.equals("3")) {
            user.shopName = value;
        } else if (type.equals("4")) {
            user.shopDesc = value;
        } else if (type.equals("5")) {
            user.subdomain = value;
        } else if (type.equals("6")) {
            user.shopBackUrl = value;
        } else {
            user.nickName = value;
        }
        return BackendServer.ok(new JSONArray().put(new JSONObject().put("content", "修改成功")));
    }

    /** The covers a shop may choose from. */
    private JSONObject gallery(Map<String, String> form) throws JSONException {
        User user = server.usersById(form.get("userId"));
        if (user == null || !user.shopId.equals(form.get("shopId"))) {
            return BackendServer.fail("0", "店铺不存在");
        }
        JSONArray data = new JSONArray();
        for (Map.Entry<String, String> cover : covers.entrySet()) {
            data.put(new JSONObject().put("id", cover.getKey()).put("type", "1").put("picUrl", cover.getValue())
                    .put("picSort", cover.getKey()));
        }
        return BackendServer.ok(data);
    }

    /** A plain cover picture of the colour, as a JPEG. */
    private static byte[] picture(Color colour) {
        BufferedImage image = new BufferedImage(640, 320, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(colour);
        graphics.fillRect(0, 0, 640, 320);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
