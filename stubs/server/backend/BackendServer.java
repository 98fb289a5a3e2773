// Stand-in for the shop backend, which can't be had: a small HTTP server on loopback that answers the
// paths the app calls from the state it keeps in memory (users, tokens, shops, SMS codes). Started
// in-process by AppStart and the tests.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every request is routed by its path alone (the host is ignored). Answers use the envelope the app
 * reads: {@code message} "ok" or "fail", {@code status} ("1" done, "6" stale token, "0" refused) and
 * {@code data}, whose first entry's {@code content} is the text a screen shows.
 *
 * <p>The xUtils stand-in reaches it through the JVM setting {@code xutils.server}, which {@link #start}
 * sets. Clients that resolve host names themselves (uploads, images) reach it on port 80 through the
 * hosts file {@code stubs/hosts}; when port 80 is taken, only the first address is served.
 */
public class BackendServer implements HttpHandler {

    /** Answers one request from its form fields. */
    interface Route {
        JSONObject answer(Map<String, String> form) throws JSONException;
    }

    private static BackendServer running;
    /** JVM-wide keys (shared by all sandboxes): the server that serves port 80 now, and that it is listened on. */
    private static final String CURRENT = "backend.current";
    private static final String PORT_80 = "backend.port80";

    private final Map<String, Route> routes = new HashMap<String, Route>();
    private final Map<String, User> usersByPhone = new LinkedHashMap<String, User>();
    private final Map<String, User> usersByToken = new HashMap<String, User>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    /** The codes not used yet, by phone and purpose ("phone type"); a newer code for both replaces the older. */
    private final Map<String, String> openCodes = new HashMap<String, String>();
    private final Random random = new Random();
    /** Uploaded and seeded pictures by path, served to any host (the image hosts). */
    private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    /** The largest request body the web server in front takes; a larger one is refused (413). */
    private volatile long uploadLimit = Long.MAX_VALUE;
    private int nextId = 1000;
    private String latestVersion;
    private String latestVersionFlag;
    private String address;
    final Messages messages;
    final Catalogue catalogue;
    final Orders orders;
    final Payments payments;
    final ShopPages shopPages;
    final Ranks ranks;
    final Funds funds;

    /**
     * One server per Robolectric sandbox (each sandbox loads this class anew): the first call starts it,
     * and every call points xUtils and the JVM's one port-80 listener at the caller's server.
     */
    public static synchronized BackendServer start() throws IOException {
        if (running == null) {
            BackendServer server = new BackendServer();
            server.address = "http://127.0.0.1:" + listen(0, server).getAddress().getPort();
            running = server;
        }
        System.setProperty("xutils.server", running.address);
        System.getProperties().put(CURRENT, running);
        if (System.getProperties().putIfAbsent(PORT_80, "") == null) {
            try {
                listen(80, exchange -> ((HttpHandler) System.getProperties().get(CURRENT)).handle(exchange));
            } catch (IOException e) {
                System.err.println("backend stand-in: port 80 is taken, uploads and images are not served");
            }
        }
        return running;
    }

    /** Serves the handler on a loopback port (0: any free one). */
    private static HttpServer listen(int port, HttpHandler handler) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", handler);
        http.start();
        return http;
    }

    public String address() {
        return address;
    }

    public Catalogue catalogue() {
        return catalogue;
    }

    public Messages messages() {
        return messages;
    }

    public Orders orders() {
        return orders;
    }

    public Payments payments() {
        return payments;
    }

    public ShopPages shopPages() {
        return shopPages;
    }

    public Ranks ranks() {
        return ranks;
    }

    public Funds funds() {
        return funds;
    }

    BackendServer() {
        messages = new Messages(this);
        catalogue = new Catalogue(this);
        orders = new Orders(this);
        payments = new Payments(this);
        new Accounts(this);
        new Shops(this);
        shopPages = new ShopPages(this);
        new Centre(this);
        ranks = new Ranks(this);
        funds = new Funds(this);
        routes.put("/mobeluserlogin/checklogin/v150", this::checkLogin);
        routes.put("/sys/app/version_update", this::versionUpdate);
        routes.put("/user/phonecode", this::phoneCode);
        routes.put("/ttg_app/rongcloud/getToken", form -> {
            User user = usersById(form.get("userId"));
            return user == null ? fail("0", "用户不存在")
                    : ok(new JSONArray()).put("rongCloudToken", "im-" + user.userId);
        });
    }

    /** Serves the path with the route; the areas kept in other classes of this package add theirs here. */
    void route(String path, Route route) {
        routes.put(path, route);
    }

    // ---------------------------------------------------------------- calls for tests and tries

    /** Registers a user with a shop; the deposit is unpaid and the account new ("0" flags). */
    public synchronized User registerUser(String phone, String password) {
        User user = new User();
        user.userId = String.valueOf(nextId++);
        user.shopId = String.valueOf(nextId++);
        user.phone = phone;
        user.phoneNumber = phone;
        user.password = password;
        user.nickName = "店主" + phone.substring(phone.length() - 4);
        user.shopName = user.nickName + "的小店";
        usersByPhone.put(phone, user);
        return user;
    }

    public synchronized User user(String phone) {
        return usersByPhone.get(phone);
    }

    /** The last SMS code "sent" to the phone, as the user would read it from the message. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** A test's own call: the user has paid the deposit. Nothing else sets it. */
    public synchronized void markDepositPaid(String phone) {
        usersByPhone.get(phone).payFlag = "1";
    }

    /** Makes the user's session stale: the next request with the old token is answered with status "6". */
    public synchronized void expireSession(String phone) {
        User user = usersByPhone.get(phone);
        usersByToken.remove(user.token);
        user.token = null;
    }

    /** Publishes a newer app version; a forced one must be installed before the app can be used. */
    public synchronized void publishVersion(String version, boolean forced) {
        latestVersion = version;
        latestVersionFlag = forced ? "2" : "1";
    }

    /** Sets the largest request body taken (a test's own call: Long.MAX_VALUE takes all). */
    public void limitUploads(long bytes) {
        uploadLimit = bytes;
    }

    /** Uses up the code if it is the open one issued to the phone for the purpose (type); false otherwise. */
    boolean takeCode(String phone, String type, String code) {
        String key = phone + " " + type;
        if (code == null || !code.equals(openCodes.get(key))) {
            return false;
        }
        openCodes.remove(key);
        return true;
    }

    // ---------------------------------------------------------------- routes

    private JSONObject checkLogin(Map<String, String> form) throws JSONException {
        User user = usersByPhone.get(form.get("userName"));
        if (user == null) {
            return fail("0", "该手机号未注册");
        }
        if (!user.password.equals(form.get("passWord"))) {
            return fail("0", "密码错误");
        }
        return ok(new JSONArray().put(signIn(user).toJson()));
    }

    /** Gives the user a new session token; the old one goes stale. */
    User signIn(User user) {
        if (user.token != null) {
            usersByToken.remove(user.token);
        }
        user.token = UUID.randomUUID().toString();
        usersByToken.put(user.token, user);
        return user;
    }

    /** Type "1" asks for a code to register with, refused for a registered phone; other types for any phone. */
    private JSONObject phoneCode(Map<String, String> form) throws JSONException {
        String phone = form.get("phoneNumber");
        if (phone == null || !phone.matches("1[0-9]{10}")) {
            return fail("0", "手机号码格式错误");
        }
        if ("1".equals(form.get("type")) && usersByPhone.containsKey(phone)) {
            return fail("0", "该手机号已注册");
        }
        smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
        openCodes.put(phone + " " + form.get("type"), smsCodes.get(phone));
        return ok(new JSONArray().put(new JSONObject().put("content", "验证码已发送")));
    }

    /** A newer published version than the client's is answered with its flag; otherwise no entry. */
    private JSONObject versionUpdate(Map<String, String> form) throws JSONException {
        JSONArray data = new JSONArray();
        String current = form.get("version");
        if (latestVersion != null && current != null && compareVersions(latestVersion, current) > 0) {
            data.put(new JSONObject().put("id", "1").put("versionNum", current).put("flag", latestVersionFlag)
                    .put("newVersion", latestVersion).put("type", form.get("type"))
                    .put("updateAddr", address + "/download/shop_v" + latestVersion + ".apk"));
        }
        return ok(data);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    // ---------------------------------------------------------------- sessions and answers

    /** The user whose token, userId and shopId the form carries, or null when the session is stale. */
    User authorized(Map<String, String> form) {
        User user = usersByToken.get(form.get("token"));
        if (user == null || !user.userId.equals(form.get("userId")) || !user.shopId.equals(form.get("shopId"))) {
            return null;
        }
        return user;
    }

    /** Every user, in the order they registered (call under the server's lock). */
    Iterable<User> users() {
        return usersByPhone.values();
    }

    User usersById(String userId) {
        for (User user : usersByPhone.values()) {
            if (user.userId.equals(userId)) {
                return user;
            }
        }
        return null;
    }

    /** The part of the list that the form's page asks for: {@code pageNum} (from 1) pages of {@code pageSize}. */
    static <T> List<T> page(List<T> all, Map<String, String> form) {
        int pageSize = Integer.parseInt(form.get("pageSize"));
        int from = (Integer.parseInt(form.get("pageNum")) - 1) * pageSize;
        return all.subList(Math.min(Math.max(from, 0), all.size()), Math.min(Math.max(from + pageSize, 0), all.size()));
    }

    /** The server's time stamp for what it records (orders, messages, withdrawals). */
    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    static JSONObject ok(JSONArray data) throws JSONException {
        return new JSONObject().put("message", "ok").put("status", "1").put("data", data);
    }

    static JSONObject fail(String status, String content) throws JSONException {
        return new JSONObject().put("message", "fail").put("status", status)
                .put("data", new JSONArray().put(new JSONObject().put("content", content)));
    }

    static JSONObject stale() throws JSONException {
        return fail("6", "登录已失效，请重新登录");
    }

    // ---------------------------------------------------------------- HTTP

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        int code = 200;
        byte[] file = files.get(exchange.getRequestURI().getPath());
        try {
            Route route = routes.get(exchange.getRequestURI().getPath());
            byte[] raw = readAll(exchange.getRequestBody());
            if (file != null) {
                body = file;
            } else if (route == null) {
                code = 404;
                body = "no such path".getBytes("UTF-8");
            } else if (raw.length > uploadLimit) {
                code = 413;
                body = "request entity too large".getBytes("UTF-8");
            } else {
                Map<String, String> form = parseForm(exchange.getRequestURI().getRawQuery());
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                form.putAll(type != null && type.startsWith("multipart/form-data") ? parseMultipart(raw, type)
                        : parseForm(new String(raw, "UTF-8")));
                synchronized (this) {
                    body = route.answer(form).toString().getBytes("UTF-8");
                }
            }
        } catch (JSONException e) {
            code = 500;
            body = String.valueOf(e).getBytes("UTF-8");
        }
        exchange.getResponseHeaders().set("Content-Type", file != null ? "image/jpeg" : "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    static Map<String, String> parseForm(String text) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        if (text == null || text.isEmpty()) {
            return form;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }

    /** A multipart form (uploads): text parts as fields; a file part is stored and its field holds its path. */
    private Map<String, String> parseMultipart(byte[] raw, String contentType) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + "boundary=".length());
        for (String part : new String(raw, "ISO-8859-1").split(Pattern.quote(boundary))) {
            int start = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("; name=\"([^\"]*)\"").matcher(part);
            if (start < 0 || !name.find()) {
                continue;
            }
            byte[] value = part.substring(start + 4, part.length() - 2).getBytes("ISO-8859-1");
            Matcher fileName = Pattern.compile("; filename=\"([^\"]*)\"").matcher(part.substring(0, start));
            form.put(name.group(1), fileName.find() ? storeFile("/upload/" + UUID.randomUUID() + "/" + fileName.group(1), value)
                    : new String(value, "UTF-8"));
        }
        return form;
    }

    /** Keeps the picture to serve it at the path; returns the path. */
    public String storeFile(String path, byte[] data) {
        files.put(path, data);
        return path;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A registered user and the shop that comes with the account. */
    public static class User {
        public String userId;
        public String shopId;
        public String phone;
        /** The bound phone number; a test sets "" for an account from a sign-in platform, which has none yet. */
        public volatile String phoneNumber;
        public String password;
        public String nickName;
        public String shopName;
        public String token;
        public String payFlag = "0";
        /** Set by tests directly (an account from the old system), read by the server's threads. */
        public volatile String oldFlag = "0";
        public String certStatus = "0";
        /** The shop's profile; pictures are paths on the image hosts, which this server serves. */
        public String shopAvatar = "";
        public String shopBackUrl = "";
        public String shopDesc = "";
        public String subdomain = "";

        JSONObject toJson() throws JSONException {
            return new JSONObject().put("userId", userId).put("shopId", shopId).put("userName", phone)
                    .put("phoneNumber", phoneNumber).put("nickName", nickName).put("shopName", shopName)
                    .put("token", token == null ? "" : token).put("payFlag", payFlag).put("oldFlag", oldFlag)
                    .put("certStatus", certStatus).put("delFlag", "0").put("shopAvatar", shopAvatar)
                    .put("shopUrl", running.address + "/shop/home?shopId=" + shopId)
                    .put("wapShopUrl", running.address + "/wap/shop/home?shopId=" + shopId)
                    .put("totalBalance", running.funds.balance(shopId)).put("totalVisitors", String.valueOf(running.ranks.visitors(shopId)))
                    .put("totalSaleNum", "0").put("totalSaleAmt", "0.00");
        }
    }
}
