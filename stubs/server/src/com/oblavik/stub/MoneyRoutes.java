/*
 * Part of the backend stand-in: money. The balance is the user's "money" field (Shop.users), the
 * commission the user's "commission" field, points the "point" field. Recharge by card (cards from
 * data-money.json, each usable once), recharge orders for the payment SDKs (never paid here: the
 * billing stand-ins answer unpaid), transfers between users, commission into the balance or
 * withdrawn to a bank card, and the logs the account screens list.
 */
package com.oblavik.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MoneyRoutes {

    private MoneyRoutes() {
    }

    static final class Withdrawal {
        String userId;
        long money;
        long time;
        String statusText;
        JsonObject detail;
    }

    static final class RechargeOrder {
        String id;
        String userId;
        long money;
        String payBank;
        boolean paid;
    }

    static void register(StubServer s) {
        Shop shop = s.shop;
        JsonObject data = s.data;
        Map<String, JsonObject> cards = new LinkedHashMap<>();
        for (JsonElement e : arr(data, "rechargeCards")) {
            cards.put(e.getAsJsonObject().get("card").getAsString(), e.getAsJsonObject());
        }
        List<JsonObject> commissions = new ArrayList<>();
        for (JsonElement e : arr(data, "commissions")) {
            commissions.add(e.getAsJsonObject());
        }
        for (JsonObject c : commissions) {
            JsonObject u = shop.users.get(c.get("user_id").getAsString());
            if (u != null && !u.has("commission")) {
                long sum = 0;
                for (JsonObject d : commissions) {
                    sum += d.get("user_id").equals(c.get("user_id")) ? parse(d.get("commission").getAsString()) : 0;
                }
                u.addProperty("commission", String.valueOf(sum));
            }
        }
        List<JsonObject> pointsLog = shop.pointsLog;
        for (JsonElement e : arr(data, "pointsLog")) {
            pointsLog.add(e.getAsJsonObject());
        }
        List<JsonObject> exchanges = new ArrayList<>();
        for (JsonElement e : arr(data, "exchangeRecords")) {
            exchanges.add(e.getAsJsonObject());
        }
        List<Withdrawal> withdrawals = new ArrayList<>();
        Map<String, RechargeOrder> orders = new HashMap<>();

        StubServer.Route moneyRoute = route(s, "/app/get-money");
        if (moneyRoute != null) {
            // Another area answers the balance; the commission the invite screens keep is added.
            s.route("/app/get-money", call -> {
                Object o = moneyRoute.handle(call);
                JsonObject u = shop.userByToken(call.get("token"));
                if (o instanceof JsonObject && u != null) {
                    ((JsonObject) o).addProperty("commission", String.valueOf(num(u, "commission")));
                }
                return o;
            });
        } else {
            s.route("/app/get-money", call -> {
                JsonObject u = shop.userByToken(call.get("token"));
                if (u == null) {
                    return AppRoutes.error(101, "请先登录");
                }
                JsonObject o = AppRoutes.code(100, "ok");
                o.addProperty("money", num(u, "money"));
                o.addProperty("point", num(u, "point"));
                o.addProperty("commission", String.valueOf(num(u, "commission")));
                o.addProperty("ppwd", payPassword(u).isEmpty() ? 0 : 1);
                o.addProperty("free", 0);
                return o;
            });
        }
        if (!ShareRoutes.has(s, "/app/app-sdk")) {
            s.route("/app/app-sdk", call -> arr(data, "paySdks"));
        }
        if (!ShareRoutes.has(s, "/app/check-ppwd")) {
            // The pay-password check answers code 1 when it matches (PayCheckPassListener).
            s.route("/app/check-ppwd", call -> {
                JsonObject u = shop.userByToken(call.get("token"));
                if (u == null) {
                    return AppRoutes.error(101, "请先登录");
                }
                return !payPassword(u).isEmpty() && payPassword(u).equals(call.get("pwd"))
                        ? AppRoutes.code(1, "ok") : AppRoutes.error(0, "支付密码错误");
            });
        }

        // A recharge order for a payment SDK: created unpaid; the SDK would pay it, the stand-ins
        // never do. Other orders go to the route registered before (checkout).
        StubServer.Route checkout = route(s, "/app/create-order");
        s.route("/app/create-order", call -> {
            if (!"recharge".equals(call.get("payType"))) {
                return checkout != null ? checkout.handle(call) : AppRoutes.error(404, "no such order type");
            }
            JsonObject u = shop.userByToken(call.get("token"));
            if (u == null) {
                return refusedOrder("请先登录");
            }
            long money;
            try {
                money = Long.parseLong(call.get("payMoney", ""));
            } catch (NumberFormatException e) {
                money = 0;
            }
            if (money <= 0 || money > 5000) {
                return refusedOrder("请选择充值的金额");
            }
            String bank = call.get("payBank", "");
            JsonObject sdk = null;
            for (JsonElement e : arr(data, "paySdks")) {
                if (e.getAsJsonObject().get("sdk_type").getAsString().equals(bank)) {
                    sdk = e.getAsJsonObject();
                }
            }
            if (sdk == null) {
                return refusedOrder("不支持的支付方式");
            }
            RechargeOrder order = new RechargeOrder();
            order.id = "R" + System.currentTimeMillis() + orders.size();
            order.userId = u.get("id").getAsString();
            order.money = money;
            order.payBank = bank;
            orders.put(order.id, order);
            JsonObject o = AppRoutes.code(100, "ok");
            o.addProperty("orderid", order.id);
            o.addProperty("params_str", "out_trade_no=" + order.id + "&total_fee=" + money);
            o.addProperty("tn", order.id);
            o.addProperty("transdata", "{\"cporderid\":\"" + order.id + "\",\"price\":" + money + "}");
            o.addProperty("url", "orderid=" + order.id);
            return o;
        });
        // The result of a recharge order: "url" only once it is paid.
        s.route("/app/recharge-result", call -> {
            RechargeOrder order = orders.get(call.get("o", ""));
            JsonObject u = shop.userByToken(call.get("token"));
            if (order == null || u == null || !order.userId.equals(u.get("id").getAsString())) {
                return AppRoutes.error(101, "订单不存在");
            }
            if (!order.paid) {
                return AppRoutes.error(102, "订单未支付");
            }
            JsonObject o = AppRoutes.code(100, "ok");
            o.addProperty("url", StubServer.base(call) + "/h5/recharge?o=" + order.id);
            o.addProperty("order", order.id);
            return o;
        });
        s.route("/app/recharge-for-card", call -> {
            JsonObject u = shop.userByToken(call.get("token"));
            if (u == null) {
                return AppRoutes.error(101, "请先登录");
            }
            JsonObject card = cards.get(call.get("card", "").trim());
            if (card == null || !card.get("password").getAsString().equals(call.get("password"))) {
                return AppRoutes.error(102, "卡号或密码错误");
            }
            if (card.has("used_by")) {
                return AppRoutes.error(103, "该充值卡已被使用");
            }
            card.addProperty("used_by", u.get("id").getAsString());
            shop.addMoney(u, card.get("money").getAsLong(), "recharge", "充值卡", "");
            return AppRoutes.code(100, "充值成功");
        });
        // Type 0 recharges, 1 spending (the codes bought), 2 transfers; region 0 all, 1 the last
        // week, 2 the last month, 3 the last three months.
        s.route("/app/get-money-log", call -> {
            JsonObject u = shop.userByToken(call.get("token"));
            if (u == null) {
                return AppRoutes.error(101, "请先登录");
            }
            String userId = u.get("id").getAsString();
            String type = call.get("type", "0");
            int region = call.getInt("region", 0);
            long[] days = {0, 7, 30, 90};
            long since = region > 0 && region < days.length ? System.currentTimeMillis() - days[region] * 86400000L : 0;
            List<long[]> times = new ArrayList<>();
            List<JsonObject> items = new ArrayList<>();
            long total = 0;
            long totalIn = 0;
            long totalOut = 0;
            if (type.equals("1")) {
                for (Shop.Period p : shop.periods) {
                    for (Shop.Buy b : p.buys) {
                        if (b.userId.equals(userId) && b.time >= since) {
                            items.add(entry(b.time, "-" + b.num, "伙购：(第" + p.number + "期)" + p.product.get("name").getAsString(), ""));
                            total += b.num;
                        }
                    }
                }
            } else {
                for (Shop.MoneyEntry e : shop.moneyLog) {
                    if (!e.userId.equals(userId) || e.time < since) {
                        continue;
                    }
                    if (type.equals("0") && e.kind.equals("recharge")) {
                        items.add(entry(e.time, String.valueOf(e.amount), e.payment, ""));
                        total += e.amount;
                    } else if (type.equals("2") && e.kind.startsWith("transfer")) {
                        items.add(entry(e.time, String.valueOf(e.amount), e.payment, e.toAccount));
                        if (e.amount > 0) {
                            totalIn += e.amount;
                        } else {
                            totalOut -= e.amount;
                        }
                    }
                }
            }
            items.sort((a, b) -> b.get("pay_time").getAsString().compareTo(a.get("pay_time").getAsString()));
            JsonObject o = AppRoutes.code(100, "ok");
            o.add("list", Shop.page(items, call.getInt("page", 1), call.getInt("perpage", 10)));
            o.addProperty("totalMoney", String.valueOf(total));
            o.addProperty("totalInMoney", String.valueOf(totalIn));
            o.addProperty("totalOutMoney", String.valueOf(totalOut));
            return o;
        });
        // Sends balance to another user, after the pay password.
        s.route("/app/recharge-transfer", call -> {
            JsonObject u = shop.userByToken(call.get("token"));
            if (u == null) {
                return AppRoutes.error(101, "请先登录");
            }
            if (payPassword(u).isEmpty() || !payPassword(u).equals(call.get("paypwd"))) {
                return AppRoutes.error(102, "支付密码错误");
            }
            long money;
            try {
                money = Long.parseLong(call.get("account", ""));
            } catch (NumberFormatException e) {
                money = 0;
            }
            if (money <= 0) {
                return AppRoutes.error(103, "请填写转账金额");
            }
            if (money > num(u, "money")) {
                return AppRoutes.error(104, "账户余额不足");
            }
            JsonObject to = shop.userByAccount(call.get("username"));
            if (to == null) {
                return AppRoutes.error(105, "收款账号不存在");
            }
            if (to == u) {
                return AppRoutes.error(106, "不能转账给自己");
            }
            shop.addMoney(u, -money, "transfer_out", "转出", call.get("username"));
            shop.addMoney(to, money, "transfer_in", "转入", u.get("phone").getAsString());
            return AppRoutes.code(100, "转账成功");
        });
        s.route("/app/get-commission-list", call -> {
            JsonObject u = shop.userByToken(call.get("token"));
            if (u == null) {
                return AppRoutes.error(101, "请先登录");
            }
            List<JsonObject> items = new ArrayList<>();
            for (int i = commissions.size() - 1; i >= 0; i--) {
                JsonObject c = commissions.get(i);
                if (c.get("user_id").getAsString().equals(u.get("id").getAsString())) {
                    JsonObject o = c.deepCopy();
                    o.remove("user_id");
                    items.add(o);
                }
            }
            JsonObject o = AppRoutes.code(100, "ok");
            o.add("list", Shop.page(items, call.getInt("page", 1), call.getInt("perpage", 10)));
            return o;
        });
        // Commission into the balance (answers error 0 on success, as RechargeResultListener reads).
        s.route("/app/mention-recharge", call -> {
            JsonObject u = shop.userByToken(call.get("token"));
            if (u == null) {
                return mention(1, "请先登录");
            }
            long price = parse(call.get("price"));
            if (price <= 0) {
                return mention(2, "请输入提现金额");
            }
            if (price > num(u, "commission")) {
                return mention(3, "佣金余额不足");
            }
            u.addProperty("commission", String.valueOf(num(u, "commission") - price));
            shop.addMoney(u, price, "recharge", "佣金转入", "");
            withdrawals.add(withdrawal(u, price, "已转入伙购账户", null));
            return mention(0, "转入成功");
        });
        // Commission withdrawn to a bank card: at least 100, at most the commission held.
        s.route("/app/get-mention-apply", call -> {
            JsonObject u = shop.userByToken(call.get("token"));
            if (u == null) {
                return mention(1, "请先登录");
            }
            long money = parse(call.get("money"));
            if (money < 100) {
                return mention(2, "提现金额应大于100");
            }
            if (money > num(u, "commission")) {
                return mention(3, "佣金余额不足");
            }
            for (String f : new String[]{"account", "bank", "branch", "bank_number", "phone"}) {
                if (call.get(f, "").isEmpty()) {
                    return mention(4, "请填写完整的银行卡信息");
                }
            }
            JsonObject detail = new JsonObject();
            for (String f : new String[]{"account", "bank", "branch", "bank_number", "phone"}) {
                detail.addProperty(f, call.get(f));
            }
            u.addProperty("commission", String.valueOf(num(u, "commission") - money));
            withdrawals.add(withdrawal(u, money, "审核中", detail));
            return mention(0, "申请成功，请等待审核");
        });
        s.route("/app/get-mention-list", call -> {
            JsonObject u = shop.userByToken(call.get("token"));
            if (u == null) {
                return AppRoutes.error(101, "请先登录");
            }
            List<JsonObject> items = new ArrayList<>();
            for (int i = withdrawals.size() - 1; i >= 0; i--) {
                Withdrawal w = withdrawals.get(i);
                if (w.userId.equals(u.get("id").getAsString())) {
                    JsonObject o = new JsonObject();
                    o.addProperty("money", String.valueOf(w.money));
                    o.addProperty("apply_time", String.valueOf(w.time / 1000));
                    o.addProperty("statusText", w.statusText);
                    items.add(o);
                }
            }
            JsonObject o = AppRoutes.code(100, "ok");
            o.add("list", Shop.page(items, call.getInt("page", 1), call.getInt("perpage", 10)));
            return o;
        });
        s.route("/app/get-integral-list", call -> {
            JsonObject u = shop.userByToken(call.get("token"));
            if (u == null) {
                return AppRoutes.error(101, "请先登录");
            }
            List<JsonObject> items = new ArrayList<>();
            for (int i = pointsLog.size() - 1; i >= 0; i--) {
                if (pointsLog.get(i).get("user_id").getAsString().equals(u.get("id").getAsString())) {
                    items.add(pointsLog.get(i));
                }
            }
            JsonObject o = AppRoutes.code(100, "ok");
            o.add("list", Shop.page(items, call.getInt("page", 1), call.getInt("perpage", 10)));
            o.addProperty("totalPoints", (int) num(u, "point"));
            o.addProperty("totalCount", items.size());
            return o;
        });
        s.route("/app/get-exchange-record", call -> {
            JsonObject u = shop.userByToken(call.get("token"));
            if (u == null) {
                return AppRoutes.error(101, "请先登录");
            }
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject e : exchanges) {
                if (e.get("user_id").getAsString().equals(u.get("id").getAsString())) {
                    JsonObject o = e.deepCopy();
                    o.remove("user_id");
                    items.add(o);
                }
            }
            JsonObject o = AppRoutes.code(100, "ok");
            o.add("list", Shop.page(items, call.getInt("page", 1), call.getInt("perpage", 10)));
            o.addProperty("totalCount", items.size());
            return o;
        });
        if (!ShareRoutes.has(s, "/app/limit-jump")) {
            s.route("/app/limit-jump", call -> shop.userByToken(call.get("token")) != null
                    ? AppRoutes.code(100, "ok") : AppRoutes.error(101, "请先登录"));
        }

        // Loopback-only, for tests: a new user (password 123456) with the given balance,
        // commission, points and pay password; each commission and points amount is logged as
        // one entry. Answers the user as stored (password included).
        s.route("/stub/money-user", call -> {
            String phone = "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L);
            while (shop.userByAccount(phone) != null) {
                phone = String.valueOf(Long.parseLong(phone) + 1);
            }
            JsonObject u = shop.addUser(phone, "123456", "用户" + phone.substring(7));
            u.addProperty("is_new", 0);
            u.addProperty("money", call.get("money", "0"));
            u.addProperty("commission", call.get("commission", "0"));
            u.addProperty("pay_password", call.get("ppwd", ""));
            String id = u.get("id").getAsString();
            if (num(u, "commission") > 0) {
                JsonObject c = new JsonObject();
                c.addProperty("user_id", id);
                c.addProperty("user_nickname", "好友" + id);
                c.addProperty("user_avatar", "a1.png");
                c.addProperty("created_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                c.addProperty("money", String.valueOf(num(u, "commission") * 10));
                c.addProperty("commission", String.valueOf(num(u, "commission")));
                commissions.add(c);
            }
            if (parse(call.get("point", "0")) > 0) {
                shop.addPoints(u, parse(call.get("point", "0")), "新用户注册奖励");
            }
            return u;
        });
        // Loopback-only, for tests: a user's money fields, withdrawals and recharge orders.
        s.route("/stub/money", call -> {
            JsonObject u = shop.users.get(call.get("user"));
            JsonObject o = new JsonObject();
            o.addProperty("money", num(u, "money"));
            o.addProperty("commission", num(u, "commission"));
            o.addProperty("point", num(u, "point"));
            JsonArray w = new JsonArray();
            for (Withdrawal x : withdrawals) {
                if (x.userId.equals(call.get("user"))) {
                    JsonObject e = new JsonObject();
                    e.addProperty("money", x.money);
                    e.addProperty("statusText", x.statusText);
                    if (x.detail != null) {
                        e.add("detail", x.detail);
                    }
                    w.add(e);
                }
            }
            o.add("withdrawals", w);
            JsonArray r = new JsonArray();
            for (RechargeOrder x : orders.values()) {
                if (x.userId.equals(call.get("user"))) {
                    r.add(x.payBank + ":" + x.money + ":" + (x.paid ? "paid" : "unpaid"));
                }
            }
            o.add("rechargeOrders", r);
            return o;
        });
    }

    static JsonObject refusedOrder(String msg) {
        JsonObject o = AppRoutes.error(101, msg);
        o.addProperty("message", msg);
        return o;
    }

    static Withdrawal withdrawal(JsonObject u, long money, String status, JsonObject detail) {
        Withdrawal w = new Withdrawal();
        w.userId = u.get("id").getAsString();
        w.money = money;
        w.time = System.currentTimeMillis();
        w.statusText = status;
        w.detail = detail;
        return w;
    }

    static JsonObject mention(int error, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("msg", msg);
        return o;
    }

    static JsonObject entry(long time, String money, String payment, String toAccount) {
        JsonObject o = new JsonObject();
        o.addProperty("pay_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time)));
        o.addProperty("money", money);
        o.addProperty("payment", payment);
        o.addProperty("to_account", toAccount);
        o.addProperty("status", "1");
        return o;
    }

    /** The pay password the user set ("pay_password"), or "". */
    static String payPassword(JsonObject u) {
        return u.has("pay_password") && !u.get("pay_password").isJsonNull() ? u.get("pay_password").getAsString() : "";
    }

    static long num(JsonObject u, String field) {
        if (u == null || !u.has(field) || u.get(field).isJsonNull()) {
            return 0;
        }
        return parse(u.get(field).getAsString());
    }

    static long parse(String v) {
        try {
            return v == null ? 0 : (long) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonArray arr(JsonObject data, String key) {
        return data.has(key) ? data.getAsJsonArray(key) : new JsonArray();
    }

    /** The route another area registered for the path, or null. */
    static StubServer.Route route(StubServer s, String path) {
        return s.routeAt(path);
    }
}
