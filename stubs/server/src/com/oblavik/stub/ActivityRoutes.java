/*
 * Part of the backend stand-in: red packets (list, exchange of a gift packet, rules page), activity
 * prizes (list, address and receipt), and the state the activity areas share (ActState: red
 * packets, tasks, sign-ins, prizes, messages read, invitations), seeded from data-activities.json.
 */
package com.oblavik.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Holds only static members: register puts every route on a StubServer, and all of its handlers
 * share the one ActState that STATES keeps for the server's Shop.
 */
final class ActivityRoutes {

    private ActivityRoutes() {
    }

    /** The state of the activity areas, one per server. */
    static final class ActState {
        /**
         * Shop whose user list, points, money and coupon lists these routes read and change; data
         * is that shop's seed JSON.
         */
        final Shop shop;
        final JsonObject data;
        /**
         * Counter for every new red packet of this server, shared by all users, so user_code_id
         * values never repeat within one ActState.
         */
        long nextCouponId = 5001;
        /** user -> task id -> day the task was completed (daily tasks count only today's). */
        final Map<String, Map<String, String>> tasksDone = new HashMap<>();
        /** user -> task id -> day its reward was taken. */
        final Map<String, Map<String, String>> rewards = new HashMap<>();
        /** user -> days signed in. */
        final Map<String, TreeSet<LocalDate>> signs = new HashMap<>();
        /** user -> activity prize orders (GetGoods-shaped). */
        final Map<String, List<JsonObject>> prizes = new HashMap<>();
        /** user -> ids of messages read ("notice:1", "deliver:3", "system:2"). */
        final Map<String, Set<String>> read = new HashMap<>();
        /** invitee id -> inviter id, and when the invitee joined (unix seconds). */
        final Map<String, String> inviter = new java.util.LinkedHashMap<>();
        final Map<String, Long> invitedAt = new HashMap<>();
        /** ids of periods whose win was already announced. */
        final Set<String> announced = new HashSet<>();

        /**
         * Periods already revealed when the state is built go straight into announced. actInvites
         * maps an inviter id to an array of invitee ids and is turned around into inviter; an
         * invitee listed twice keeps the inviter read last.
         */
        ActState(Shop shop) {
            this.shop = shop;
            this.data = shop.data;
            for (Shop.Period p : shop.periods) {
                if (p.revealed()) {
                    announced.add(p.id);
                }
            }
            if (data.has("actInvites")) {
                for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("actInvites").entrySet()) {
                    for (JsonElement invitee : e.getValue().getAsJsonArray()) {
                        inviter.put(invitee.getAsString(), e.getKey());
                    }
                }
            }
        }

        /**
         * ISO date such as 2024-05-01 in the JVM's default time zone, which is the form the day
         * strings in tasksDone and rewards are compared in.
         */
        static String today() {
            return LocalDate.now().toString();
        }

        /**
         * Unix time in whole seconds, the unit of end_time, receive_time and invitedAt.
         */
        static long now() {
            return System.currentTimeMillis() / 1000;
        }

        /** The user's red packets, given the template set the first time they are read. */
        List<JsonObject> coupons(String userId) {
            // Templates are added only while shop.coupons has no entry for the user. Every packet
            // comes from actCouponTemplates, uses the template's status (0 if absent), and
            // requires valid_days.
            if (!shop.coupons.containsKey(userId)) {
                List<JsonObject> list = shop.couponsOf(userId);
                for (JsonElement e : data.getAsJsonArray("actCouponTemplates")) {
                    JsonObject t = e.getAsJsonObject();
                    list.add(newCoupon(t, t.has("status") ? t.get("status").getAsInt() : 0, t.get("valid_days").getAsInt()));
                }
            }
            return shop.couponsOf(userId);
        }

