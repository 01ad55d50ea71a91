/*
 * Part of the backend stand-in: buy records and codes, won goods and their orders (address, shipping
 * with a delivery trace, receipt; virtual goods: account submits, recharge cards with operators and
 * card passwords). An order is made for the winner of each period once its reveal time has passed.
 * Loopback-only test endpoints under /stub/records/ make users, buy codes through Shop.buy, pass a
 * period's countdown, ship an order (the shop's own action) and read an order back.
 */
package com.oblavik.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RecordRoutes {

    private RecordRoutes() {
    }

    /** Real goods: 0 address to confirm, 1 waiting for shipping, 4 shipped, 5 received. */
    static final class Order {
        String id;
        Shop.Period period;
        String userId;
        int deliveryId;
        int status;
        long created;
        Map<String, Long> steps = new LinkedHashMap<>();
        JsonObject ship;
        String account;
        String accountName;
        String company;
        String no;
        List<String[]> trace = new ArrayList<>();
        String operator;
        List<JsonObject> cards = new ArrayList<>();
        boolean notified;
    }

    static final Map<String, Order> ORDERS = new LinkedHashMap<>();
    private static int nextOrder = 1;
    private static int nextUser = 1;

    static void register(StubServer s) {
        Shop shop = s.shop;

        s.route("/app/get-my-buy-record", call -> {
            JsonObject user = shop.userByToken(call.get("token"));
            if (user == null) {
                return AppRoutes.error(101, "请先登录");
            }
            String uid = user.get("id").getAsString();
            String status = call.get("status", "-1");
            List<JsonObject> items = new ArrayList<>();
            List<Shop.Period> ps = new ArrayList<>(shop.periods);
            ps.sort((a, b) -> Long.compare(lastBuy(b, uid), lastBuy(a, uid)));
            for (Shop.Period p : ps) {
                if (mine(p, uid).isEmpty()) {
                    continue;
                }
                int st = status(p);
                if (status.equals("-1") || (status.equals("0") && st == 0) || (status.equals("1") && st != 0)) {
                    items.add(record(shop, p, uid));
                }
            }
            JsonObject o = new JsonObject();
            o.add("list", Shop.page(items, call.getInt("page", 1), call.getInt("perpage", 10)));
            o.addProperty("totalCount", items.size());
            return o;
        });
        s.route("/app/get-my-buy-record-detail", call -> {
            JsonObject user = shop.userByToken(call.get("token"));
            Shop.Period p = shop.period(call.get("id", ""));
            if (user == null || p == null) {
                return AppRoutes.error(101, user == null ? "请先登录" : "没有这一期");
            }
            String uid = user.get("id").getAsString();
            JsonObject o = new JsonObject();
            JsonArray buys = new JsonArray();
            for (Shop.Buy b : mine(p, uid)) {
                JsonObject x = new JsonObject();
                x.addProperty("buy_time", time(b.time));
                x.addProperty("buy_num", String.valueOf(b.num));
                JsonArray codes = new JsonArray();
                b.codes.forEach(codes::add);
                x.add("codes", codes);
                buys.add(x);
            }
            o.add("buyDetail", buys);
            o.add("periodInfo", record(shop, p, uid));
            return o;
        });
        // The page the buy-record detail shows in its web view: the user's codes in the period.
        s.route("/app/my-codes", call -> {
            JsonObject user = shop.userByToken(call.get("token"));
            Shop.Period p = shop.period(call.get("period_id", ""));
            call.contentType = "text/html; charset=utf-8";
            StringBuilder h = new StringBuilder("<html><body><h3>我的伙购号码</h3>");
            if (user != null && p != null) {
                for (Shop.Buy b : mine(p, user.get("id").getAsString())) {
                    h.append("<p>").append(time(b.time)).append(" 参与").append(b.num).append("人次</p><p>");
                    for (String c : b.codes) {
                        h.append("<span class=\"code\">").append(c).append("</span> ");
                    }
                    h.append("</p>");
                }
            }
            return h.append("</body></html>").toString();
        });

        // The codes dialog of a buy record; the product-detail area (DetailRoutes) serves the same
        // call for its own screens when it exists.
        if (!registered(s, "/app/get-my-codes")) {
            s.route("/app/get-my-codes", call -> {
                JsonObject user = shop.userByToken(call.get("token"));
                Shop.Period p = shop.period(call.get("pid", ""));
                if (user == null || p == null) {
                    return AppRoutes.error(101, user == null ? "请先登录" : "没有这一期");
                }
                JsonArray data = new JsonArray();
                for (Shop.Buy b : mine(p, user.get("id").getAsString())) {
                    JsonObject x = new JsonObject();
                    x.addProperty("buy_time", time(b.time));
                    x.addProperty("time", time(b.time));
                    x.addProperty("codes", String.join(",", b.codes));
                    x.addProperty("lucky_code", p.luckyCode == null || status(p) != 2 ? "" : p.luckyCode);
                    data.add(x);
                }
                JsonObject o = AppRoutes.code(100, "ok");
                o.add("data", data);
                o.addProperty("lucky_code", status(p) == 2 ? p.luckyCode : "");
                return o;
            });
        }

        s.route("/app/get-order-list", call -> {
            JsonObject user = shop.userByToken(call.get("token"));
            if (user == null) {
                return AppRoutes.error(101, "请先登录");
            }
            sync(shop);
            List<JsonObject> items = new ArrayList<>();
            for (Order od : ORDERS.values()) {
                if (od.userId.equals(user.get("id").getAsString())) {
                    items.add(0, getGoods(shop, od));
                }
            }
            JsonObject o = new JsonObject();
            o.add("list", Shop.page(items, call.getInt("page", 1), call.getInt("perpage", 10)));
            o.addProperty("totalCount", items.size());
            return o;
        });
        s.route("/app/get-order-info", call -> {
            Order od = order(shop, call);
            if (od == null) {
                return AppRoutes.error(101, "订单不存在");
            }
            JsonObject o = AppRoutes.code(100, "ok");
            o.add("data", orderInfo(shop, od));
            return o;
        });
        s.route("/app/submit-address", call -> {
            Order od = order(shop, call.get("token"), call.get("orderId"));
            if (od == null) {
                return AppRoutes.error(101, "订单不存在");
            }
            if (od.status != 0) {
                return AppRoutes.error(102, "该订单已确认地址");
            }
            JsonObject a = AddressRoutes.address(od.userId, call.get("useraddressid"));
            if (a == null) {
                return AppRoutes.error(103, "请选择收货地址");
            }
            JsonObject ship = new JsonObject();
            ship.addProperty("username", a.get("name").getAsString());
            ship.addProperty("tel", a.get("mobilephone").getAsString());
            ship.addProperty("area", a.get("provName").getAsString() + " " + a.get("cityName").getAsString() + " " + a.get("areaName").getAsString());
            ship.addProperty("addr", a.get("address").getAsString());
            od.ship = ship;
            step(od, 1);
            return AppRoutes.code(100, "确认地址成功");
        });
        s.route("/app/submit-goods", call -> {
            Order od = order(shop, call);
            if (od == null) {
                return AppRoutes.error(101, "订单不存在");
            }
            if (od.status != 4) {
                return AppRoutes.error(102, od.status < 4 ? "商品尚未发货" : "已确认收货");
            }
            step(od, 5);
            od.trace.add(0, new String[]{time(System.currentTimeMillis()), "已签收，签收人：" + od.ship.get("username").getAsString()});
            return AppRoutes.code(100, "确认收货成功");
        });
        s.route("/app/order-ship", call -> {
            Order od = ORDERS.get(call.get("id", ""));
            JsonObject o = new JsonObject();
            JsonArray data = new JsonArray();
            if (od != null) {
                for (String[] t : od.trace) {
                    JsonObject x = new JsonObject();
                    x.addProperty("time", t[0]);
                    x.addProperty("context", t[1]);
                    data.add(x);
                }
            }
            o.add("data", data);
            return o;
        });

        // The winning notice: the user's wins not yet announced, each announced once.
        s.route("/app/check-winning", call -> {
            JsonObject user = shop.userByToken(call.get("token"));
            if (user == null) {
                return AppRoutes.error(101, "请先登录");
            }
            sync(shop);
            JsonArray info = new JsonArray();
            for (Order od : ORDERS.values()) {
                if (od.userId.equals(user.get("id").getAsString()) && !od.notified) {
                    od.notified = true;
                    JsonObject product = od.period.product;
                    JsonObject w = new JsonObject();
                    w.addProperty("product_id", Integer.parseInt(product.get("id").getAsString()));
                    w.addProperty("name", product.get("name").getAsString());
                    w.addProperty("brief", product.get("brief").getAsString());
                    w.addProperty("picture", product.get("picture").getAsString());
                    w.addProperty("price", Float.parseFloat(product.get("price").getAsString()));
                    w.addProperty("cat_id", product.get("cat_id").getAsInt());
                    w.addProperty("period_id", od.period.id);
                    w.addProperty("period_number", String.valueOf(od.period.number));
                    w.addProperty("order_id", Integer.parseInt(od.id));
                    w.addProperty("lucky_code", od.period.luckyCode);
                    w.addProperty("user_buy_num", String.valueOf(count(od.period, od.userId)));
                    w.addProperty("end_time", time(od.period.raffTime * 1000));
                    w.addProperty("create_time", time(od.created));
                    info.add(w);
                }
            }
            if (info.size() == 0) {
                return AppRoutes.code(100, "没有新的中奖");
            }
            JsonObject o = AppRoutes.code(200, "ok");
            o.add("info", info);
            o.addProperty("share", info.get(0).getAsJsonObject().get("period_id").getAsString());
            return o;
        });
        // The dot on the mine tab: won goods that wait for the user (an address or account to give);
        // the profile area may serve it already.
        if (!registered(s, "/app/is-winning")) s.route("/app/is-winning", call -> {
            JsonObject user = shop.userByToken(call.get("token"));
            sync(shop);
            int n = 0;
            for (Order od : ORDERS.values()) {
                if (user != null && od.userId.equals(user.get("id").getAsString()) && od.status == 0) {
                    n++;
                }
            }
            JsonObject o = AppRoutes.code(100, "ok");
            o.addProperty("new_order_tip", n);
            o.addProperty("new_act_order_tip", 0);
            return o;
        });

        // The winners' list a find page links to: who won which period, newest first.
        s.route("/app/get-winning-record-data", call -> {
            List<JsonObject> items = new ArrayList<>();
            List<Shop.Period> ps = new ArrayList<>(shop.periods);
            ps.sort((a, b) -> Long.compare(b.raffTime, a.raffTime));
            for (Shop.Period p : ps) {
                if (status(p) == 2 && p.winnerId != null) {
                    JsonObject w = new JsonObject();
                    w.addProperty("username", shop.users.get(p.winnerId).get("nickname").getAsString());
                    w.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(p.raffTime * 1000)));
                    w.addProperty("reward", w.get("username").getAsString() + " 获得 (第" + p.number + "期)" + p.product.get("name").getAsString());
                    items.add(w);
                }
            }
            JsonObject o = new JsonObject();
            o.add("list", Shop.page(items, call.getInt("page", 1), call.getInt("perpage", 10)));
            return o;
        });

        // Virtual goods: the account chosen from the virtual address book receives the goods.
        s.route("/app/virtual-card-data", call -> {
            Order od = order(shop, call);
            if (od == null) {
                return AppRoutes.error(101, "订单不存在");
            }
            JsonObject a = AddressRoutes.virtual(od.userId, call.get("addressId"));
            if (a == null) {
                return AppRoutes.error(103, "请选择充值账号");
            }
            if (od.status != 0) {
                return AppRoutes.error(102, "该订单已提交");
            }
            od.account = a.get("account").getAsString();
            od.accountName = a.get("name").getAsString();
            if (statusType(od).equals("2")) {
                // Exchanged on a partner page: this server's exchange page, whose link (which the
                // script follows) goes on to the result address, where the exchange is done.
                JsonObject o = AppRoutes.code(100, "ok");
                o.addProperty("url", StubServer.base(call) + "/h5/exchange?id=" + od.id);
                o.addProperty("script", "document.getElementById('exchange').click();");
                o.addProperty("resultUrl", StubServer.base(call) + "/h5/exchange-result");
                return o;
            }
            step(od, 3);
            return AppRoutes.code(100, "充值成功");
        });
        s.route("/h5/exchange", call -> {
            Order od = order(shop, call);
            if (od == null || od.account == null) {
                return DetailRoutes.page(call, "兑换", "<p>没有待兑换的订单。</p>");
            }
            return DetailRoutes.page(call, "兑换", "<p>" + od.period.product.get("name").getAsString() + "</p><p>兑换到："
                    + od.account + "</p><a id=\"exchange\" href=\"/h5/exchange-result?id=" + od.id + "&amp;token="
                    + java.net.URLEncoder.encode(call.get("token"), java.nio.charset.StandardCharsets.UTF_8) + "\">确认兑换</a>");
        });
        s.route("/h5/exchange-result", call -> {
            Order od = order(shop, call);
            if (od == null || od.account == null) {
                return DetailRoutes.page(call, "兑换结果", "<p>兑换失败。</p>");
            }
            if (od.status == 0) {
                step(od, 3);
            }
            return DetailRoutes.page(call, "兑换结果", "<p>兑换成功，已充值到" + od.account + "。</p>");
        });
        // Recharge cards: the operators, the choice of one, the cards and their passwords.
        s.route("/app/data-operator", call -> {
            JsonObject o = new JsonObject();
            o.add("list", shop.data.getAsJsonArray("cardOperators"));
            return o;
        });
        s.route("/app/get-card-operators", call -> {
            Order od = order(shop, call);
            if (od == null || od.deliveryId != 3) {
                return AppRoutes.error(101, "订单不存在");
            }
            if (od.status != 0) {
                return AppRoutes.error(102, "已选择运营商");
            }
            String name = null;
            for (com.google.gson.JsonElement e : shop.data.getAsJsonArray("cardOperators")) {
                if (e.getAsJsonObject().get("type").getAsString().equals(call.get("type"))) {
                    name = e.getAsJsonObject().get("name").getAsString();
                }
            }
            if (name == null) {
                return AppRoutes.error(103, "请选择充值卡类型");
            }
            od.operator = name;
            if ("hgb".equals(call.get("type"))) {
                shop.addMoney(shop.users.get(od.userId), od.period.product.get("face_value").getAsLong(), "recharge", "奖品兑换伙购币", "");
            } else {
                int face = od.period.product.get("face_value").getAsInt();
                for (int i = 0; i < 2; i++) {
                    JsonObject c = new JsonObject();
                    c.addProperty("id", od.id + "-" + (i + 1));
                    c.addProperty("parvalue", String.valueOf(face / 2));
                    c.addProperty("mode", name);
                    c.addProperty("card", String.format("%s%08d", call.get("type").toUpperCase(), Integer.parseInt(od.id) * 10 + i));
                    c.addProperty("secret", String.format("%04d-%04d-%04d", (Integer.parseInt(od.id) * 37 + i * 7) % 10000, (i + 1) * 1111, Integer.parseInt(od.id) * 13 % 10000));
                    c.addProperty("time", time(System.currentTimeMillis()));
                    od.cards.add(c);
                }
            }
            step(od, 1);
            return AppRoutes.code(100, "派发成功");
        });
        s.route("/app/get-card-pwd-cami", call -> {
            Order od = order(shop, call);
            if (od == null || od.operator == null) {
                return AppRoutes.error(101, "尚未派发");
            }
            JsonObject o = AppRoutes.code(100, "ok");
            JsonArray list = new JsonArray();
            for (JsonObject c : od.cards) {
                JsonObject x = c.deepCopy();
                x.remove("secret");
                x.addProperty("pwd", "******");
                list.add(x);
            }
            o.add("list", list);
            o.addProperty("type", od.operator);
            return o;
        });
        s.route("/app/show-card-pwd-cami", call -> {
            JsonObject user = shop.userByToken(call.get("token"));
            for (Order od : ORDERS.values()) {
                for (JsonObject c : od.cards) {
                    if (user != null && od.userId.equals(user.get("id").getAsString()) && c.get("id").getAsString().equals(call.get("id"))) {
                        JsonObject o = AppRoutes.code(100, "ok");
                        o.addProperty("result", c.get("secret").getAsString());
                        return o;
                    }
                }
            }
            return AppRoutes.error(101, "卡密不存在");
        });

        // JD cards: the winner of a JD-card goods claims the card (one card of the face value),
        // then reads it back and shows its password.
        s.route("/app/get-jd-card", call -> {
            Order od = order(shop, call);
            if (od == null || od.deliveryId != 3) {
                return AppRoutes.error(101, "订单不存在");
            }
            if (od.status != 0) {
                return AppRoutes.error(102, "已领取");
            }
            jdCard(od);
            return AppRoutes.code(100, "领取成功");
        });
        s.route("/app/get-jd-card-list", call -> {
            Order od = order(shop, call);
            if (od == null || od.cards.isEmpty()) {
                return AppRoutes.error(101, "尚未领取");
            }
            JsonObject c = od.cards.get(0).deepCopy();
            c.remove("secret");
            c.addProperty("pwd", "******");
            JsonObject o = AppRoutes.code(100, "ok");
            o.add("list", c);
            o.addProperty("type", od.operator);
            return o;
        });
        s.route("/app/get-jd-card-pwd", call -> {
            JsonObject user = shop.userByToken(call.get("token"));
            for (Order od : ORDERS.values()) {
                for (JsonObject c : od.cards) {
                    if (user != null && od.userId.equals(user.get("id").getAsString()) && c.get("id").getAsString().equals(call.get("id"))) {
                        JsonObject o = AppRoutes.code(100, "ok");
                        o.addProperty("result", c.get("secret").getAsString());
                        return o;
                    }
                }
            }
            return AppRoutes.error(101, "卡密不存在");
        });
        // A JD-card order sent to a mobile number: the number is kept and the card dispatched
        // (success is code 200 for this listener).
        s.route("/app/confirm-order", call -> {
            Order od = order(shop, call);
            if (od == null) {
                return AppRoutes.error(101, "订单不存在");
            }
            if (od.status != 0) {
                return AppRoutes.error(102, "该订单已提交");
            }
            if (call.get("mobile") == null || !call.get("mobile").matches("1\\d{10}")) {
                return AppRoutes.error(103, "请输入正确的手机号");
            }
            od.account = call.get("mobile");
            if (od.deliveryId == 3) {
                jdCard(od);
            } else {
                step(od, 3);
            }
            return AppRoutes.code(200, "提交成功");
        });
        // The user confirms receipt of virtual goods already delivered (account or cards).
        s.route("/app/virtual-product-submit", call -> {
            Order od = order(shop, call);
            if (od == null || od.deliveryId == 1) {
                return AppRoutes.error(101, "订单不存在");
            }
            if (od.status == 0) {
                return AppRoutes.error(102, "尚未发货");
            }
            step(od, 5);
            return AppRoutes.code(100, "确认成功");
        });
        // A user's codes (by home id) in a period, one entry per buy, with the period's lucky code.
        s.route("/app/get-codes", call -> {
            Shop.Period p = shop.period(call.get("pid"));
            String uid = null;
            for (JsonObject u : shop.users.values()) {
                if (u.get("home_id").getAsString().equals(call.get("hid"))) {
                    uid = u.get("id").getAsString();
                }
            }
            if (p == null || uid == null) {
                return AppRoutes.error(101, "记录不存在");
            }
            JsonArray data = new JsonArray();
            for (Shop.Buy b : mine(p, uid)) {
                JsonObject d = new JsonObject();
                d.addProperty("time", time(b.time));
                d.addProperty("codes", String.join(",", b.codes));
                data.add(d);
            }
            JsonObject o = AppRoutes.code(100, "ok");
            o.addProperty("lucky_code", status(p) == 2 ? p.luckyCode : "");
            o.add("data", data);
            return o;
        });

        // --- loopback-only test endpoints ---
        s.route("/stub/records/user", call -> {
            JsonObject u = shop.users.get("1").deepCopy();
            String id = String.valueOf(shop.nextUserId());
            String phone = String.format("1370000%04d", nextUser++);
            u.addProperty("id", id);
            u.addProperty("home_id", "9" + id);
            u.addProperty("username", phone);
            u.addProperty("phone", phone);
            u.addProperty("nickname", "用户" + phone.substring(7));
            shop.users.put(id, u);
            JsonObject o = AppRoutes.code(100, "ok");
            o.addProperty("id", id);
            o.addProperty("account", phone);
            return o;
        });
        // Buys num codes of the product's current period for the user (all that are left with
        // num=all; after a sell-out the winner is computed by Shop's rule).
        s.route("/stub/records/buy", call -> {
            Shop.Period p = shop.current(call.get("product"));
            int num = "all".equals(call.get("num")) ? p.total - p.sold() : call.getInt("num", 1);
            List<String> codes = shop.buy(p, call.get("user"), num);
            JsonObject o = AppRoutes.code(100, "ok");
            o.addProperty("period_id", p.id);
            o.addProperty("winner", p.winnerId);
            o.addProperty("codes", String.join(",", codes));
            return o;
        });
        // The user buys a whole period of the product (a period already begun is first sold out to
        // seed user 1), so wins it; its countdown passes and the order of the won goods is made.
        s.route("/stub/records/win", call -> {
            Shop.Period p = shop.current(call.get("product"));
            if (p.sold() > 0) {
                shop.buy(p, "1", p.total - p.sold());
                p = shop.current(call.get("product"));
            }
            shop.buy(p, call.get("user"), p.total);
            p.raffTime = System.currentTimeMillis() / 1000 - 1;
            sync(shop);
            JsonObject o = AppRoutes.code(100, "ok");
            o.addProperty("period_id", p.id);
            o.addProperty("period_number", p.number);
            o.addProperty("winner", p.winnerId);
            for (Order od : ORDERS.values()) {
                if (od.period == p) {
                    o.addProperty("order_id", od.id);
                }
            }
            return o;
        });
        // The period's countdown to its reveal passes now.
        s.route("/stub/records/reveal-now", call -> {
            Shop.Period p = shop.period(call.get("period"));
            p.raffTime = System.currentTimeMillis() / 1000 - 1;
            sync(shop);
            JsonObject o = AppRoutes.code(100, "ok");
            for (Order od : ORDERS.values()) {
                if (od.period == p) {
                    o.addProperty("order_id", od.id);
                }
            }
            return o;
        });
        // The shop ships an order: a courier and number, and the first trace entries.
        s.route("/stub/records/ship", call -> {
            Order od = ORDERS.get(call.get("order"));
            if (od.status != 1) {
                return AppRoutes.error(102, "订单不在待发货状态");
            }
            od.company = "顺丰速运";
            od.no = String.format("SF%010d", Integer.parseInt(od.id));
            long now = System.currentTimeMillis();
            od.trace.add(0, new String[]{time(now - 7200000), "快件已由【深圳转运中心】揽收"});
            od.trace.add(0, new String[]{time(now - 3600000), "快件到达【" + od.ship.get("area").getAsString() + "】"});
            od.trace.add(0, new String[]{time(now), "派件员正在派送，收件人：" + od.ship.get("username").getAsString()});
            step(od, 4);
            return AppRoutes.code(100, "ok");
        });
        s.route("/stub/records/order", call -> {
            Order od = ORDERS.get(call.get("order"));
            JsonObject o = orderInfo(shop, od);
            o.addProperty("account", od.account);
            o.addProperty("operator", od.operator);
            return o;
        });
    }

    /**
     * The recharge cards dispatched to the user, one delivery message each (type "1", with the
     * JDcard keys the card list and card detail read), for the delivery-message endpoints.
     */
    static JsonArray cardMessages(Shop shop, String userId) {
        JsonArray out = new JsonArray();
        for (Order od : ORDERS.values()) {
            if (!od.userId.equals(userId)) {
                continue;
            }
            for (JsonObject c : od.cards) {
                JsonObject m = new JsonObject();
                m.addProperty("id", "card-" + c.get("id").getAsString());
                m.addProperty("type", "1");
                m.addProperty("order_id", od.id);
                m.addProperty("goodsName", od.period.product.get("name").getAsString());
                m.addProperty("periodNumber", String.valueOf(od.period.number));
                m.addProperty("picture", od.period.product.get("picture").getAsString());
                m.addProperty("phone", shop.users.get(userId).get("phone").getAsString());
                m.addProperty("card", c.get("card").getAsString());
                m.addProperty("pwd", c.get("secret").getAsString());
                m.addProperty("create_time", c.get("time").getAsString());
                out.add(m);
            }
        }
        return out;
    }

    /** Dispatches the JD card of a JD-card order (one card of the goods' face value). */
    static void jdCard(Order od) {
        od.operator = "京东E卡";
        int n = Integer.parseInt(od.id);
        JsonObject c = new JsonObject();
        c.addProperty("id", od.id + "-1");
        c.addProperty("parvalue", od.period.product.get("face_value").getAsString());
        c.addProperty("mode", "jd");
        c.addProperty("card", String.format("JD%012d", n * 7919L));
        c.addProperty("secret", String.format("%04d-%04d-%04d-%04d", n * 31 % 10000, n * 97 % 10000, (n + 5) * 53 % 10000, n * 11 % 10000));
        c.addProperty("time", time(System.currentTimeMillis()));
        od.cards.add(c);
        step(od, 1);
    }

    static boolean registered(StubServer s, String path) {
        return s.routeAt(path) != null;
    }

    /** 0 on sale, 1 sold out and counting down to the reveal, 2 revealed. */
    static int status(Shop.Period p) {
        if (!p.revealed()) {
            return 0;
        }
        return p.raffTime > System.currentTimeMillis() / 1000 ? 1 : 2;
    }

    static List<Shop.Buy> mine(Shop.Period p, String uid) {
        List<Shop.Buy> out = new ArrayList<>();
        for (Shop.Buy b : p.buys) {
            if (b.userId.equals(uid)) {
                out.add(b);
            }
        }
        return out;
    }

    static long lastBuy(Shop.Period p, String uid) {
        long t = 0;
        for (Shop.Buy b : mine(p, uid)) {
            t = Math.max(t, b.time);
        }
        return t;
    }

    static int count(Shop.Period p, String uid) {
        int n = 0;
        for (Shop.Buy b : mine(p, uid)) {
            n += b.num;
        }
        return n;
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(millis));
    }

    /** A buy record (MyBuyRecord) and the period detail (PeriodInfo) share these keys. */
    static JsonObject record(Shop shop, Shop.Period p, String uid) {
        JsonObject product = p.product;
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("period_id", p.id);
        o.addProperty("product_id", product.get("id").getAsString());
        o.addProperty("goods_id", product.get("id").getAsString());
        o.addProperty("goods_name", product.get("name").getAsString());
        o.addProperty("goods_picture", product.get("picture").getAsString());
        o.addProperty("goods_brief", product.get("brief").getAsString());
        o.addProperty("price", product.get("price").getAsString());
        o.addProperty("period_number", p.number);
        o.addProperty("period_no", String.valueOf(p.number));
        o.addProperty("limit_num", product.get("limit_num").getAsInt());
        o.addProperty("buy_unit", product.get("buy_unit").getAsInt());
        o.addProperty("status", status(p));
        o.addProperty("code_quantity", String.valueOf(p.total));
        o.addProperty("code_sales", String.valueOf(p.sold()));
        o.addProperty("sales_num", String.valueOf(p.sold()));
        o.addProperty("left_num", p.total - p.sold());
        o.addProperty("user_buy_num", String.valueOf(count(p, uid)));
        Shop.Period cur = shop.current(product.get("id").getAsString());
        o.addProperty("cur_period_num", cur == null ? "" : String.valueOf(cur.number));
        if (status(p) == 2) {
            JsonObject w = shop.users.get(p.winnerId);
            o.addProperty("lucky_code", p.luckyCode);
            o.addProperty("raff_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(p.raffTime * 1000)));
            o.addProperty("end_time", o.get("raff_time").getAsString());
            o.addProperty("user_name", w.get("nickname").getAsString());
            o.addProperty("uid", p.winnerId);
            o.addProperty("user_id", p.winnerId);
            o.addProperty("user_home_id", w.get("home_id").getAsString());
            o.addProperty("user_avatar", w.get("avatar").getAsString());
            o.addProperty("lucky_user_buy_num", String.valueOf(count(p, p.winnerId)));
        }
        return o;
    }

    /** Makes the order of each revealed period's winner, once. */
    static void sync(Shop shop) {
        for (Shop.Period p : shop.periods) {
            if (status(p) != 2 || p.winnerId == null) {
                continue;
            }
            boolean has = false;
            for (Order od : ORDERS.values()) {
                has |= od.period == p;
            }
            if (!has) {
                Order od = new Order();
                od.id = String.valueOf(nextOrder++);
                od.period = p;
                od.userId = p.winnerId;
                String type = p.product.has("type") ? p.product.get("type").getAsString() : "real";
                od.deliveryId = type.equals("hf") ? 7 : type.equals("qq") ? 6 : type.equals("jd") ? 3 : 1;
                od.created = p.raffTime * 1000;
                od.steps.put("0", od.created);
                ORDERS.put(od.id, od);
            }
        }
    }

    static void step(Order od, int status) {
        od.status = status;
        od.steps.put(String.valueOf(status), System.currentTimeMillis());
    }

    static Order order(Shop shop, StubServer.Call call) {
        return order(shop, call.get("token"), call.get("id"));
    }

    static Order order(Shop shop, String token, String id) {
        JsonObject user = shop.userByToken(token);
        sync(shop);
        Order od = id == null ? null : ORDERS.get(id);
        return user == null || od == null || !od.userId.equals(user.get("id").getAsString()) ? null : od;
    }

    static final String[][] REAL_STEPS = {
            {"0", "获得商品"}, {"1", "确认收货地址"}, {"4", "商品派发"}, {"5", "确认收货"}, {"6", "晒单分享"}};

    static String statusName(Order od) {
        if (od.deliveryId == 1) {
            return new String[]{"待确认地址", "待发货", "", "", "已发货", "已签收"}[od.status];
        }
        if (od.deliveryId == 3) {
            return od.status == 0 ? "待选择运营商" : "卡密已派发";
        }
        return od.status == 0 ? "待提交账号" : "充值成功";
    }

    /** How the won goods reach the user: "1" to the account submitted, "2" exchanged on a partner page (from the seed). */
    static String statusType(Order od) {
        return od.period.product.has("status_type") ? od.period.product.get("status_type").getAsString() : "1";
    }

    /** An order as the won-goods list shows it (GetGoods). */
    static JsonObject getGoods(Shop shop, Order od) {
        JsonObject r = record(shop, od.period, od.userId);
        JsonObject o = new JsonObject();
        o.addProperty("order_id", od.id);
        o.addProperty("status", od.status);
        o.addProperty("status_name", statusName(od));
        o.addProperty("status_type", statusType(od));
        o.addProperty("delivery_id", od.deliveryId);
        for (String k : new String[]{"goods_id", "goods_name", "goods_picture", "period_id", "period_no", "lucky_code", "raff_time", "end_time", "price", "limit_num", "buy_unit"}) {
            o.add(k, r.get(k));
        }
        o.addProperty("period_number", String.valueOf(od.period.number));
        o.addProperty("buy_num", r.get("user_buy_num").getAsString());
        // Virtual goods: the face value they are seeded with (the coins they can be exchanged for).
        o.add("face_value", od.period.product.get("face_value"));
        o.add("par_value", od.period.product.get("face_value"));
        o.addProperty("allow_share", od.status == 5 ? 1 : 0);
        return o;
    }

    /** An order's detail (OrderInfo): period, address, delivery and the steps so far. */
    static JsonObject orderInfo(Shop shop, Order od) {
        JsonObject o = new JsonObject();
        o.addProperty("status", od.status);
        o.addProperty("status_name", statusName(od));
        o.addProperty("delivery_id", String.valueOf(od.deliveryId));
        o.addProperty("allow_share", od.status == 5 ? "1" : "0");
        o.add("periodInfo", record(shop, od.period, od.userId));
        JsonObject ship = od.ship != null ? od.ship.deepCopy() : new JsonObject();
        if (od.ship == null) {
            ship.addProperty("username", "");
            ship.addProperty("tel", "");
            ship.addProperty("area", "");
            ship.addProperty("addr", "");
        }
        o.add("shipInfo", ship);
        JsonObject addr = new JsonObject();
        addr.addProperty("account", od.account == null ? "" : od.account);
        addr.addProperty("name", od.accountName == null ? "" : od.accountName);
        o.add("addressInfo", addr);
        o.addProperty("accountText", od.account == null ? "" : od.account);
        if (od.company != null) {
            JsonObject d = new JsonObject();
            d.addProperty("company", od.company);
            d.addProperty("no", od.no);
            o.add("deliveryInfo", d);
        }
        JsonArray logs = new JsonArray();
        String[][] steps = od.deliveryId == 1 ? REAL_STEPS
                : new String[][]{{"0", "获得商品"}, {od.deliveryId == 3 ? "1" : "3", od.deliveryId == 3 ? "派发卡密" : "提交充值账号"}};
        int current = -1;
        for (int i = 0; i < steps.length; i++) {
            if (od.steps.containsKey(steps[i][0]) || (od.deliveryId == 1 && i == 4 && od.status == 5)) {
                current = i;
            }
        }
        // The step after the last one done is the current one, waiting for the user or the shop.
        int waiting = Math.min(current + 1, steps.length - 1);
        if (od.deliveryId == 1 && od.status == 4) {
            waiting = 3;
        }
        if (od.deliveryId == 1 && od.status == 5) {
            waiting = 4;
        }
        for (int i = 0; i <= waiting; i++) {
            JsonObject l = new JsonObject();
            l.addProperty("content", steps[i][1]);
            Long t = od.steps.get(steps[i][0]);
            l.addProperty("time", t == null ? "" : time(t));
            l.addProperty("current", i == waiting);
            l.addProperty("currentText", i == waiting && t == null ? "等待中" : "");
            l.addProperty("contentColor", i == waiting ? "#fe500b" : "");
            logs.add(l);
        }
        o.add("orderLogs", logs);
        return o;
    }
}
