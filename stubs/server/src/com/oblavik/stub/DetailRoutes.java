/*
 * Part of the backend stand-in: a product's detail and its periods (current period, buy records,
 * codes, honour, past periods), a user's page and lists, the rich lists and honour rules, the
 * share address, and the pages behind H5_COMPUTE (the winning code's calculation) and the
 * text-and-image detail. Loopback /stub/ endpoints let tests buy codes through the real rule.
 */
package com.oblavik.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DetailRoutes {

    private DetailRoutes() {
    }

    /** When each period was first seen open (its start time), by period id. */
    static final Map<String, Long> STARTED = new HashMap<>();
    /** Shares reported by each user (GET_SHARE_SUCCESS), by user id. */
    static final Map<String, Integer> SHARES = new HashMap<>();

    static void register(StubServer s) {
        Shop shop = s.shop;

        s.route("/app/get-goods-info", call -> {
            JsonObject product = shop.products.get(call.get("id", ""));
            if (product == null) {
                return "";
            }
            JsonObject user = shop.userByToken(call.get("token"));
            JsonObject o = new JsonObject();
            o.addProperty("id", product.get("id").getAsString());
            o.addProperty("name", product.get("name").getAsString());
            o.addProperty("brief", product.get("brief").getAsString());
            o.addProperty("picture", product.get("picture").getAsString());
            o.addProperty("buy_unit", product.get("buy_unit").getAsInt());
            JsonArray photos = new JsonArray();
            photos.add(product.get("picture").getAsString());
            o.add("photoList", photos);
            Shop.Period p = shop.current(product.get("id").getAsString());
            if (p != null) {
                JsonObject pi = new JsonObject();
                pi.addProperty("id", p.id);
                pi.addProperty("product_id", product.get("id").getAsString());
                pi.addProperty("period_no", String.valueOf(p.number));
                pi.addProperty("period_number", p.number);
                pi.addProperty("price", product.get("price").getAsString());
                pi.addProperty("sales_num", String.valueOf(p.sold()));
                pi.addProperty("left_num", p.total - p.sold());
                pi.addProperty("limit_num", product.get("limit_num").getAsInt());
                pi.addProperty("buy_unit", product.get("buy_unit").getAsInt());
                pi.addProperty("start_time", String.format("%d.%03d", started(p) / 1000, started(p) % 1000));
                o.add("periodInfo", pi);
                o.add("userInfo", userInfo(p, user));
            }
            return o;
        });

        s.route("/app/get-period-info", call -> {
            Shop.Period p = shop.period(call.get("id", ""));
            JsonObject o = new JsonObject();
            if (p == null) {
                return o;
            }
            JsonObject product = p.product;
            JsonObject pi = new JsonObject();
            pi.addProperty("period_id", Integer.parseInt(p.id));
            pi.addProperty("period_no", String.valueOf(p.number));
            pi.addProperty("period_number", p.number);
            pi.addProperty("goods_id", product.get("id").getAsString());
            pi.addProperty("goods_name", product.get("name").getAsString());
            pi.addProperty("goods_brief", product.get("brief").getAsString());
            pi.addProperty("goods_picture", product.get("picture").getAsString());
            pi.addProperty("price", product.get("price").getAsString());
            pi.addProperty("limit_num", product.get("limit_num").getAsInt());
            pi.addProperty("buy_unit", product.get("buy_unit").getAsInt());
            pi.addProperty("start_time", time(started(p)));
            long now = System.currentTimeMillis() / 1000;
            pi.addProperty("left_time", p.revealed() ? (int) Math.max(0, p.raffTime - now) : 0);
            Shop.Period cur = shop.current(product.get("id").getAsString());
            if (cur != null) {
                pi.addProperty("current_id", cur.id);
            }
            if (p.revealed() && p.raffTime <= now) {
                // Revealed: the winner, the winning code and the newest period now on sale.
                JsonObject w = shop.users.get(p.winnerId);
                pi.addProperty("current_number", cur == null ? "" : String.valueOf(cur.number));
                pi.addProperty("lucky_code", p.luckyCode);
                pi.addProperty("uid", w.get("id").getAsString());
                pi.addProperty("user_home_id", w.get("home_id").getAsString());
                pi.addProperty("user_name", w.get("nickname").getAsString());
                pi.addProperty("user_avatar", w.get("avatar").getAsString());
                pi.addProperty("user_addr", "本地");
                pi.addProperty("user_buy_num", String.valueOf(bought(p, p.winnerId)));
                pi.addProperty("raff_time", String.valueOf(p.raffTime));
                pi.addProperty("end_time", time(p.raffTime * 1000));
                pi.addProperty("status", "2");
            } else {
                pi.addProperty("status", p.revealed() ? "1" : "0");
            }
            o.add("periodInfo", pi);
            o.add("userInfo", userInfo(p, shop.userByToken(call.get("token"))));
            return o;
        });

        s.route("/app/get-buy-list", call -> {
            Shop.Period p = shop.period(call.get("id", ""));
            List<JsonObject> items = new ArrayList<>();
            if (p != null) {
                for (int i = p.buys.size() - 1; i >= 0; i--) {
                    Shop.Buy b = p.buys.get(i);
                    JsonObject u = shop.users.get(b.userId);
                    JsonObject r = new JsonObject();
                    r.addProperty("user_id", b.userId);
                    r.addProperty("user_home_id", u.get("home_id").getAsString());
                    r.addProperty("user_name", u.get("nickname").getAsString());
                    r.addProperty("user_avatar", u.get("avatar").getAsString());
                    r.addProperty("buy_ip_addr", "127.0.0.1");
                    r.addProperty("buy_num", String.valueOf(b.num));
                    r.addProperty("buy_time", millisTime(b.time));
                    items.add(r);
                }
            }
            JsonObject o = new JsonObject();
            o.add("list", Shop.page(items, call.getInt("page", 1), call.getInt("perpage", 10)));
            return o;
        });

        // The winner's codes of a period (the body is the array itself).
        s.route("/app/get-all-codes", call -> {
            Shop.Period p = shop.period(call.get("pid", ""));
            JsonArray a = new JsonArray();
            if (p != null && p.revealed() && p.raffTime <= System.currentTimeMillis() / 1000) {
                for (Shop.Buy b : p.buys) {
                    if (b.userId.equals(p.winnerId)) {
                        JsonObject c = new JsonObject();
                        c.addProperty("buy_time", millisTime(b.time));
                        c.addProperty("codes", String.join(",", b.codes));
                        c.addProperty("lucky_code", p.luckyCode);
                        a.add(c);
                    }
                }
            }
            return a;
        });

        s.route("/app/get-my-codes", call -> {
            Shop.Period p = shop.period(call.get("pid", ""));
            JsonObject user = shop.userByToken(call.get("token"));
            if (user == null) {
                return AppRoutes.error(101, "请先登录");
            }
            JsonArray a = new JsonArray();
            if (p != null) {
                for (Shop.Buy b : p.buys) {
                    if (b.userId.equals(user.get("id").getAsString())) {
                        JsonObject c = new JsonObject();
                        c.addProperty("time", millisTime(b.time));
                        c.addProperty("buy_time", millisTime(b.time));
                        c.addProperty("codes", String.join(",", b.codes));
                        a.add(c);
                    }
                }
            }
            JsonObject o = AppRoutes.code(100, "ok");
            o.add("data", a);
            // The winning code only once the countdown is over.
            boolean shown = p != null && p.revealed() && p.raffTime <= System.currentTimeMillis() / 1000;
            o.addProperty("lucky_code", shown ? p.luckyCode : "");
            return o;
        });

        // First buyer, biggest buyer and (once sold out) last buyer of a period.
        s.route("/app/get-honour", call -> {
            Shop.Period p = shop.period(call.get("id", ""));
            JsonObject o = new JsonObject();
            if (p == null || p.buys.isEmpty()) {
                return o;
            }
            Map<String, Integer> per = new LinkedHashMap<>();
            for (Shop.Buy b : p.buys) {
                per.merge(b.userId, b.num, Integer::sum);
            }
            String rich = null;
            for (Map.Entry<String, Integer> e : per.entrySet()) {
                if (rich == null || e.getValue() > per.get(rich)) {
                    rich = e.getKey();
                }
            }
            honour(o, "rich", "richest", shop.users.get(rich));
            o.addProperty("num", String.valueOf(per.get(rich)));
            honour(o, "first", "first", shop.users.get(p.buys.get(0).userId));
            if (p.revealed()) {
                honour(o, "end", "end", shop.users.get(p.buys.get(p.buys.size() - 1).userId));
            }
            return o;
        });

        // Revealed periods of a product (countdown over), newest first, with their winners.
        s.route("/app/get-old-period-list", call -> {
            long now = System.currentTimeMillis() / 1000;
            List<JsonObject> items = new ArrayList<>();
            for (Shop.Period p : periodsOf(shop, call.get("id", ""))) {
                if (!p.revealed() || p.raffTime > now) {
                    continue;
                }
                JsonObject h = new JsonObject();
                h.addProperty("period_id", p.id);
                h.addProperty("period_no", String.valueOf(p.number));
                h.addProperty("raff_time", time(p.raffTime * 1000));
                {
                    JsonObject w = shop.users.get(p.winnerId);
                    h.addProperty("lucky_code", p.luckyCode);
                    h.addProperty("uid", w.get("id").getAsString());
                    h.addProperty("user_home_id", w.get("home_id").getAsString());
                    h.addProperty("user_name", w.get("nickname").getAsString());
                    h.addProperty("user_avatar", w.get("avatar").getAsString());
                    h.addProperty("user_addr", "本地");
                    h.addProperty("user_buy_num", String.valueOf(bought(p, p.winnerId)));
                }
                items.add(h);
            }
            JsonObject o = new JsonObject();
            o.add("list", Shop.page(items, call.getInt("page", 1), call.getInt("perpage", 10)));
            return o;
        });

        s.route("/app/get-goods-period-list", call -> {
            List<JsonObject> items = new ArrayList<>();
            for (Shop.Period p : periodsOf(shop, call.get("id", ""))) {
                if (p.revealed()) {
                    JsonObject g = new JsonObject();
                    g.addProperty("id", p.id);
                    g.addProperty("product_id", p.product.get("id").getAsString());
                    g.addProperty("period_number", p.number);
                    items.add(g);
                }
            }
            JsonObject o = new JsonObject();
            o.add("list", Shop.page(items, call.getInt("page", 1), call.getInt("perpage", 10)));
            return o;
        });

        // A user's page: the user and their buy records, won goods, posts and PK records.
        s.route("/app/user-info", call -> {
            JsonObject u = byHome(shop, call.get("home_id", ""));
            return u == null ? "" : shop.publicUser(u);
        });
        s.route("/app/userpage-goods-buy-list", call -> {
            JsonObject u = byHome(shop, call.get("home_id", ""));
            List<JsonObject> items = new ArrayList<>();
            long now = System.currentTimeMillis() / 1000;
            for (int i = shop.periods.size() - 1; u != null && i >= 0; i--) {
                Shop.Period p = shop.periods.get(i);
                int n = bought(p, u.get("id").getAsString());
                if (n == 0) {
                    continue;
                }
                JsonObject r = new JsonObject();
                r.addProperty("period_id", p.id);
                r.addProperty("goods_id", p.product.get("id").getAsString());
                r.addProperty("product_id", p.product.get("id").getAsString());
                r.addProperty("goods_name", p.product.get("name").getAsString());
                r.addProperty("goods_picture", p.product.get("picture").getAsString());
                r.addProperty("price", p.product.get("price").getAsString());
                r.addProperty("period_no", String.valueOf(p.number));
                r.addProperty("period_number", String.valueOf(p.number));
                r.addProperty("user_buy_num", String.valueOf(n));
                r.addProperty("code_quantity", String.valueOf(p.total));
                r.addProperty("code_sales", String.valueOf(p.sold()));
                r.addProperty("left_num", String.valueOf(p.total - p.sold()));
                r.addProperty("limit_num", p.product.get("limit_num").getAsInt());
                r.addProperty("buy_unit", p.product.get("buy_unit").getAsInt());
                if (!p.revealed()) {
                    r.addProperty("status", 0);
                } else if (p.raffTime > now) {
                    r.addProperty("status", 1);
                    r.addProperty("left_time", (int) (p.raffTime - now));
                } else {
                    JsonObject w = shop.users.get(p.winnerId);
                    r.addProperty("status", 2);
                    r.addProperty("lucky_code", p.luckyCode);
                    r.addProperty("user_name", w.get("nickname").getAsString());
                    r.addProperty("user_home_id", w.get("home_id").getAsString());
                    r.addProperty("uid", w.get("id").getAsString());
                    r.addProperty("user_avatar", w.get("avatar").getAsString());
                    r.addProperty("lucky_user_buy_num", String.valueOf(bought(p, p.winnerId)));
                    r.addProperty("end_time", time(p.raffTime * 1000));
                    r.addProperty("raff_time", String.valueOf(p.raffTime));
                }
                items.add(r);
            }
            return userPage(items, call);
        });
        s.route("/app/userpage-product-list", call -> {
            JsonObject u = byHome(shop, call.get("home_id", ""));
            List<JsonObject> items = new ArrayList<>();
            long now = System.currentTimeMillis() / 1000;
            for (int i = shop.periods.size() - 1; u != null && i >= 0; i--) {
                Shop.Period p = shop.periods.get(i);
                if (!p.revealed() || p.raffTime > now || !u.get("id").getAsString().equals(p.winnerId)) {
                    continue;
                }
                JsonObject g = new JsonObject();
                g.addProperty("goods_id", p.product.get("id").getAsString());
                g.addProperty("goods_name", p.product.get("name").getAsString());
                g.addProperty("goods_picture", p.product.get("picture").getAsString());
                g.addProperty("period_id", p.id);
                g.addProperty("period_no", String.valueOf(p.number));
                g.addProperty("period_number", String.valueOf(p.number));
                g.addProperty("lucky_code", p.luckyCode);
                g.addProperty("raff_time", time(p.raffTime * 1000));
                g.addProperty("end_time", time(p.raffTime * 1000));
                g.addProperty("buy_num", String.valueOf(bought(p, p.winnerId)));
                g.addProperty("price", p.product.get("price").getAsString());
                g.addProperty("limit_num", p.product.get("limit_num").getAsInt());
                g.addProperty("buy_unit", p.product.get("buy_unit").getAsInt());
                items.add(g);
            }
            JsonObject o = userPage(items, call);
            o.addProperty("totalCount", items.size());
            return o;
        });
        s.route("/app/userpage-share-list", call -> userPage(new ArrayList<>(), call));
        s.route("/app/userpage-pk-list", call -> userPage(new ArrayList<>(), call));

        // The honour rules (the three titles of a period) and the rich lists.
        s.route("/app/get-honour-desc", call -> {
            JsonObject o = new JsonObject();
            o.add("list", s.data.getAsJsonArray("honourRules"));
            o.addProperty("desc", s.data.get("honourDesc").getAsString());
            return o;
        });
        s.route("/app/rich-detail", call -> richList(shop, s, call.get("type", "day"), shop.userByToken(call.get("token"))));
        s.route("/app/rich-day-desc", call -> page(call, "每日土豪榜规则", s.data.getAsJsonObject("richRules").get("day").getAsString()));
        s.route("/app/rich-month-desc", call -> page(call, "每月土豪榜规则", s.data.getAsJsonObject("richRules").get("month").getAsString()));

        // The share report (the share settings, GET_SHARE_URL, are ShareRoutes').
        s.route("/app/get-share-success", call -> {
            JsonObject user = shop.userByToken(call.get("token"));
            if (user == null) {
                return AppRoutes.error(101, "请先登录");
            }
            SHARES.merge(user.get("id").getAsString(), 1, Integer::sum);
            return AppRoutes.code(0, "分享成功");
        });

        // The pages: the calculation of a period's winning code and a product's text-and-image detail.
        s.route("/h5/compute", call -> {
            Shop.Period p = shop.period(call.get("pid", ""));
            if (p == null || !p.revealed()) {
                return page(call, "计算详情", "<p>本期尚未揭晓。</p>");
            }
            StringBuilder b = new StringBuilder();
            b.append("<p>").append(p.product.get("name").getAsString()).append(" 第").append(p.number).append("期</p>");
            b.append("<p>计算规则：取截止该期最后一次购买时全站最后").append(Shop.RULE_BUYS)
                    .append("条购买时间，按时分秒毫秒（HHmmssSSS）相加得数值A；幸运号码 = A 除以该期总需人次的余数 + ")
                    .append(Shop.FIRST_CODE).append("。</p><table id=\"buys\">");
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            SimpleDateFormat hms = new SimpleDateFormat("HHmmssSSS");
            for (Shop.Buy buy : shop.ruleBuys(p)) {
                JsonObject u = shop.users.get(buy.userId);
                b.append("<tr><td>").append(day.format(new Date(buy.time))).append("</td><td class=\"n\">")
                        .append(Long.parseLong(hms.format(new Date(buy.time)))).append("</td><td>")
                        .append(u.get("nickname").getAsString()).append("</td></tr>");
            }
            long a = shop.ruleSum(p);
            b.append("</table><p>数值A = <span id=\"sum\">").append(a).append("</span></p>");
            b.append("<p>总需人次 = <span id=\"total\">").append(p.total).append("</span></p>");
            b.append("<p>A % ").append(p.total).append(" = <span id=\"mod\">").append(a % p.total).append("</span></p>");
            if (p.raffTime > System.currentTimeMillis() / 1000) {
                // The winning code is told only when the countdown is over.
                b.append("<p>幸运号码：等待揭晓</p>");
            } else {
                b.append("<p>幸运号码 = ").append(a % p.total).append(" + ").append(Shop.FIRST_CODE)
                        .append(" = <span id=\"lucky\">").append(p.luckyCode).append("</span></p>");
            }
            return page(call, "计算详情", b.toString());
        });
        s.route("/h5/goods-text-img", call -> {
            JsonObject product = shop.products.get(call.get("id", ""));
            if (product == null) {
                return page(call, "图文详情", "<p>没有该商品。</p>");
            }
            return page(call, "图文详情", "<h2>" + product.get("name").getAsString() + "</h2><p>"
                    + product.get("brief").getAsString() + "</p><img src=\"/img/goods/"
                    + product.get("picture").getAsString() + "\">");
        });

        // Loopback-only test endpoints: buy codes of a product's current period for a user
        // through the real rule, read a period, and let a sold-out period's countdown end now.
        s.route("/stub/buy", call -> {
            Shop.Period p = shop.current(call.get("product", ""));
            List<String> codes = shop.buy(p, call.get("user", "1"), call.getInt("num", 1));
            JsonObject o = AppRoutes.code(100, "ok");
            o.addProperty("period", p.id);
            o.addProperty("codes", String.join(",", codes));
            return o;
        });
        s.route("/stub/period", call -> {
            Shop.Period p = shop.period(call.get("id", ""));
            JsonObject o = new JsonObject();
            o.addProperty("id", p.id);
            o.addProperty("number", p.number);
            o.addProperty("sold", p.sold());
            o.addProperty("total", p.total);
            if (p.revealed()) {
                o.addProperty("lucky_code", p.luckyCode);
                o.addProperty("winner", p.winnerId);
                o.addProperty("raff_time", p.raffTime);
                o.addProperty("rule_sum", shop.ruleSum(p));
            }
            return o;
        });
        s.route("/stub/reveal-now", call -> {
            Shop.Period p = shop.period(call.get("id", ""));
            p.raffTime = System.currentTimeMillis() / 1000;
            return AppRoutes.code(100, "ok");
        });
        s.route("/stub/shares", call -> {
            JsonObject o = new JsonObject();
            o.addProperty("count", SHARES.getOrDefault(call.get("user", ""), 0));
            return o;
        });
    }

    static long started(Shop.Period p) {
        return STARTED.computeIfAbsent(p.id, k -> p.buys.isEmpty() ? System.currentTimeMillis() : p.buys.get(0).time);
    }

    static JsonObject userInfo(Shop.Period p, JsonObject user) {
        JsonObject u = new JsonObject();
        u.addProperty("logined", user != null);
        u.addProperty("followed", false);
        u.addProperty("hasBuy", user == null ? 0 : bought(p, user.get("id").getAsString()));
        return u;
    }

    static int bought(Shop.Period p, String userId) {
        int n = 0;
        for (Shop.Buy b : p.buys) {
            if (b.userId.equals(userId)) {
                n += b.num;
            }
        }
        return n;
    }

    static void honour(JsonObject o, String prefix, String nameKey, JsonObject u) {
        o.addProperty(nameKey, u.get("nickname").getAsString());
        o.addProperty(prefix + "_user_id", u.get("id").getAsString());
        o.addProperty(prefix + "_home_id", u.get("home_id").getAsString());
        o.addProperty(prefix + "_avatar", u.get("avatar").getAsString());
    }

    /** The periods of a product, newest first. */
    static List<Shop.Period> periodsOf(Shop shop, String productId) {
        List<Shop.Period> out = new ArrayList<>();
        for (Shop.Period p : shop.periods) {
            if (p.product.get("id").getAsString().equals(productId)) {
                out.add(0, p);
            }
        }
        out.sort((x, y) -> y.number - x.number);
        return out;
    }

    static JsonObject byHome(Shop shop, String homeId) {
        for (JsonObject u : shop.users.values()) {
            if (homeId.equals(u.get("home_id").getAsString())) {
                return u;
            }
        }
        return null;
    }

    /** A user-page list: everything public (limitType 1). */
    static JsonObject userPage(List<JsonObject> items, StubServer.Call call) {
        JsonObject o = new JsonObject();
        o.add("list", Shop.page(items, call.getInt("page", 1), call.getInt("perpage", 10)));
        o.addProperty("limitNum", 0);
        o.addProperty("limitType", 1);
        return o;
    }

    /**
     * The rich lists: "day" ranks users by their biggest single buy today, "month" by their total
     * spent this month (one code costs one yuan). The caller, if not ranked, comes as "append".
     */
    static JsonObject richList(Shop shop, StubServer s, String type, JsonObject me) {
        String fmt = "day".equals(type) ? "yyyyMMdd" : "yyyyMM";
        String now = new SimpleDateFormat(fmt).format(new Date());
        Map<String, Integer> money = new HashMap<>();
        for (Shop.Period p : shop.periods) {
            for (Shop.Buy b : p.buys) {
                if (!now.equals(new SimpleDateFormat(fmt).format(new Date(b.time)))) {
                    continue;
                }
                if ("day".equals(type)) {
                    money.merge(b.userId, b.num, Math::max);
                } else {
                    money.merge(b.userId, b.num, Integer::sum);
                }
            }
        }
        List<String> ids = new ArrayList<>(money.keySet());
        ids.sort((x, y) -> money.get(y) - money.get(x));
        JsonArray list = new JsonArray();
        for (String id : ids.subList(0, Math.min(10, ids.size()))) {
            list.add(tyrant(shop.users.get(id), money.get(id)));
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        JsonObject rules = s.data.getAsJsonObject("richRules");
        o.add("desc", rules.getAsJsonArray("day".equals(type) ? "dayDesc" : "monthDesc"));
        o.addProperty("img", type + ".png");
        if (me != null && !ids.subList(0, Math.min(10, ids.size())).contains(me.get("id").getAsString())) {
            o.add("append", tyrant(me, money.getOrDefault(me.get("id").getAsString(), 0)));
        }
        return o;
    }

    static JsonObject tyrant(JsonObject u, int money) {
        JsonObject t = new JsonObject();
        t.addProperty("user_id", u.get("id").getAsString());
        t.addProperty("home_id", u.get("home_id").getAsString());
        t.addProperty("username", u.get("nickname").getAsString());
        t.addProperty("avatar", u.get("avatar").getAsString());
        t.addProperty("money", String.valueOf(money));
        return t;
    }

    static String page(StubServer.Call call, String title, String body) {
        call.contentType = "text/html; charset=utf-8";
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1>" + body + "</body></html>";
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static String millisTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(millis));
    }
}