        JsonObject newCoupon(JsonObject template, int status, int validDays) {
            JsonObject c = new JsonObject();
            // Worked number: the first packet gets id 5001, and 5001*7919 = 39602919, % 1000000 =
            // 602919, + 1000000 = 1602919, so the code is HB1602919. For any positive id the
            // number stays between 1000000 and 1999999, so the code is always seven digits.
            long id = nextCouponId++;
            c.addProperty("user_code_id", String.valueOf(id));
            c.addProperty("coupon_code", "HB" + (id * 7919 % 1000000 + 1000000));
            for (String f : new String[] {"name", "amount", "need", "give", "range", "source", "desc"}) {
                // Text fields absent from the template become empty strings, and numbers in the
                // template are stored as their text.
                c.addProperty(f, template.has(f) ? template.get(f).getAsString() : "");
            }
            c.addProperty("type", template.get("type").getAsInt());
            c.addProperty("status", status);
            // Both times are seconds held as strings: the packet expires validDays days from now,
            // and it counts as received one hour ago.
            c.addProperty("end_time", String.valueOf(now() + validDays * 86400L));
            c.addProperty("receive_time", String.valueOf(now() - 3600));
            return c;
        }

        /** The packet as the app reads it: 0 usable, 1 used (or exchanged), 2 expired. */
        static JsonObject view(JsonObject c) {
            // Works on a deep copy, so expiry is decided on each read and never written back. A
            // stored status 0 whose end_time has passed is shown as 2, while the stored packet
            // keeps 0.
            JsonObject o = c.deepCopy();
            int status = c.get("status").getAsInt();
            if (status == 0 && Long.parseLong(c.get("end_time").getAsString()) < now()) {
                status = 2;
            }
            o.addProperty("status", status);
            // Only type 1 packets carry a deduction: their amount truncated to an int, so "5.8"
            // gives 5. Every other type reports 0.
            o.addProperty("deduction", c.get("type").getAsInt() == 1 ? parseInt(c.get("amount").getAsString()) : 0);
            return o;
        }

