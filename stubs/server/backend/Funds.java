// Part of the backend stand-in: each shop's income (balance), its withdrawal accounts and its withdrawals.
package backend;

import backend.BackendServer.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A shop earns the brokerage of its completed orders (status "4": the shop's brokerage of each good it
 * shelved, times the quantity) plus what a test credits. Each withdrawal lowers the balance at once and
 * stays "0" (applied for) in the records: none is paid out here, so the amount paid out is 0.00.
 * Accounts and withdrawals need the SMS code (type "") sent to the owner's bound phone.
 */
public final class Funds {

    /** Account kinds by typeName, as the app names them. */
    private static final String[] KINDS = {null, "支付宝", "银行卡", "微信钱包"};

    private final BackendServer server;
    private final Map<String, BigDecimal> credits = new HashMap<String, BigDecimal>();
    private final Map<String, List<Account>> accounts = new HashMap<String, List<Account>>();
    /** Each shop's withdrawals, oldest first. */
    private final Map<String, List<Withdrawal>> withdrawals = new HashMap<String, List<Withdrawal>>();
    private int nextId = 1;

    private static final class Account {
        String withdrawId;
        String typeName;
        String name;
        String nameInfo;
        String bankShortName;
        String realName;
    }

    private static final class Withdrawal {
        String id;
        BigDecimal amount;
        BigDecimal balanceAfter;
        String wdType;
        String date;
    }

    Funds(BackendServer server) {
        this.server = server;
        server.route("/fund/withdraw/init/v1_1_2", this::init);
        server.route("/fund/withdraw/alipay/add/v1_1_1", form -> add(form, "1", "", form.get("zfbId"), "", form.get("realName")));
        server.route("/fund/withdraw/bank/add", form -> add(form, "2", form.get("bankName"), form.get("cardNo"),
                form.get("bankShortName"), form.get("cardHolderName")));
        server.route("/fund/withdraw/weixin/add/v1_1_1", form -> add(form, "3", form.get("nickName"), form.get("openId"), "",
                form.get("realName")));
        server.route("/fund/withdraw/update", this::update);
        server.route("/user/withdraw", this::withdraw);
        server.route("/fund/withdraw/list", this::list);
    }

    // ---------------------------------------------------------------- calls for tests and tries

    /** A test's own call: adds the amount to the owner's income. */
    public void credit(String phone, String amount) {
        synchronized (server) {
            credits.merge(server.user(phone).shopId, new BigDecimal(amount), BigDecimal::add);
        }
    }

    /** A test's own call: the owner has a withdrawal account of the type (e.g. one set up before, without a real name). */
    public void addAccount(String phone, String typeName, String name, String nameInfo, String realName) {
        synchronized (server) {
            addAccount(server.user(phone).shopId, typeName, name, nameInfo, "", realName);
        }
    }

    private void addAccount(String shopId, String typeName, String name, String nameInfo, String bankShortName,
            String realName) {
        Account account = new Account();
        account.withdrawId = String.valueOf(nextId++);
        account.typeName = typeName;
        account.name = name;
        account.nameInfo = nameInfo;
        account.bankShortName = bankShortName;
        account.realName = realName;
        accountsOf(shopId).add(account);
    }

    /** What the shop may still withdraw: its income less its withdrawals (call under the server's lock). */
    String balance(String shopId) {
        return available(shopId).setScale(2).toPlainString();
    }

    private BigDecimal available(String shopId) {
        return earned(shopId).subtract(withdrawn(shopId));
    }

    private BigDecimal earned(String shopId) {
        BigDecimal credit = credits.get(shopId);
        return brokerage(shopId).add(credit == null ? BigDecimal.ZERO : credit);
    }

    private BigDecimal brokerage(String shopId) {
        BigDecimal total = BigDecimal.ZERO;
        for (Orders.Order order : server.orders.ordersOfShop(shopId)) {
            if ("4".equals(order.status)) {
                total = total.add(server.orders.brokerage(order));
            }
        }
        return total;
    }

    private BigDecimal withdrawn(String shopId) {
        BigDecimal total = BigDecimal.ZERO;
        for (Withdrawal withdrawal : withdrawalsOf(shopId)) {
            total = total.add(withdrawal.amount);
        }
        return total;
    }

    private List<Withdrawal> withdrawalsOf(String shopId) {
        return withdrawals.computeIfAbsent(shopId, id -> new ArrayList<Withdrawal>());
    }

    private List<Account> accountsOf(String shopId) {
        return accounts.computeIfAbsent(shopId, id -> new ArrayList<Account>());
    }

    private boolean codeTaken(User user, Map<String, String> form) {
        return server.takeCode(user.phoneNumber, "", form.get("messageCode"));
    }

    // ---------------------------------------------------------------- routes

