/*
 * Part of the backend stand-in: checkout and payment. The order is made from the cart lines marked
 * by cart-check; red packets, points and the balance pay for it, or a third-party payment type for
 * the rest. Paying sells each line's codes in its period (Shop.buy, which reveals the winner when a
 * period sells out), within what is left and the product's limit per user; coins of codes not sold
 * go back to the balance. A third-party part is never paid here (the billing stand-ins answer
 * unpaid), so such orders stay unpaid. Also the user's red packets (Shop.coupons: status 0 usable,
 * 1 used, 2 expired, as ActivityRoutes keeps them) and the red packet count added to the balance
 * answer. The payment types (app-sdk), the payment password check and recharge orders and their
 * result are MoneyRoutes'; it hands create-order calls other than recharges to the route here.
 *
 * User fields read here: money, point, pay_password (empty = none), small_pay (amount payable
 * without the password, 0 = off).
 */
package com.oblavik.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class OrderRoutes {

    private OrderRoutes() {
    }

    /** Orders by order number: {id, user_id, status unpaid|paid|failed, items, total, ...}. */
    static final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private static int nextOrder = 1;

    static void register(StubServer s) {
        Shop shop = s.shop;
        orders.clear();

        // The balance answer (ProfileRoutes'), with the number of red packets the user can use.
        StubServer.Route money = route(s, "/app/get-money");
        if (money != null) {
            s.route("/app/get-money", call -> {
                Object o = money.handle(call);
                JsonObject user = shop.userByToken(call.get("token"));
                if (o instanceof JsonObject && user != null) {
                    ((JsonObject) o).addProperty("coupon", String.valueOf(usable(shop, user, 0).size()));
                }
                return o;
            });
        }

        // type=use: the usable red packets (checkout); otherwise all, filtered by status, paged.
        s.route("/app/get-usercoupons-list", call -> {
            JsonObject user = shop.userByToken(call.get("token"));
            if (user == null) {
                return AppRoutes.error(101, "请先登录");
            }
            List<JsonObject> items = new ArrayList<>();
            String type = call.get("type", "all");
            if (type.equals("all")) {
                // The red packet screen: filter 1 usable, 2 used and expired.
                boolean usableOnes = !"2".equals(call.get("filter", "1"));
                for (JsonObject c : couponsFor(shop, CartRoutes.id(user))) {
                    JsonObject v = view(c, 0);
                    if ((v.get("status").getAsInt() == 0) == usableOnes) {
                        items.add(v);
                    }
                }
            } else {
                // Checkout: the usable amount-off and discount packets whose threshold the checked
                // cart lines reach.
                long total = 0;
                for (CartRoutes.Line l : CartRoutes.checkedLines(shop, CartRoutes.id(user))) {
                    total += l.nums;
                }
                for (JsonObject c : usable(shop, user, total)) {
                    if (longOf(c, "need") <= total) {
                        items.add(c);
                    }
                }
            }
            JsonObject o = AppRoutes.code(100, "ok");
            o.add("list", Shop.page(items, call.getInt("page", 1), call.getInt("perpage", 100)));
            o.addProperty("totalCount", items.size());
            return o;
        });

        s.route("/app/create-order", call -> {
            JsonObject user = shop.userByToken(call.get("token"));
            if (user == null) {
                return fail(101, "请先登录");
            }
            String bank = call.get("payBank", "");
            long payMoney = call.getInt("payMoney", 0);
            JsonObject order = new JsonObject();
            order.addProperty("id", "O" + System.currentTimeMillis() % 100000000 + (nextOrder++));
            order.addProperty("user_id", CartRoutes.id(user));
            order.addProperty("pay_bank", bank);
            order.addProperty("pay_money", payMoney);
            order.addProperty("status", "unpaid");
            List<CartRoutes.Line> lines = CartRoutes.checkedLines(shop, CartRoutes.id(user));
            if (lines.isEmpty()) {
                return fail(102, "购物车中没有商品");
            }
            long total = 0;
            JsonArray items = new JsonArray();
            for (CartRoutes.Line l : lines) {
                total += l.nums;
                JsonObject i = new JsonObject();
                i.addProperty("product_id", l.productId);
                i.addProperty("period_id", l.periodId);
                i.addProperty("nums", l.nums);
                items.add(i);
            }
            // Red packets: "userCodeId_couponCode" joined by commas; each must be the user's and usable.
            long deduction = 0;
            JsonArray used = new JsonArray();
            for (String c : call.get("coupons", "").split(",")) {
                if (c.isEmpty()) {
                    continue;
                }
                JsonObject packet = null;
                for (JsonObject p : usable(shop, user, total)) {
                    if (c.equals(p.get("user_code_id").getAsString() + "_" + p.get("coupon_code").getAsString())) {
                        packet = p;
                    }
                }
                if (packet == null || total < longOf(packet, "need")) {
                    return fail(103, "红包不可用");
                }
                deduction += packet.get("deduction").getAsLong();
                used.add(packet.get("user_code_id").getAsString());
            }
            long due = Math.max(0, total - deduction);
            long points = call.getInt("integral", 0);
            if (points > longOf(user, "point") || points % 100 != 0) {
                return fail(104, "福分不足");
            }
            long balance = due - points / 100 - payMoney;
            if (balance < 0) {
                return fail(105, "支付金额有误");
            }
            if (balance > Shop.money(user)) {
                return fail(106, "余额不足");
            }
            // The payment password, when set, guards any use of account funds above the
            // no-password amount.
            String pwd = payPassword(user);
            if (!pwd.isEmpty() && (balance > 0 || points > 0) && due > longOf(user, "small_pay")
                    && !pwd.equals(call.get("ppwd"))) {
                return fail(107, "支付密码错误");
            }
            order.add("items", items);
            order.addProperty("total", total);
            order.addProperty("deduction", deduction);
            order.add("coupons", used);
            order.addProperty("points", points);
            order.addProperty("balance", balance);
            String id = order.get("id").getAsString();
            orders.put(id, order);
            JsonObject o = AppRoutes.code(100, "ok");
            if (bank.isEmpty() || payMoney == 0) {
                o.addProperty("type", "balance");
                o.addProperty("order", id);
                o.addProperty("orderid", id);
                return o;
            }
            // What each third-party SDK is handed to start its payment.
            o.addProperty("orderid", id);
            String base = StubServer.base(call);
            switch (bank) {
                case "alipay":
                    o.addProperty("params_str", "out_trade_no=\"" + id + "\"&total_fee=\"" + payMoney + "\"&subject=\"order\"");
                    break;
                case "union":
                    o.addProperty("tn", "TN" + id);
                    break;
                case "iapp":
                    o.addProperty("transdata", "{\"cporderid\":\"" + id + "\",\"price\":" + payMoney + "}");
                    break;
                case "nowpay":
                    o.addProperty("url", "mhtOrderNo=" + id + "&mhtOrderAmt=" + payMoney * 100);
                    break;
                default:
                    o.addProperty("orderName", "order " + id);
                    o.addProperty("orderDetail", "order " + id);
                    o.addProperty("orderAmount", String.valueOf(payMoney));
                    o.addProperty("notifyUrl", base + "/app/pay-notify");
                    o.addProperty("channelType", "13");
                    o.addProperty("customerId", "100000");
                    o.addProperty("key", "stub");
                    break;
            }
            return o;
        });

        // Pays the order from the account (red packets, points, balance). An order with an unpaid
        // third-party part, or whose funds no longer suffice, fails.
        s.route("/app/pay-order", call -> {
            JsonObject user = shop.userByToken(call.get("token"));
            JsonObject order = orders.get(call.get("o", ""));
            if (user == null || order == null || !order.get("user_id").getAsString().equals(CartRoutes.id(user))) {
                return AppRoutes.error(101, "订单不存在");
            }
            if (!"unpaid".equals(order.get("status").getAsString())) {
                return AppRoutes.code(100, "ok");
            }
            long balance = order.get("balance").getAsLong();
            long points = order.get("points").getAsLong();
            if (order.get("pay_money").getAsLong() > 0 || balance > Shop.money(user) || points > longOf(user, "point")) {
                order.addProperty("status", "failed");
                return AppRoutes.code(100, "ok");
            }
            user.addProperty("money", String.valueOf(Shop.money(user) - balance));
            if (points > 0) {
                shop.addPoints(user, -points, "伙购福分抵扣");
            }
            for (JsonElement c : order.getAsJsonArray("coupons")) {
                for (JsonObject p : couponsFor(shop, CartRoutes.id(user))) {
                    if (p.get("user_code_id").getAsString().equals(c.getAsString())) {
                        p.addProperty("status", 1);
                    }
                }
            }
            JsonArray success = new JsonArray();
            JsonArray some = new JsonArray();
            JsonArray failed = new JsonArray();
            long refund = 0;
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
            for (JsonElement e : order.getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject();
                int want = item.get("nums").getAsInt();
                Shop.Period p = shop.period(item.get("period_id").getAsString());
                int can = 0;
                if (p != null && !p.revealed()) {
                    can = Math.min(want, p.total - p.sold());
                    int limit = p.product.get("limit_num").getAsInt();
                    if (limit > 0) {
                        can = Math.min(can, limit - bought(p, CartRoutes.id(user)));
                    }
                    can = Math.max(0, can);
                }
                List<String> codes = can > 0 ? shop.buy(p, CartRoutes.id(user), can) : new ArrayList<>();
                JsonObject r = new JsonObject();
                r.addProperty("product_id", item.get("product_id").getAsString());
                r.addProperty("period_id", item.get("period_id").getAsString());
                r.addProperty("period_number", p == null ? 0 : p.number);
                r.addProperty("period_no", String.valueOf(p == null ? 0 : p.number));
                r.addProperty("name", p == null ? "" : p.product.get("name").getAsString());
                r.addProperty("picture", p == null ? "" : p.product.get("picture").getAsString());
                r.addProperty("item_buy_time", time);
                r.addProperty("post_nums", want);
                JsonArray cs = new JsonArray();
                codes.forEach(cs::add);
                r.add("codes", cs);
                if (codes.size() == want) {
                    r.addProperty("nums", want);
                    success.add(r);
                } else if (codes.isEmpty()) {
                    r.addProperty("nums", want);
                    failed.add(r);
                } else {
                    r.addProperty("nums", codes.size());
                    some.add(r);
                }
                refund += want - codes.size();
                CartRoutes.cartOf(CartRoutes.id(user)).remove(item.get("product_id").getAsString());
            }
            // Coins of codes not sold go back to the balance (never more than was paid from it).
            refund = Math.min(refund, balance);
            user.addProperty("money", String.valueOf(Shop.money(user) + refund));
            order.addProperty("refund", refund);
            order.add("success", success);
            order.add("some", some);
            order.add("fail", failed);
            order.addProperty("status", "paid");
            return AppRoutes.code(100, "ok");
        });

        // 100 with the success / fail / some lists when paid; 201 when the payment failed or is unpaid.
        s.route("/app/pay-result", call -> {
            JsonObject order = orders.get(call.get("o", ""));
            if (order == null || !"paid".equals(order.get("status").getAsString())) {
                return AppRoutes.error(201, "支付失败");
            }
            JsonObject o = AppRoutes.code(100, "ok");
            for (String k : new String[]{"success", "fail", "some"}) {
                o.addProperty(k, order.get(k).toString());
            }
            return o;
        });

        // Loopback-only, for tests: a new user with the given balance, points, payment password,
        // no-password amount and red packets (deductions, comma list); answers its phone and password.
        s.route("/stub/order/new-user", call -> {
            int id = shop.nextUserId();
            JsonObject u = shop.users.values().iterator().next().deepCopy();
            String phone = String.valueOf(13900000000L + id);
            u.addProperty("id", String.valueOf(id));
            u.addProperty("home_id", String.valueOf(1000 + id));
            u.addProperty("username", phone);
            u.addProperty("phone", phone);
            u.addProperty("password", "123456");
            u.addProperty("nickname", "买家" + id);
            u.addProperty("money", call.get("money", "0"));
            u.addProperty("point", "0");
            if (call.getInt("point", 0) > 0) {
                shop.addPoints(u, call.getInt("point", 0), "新用户注册奖励");
            }
            u.addProperty("pay_password", call.get("paypwd", ""));
            u.addProperty("small_pay", call.get("smallpay", "0"));
            u.addProperty("is_new", 0);
            shop.users.put(String.valueOf(id), u);
            int n = 0;
            for (String d : call.get("coupons", "").split(",")) {
                if (d.isEmpty()) {
                    continue;
                }
                n++;
                JsonObject c = new JsonObject();
                c.addProperty("user_code_id", id + "0" + n);
                c.addProperty("coupon_code", "C" + id + "0" + n);
                c.addProperty("name", d + "元红包");
                c.addProperty("type", 1);
                c.addProperty("status", 0);
                c.addProperty("amount", d);
                c.addProperty("need", "0");
                c.addProperty("range", "全场通用");
                c.addProperty("source", "测试赠送");
                c.addProperty("end_time", String.valueOf(System.currentTimeMillis() / 1000 + 30 * 86400));
                c.addProperty("receive_time", String.valueOf(System.currentTimeMillis() / 1000));
                shop.couponsOf(String.valueOf(id)).add(c);
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(id));
            o.addProperty("phone", phone);
            o.addProperty("password", "123456");
            return o;
        });

        // Loopback-only: sets a user's balance (as spending elsewhere would).
        s.route("/stub/order/money", call -> {
            JsonObject user = CartRoutes.byPhone(shop, call.get("account", ""));
            if (user == null) {
                return AppRoutes.error(101, "no such user");
            }
            user.addProperty("money", call.get("money", "0"));
            return AppRoutes.code(100, "ok");
        });

        // Loopback-only: a user's balance, points, red packets, orders and codes in each period.
        s.route("/stub/order/state", call -> {
            JsonObject user = CartRoutes.byPhone(shop, call.get("account", ""));
            JsonObject o = new JsonObject();
            if (user == null) {
                return o;
            }
            String uid = CartRoutes.id(user);
            o.addProperty("money", Shop.money(user));
            o.addProperty("point", longOf(user, "point"));
            JsonArray cs = new JsonArray();
            shop.coupons.getOrDefault(uid, new ArrayList<>()).forEach(cs::add);
            o.add("coupons", cs);
            JsonArray os = new JsonArray();
            for (JsonObject order : orders.values()) {
                if (order.get("user_id").getAsString().equals(uid)) {
                    os.add(order);
                }
            }
            o.add("orders", os);
            JsonObject codes = new JsonObject();
            for (Shop.Period p : shop.periods) {
                JsonArray mine = new JsonArray();
                for (Shop.Buy b : p.buys) {
                    if (b.userId.equals(uid)) {
                        b.codes.forEach(mine::add);
                    }
                }
                if (mine.size() > 0) {
                    codes.add(p.id, mine);
                }
            }
            o.add("codes", codes);
            return o;
        });

        // Loopback-only: a period (by id, or the product's period on sale): what is sold, and when
        // revealed, the winning code, the winner and the times of the buys the rule sums.
        s.route("/stub/order/period", call -> {
            Shop.Period p = call.get("id") != null ? shop.period(call.get("id")) : shop.current(call.get("product", ""));
            JsonObject o = new JsonObject();
            if (p == null) {
                return o;
            }
            o.addProperty("id", p.id);
            o.addProperty("product_id", p.product.get("id").getAsString());
            o.addProperty("number", p.number);
            o.addProperty("total", p.total);
            o.addProperty("sold", p.sold());
            if (p.revealed()) {
                o.addProperty("lucky_code", p.luckyCode);
                o.addProperty("winner", p.winnerId);
                JsonArray times = new JsonArray();
                for (Shop.Buy b : shop.ruleBuys(p)) {
                    times.add(b.time);
                }
                o.add("rule_times", times);
                JsonObject holders = new JsonObject();
                for (Shop.Buy b : p.buys) {
                    for (String c : b.codes) {
                        holders.addProperty(c, b.userId);
                    }
                }
                o.add("holders", holders);
            }
            return o;
        });
    }

    /** A create-order failure as its listener reads it: the message under "message". */
    static JsonObject fail(int code, String msg) {
        JsonObject o = AppRoutes.error(code, msg);
        o.addProperty("message", msg);
        return o;
    }

    static long longOf(JsonObject o, String field) {
        try {
            return o.has(field) && !o.get(field).isJsonNull() ? Long.parseLong(o.get(field).getAsString()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String payPassword(JsonObject user) {
        return user.has("pay_password") && !user.get("pay_password").isJsonNull() ? user.get("pay_password").getAsString() : "";
    }

    /** The user's red packets; ActivityRoutes gives a user its starting ones the first time they are read. */
    static List<JsonObject> couponsFor(Shop shop, String userId) {
        return ActivityRoutes.state(shop).coupons(userId);
    }

    /** The user's usable amount-off and discount packets (not gift packets, type 3) on a total, as the app reads them. */
    static List<JsonObject> usable(Shop shop, JsonObject user, long total) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : couponsFor(shop, CartRoutes.id(user))) {
            JsonObject v = view(c, total);
            if (v.get("status").getAsInt() == 0 && v.get("type").getAsInt() != 3) {
                out.add(v);
            }
        }
        return out;
    }

    /**
     * A packet as the app reads it: expired once past its end time; on the total, an amount-off
     * packet deducts its amount and a discount packet (amount 9.5: 9.5折) the part of the total it
     * takes off, rounded down.
     */
    static JsonObject view(JsonObject c, long total) {
        JsonObject o = c.deepCopy();
        if (o.get("status").getAsInt() == 0 && longOf(o, "end_time") < System.currentTimeMillis() / 1000) {
            o.addProperty("status", 2);
        }
        int type = o.get("type").getAsInt();
        o.addProperty("deduction", type == 1 ? longOf(o, "amount")
                : type == 2 ? total * (100 - Math.round(o.get("amount").getAsDouble() * 10)) / 100 : 0);
        return o;
    }

    static StubServer.Route route(StubServer s, String path) {
        return s.routeAt(path);
    }

    /** Codes the user holds in the period. */
    static int bought(Shop.Period p, String userId) {
        int n = 0;
        for (Shop.Buy b : p.buys) {
            if (b.userId.equals(userId)) {
                n += b.num;
            }
        }
        return n;
    }
}