        /**
         * Adds a reward to the user: 1 points, 2 money, 3 a red packet of the given template name;
         * points are logged under the description.
         */
        String reward(JsonObject user, int type, String num, String desc) {
            // Type 1 and 2 go through Shop with num parsed by parseInt. Any other type is treated
            // as a template name. The returned text is num, with a unit word added for points and
            // money, and the exchange route puts it in its success message.
            String id = user.get("id").getAsString();
            if (type == 1) {
                shop.addPoints(user, parseInt(num), desc);
                return num + "福分";
            } else if (type == 2) {
                shop.addMoney(user, parseInt(num), "reward", "", "");
                return num + "伙购币";
            }
            // Each template whose name equals num adds a fresh usable 30-day packet at the top of
            // the list. If no name matches, nothing is added, but num is still returned.
            for (JsonElement e : data.getAsJsonArray("actCouponTemplates")) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("name").getAsString().equals(num)) {
                    coupons(id).add(0, newCoupon(t, 0, 30));
                }
            }
            return num;
        }

        List<JsonObject> prizes(String userId) {
            // Filled once per user from actPrizes[userId] as deep copies, so status changes never
            // touch the seed data. A user without seed prizes gets an empty list, which then stays
            // and can be appended to.
            return prizes.computeIfAbsent(userId, k -> {
                List<JsonObject> list = new ArrayList<>();
                JsonObject all = data.getAsJsonObject("actPrizes");
                if (all.has(userId)) {
                    for (JsonElement e : all.getAsJsonArray(userId)) {
                        list.add(e.getAsJsonObject().deepCopy());
                    }
                }
                return list;
            });
        }

        Set<String> read(String userId) {
            return read.computeIfAbsent(userId, k -> new HashSet<>());
        }

        Map<String, String> done(String userId) {
            return tasksDone.computeIfAbsent(userId, k -> new HashMap<>());
        }

        Map<String, String> rewarded(String userId) {
            return rewards.computeIfAbsent(userId, k -> new HashMap<>());
        }

        TreeSet<LocalDate> signs(String userId) {
            return signs.computeIfAbsent(userId, k -> new TreeSet<>());
        }
    }

    /**
     * One ActState per Shop. It is read and filled only inside the synchronized state(), so two
     * servers that share a Shop also share the activity state.
     */
    private static final Map<Shop, ActState> STATES = new HashMap<>();

    static synchronized ActState state(Shop shop) {
        return STATES.computeIfAbsent(shop, ActState::new);
    }

    /**
     * Parses through double and truncates toward zero: "12.9" gives 12 and "-3.5" gives -3. Null,
     * blank or non-numeric text gives 0, because the NullPointerException or NumberFormatException
     * is caught. Values outside the int range are clamped to Integer.MAX_VALUE or MIN_VALUE by the
     * cast.
     */
    static int parseInt(String s) {
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static void register(StubServer s) {
        Shop shop = s.shop;
        // Taken once, so every handler below captures the same ActState.
        ActState st = state(shop);

        // The red packet list: type "all" with filter 1 (usable) or 2 (used and expired) for the
        // red packet screen; type "use" / "pk_use" for the usable amount-off and discount packets
        // at checkout. Checkout's own OrderRoutes may answer it first.
        if (!has(s, "/app/get-usercoupons-list")) {
            s.route("/app/get-usercoupons-list", call -> {
                // The token decides the user. An unknown or missing token answers 101 before any
                // coupon list is created.
                JsonObject user = shop.userByToken(call.get("token"));
                if (user == null) {
                    return AppRoutes.error(101, "请先登录");
                }
                String type = call.get("type", "all");
                String filter = call.get("filter", "1");
                List<JsonObject> items = new ArrayList<>();
                for (JsonObject c : st.coupons(user.get("id").getAsString())) {
                    JsonObject v = ActState.view(c);
                    int status = v.get("status").getAsInt();
                    boolean take;
                    if (type.equals("all")) {
                        // With filter "2" the list shows used and expired packets (status 1 or 2);
                        // any other filter shows usable ones. Checkout types take usable packets
                        // except type 3 gift packets, which are only exchanged.
                        take = filter.equals("2") ? status != 0 : status == 0;
                    } else {
                        take = status == 0 && v.get("type").getAsInt() != 3;
                    }
                    if (take) {
                        items.add(v);
                    }
                }
                JsonObject o = AppRoutes.code(100, "ok");
                // totalCount is the number of all matching packets, not only those on the
                // requested page (default page 1, 100 per page).
                o.add("list", Shop.page(items, call.getInt("page", 1), call.getInt("perpage", 100)));
                o.addProperty("totalCount", items.size());
                return o;
            });
        }

        // Exchanging a gift packet (type 3): its points or money go to the account, once.
        s.route("/app/usercoupons-exchange", call -> {
            JsonObject user = shop.userByToken(call.get("token"));
            if (user == null) {
                return AppRoutes.error(101, "请先登录");
            }
            JsonObject c = null;
            for (JsonObject x : st.coupons(user.get("id").getAsString())) {
                // Linear search by user_code_id. If two packets shared an id the later one would
                // win; a missing parameter compares against "" and matches nothing.
                if (x.get("user_code_id").getAsString().equals(call.get("user_code_id", ""))) {
                    c = x;
                }
            }
            // A wrong id and a right id with a wrong code both answer error 1, so the response
            // does not reveal which of the two was wrong.
            if (c == null || !c.get("coupon_code").getAsString().equals(call.get("coupon_code", ""))) {
                return AppRoutes.error(1, "兑换码不正确");
            }
            // Status comes from view, so an expired packet that is still stored as 0 is refused as
            // expired.
            int status = ActState.view(c).get("status").getAsInt();
            // The type is checked before the status, so a used or expired packet that is not type
            // 3 still answers error 2.
            if (c.get("type").getAsInt() != 3) {
                return AppRoutes.error(2, "该红包不能兑换");
            }
            if (status == 1) {
                return AppRoutes.error(3, "该红包已兑换");
            }
            if (status == 2) {
                return AppRoutes.error(4, "该红包已过期");
            }
            // Marked used before the reward is paid, so a repeated call answers error 3. A give of
            // "point" pays points; any other give pays money.
            c.addProperty("status", 1);
            String what = st.reward(user, "point".equals(c.get("give").getAsString()) ? 1 : 2, c.get("amount").getAsString(), "红包兑换");
            return AppRoutes.code(0, "兑换成功，" + what + "已充值进您的账户");
        });

        // Rules page built from the seed lines, sent as HTML by page().
        s.route("/app/red-pack-help", call -> page(call, "红包使用规则", s.data.getAsJsonArray("actRedPacketRules")));

        // Activity prizes: the user's prize orders, newest first, filtered by region (0 all, 1 the
        // last week, 2 the last month, 3 the last three months).
        s.route("/app/act-order-list", call -> {
            JsonObject user = shop.userByToken(call.get("token"));
            if (user == null) {
                return AppRoutes.error(101, "请先登录");
            }
            int region = call.getInt("region", 0);
            long[] spans = {0, 7, 30, 90};
            // Worked number: region 2 gives from = now - 30*86400, which keeps prizes won in the
            // last 30 days. Region 0, or any value outside 1..3, gives from = 0 and keeps all
            // prizes.
            long from = region > 0 && region < spans.length ? ActState.now() - spans[region] * 86400 : 0;
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject p : st.prizes(user.get("id").getAsString())) {
                // raff_time must be in the form yyyy-MM-dd HH:mm and is read in the default time
                // zone. The list keeps the stored order of the prize list.
                long won = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").parse(p.get("raff_time").getAsString()).getTime() / 1000;
                if (won >= from) {
                    items.add(p);
                }
            }
            // Unlike the other routes, this answer carries no code or message field, only list and
            // totalCount.
            JsonObject o = new JsonObject();
            o.add("list", Shop.page(items, call.getInt("page", 1), call.getInt("perpage", 10)));
            o.addProperty("totalCount", items.size());
            return o;
        });
        s.route("/app/act-submit-address", call -> {
            JsonObject user = shop.userByToken(call.get("token"));
            // An unknown token and an unknown order give the same 101 answer.
            JsonObject p = user == null ? null : prize(st, user, call.get("orderId"));
            if (p == null) {
                return AppRoutes.error(101, "订单不存在");
            }
            int status = p.get("status").getAsInt();
            // Only statuses 0, 6 and 7 still accept an address. Once an address is set (status 1),
            // a later call answers 102.
            if (status != 0 && status != 6 && status != 7) {
                return AppRoutes.error(102, "该奖品已确认过收货地址");
            }
            // The address must belong to this user in AddressRoutes; the response takes its name,
            // phone, region parts and street from it.
            JsonObject a = AddressRoutes.address(user.get("id").getAsString(), call.get("useraddressid"));
            if (a == null) {
                return AppRoutes.error(103, "请选择收货地址");
            }
            JsonObject ship = new JsonObject();
            ship.addProperty("username", a.get("name").getAsString());
            ship.addProperty("tel", a.get("mobilephone").getAsString());
            ship.addProperty("area", a.get("provName").getAsString() + " " + a.get("cityName").getAsString() + " " + a.get("areaName").getAsString());
            ship.addProperty("addr", a.get("address").getAsString());
            p.add("shipInfo", ship);
            // Status 1 with the pending-shipment text; the prize waits here until the ship-prize
            // test route moves it to 4.
            p.addProperty("status", 1);
            p.addProperty("status_name", "待发货");
            p.addProperty("address_id", call.get("useraddressid", ""));
            p.addProperty("ship_time", call.get("ship_time", ""));
            p.addProperty("mark_text", call.get("mark_text", ""));
            return AppRoutes.code(100, "地址确认成功");
        });
        s.route("/app/act-submit-goods", call -> {
            JsonObject user = shop.userByToken(call.get("token"));
            JsonObject p = user == null ? null : prize(st, user, call.get("id"));
            if (p == null) {
                return AppRoutes.error(101, "订单不存在");
            }
            // Only status 4 (shipped) can be confirmed. Status 5 answers already confirmed, and
            // anything else answers not yet shipped.
            if (p.get("status").getAsInt() != 4) {
                return AppRoutes.error(102, p.get("status").getAsInt() == 5 ? "已确认收货" : "该奖品尚未发货");
            }
            p.addProperty("status", 5);
            p.addProperty("status_name", "已签收");
            return AppRoutes.code(100, "确认收货成功");
        });

        // A prize order as its progress screen reads it (OrderInfo).
        s.route("/app/get-act-orde-info", call -> {
            JsonObject user = shop.userByToken(call.get("token"));
            JsonObject p = user == null ? null : prize(st, user, call.get("id"));
            if (p == null) {
                return AppRoutes.error(101, "订单不存在");
            }
            int status = p.get("status").getAsInt();
            JsonObject d = new JsonObject();
            d.addProperty("status", status);
            d.addProperty("status_name", p.get("status_name").getAsString());
            d.addProperty("delivery_id", "1");
            d.addProperty("allow_share", "0");
            JsonObject product = new JsonObject();
            product.addProperty("name", p.get("goods_name").getAsString());
            product.addProperty("picture", p.get("goods_picture").getAsString());
            product.addProperty("raff_time", p.get("raff_time").getAsString());
            d.add("productInfo", product);
            JsonObject ship = new JsonObject();
            for (String f : new String[] {"username", "tel", "area", "addr"}) {
                ship.addProperty(f, p.has("shipInfo") ? p.getAsJsonObject("shipInfo").get(f).getAsString() : "");
            }
            d.add("shipInfo", ship);
            // Courier fields exist only after ship-prize has run, so deliveryInfo is left out
            // before that.
            if (p.has("company")) {
                JsonObject dl = new JsonObject();
                dl.addProperty("company", p.get("company").getAsString());
                dl.addProperty("no", p.get("no").getAsString());
                d.add("deliveryInfo", dl);
            }
            String[] steps = {"获得奖品", "确认收货地址", "奖品派发", "确认收货"};
            // done is the last finished step: status 5 gives 3, 4 gives 2, 1 gives 1, and any
            // other status gives 0.
            int done = status == 5 ? 3 : status == 4 ? 2 : status == 1 ? 1 : 0;
            JsonArray logs = new JsonArray();
            // Lists the finished steps plus the next one, capped at the last step. Worked example:
            // status 1 gives steps 0 to 2, with step 2 current and marked waiting. Status 5 gives
            // steps 0 to 3, with step 3 current and no waiting text. Only step 0 carries a time,
            // the raff_time.
            for (int i = 0; i <= Math.min(done + 1, 3); i++) {
                JsonObject l = new JsonObject();
                boolean current = i == Math.min(done + 1, 3) || (status == 5 && i == 3);
                l.addProperty("content", steps[i]);
                l.addProperty("time", i == 0 ? p.get("raff_time").getAsString() : "");
                l.addProperty("current", current);
                l.addProperty("currentText", current && i > done ? "等待中" : "");
                l.addProperty("contentColor", current ? "#fe500b" : "");
                logs.add(l);
            }
            d.add("orderLogs", logs);
            JsonObject o = AppRoutes.code(100, "ok");
            o.add("data", d);
            return o;
        });

        // Loopback-only, for tests: a new user (optionally invited by another, with experience),
        // and what the server holds for a user.
        s.route("/stub/activities/new-user", call -> {
            // Password and nickname have defaults; experience, when given, is stored as the raw
            // string.
            JsonObject u = shop.addUser(call.get("phone"), call.get("password", "123456"), call.get("nickname", "新用户" + call.get("phone")));
            if (call.get("experience") != null) {
                u.addProperty("experience", call.get("experience"));
            }
            if (call.get("prizes") != null) {
                // The activity prizes another user holds (e.g. seed user 2's), as the new user's own.
                for (JsonObject p : st.prizes(call.get("prizes"))) {
                    st.prizes(u.get("id").getAsString()).add(p.deepCopy());
                }
            }
            if (call.get("inviter") != null) {
                // The invitation is recorded with the current time in seconds.
                st.inviter.put(u.get("id").getAsString(), call.get("inviter"));
                st.invitedAt.put(u.get("id").getAsString(), ActState.now());
            }
            // Seeds the new user's red packets right away instead of waiting for the first read.
            st.coupons(u.get("id").getAsString());
            JsonObject o = AppRoutes.code(100, "ok");
            o.addProperty("id", u.get("id").getAsString());
            return o;
        });
        s.route("/stub/activities/ship-prize", call -> {
            // No token is needed. Both the user id and the order must exist, since prize() reads
            // the user's id. Status 4 and the courier fields set here are what act-submit-goods
            // and get-act-orde-info check.
            JsonObject p = prize(st, shop.users.get(call.get("user")), call.get("order"));
            p.addProperty("status", 4);
            p.addProperty("status_name", "已发货");
            p.addProperty("company", "顺丰速运");
            p.addProperty("no", "SF" + call.get("order"));
            return AppRoutes.code(100, "ok");
        });
        // A shipped prize's delivery trace; other ids are won-goods orders (RecordRoutes).
        StubServer.Route orderShip = s.routeAt("/app/order-ship");
        s.route("/app/order-ship", call -> {
            JsonObject user = shop.userByToken(call.get("token"));
            JsonObject p = user == null ? null : prize(st, user, call.get("id", ""));
            // Only prizes that carry a trace are answered here. ship-prize never adds one, so the
            // trace must come from the seed data.
            if (p == null || !p.has("trace")) {
                return orderShip.handle(call);
            }
            JsonObject o = new JsonObject();
            o.add("data", p.get("trace"));
            return o;
        });
        // Dumps everything held for one id. Reading it also seeds that id's coupons and prizes and
        // creates empty sign, reward and task entries.
        s.route("/stub/activities/user", call -> {
            String id = call.get("id");
            JsonObject o = shop.publicUser(shop.users.get(id));
            JsonArray cs = new JsonArray();
            for (JsonObject c : st.coupons(id)) {
                cs.add(ActState.view(c));
            }
            o.add("coupons", cs);
            JsonArray signs = new JsonArray();
            for (LocalDate d : st.signs(id)) {
                signs.add(d.toString());
            }
            o.add("signs", signs);
            o.add("rewards", s.gson.toJsonTree(st.rewarded(id)));
            o.add("tasksDone", s.gson.toJsonTree(st.done(id)));
            JsonArray ps = new JsonArray();
            for (JsonObject p : st.prizes(id)) {
                ps.add(p);
            }
            o.add("prizes", ps);
            return o;
        });
    }


    /**
     * Finds the user's prize by order_id and returns the stored object itself, so callers change
     * it in place. Returns null when no order matches; user must not be null.
     */
    static JsonObject prize(ActState st, JsonObject user, String orderId) {
        for (JsonObject p : st.prizes(user.get("id").getAsString())) {
            if (p.get("order_id").getAsString().equals(orderId)) {
                return p;
            }
        }
        return null;
    }

    /** Whether an earlier area already answers the path. */
    static boolean has(StubServer s, String path) {
        return s.routeAt(path) != null;
    }

    /** A plain H5 page with a title and a list of lines. */
    static String page(StubServer.Call call, String title, JsonArray lines) {
        // Sets the HTML content type on the call before the body is returned. Every element of
        // lines must be a JSON string.
        call.contentType = "text/html; charset=utf-8";
        StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(title)
                .append("</title></head><body><h1>").append(title).append("</h1><ul>");
        for (JsonElement e : lines) {
            b.append("<li>").append(e.getAsString()).append("</li>");
        }
        return b.append("</ul></body></html>").toString();
    }
}
