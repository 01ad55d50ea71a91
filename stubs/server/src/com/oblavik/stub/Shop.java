/*
 * Part of the backend stand-in: the shop's state in memory (products, their periods and the codes
 * sold in them, users and their login tokens), seeded from stubs/server/data.json.
 */
package com.oblavik.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Shop {

    /** Codes of a period are numbered from here. */
    static final long FIRST_CODE = 10000001L;

    static final class Buy {
        String userId;
        int num;
        long time;
        List<String> codes = new ArrayList<>();
    }

    static final class Period {
        String id;
        JsonObject product;
        int number;
        int total;
        List<Buy> buys = new ArrayList<>();
        String luckyCode;
        String winnerId;
        long raffTime;

        int sold() {
            int n = 0;
            for (Buy b : buys) {
                n += b.num;
            }
            return n;
        }

        boolean revealed() {
            return luckyCode != null;
        }
    }

    final JsonObject data;
    final Map<String, JsonObject> products = new LinkedHashMap<>();
    final List<Period> periods = new ArrayList<>();
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    private int nextPeriodId = 1;

    Shop(JsonObject data) {
        this.data = data;
        for (JsonElement e : data.getAsJsonArray("products")) {
            products.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            users.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("revealed")) {
            JsonObject r = e.getAsJsonObject();
            Period p = newPeriod(products.get(r.get("product_id").getAsString()), r.get("period_number").getAsInt());
            Buy b = new Buy();
            b.userId = r.get("winner").getAsString();
            b.num = p.total;
            b.time = r.get("raff_time").getAsLong() * 1000 - 60000;
            for (int i = 0; i < p.total; i++) {
                b.codes.add(String.valueOf(FIRST_CODE + i));
            }
            p.buys.add(b);
            reveal(p);
            p.raffTime = r.get("raff_time").getAsLong();
        }
        for (JsonObject product : products.values()) {
            if (current(product.get("id").getAsString()) == null) {
                newPeriod(product, periods.stream().filter(q -> q.product == product).mapToInt(q -> q.number).max().orElse(0) + 1);
            }
        }
    }

    Period newPeriod(JsonObject product, int number) {
        Period p = new Period();
        p.id = String.valueOf(nextPeriodId++);
        p.product = product;
        p.number = number;
        p.total = Integer.parseInt(product.get("price").getAsString());
        periods.add(p);
        return p;
    }

    /** The period of the product that is on sale now. */
    Period current(String productId) {
        Period found = null;
        for (Period p : periods) {
            if (p.product.get("id").getAsString().equals(productId) && !p.revealed()) {
                found = p;
            }
        }
        return found;
    }

    Period period(String id) {
        for (Period p : periods) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    JsonObject userByToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    /** A user as the app sees it: everything but the password. */
    JsonObject publicUser(JsonObject user) {
        JsonObject o = user.deepCopy();
        o.remove("password");
        return o;
    }

    String login(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.get("id").getAsString());
        return token;
    }

    /** A product as the lists show it: the product with its current period. */
    JsonObject goodsItem(JsonObject product) {
        Period p = current(product.get("id").getAsString());
        JsonObject o = new JsonObject();
        o.addProperty("product_id", product.get("id").getAsString());
        o.addProperty("period_id", p.id);
        o.addProperty("period_number", p.number);
        o.addProperty("name", product.get("name").getAsString());
        o.addProperty("picture", product.get("picture").getAsString());
        o.addProperty("price", product.get("price").getAsString());
        o.addProperty("sales_num", String.valueOf(p.sold()));
        o.addProperty("left_num", p.total - p.sold());
        o.addProperty("limit_num", product.get("limit_num").getAsInt());
        o.addProperty("buy_unit", product.get("buy_unit").getAsInt());
        return o;
    }

    /** A period as the newest lists show it. */
    JsonObject periodItem(Period p) {
        JsonObject o = new JsonObject();
        JsonObject product = p.product;
        o.addProperty("period_id", Integer.parseInt(p.id));
        o.addProperty("goods_id", product.get("id").getAsString());
        o.addProperty("period_no", String.valueOf(p.number));
        o.addProperty("period_number", p.number);
        o.addProperty("goods_name", product.get("name").getAsString());
        o.addProperty("goods_picture", product.get("picture").getAsString());
        o.addProperty("price", product.get("price").getAsString());
        o.addProperty("limit_num", product.get("limit_num").getAsInt());
        o.addProperty("buy_unit", product.get("buy_unit").getAsInt());
        long left = p.revealed() ? Math.max(0, p.raffTime - System.currentTimeMillis() / 1000) : 0;
        o.addProperty("left_time", left);
        if (p.revealed()) {
            o.addProperty("lucky_code", p.luckyCode);
            o.addProperty("raff_time", DetailRoutes.time(p.raffTime * 1000));
            o.addProperty("end_time", String.valueOf(p.raffTime));
            JsonObject winner = users.get(p.winnerId);
            o.addProperty("user_name", winner.get("nickname").getAsString());
            int n = 0;
            for (Buy b : p.buys) {
                if (b.userId.equals(p.winnerId)) {
                    n += b.num;
                }
            }
            o.addProperty("user_buy_num", String.valueOf(n));
        }
        return o;
    }

    /** How many of the latest buys (over all periods) the winning-code rule sums. */
    static final int RULE_BUYS = 50;
    /** Seconds between selling out and the reveal. */
    static final long REVEAL_DELAY = 180;

    /**
     * Sells num codes of the period to the user (fewer if fewer are left); codes are handed out in
     * order from FIRST_CODE. When the period sells out its winner is computed and the product's next
     * period opens. Returns the codes sold.
     */
    List<String> buy(Period p, String userId, int num) {
        Buy b = new Buy();
        b.userId = userId;
        b.num = Math.min(num, p.total - p.sold());
        b.time = System.currentTimeMillis();
        for (int i = 0; i < b.num; i++) {
            b.codes.add(String.valueOf(FIRST_CODE + p.sold() + i));
        }
        p.buys.add(b);
        if (p.sold() >= p.total) {
            reveal(p);
            newPeriod(p.product, p.number + 1);
        }
        return b.codes;
    }

    /**
     * The winning-code rule: A is the sum of the last RULE_BUYS buy times before the sell-out, each
     * written as HHmmssSSS; the winning code is FIRST_CODE + (A mod the period's code count). Its
     * holder wins; the result is revealed REVEAL_DELAY seconds later.
     */
    void reveal(Period p) {
        long a = ruleSum(p);
        p.luckyCode = String.valueOf(FIRST_CODE + a % p.total);
        for (Buy b : p.buys) {
            if (b.codes.contains(p.luckyCode)) {
                p.winnerId = b.userId;
            }
        }
        p.raffTime = System.currentTimeMillis() / 1000 + REVEAL_DELAY;
    }

    /** The buys the rule sums for the period, newest first. */
    List<Buy> ruleBuys(Period p) {
        long end = p.buys.get(p.buys.size() - 1).time;
        List<Buy> all = new ArrayList<>();
        for (Period q : periods) {
            for (Buy b : q.buys) {
                if (b.time <= end) {
                    all.add(b);
                }
            }
        }
        all.sort((x, y) -> Long.compare(y.time, x.time));
        return all.subList(0, Math.min(RULE_BUYS, all.size()));
    }

    long ruleSum(Period p) {
        long a = 0;
        for (Buy b : ruleBuys(p)) {
            a += Long.parseLong(new java.text.SimpleDateFormat("HHmmssSSS").format(new java.util.Date(b.time)));
        }
        return a;
    }

    static JsonArray page(List<JsonObject> all, int page, int perpage) {
        JsonArray out = new JsonArray();
        int from = Math.max(0, (page - 1) * perpage);
        for (int i = from; i < all.size() && i < from + perpage; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    // ---- Accounts (added for the account area): verification codes, new users, third-party ids.

    /** How long a verification code stays good. */
    static final long CODE_TTL_MS = 10 * 60 * 1000L;

    /** A verification code sent to an account (phone or e-mail) for one purpose. */
    static final class VerCode {
        String code;
        long expires;
        long sent;
    }

    /** Codes by account + "|" + purpose (the "type" the app sends, or a name of the endpoint's own). */
    final Map<String, VerCode> verCodes = new LinkedHashMap<>();
    private final java.util.Random codeRandom = new java.util.Random();

    /** Makes a new 6-digit code for the account and purpose, keeps it and returns it. */
    String sendCode(String account, String purpose) {
        VerCode c = new VerCode();
        c.code = String.format("%06d", codeRandom.nextInt(1000000));
        c.sent = System.currentTimeMillis();
        c.expires = c.sent + CODE_TTL_MS;
        verCodes.remove(account + "|" + purpose);
        verCodes.put(account + "|" + purpose, c);
        return c.code;
    }

    /** The code kept for the account and purpose, or null. */
    VerCode verCode(String account, String purpose) {
        return verCodes.get(account + "|" + purpose);
    }

    /** Whether the code is the one sent for the account and purpose and has not expired; a used code is dropped. */
    boolean checkCode(String account, String purpose, String code, boolean use) {
        VerCode c = verCodes.get(account + "|" + purpose);
        boolean ok = c != null && code != null && c.code.equals(code) && System.currentTimeMillis() < c.expires;
        if (ok && use) {
            verCodes.remove(account + "|" + purpose);
        }
        return ok;
    }

    /** The user whose phone, e-mail or user name is the account, or null. */
    JsonObject userByAccount(String account) {
        if (account == null || account.isEmpty()) {
            return null;
        }
        for (JsonObject u : users.values()) {
            for (String f : new String[] {"phone", "email", "username"}) {
                if (u.has(f) && !u.get(f).isJsonNull() && account.equals(u.get(f).getAsString())) {
                    return u;
                }
            }
        }
        return null;
    }

    /** The next free numeric user id. */
    int nextUserId() {
        int id = 1;
        for (String k : users.keySet()) {
            if (k.matches("\\d+")) {
                id = Math.max(id, Integer.parseInt(k) + 1);
            }
        }
        return id;
    }

    /** Stores a new user with the phone (may be empty) and password, and returns it. */
    JsonObject addUser(String phone, String password, String nickname) {
        int id = nextUserId();
        JsonObject u = new JsonObject();
        u.addProperty("id", String.valueOf(id));
        u.addProperty("home_id", String.valueOf(1000 + id));
        u.addProperty("username", phone);
        u.addProperty("phone", phone);
        u.addProperty("password", password);
        u.addProperty("nickname", nickname);
        u.addProperty("email", "");
        u.addProperty("avatar", "");
        u.addProperty("money", "0");
        u.addProperty("point", "0");
        u.addProperty("experience", "0");
        u.addProperty("sex", 0);
        u.addProperty("birthday", "");
        u.addProperty("qq", "");
        u.addProperty("intro", "");
        u.addProperty("is_new", 1);
        JsonObject level = new JsonObject();
        level.addProperty("name", "伙购新手");
        level.addProperty("pic", "1");
        u.add("level", level);
        users.put(u.get("id").getAsString(), u);
        return u;
    }

    /** Third-party identities: thirdtype + ":" + openid -> user id. */
    final Map<String, String> thirdIds = new HashMap<>();

    /** Ends the login of the token; true when it was a live token. */
    boolean logout(String token) {
        return token != null && tokens.remove(token) != null;
    }

    // ---- Money and share areas (added): completed tasks, the money log.

    /** Task ids each user completed (e.g. "8", sharing), by user id. */
    final Map<String, List<String>> tasksDone = new HashMap<>();

    void completeTask(String userId, String taskId) {
        tasksDone.computeIfAbsent(userId, k -> new ArrayList<>()).add(taskId);
    }

    List<String> tasksDone(String userId) {
        return tasksDone.getOrDefault(userId, new ArrayList<>());
    }

    /**
     * The money log: every change of a user's balance ("money") that is not a buy of codes (buys
     * are read from the periods). kind: "recharge", "transfer_in", "transfer_out", "commission".
     */
    static final class MoneyEntry {
        String userId;
        String kind;
        long amount;
        String payment;
        String toAccount;
        long time;
    }

    final List<MoneyEntry> moneyLog = new ArrayList<>();

    /** Adds amount (may be negative) to the user's balance and logs it. */
    void addMoney(JsonObject user, long amount, String kind, String payment, String toAccount) {
        user.addProperty("money", String.valueOf(Long.parseLong(user.get("money").getAsString()) + amount));
        MoneyEntry e = new MoneyEntry();
        e.userId = user.get("id").getAsString();
        e.kind = kind;
        e.amount = amount;
        e.payment = payment;
        e.toAccount = toAccount;
        e.time = System.currentTimeMillis();
        moneyLog.add(e);
    }

    /** The points log (IntegralDetailsBean.ListBean-shaped), oldest first; seeded from "pointsLog". */
    final List<JsonObject> pointsLog = new ArrayList<>();

    /** Adds amount (may be negative) to the user's points and logs it under the description. */
    void addPoints(JsonObject user, long amount, String desc) {
        long point = (user.has("point") ? Long.parseLong(user.get("point").getAsString()) : 0) + amount;
        user.addProperty("point", String.valueOf(point));
        JsonObject p = new JsonObject();
        p.addProperty("id", String.valueOf(pointsLog.size() + 1));
        p.addProperty("user_id", user.get("id").getAsString());
        p.addProperty("type", amount < 0 ? "2" : "1");
        p.addProperty("point", String.valueOf(amount));
        p.addProperty("desc", desc);
        p.addProperty("created_at", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        p.addProperty("current_point", String.valueOf(point));
        pointsLog.add(p);
    }

    // ---- Cart, orders and payment (added for the cart area): balances, red packets.

    /** A user's balance in coins (the "money" field). */
    static long money(JsonObject user) {
        return user.has("money") && !user.get("money").isJsonNull() ? Long.parseLong(user.get("money").getAsString()) : 0;
    }

    /**
     * Red packets by user id, RedPacket-shaped (user_code_id, coupon_code, name, type, status,
     * amount, need, give, deduction, range, source, desc, end_time, receive_time); status 1 usable,
     * 2 used, 3 expired. Seeded from data-cart.json "coupons".
     */
    final Map<String, List<JsonObject>> coupons = new LinkedHashMap<>();

    List<JsonObject> couponsOf(String userId) {
        return coupons.computeIfAbsent(userId, k -> new ArrayList<>());
    }
}