    /** The amounts, and the accounts (status "1") or none set yet (status "2"). */
    private JSONObject init(Map<String, String> form) throws JSONException {
        User user = server.authorized(form);
        if (user == null) {
            return BackendServer.stale();
        }
        JSONArray data = new JSONArray();
        for (Account account : accountsOf(user.shopId)) {
            data.put(new JSONObject().put("withdrawId", account.withdrawId).put("typeName", account.typeName)
                    .put("name", account.name).put("nameInfo", account.nameInfo)
                    .put("backShortName", account.bankShortName).put("realName", account.realName));
        }
        JSONObject answer = data.length() > 0 ? BackendServer.ok(data)
                : BackendServer.ok(new JSONArray().put(new JSONObject().put("content", "您还没有设置提现账户"))).put("status", "2");
        return answer.put("canWithDrawAmount", balance(user.shopId))
                .put("totalBrokerage", earned(user.shopId).setScale(2).toPlainString())
                .put("withDrawAmounting", withdrawn(user.shopId).setScale(2).toPlainString())
                .put("totleFee", "0.00").put("shopAvatar", user.shopAvatar);
    }

    private JSONObject add(Map<String, String> form, String typeName, String name, String nameInfo, String bankShortName,
            String realName) throws JSONException {
        User user = server.authorized(form);
        if (user == null) {
            return BackendServer.stale();
        }
        if (!codeTaken(user, form)) {
            return BackendServer.fail("0", "验证码错误");
        }
        addAccount(user.shopId, typeName, name.isEmpty() ? KINDS[Integer.parseInt(typeName)] : name, nameInfo,
                bankShortName, realName);
        return BackendServer.ok(new JSONArray().put(new JSONObject().put("content", KINDS[Integer.parseInt(typeName)] + "设置成功")));
    }

    private JSONObject update(Map<String, String> form) throws JSONException {
        User user = server.authorized(form);
        if (user == null) {
            return BackendServer.stale();
        }
        if (!codeTaken(user, form)) {
            return BackendServer.fail("0", "验证码错误");
        }
        for (Account account : accountsOf(user.shopId)) {
            if (account.withdrawId.equals(form.get("withdrawId"))) {
                account.name = form.get("name");
                account.nameInfo = form.get("nameInfo");
                account.bankShortName = form.get("bankShortName");
                account.realName = form.get("realName");
                return BackendServer.ok(new JSONArray().put(new JSONObject().put("content", "修改成功")));
            }
        }
        return BackendServer.fail("0", "提现账户不存在");
    }

    /** Withdraws to the shop's account of the type: the code, the account and the amount are checked. */
    private JSONObject withdraw(Map<String, String> form) throws JSONException {
        User user = server.authorized(form);
        if (user == null) {
            return BackendServer.stale();
        }
        if (!codeTaken(user, form)) {
            return BackendServer.fail("0", "验证码错误");
        }
        boolean hasAccount = false;
        for (Account account : accountsOf(user.shopId)) {
            hasAccount |= account.typeName.equals(form.get("wdType"));
        }
        if (!hasAccount) {
            return BackendServer.fail("0", "请先设置提现账户");
        }
        BigDecimal amount = new BigDecimal(form.get("totleFee"));
        if (amount.signum() <= 0 || amount.scale() > 2 || amount.compareTo(available(user.shopId)) > 0) {
            return BackendServer.fail("0", "提现金额无效或超出可提现余额");
        }
        Withdrawal withdrawal = new Withdrawal();
        withdrawal.id = String.valueOf(nextId++);
        withdrawal.amount = amount.setScale(2);
        withdrawal.wdType = form.get("wdType");
        withdrawal.date = BackendServer.now();
        withdrawalsOf(user.shopId).add(withdrawal);
        withdrawal.balanceAfter = available(user.shopId).setScale(2);
        server.messages.add(user, "5", "提现申请已提交", entry(user, withdrawal)
                .put("tCreateDate", withdrawal.date).put("mCreateDate", withdrawal.date));
        return BackendServer.ok(new JSONArray().put(new JSONObject().put("content", "提现申请已提交，请等待平台处理")));
    }

    /** One page of the shop's withdrawals, newest first, with the total withdrawn. */
    private JSONObject list(Map<String, String> form) throws JSONException {
        User user = server.authorized(form);
        if (user == null) {
            return BackendServer.stale();
        }
        List<Withdrawal> newestFirst = new ArrayList<Withdrawal>(withdrawalsOf(user.shopId));
        Collections.reverse(newestFirst);
        JSONArray log = new JSONArray();
        for (Withdrawal withdrawal : BackendServer.page(newestFirst, form)) {
            log.put(entry(user, withdrawal).put("creatDatetime", withdrawal.date).put("createDate", withdrawal.date));
        }
        return new JSONObject().put("message", "ok").put("status", "1").put("data", new JSONObject()
                .put("totalBalanceAmount", withdrawn(user.shopId).setScale(2).toPlainString()).put("balanceLog", log));
    }

    private JSONObject entry(User user, Withdrawal withdrawal) throws JSONException {
        return new JSONObject().put("id", withdrawal.id).put("userId", user.userId)
                .put("balanceAmount", withdrawal.balanceAfter.toPlainString())
                .put("reason", "提现到" + KINDS[Integer.parseInt(withdrawal.wdType)])
                .put("totleFee", withdrawal.amount.toPlainString()).put("tradeId", "W" + withdrawal.id)
                .put("isSuccess", "0").put("status", "0").put("wdType", withdrawal.wdType).put("title", "提现申请");
    }
}
