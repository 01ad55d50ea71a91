/*
 * Part of the backend stand-in: PK mode. A PK product (data-pk.json "pkProducts") has periods; a
 * period has a number of seats ("seats"), half on the big side (buy side 1, shown on the left)
 * and half on the small side (buy side 2, shown on the right). The n-th big seat and the n-th
 * small seat sit at desk n. A user takes seats on one side with a PK order paid from the balance
 * (and points); each seat costs half the product's code count. When every seat is taken the
 * period is decided by the rule on the PK intro/compute page: A = the sum of the period's seat
 * times (HHmmssSSS, at most the last 50), lucky code = 10000001 + A mod the code count; a lucky
 * code in the first half of the codes makes the small side win, otherwise the big side. At each
 * desk the winning side's user wins the goods (a virtual PK order, face value = code count) and
 * a new period opens. A period whose countdown ends first is decided the same way for its
 * matched desks; its unmatched seats are refunded. A PK order with a third-party part stays unpaid (the billing stand-ins
 * never pay).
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

final class PkRoutes {

    private PkRoutes() {
    }

    static final String RULE = "PK规则：每期号码从10000001起，共“总需”个，前一半为小方号码，后一半为大方号码。"
            + "每份参与价为总需的一半，大方与小方各一人组成一桌。本期座位全部坐满后开奖："
            + "取本期最后50个（不足50取全部）参与时间（时分秒毫秒，如 15:04:05.123 记作 150405123）之和为A，"
            + "幸运号码 = 10000001 + A除以总需的余数。幸运号码落在小方号码中则小方胜，否则大方胜；"
            + "每桌胜方用户获得该商品。倒计时结束时座位未坐满的，按同一规则对已匹配的桌开奖，未匹配的人次退回伙购币。";

    static final class Seat {
        String userId;
        int side;
        long time;
        String orderId;
    }

    static final class Period {
        String id;
        JsonObject product;
        int number;
        int seats;
        long start;
        final List<Seat> big = new ArrayList<>();
        final List<Seat> small = new ArrayList<>();
        String luckyCode;
        int winSide;
        long endTime;

        int codes() {
            return Integer.parseInt(product.get("price").getAsString());
        }

        int free(int side) {
            return seats / 2 - (side == 1 ? big : small).size();
        }
    }

    static final class Order {
        String id;
        String userId;
        Period period;
        int side;
        int parts;
        long balance;
        long points;
        long payMoney;
        List<String> coupons = new ArrayList<>();
        String status = "unpaid";
    }

    /** A won PK order: status 0 awaiting the account number, 1 submitted, 2 recharged. */
    static final class Win {
        String id;
        String userId;
        Period period;
        int desk;
        int status;
        String mobile;
        final List<String[]> logs = new ArrayList<>();
    }

    static final List<Period> periods = new ArrayList<>();
    static final Map<String, Order> orders = new LinkedHashMap<>();
    static final Map<String, Win> wins = new LinkedHashMap<>();
    private static int nextId = 1;

    static void register(StubServer s) {
        Shop shop = s.shop;
        periods.clear();
        orders.clear();
        wins.clear();
        JsonArray products = s.data.has("pkProducts") ? s.data.getAsJsonArray("pkProducts") : new JsonArray();
        long now = System.currentTimeMillis();
        for (JsonElement e : products) {
            JsonObject p = e.getAsJsonObject();
            Period first = open(p, 1);
            if (p.has("taken")) {
                for (JsonElement t : p.getAsJsonArray("taken")) {
                    JsonObject o = t.getAsJsonObject();
                    Seat seat = new Seat();
                    seat.userId = o.get("user").getAsString();
                    seat.side = o.get("side").getAsInt();
                    seat.time = now - o.get("ago").getAsLong() * 1000;
                    (seat.side == 1 ? first.big : first.small).add(seat);
                }
            }
        }

        // The red packets usable on a PK order (type=pk_use): their threshold is the order's amount;
        // other types go to the route registered before.
        StubServer.Route coupons = OrderRoutes.route(s, "/app/get-usercoupons-list");
        s.route("/app/get-usercoupons-list", call -> {
            if (!"pk_use".equals(call.get("type")) || coupons == null) {
                return coupons != null ? coupons.handle(call) : AppRoutes.error(404, "no such list");
            }
            JsonObject user = shop.userByToken(call.get("token"));
            Period p = period(call.get("period_id", ""));
            if (user == null) {
                return AppRoutes.error(101, "请先登录");
            }
            long amount = p == null ? 0 : (long) (p.codes() / 2) * call.getInt("buy_num", 0);
            JsonArray list = new JsonArray();
            for (JsonObject c : OrderRoutes.usable(shop, user, amount)) {
                if (OrderRoutes.longOf(c, "need") <= amount) {
                    list.add(c);
                }
            }
            JsonObject o = AppRoutes.code(100, "ok");
            o.add("list", list);
            o.addProperty("totalCount", list.size());
            return o;
        });

        s.route("/app/pk-product-list", call -> {
            timeouts(shop);
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement e : products) {
                items.add(listItem(current(e.getAsJsonObject().get("id").getAsString())));
            }
            JsonObject o = AppRoutes.code(100, "ok");
            o.add("list", Shop.page(items, call.getInt("page", 1), call.getInt("perpage", 20)));
            return o;
        });
        s.route("/app/pk-product-one", call -> {
            timeouts(shop);
            Period p = current(call.get("id", ""));
            return p == null ? AppRoutes.error(101, "商品不存在") : listItem(p);
        });
        s.route("/app/pk-product-info", call -> {
            timeouts(shop);
            Period p = current(call.get("id", ""));
            if (p == null) {
                return AppRoutes.error(101, "商品不存在");
            }
            JsonObject o = new JsonObject();
            o.addProperty("name", p.product.get("name").getAsString());
            o.addProperty("picture", p.product.get("picture").getAsString());
            o.addProperty("price", p.product.get("price").getAsString());
            JsonObject pi = new JsonObject();
            pi.addProperty("id", p.id);
            pi.addProperty("period_no", String.valueOf(p.number));
            pi.addProperty("price", p.product.get("price").getAsString());
            pi.addProperty("left_time", leftTime(p));
            o.add("periodInfo", pi);
            return o;
        });
        s.route("/app/pk-period-buy-list", call -> desks(shop, period(call.get("pid", "")), null, call));
        s.route("/app/pk-period-my-buy-list", call -> {
            JsonObject user = shop.userByToken(call.get("token"));
            if (user == null) {
                return AppRoutes.error(101, "请先登录");
            }
            return desks(shop, period(call.get("pid", "")), CartRoutes.id(user), call);
        });
        s.route("/app/pk-product-old-period-list", call -> {
            timeouts(shop);
            List<JsonObject> items = new ArrayList<>();
            for (int i = periods.size() - 1; i >= 0; i--) {
                Period p = periods.get(i);
                if (p.luckyCode != null && p.product.get("id").getAsString().equals(call.get("id", ""))) {
                    items.add(periodInfo(p));
                }
            }
            JsonObject o = AppRoutes.code(100, "ok");
            o.add("list", Shop.page(items, call.getInt("page", 1), call.getInt("perpage", 10)));
            return o;
        });
        s.route("/app/pk-period-info", call -> {
            timeouts(shop);
            Period p = period(call.get("pid", ""));
            return p == null ? "" : periodInfo(p);
        });

        // Checks the order against the seats left and the user's funds; paid by pk-pay-order.
        s.route("/app/pk-create-order", call -> {
            timeouts(shop);
            JsonObject user = shop.userByToken(call.get("token"));
            if (user == null) {
                return fail(101, "请先登录");
            }
            Period p = period(call.get("periodId", ""));
            int side = call.getInt("buySize", 0);
            int parts = call.getInt("postNum", 0);
            if (p == null || p.luckyCode != null) {
                return fail(102, "本期PK已结束");
            }
            if (side != 1 && side != 2 || parts <= 0) {
                return fail(103, "请选择参与方和份数");
            }
            if (parts > p.free(side)) {
                return fail(104, p.free(side) == 0 ? "该方座位已满" : "该方只剩" + p.free(side) + "个座位");
            }
            long due = (long) (p.codes() / 2) * parts;
            // Red packets: "userCodeId_couponCode" joined by commas, as at checkout.
            List<String> used = new ArrayList<>();
            long deduction = 0;
            for (String c : call.get("coupons", "").split(",")) {
                if (c.isEmpty()) {
                    continue;
                }
                JsonObject packet = null;
                for (JsonObject q : OrderRoutes.usable(shop, user, due)) {
                    if (c.equals(q.get("user_code_id").getAsString() + "_" + q.get("coupon_code").getAsString())) {
                        packet = q;
                    }
                }
                if (packet == null || due < OrderRoutes.longOf(packet, "need")) {
                    return fail(109, "红包不可用");
                }
                deduction += packet.get("deduction").getAsLong();
                used.add(packet.get("user_code_id").getAsString());
            }
            long full = due;
            due = Math.max(0, due - deduction);
            long points = call.getInt("integral", 0);
            long payMoney = call.getInt("payMoney", 0);
            if (points > OrderRoutes.longOf(user, "point") || points % 100 != 0) {
                return fail(105, "福分不足");
            }
            long balance = due - points / 100 - payMoney;
            if (balance < 0) {
                return fail(106, "支付金额有误");
            }
            if (balance > Shop.money(user)) {
                return fail(107, "余额不足");
            }
            String pwd = OrderRoutes.payPassword(user);
            if (!pwd.isEmpty() && (balance > 0 || points > 0) && full > OrderRoutes.longOf(user, "small_pay")
                    && !pwd.equals(call.get("ppwd"))) {
                return fail(108, "支付密码错误");
            }
            Order od = new Order();
            od.id = "PK" + (nextId++);
            od.userId = CartRoutes.id(user);
            od.period = p;
            od.side = side;
            od.parts = parts;
            od.balance = balance;
            od.points = points;
            od.payMoney = payMoney;
            od.coupons = used;
            orders.put(od.id, od);
            JsonObject o = AppRoutes.code(100, "ok");
            o.addProperty("orderid", od.id);
            String bank = call.get("payBank", "");
            if (bank.isEmpty() || payMoney == 0) {
                o.addProperty("type", "balance");
                o.addProperty("order", od.id);
                return o;
            }
            o.addProperty("params_str", "out_trade_no=\"" + od.id + "\"&total_fee=\"" + payMoney + "\"&subject=\"pk\"");
            o.addProperty("tn", "TN" + od.id);
            o.addProperty("transdata", "{\"cporderid\":\"" + od.id + "\",\"price\":" + payMoney + "}");
            o.addProperty("url", "mhtOrderNo=" + od.id + "&mhtOrderAmt=" + payMoney * 100);
            o.addProperty("orderName", "PK " + od.id);
            o.addProperty("orderDetail", "PK " + od.id);
            o.addProperty("orderAmount", String.valueOf(payMoney));
            o.addProperty("notifyUrl", StubServer.base(call) + "/app/pay-notify");
            o.addProperty("channelType", "13");
            o.addProperty("customerId", "100000");
            o.addProperty("key", "stub");
            return o;
        });
        // Pays from the account and seats the user; fails when a third-party part is unpaid, the
        // funds no longer suffice or the side has filled meanwhile.
        s.route("/app/pk-pay-order", call -> {
            JsonObject user = shop.userByToken(call.get("token"));
            Order od = orders.get(call.get("o", ""));
            if (user == null || od == null || !od.userId.equals(CartRoutes.id(user))) {
                return AppRoutes.error(101, "订单不存在");
            }
            if (!"unpaid".equals(od.status)) {
                return AppRoutes.code(100, "ok");
            }
            if (od.payMoney > 0 || od.balance > Shop.money(user) || od.points > OrderRoutes.longOf(user, "point")
                    || od.period.luckyCode != null || od.parts > od.period.free(od.side)) {
                od.status = "failed";
                return AppRoutes.code(100, "ok");
            }
            user.addProperty("money", String.valueOf(Shop.money(user) - od.balance));
            if (od.points > 0) {
                shop.addPoints(user, -od.points, "PK场福分抵扣");
            }
            od.status = "paid";
            for (JsonObject c : OrderRoutes.couponsFor(shop, od.userId)) {
                if (od.coupons.contains(c.get("user_code_id").getAsString())) {
                    c.addProperty("status", 1);
                }
            }
            for (int i = 0; i < od.parts; i++) {
                Seat seat = new Seat();
                seat.userId = od.userId;
                seat.side = od.side;
                seat.time = System.currentTimeMillis() + i;
                seat.orderId = od.id;
                (od.side == 1 ? od.period.big : od.period.small).add(seat);
            }
            if (od.period.free(1) == 0 && od.period.free(2) == 0) {
                decide(shop, od.period);
            }
            return AppRoutes.code(100, "ok");
        });
        // PkPayCheckResponse: 100 paid (with the user's seats, matched and waiting in the period),
        // 201 failed, 0 not yet paid.
        s.route("/app/pk-pay-result", call -> {
            JsonObject user = shop.userByToken(call.get("token"));
            Order od = orders.get(call.get("o", ""));
            JsonObject o = new JsonObject();
            if (user == null || od == null || !od.userId.equals(CartRoutes.id(user))) {
                o.addProperty("code", 201);
                return o;
            }
            if ("failed".equals(od.status)) {
                o.addProperty("code", 201);
                return o;
            }
            if ("unpaid".equals(od.status)) {
                o.addProperty("code", 0);
                return o;
            }
            int mine = 0;
            int matched = 0;
            Period p = od.period;
            for (int i = 0; i < Math.max(p.big.size(), p.small.size()); i++) {
                Seat b = i < p.big.size() ? p.big.get(i) : null;
                Seat sm = i < p.small.size() ? p.small.get(i) : null;
                for (Seat x : new Seat[]{b, sm}) {
                    if (x != null && x.userId.equals(od.userId)) {
                        mine++;
                        if (b != null && sm != null) {
                            matched++;
                        }
                    }
                }
            }
            o.addProperty("code", 100);
            o.addProperty("buy_nums", mine);
            o.addProperty("match_num", matched);
            o.addProperty("wait_num", mine - matched);
            return o;
        });

        // The user's PK seats, newest first; type=lucky only the won ones.
        s.route("/app/pk-buy-list", call -> {
            timeouts(shop);
            JsonObject user = shop.userByToken(call.get("token"));
            if (user == null) {
                return AppRoutes.error(101, "请先登录");
            }
            String uid = CartRoutes.id(user);
            boolean lucky = "lucky".equals(call.get("type"));
            List<JsonObject> items = new ArrayList<>();
            for (int k = periods.size() - 1; k >= 0; k--) {
                Period p = periods.get(k);
                for (int side = 1; side <= 2; side++) {
                    List<Seat> mine = side == 1 ? p.big : p.small;
                    for (int i = mine.size() - 1; i >= 0; i--) {
                        if (!mine.get(i).userId.equals(uid)) {
                            continue;
                        }
                        JsonObject r = record(p, side, i + 1);
                        if (!lucky || r.get("get_status").getAsInt() == 1) {
                            items.add(r);
                        }
                    }
                }
            }
            JsonObject o = AppRoutes.code(100, "ok");
            o.add("list", Shop.page(items, call.getInt("page", 1), call.getInt("perpage", 20)));
            return o;
        });
        s.route("/app/pk-order-info", call -> {
            JsonObject user = shop.userByToken(call.get("token"));
            Win w = wins.get(call.get("id", ""));
            if (user == null || w == null || !w.userId.equals(CartRoutes.id(user))) {
                return AppRoutes.error(101, "订单不存在");
            }
            JsonObject o = AppRoutes.code(100, "ok");
            o.add("data", orderInfo(w));
            return o;
        });
        // The account (phone number) the won face value goes to; answers code "200".
        s.route("/app/pk-confirm-order", call -> {
            JsonObject user = shop.userByToken(call.get("token"));
            Win w = wins.get(call.get("id", ""));
            JsonObject o = new JsonObject();
            if (user == null || w == null || !w.userId.equals(CartRoutes.id(user))) {
                o.addProperty("code", "101");
                o.addProperty("message", "订单不存在");
            } else if (w.status != 0) {
                o.addProperty("code", "102");
                o.addProperty("message", "该订单已提交账号");
            } else if (!call.get("mobile", "").matches("1\\d{10}")) {
                o.addProperty("code", "103");
                o.addProperty("message", "请输入正确的手机号");
            } else {
                w.status = 1;
                w.mobile = call.get("mobile");
                w.logs.add(new String[]{time(System.currentTimeMillis()), "已提交充值账号：" + w.mobile});
                o.addProperty("code", "200");
                o.addProperty("message", "ok");
            }
            return o;
        });

        // Share: an id for the share (code 200), and the callback once shared.
        s.route("/app/pk-share", call -> {
            JsonObject user = shop.userByToken(call.get("token"));
            JsonObject o = new JsonObject();
            if (user == null || current(call.get("pid", "")) == null) {
                o.addProperty("code", 101);
                return o;
            }
            o.addProperty("code", 200);
            o.addProperty("id", "S" + (nextId++));
            return o;
        });
        s.route("/app/pk-share-callback", call -> shop.userByToken(call.get("token")) == null
                ? AppRoutes.error(101, "请先登录") : AppRoutes.code(100, "ok"));

        s.route("/app/pk-intro", call -> page(call, "PK规则", RULE));
        s.route("/app/pk-comput", call -> page(call, "计算详情", RULE + computeText()));
        s.route("/h5/pk-img-desc", call -> {
            Period p = current(call.get("id", ""));
            return page(call, "图文详情", p == null ? "" : p.product.get("name").getAsString());
        });

        // Loopback-only, for tests: a product's current period, or one period by id.
        s.route("/stub/pk/period", call -> {
            Period p = call.get("id") != null ? period(call.get("id")) : current(call.get("product", ""));
            if (p == null) {
                return new JsonObject();
            }
            JsonObject o = periodInfo(p);
            o.addProperty("free_big", p.free(1));
            o.addProperty("free_small", p.free(2));
            o.addProperty("rule_sum", ruleSum(p));
            o.addProperty("codes", p.codes());
            return o;
        });
    }

    static Period open(JsonObject product, int number) {
        Period p = new Period();
        p.id = product.get("id").getAsString() + "-" + number;
        p.product = product;
        p.number = number;
        p.seats = product.get("seats").getAsInt();
        p.start = System.currentTimeMillis();
        periods.add(p);
        return p;
    }

    /** Decides the periods whose countdown has ended (an empty one just starts again). */
    static void timeouts(Shop shop) {
        for (Period p : new ArrayList<>(periods)) {
            if (p.luckyCode == null && leftTime(p) == 0) {
                if (p.big.isEmpty() && p.small.isEmpty()) {
                    p.start = System.currentTimeMillis();
                } else {
                    decide(shop, p);
                }
            }
        }
    }

    static Period current(String productId) {
        Period found = null;
        for (Period p : periods) {
            if (p.product.get("id").getAsString().equals(productId) && p.luckyCode == null) {
                found = p;
            }
        }
        return found;
    }

    static Period period(String id) {
        for (Period p : periods) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    static long leftTime(Period p) {
        long end = p.start / 1000 + p.product.get("duration").getAsLong();
        return Math.max(0, end - System.currentTimeMillis() / 1000);
    }

    static List<Seat> ruleSeats(Period p) {
        List<Seat> all = new ArrayList<>(p.big);
        all.addAll(p.small);
        all.sort((x, y) -> Long.compare(y.time, x.time));
        return all.subList(0, Math.min(50, all.size()));
    }

    static long ruleSum(Period p) {
        long a = 0;
        for (Seat seat : ruleSeats(p)) {
            a += Long.parseLong(new SimpleDateFormat("HHmmssSSS").format(new Date(seat.time)));
        }
        return a;
    }

    /** The rule shown on the PK pages; then a new period opens. */
    static void decide(Shop shop, Period p) {
        long lucky = Shop.FIRST_CODE + ruleSum(p) % p.codes();
        p.luckyCode = String.valueOf(lucky);
        p.winSide = lucky < Shop.FIRST_CODE + p.codes() / 2 ? 2 : 1;
        p.endTime = System.currentTimeMillis();
        List<Seat> winners = p.winSide == 1 ? p.big : p.small;
        int matched = Math.min(p.big.size(), p.small.size());
        for (List<Seat> side : List.of(p.big, p.small)) {
            for (int i = matched; i < side.size(); i++) {
                JsonObject u = shop.users.get(side.get(i).userId);
                if (u != null) {
                    u.addProperty("money", String.valueOf(Shop.money(u) + p.codes() / 2));
                }
            }
        }
        for (int i = 0; i < matched; i++) {
            Win w = new Win();
            w.id = "W" + (nextId++);
            w.userId = winners.get(i).userId;
            w.period = p;
            w.desk = i + 1;
            w.logs.add(new String[]{time(p.endTime), "恭喜您在第" + w.desk + "桌PK获胜，请提交充值账号"});
            wins.put(w.id, w);
        }
        open(p.product, p.number + 1);
    }

    static JsonObject listItem(Period p) {
        JsonObject o = new JsonObject();
        o.addProperty("product_id", p.product.get("id").getAsString());
        o.addProperty("name", p.product.get("name").getAsString());
        o.addProperty("picture", p.product.get("picture").getAsString());
        o.addProperty("time_type", String.valueOf(p.seats));
        o.addProperty("buy_count", String.valueOf(p.big.size() + p.small.size()));
        o.addProperty("left_time", leftTime(p));
        return o;
    }

    static JsonObject periodInfo(Period p) {
        JsonObject o = new JsonObject();
        o.addProperty("period_id", p.id);
        o.addProperty("period_no", String.valueOf(p.number));
        o.addProperty("goods_name", p.product.get("name").getAsString());
        o.addProperty("goods_picture", p.product.get("picture").getAsString());
        o.addProperty("price", p.product.get("price").getAsString());
        o.addProperty("time_type", String.valueOf(p.seats));
        // The winning side as the app shows it: 1 big, 2 small, 0 not decided.
        o.addProperty("size", String.valueOf(p.winSide));
        o.addProperty("lucky_code", p.luckyCode == null ? "" : p.luckyCode);
        o.addProperty("match_num", Math.min(p.big.size(), p.small.size()));
        return o;
    }

    static JsonObject seatJson(Shop shop, Seat seat) {
        JsonObject o = new JsonObject();
        if (seat == null) {
            return o;
        }
        JsonObject u = shop.users.get(seat.userId);
        o.addProperty("user_id", seat.userId);
        o.addProperty("user_name", u == null ? seat.userId : u.get("nickname").getAsString());
        o.addProperty("user_avatar", u != null && u.has("avatar") ? u.get("avatar").getAsString() : "");
        o.addProperty("buy_time", time(seat.time));
        o.addProperty("buy_ip", "127.0.0.1");
        return o;
    }

    /** The desks (PKUser left = big, right = small), only those with the user when userId is set. */
    static Object desks(Shop shop, Period p, String userId, StubServer.Call call) {
        if (p == null) {
            return AppRoutes.error(102, "本期不存在");
        }
        List<JsonObject> items = new ArrayList<>();
        int succ = 0;
        int wait = 0;
        int bigNum = 0;
        int smallNum = 0;
        for (int i = 0; i < Math.max(p.big.size(), p.small.size()); i++) {
            Seat b = i < p.big.size() ? p.big.get(i) : null;
            Seat sm = i < p.small.size() ? p.small.get(i) : null;
            if (userId != null && !(b != null && b.userId.equals(userId) || sm != null && sm.userId.equals(userId))) {
                continue;
            }
            JsonObject d = new JsonObject();
            d.add("left", seatJson(shop, b));
            d.add("right", seatJson(shop, sm));
            items.add(d);
            if (b != null && sm != null) {
                succ++;
            } else {
                wait++;
            }
            bigNum += b != null && (userId == null || b.userId.equals(userId)) ? 1 : 0;
            smallNum += sm != null && (userId == null || sm.userId.equals(userId)) ? 1 : 0;
        }
        JsonObject o = AppRoutes.code(100, "ok");
        o.add("list", Shop.page(items, call.getInt("page", 1), call.getInt("perpage", 8)));
        JsonObject m = new JsonObject();
        m.addProperty("succ", succ);
        m.addProperty("wait", wait);
        m.addProperty("bigNum", bigNum);
        m.addProperty("smallNum", smallNum);
        o.add("matchInfo", m);
        return o;
    }

    static JsonObject record(Period p, int side, int desk) {
        JsonObject r = new JsonObject();
        r.addProperty("goods_id", p.product.get("id").getAsString());
        r.addProperty("period_id", p.id);
        r.addProperty("goods_name", p.product.get("name").getAsString());
        r.addProperty("goods_picture", p.product.get("picture").getAsString());
        r.addProperty("period_no", String.valueOf(p.number));
        r.addProperty("price", p.product.get("price").getAsString());
        r.addProperty("desk_id", String.valueOf(desk));
        r.addProperty("buy_size", String.valueOf(side));
        boolean matched = desk <= p.big.size() && desk <= p.small.size();
        r.addProperty("match_text", matched ? "已匹配" : "等待匹配");
        if (p.luckyCode != null && !matched) {
            r.addProperty("get_status", 2);
            r.addProperty("get_status_text", "未匹配，已退款");
            r.addProperty("order_status", -1);
            r.addProperty("order_status_text", "");
            return r;
        }
        if (p.luckyCode == null) {
            r.addProperty("get_status", 0);
            r.addProperty("get_status_text", "等待揭晓");
            r.addProperty("order_status", -1);
            r.addProperty("order_status_text", "");
            return r;
        }
        if (p.winSide != side) {
            r.addProperty("get_status", 2);
            r.addProperty("get_status_text", "未获得");
            r.addProperty("order_status", -1);
            r.addProperty("order_status_text", "");
            return r;
        }
        r.addProperty("get_status", 1);
        r.addProperty("get_status_text", "已获得");
        for (Win w : wins.values()) {
            if (w.period == p && w.desk == desk) {
                r.addProperty("order_status", w.status);
                r.addProperty("order_status_text", statusText(w.status));
                JsonObject info = new JsonObject();
                info.addProperty("order_id", w.id);
                info.addProperty("face_value", p.product.get("face_value").getAsString());
                r.add("order_product_info", info);
            }
        }
        return r;
    }

    static String statusText(int status) {
        return status == 0 ? "待提交账号" : status == 1 ? "等待充值" : "已充值";
    }

    static JsonObject orderInfo(Win w) {
        Period p = w.period;
        JsonObject o = new JsonObject();
        o.addProperty("status", w.status);
        o.addProperty("status_name", statusText(w.status));
        JsonObject pi = new JsonObject();
        pi.addProperty("goods_id", p.product.get("id").getAsString());
        pi.addProperty("period_id", p.id);
        pi.addProperty("period_no", String.valueOf(p.number));
        pi.addProperty("goods_name", p.product.get("name").getAsString());
        pi.addProperty("goods_picture", p.product.get("picture").getAsString());
        pi.addProperty("lucky_code", p.luckyCode);
        pi.addProperty("end_time", time(p.endTime));
        int n = 0;
        for (Seat seat : p.big) {
            n += seat.userId.equals(w.userId) ? 1 : 0;
        }
        for (Seat seat : p.small) {
            n += seat.userId.equals(w.userId) ? 1 : 0;
        }
        pi.addProperty("user_buy_num", String.valueOf(n));
        o.add("periodInfo", pi);
        if (w.mobile != null) {
            JsonObject ship = new JsonObject();
            ship.addProperty("username", w.mobile);
            ship.addProperty("tel", w.mobile);
            ship.addProperty("area", "");
            ship.addProperty("addr", "");
            o.add("shipInfo", ship);
        }
        JsonArray logs = new JsonArray();
        for (int i = w.logs.size() - 1; i >= 0; i--) {
            JsonObject l = new JsonObject();
            l.addProperty("time", w.logs.get(i)[0]);
            l.addProperty("content", w.logs.get(i)[1]);
            l.addProperty("current", i == w.logs.size() - 1);
            logs.add(l);
        }
        o.add("orderLogs", logs);
        return o;
    }

    static String computeText() {
        StringBuilder sb = new StringBuilder();
        for (Period p : periods) {
            if (p.luckyCode != null) {
                sb.append("<p>").append(p.product.get("name").getAsString()).append(" 第").append(p.number)
                        .append("期：A=").append(ruleSum(p)).append("，总需").append(p.codes()).append("，幸运号码")
                        .append(p.luckyCode).append("，").append(p.winSide == 1 ? "大方胜" : "小方胜").append("</p>");
            }
        }
        return sb.toString();
    }

    static String page(StubServer.Call call, String title, String body) {
        call.contentType = "text/html; charset=utf-8";
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + body + "</p></body></html>";
    }

    /** A refused PK order: PayResultListener shows "message". */
    static JsonObject fail(int code, String msg) {
        JsonObject o = AppRoutes.error(code, msg);
        o.addProperty("message", msg);
        return o;
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }
}
