/*
 * Part of the backend stand-in: the zero-buy mode ("0元伙购"). Each zero-buy product (seeded from
 * "zeroBuy" in data-zerobuy.json) has a period with a start and an end time. A logged-in user gets
 * one free code per period, and one more for each friend who joined through the user's invitation
 * during the period; a further try is refused with a message. Codes are numbered from 10000001 per
 * period. When a period's time ends it is drawn: the sum of the issue times of all its codes, each
 * written as HHmmssSSS, mod the number of codes, added to 10000001, is the lucky code. Also a
 * points exchange (payType 4): 30 points for one more code.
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
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ZeroBuyRoutes {

    private ZeroBuyRoutes() {
    }

    static final long FIRST_CODE = 10000001L;
    static final int EXCHANGE_POINTS = 30;

    static final class Code {
        String code;
        String userId;
        long time;
        /** The invited friend this code was given for, or null for the free code / an exchange. */
        String invitee;
        /** Got for points (payType 4). */
        boolean exchange;
    }

    static final class Period {
        String id;
        JsonObject product;
        long start;
        long end;
        final List<Code> codes = new ArrayList<>();
        boolean drawn;
        String luckyCode;
        String winnerId;
    }

    /** user id + "|" + period id -> the answer to the user's last get-code request. */
    static final Map<String, JsonObject> RESULTS = new HashMap<>();
    static final List<Period> PERIODS = new ArrayList<>();

    static void register(StubServer s) {
        Shop shop = s.shop;
        ActivityRoutes.ActState st = ActivityRoutes.state(shop);
        JsonObject zb = s.data.getAsJsonObject("zeroBuy");
        PERIODS.clear();
        RESULTS.clear();
        long now = System.currentTimeMillis();
        int nextId = 101;
        for (JsonElement e : zb.getAsJsonArray("products")) {
            JsonObject pr = e.getAsJsonObject();
            Period p = new Period();
            p.id = String.valueOf(nextId++);
            p.product = pr;
            p.start = now - pr.get("starts_ago").getAsLong() * 1000;
            p.end = now + pr.get("ends_in").getAsLong() * 1000;
            if (pr.has("codes")) {
                for (JsonElement c : pr.getAsJsonArray("codes")) {
                    issue(p, c.getAsJsonObject().get("user").getAsString(), now - c.getAsJsonObject().get("ago").getAsLong() * 1000, null);
                }
            }
            PERIODS.add(p);
        }
        drawDue();

        // Products on offer (periods not yet drawn), with whether the user has bound a phone and
        // has a delivery address.
        s.route("/app/free-buy-product-list", call -> {
            drawDue();
            JsonObject user = shop.userByToken(call.get("token"));
            List<JsonObject> items = new ArrayList<>();
            for (Period p : PERIODS) {
                if (!p.drawn) {
                    items.add(item(p));
                }
            }
            JsonObject o = AppRoutes.code(100, "ok");
            o.add("list", Shop.page(items, call.getInt("page", 1), call.getInt("perpage", 10)));
            o.addProperty("phone", user != null && !ProfileRoutes.str(user, "phone", "").isEmpty() ? 1 : 0);
            o.addProperty("address", user != null && !AddressRoutes.ADDRESSES.getOrDefault(user.get("id").getAsString(), new LinkedHashMap<>()).isEmpty() ? 1 : 0);
            return o;
        });
        // Periods already drawn, latest first.
        s.route("/app/free-buy-period-list", call -> {
            drawDue();
            List<JsonObject> items = new ArrayList<>();
            for (Period p : PERIODS) {
                if (p.drawn) {
                    items.add(item(p));
                }
            }
            items.sort((a, b) -> b.get("raff_time").getAsString().compareTo(a.get("raff_time").getAsString()));
            JsonObject o = AppRoutes.code(100, "ok");
            o.add("list", Shop.page(items, call.getInt("page", 1), call.getInt("perpage", 10)));
            return o;
        });
        // A product's latest period, and a period by id.
        s.route("/app/free-buy-product-info", call -> {
            drawDue();
            Period p = latest(call.get("id", ""));
            return p == null ? "{}" : info(call, shop, p, shop.userByToken(call.get("token")));
        });
        s.route("/app/free-buy-period-info", call -> {
            drawDue();
            Period p = period(call.get("id", ""));
            return p == null ? "{}" : info(call, shop, p, shop.userByToken(call.get("token")));
        });
        s.route("/app/free-buy-product-images", call -> {
            JsonObject o = new JsonObject();
            Period p = latest(call.get("id", ""));
            o.add("list", p == null ? new JsonArray() : p.product.getAsJsonArray("images"));
            return o;
        });

        // Getting a code: the request is decided at once; its answer is kept for the result call.
        s.route("/app/free-buy-buy", call -> {
            drawDue();
            JsonObject user = shop.userByToken(call.get("token"));
            if (user == null) {
                return AppRoutes.error(101, "请先登录");
            }
            Period p = period(call.get("id", ""));
            JsonObject answer = get(shop, st, p, user, call.get("payType", "1"));
            if (p != null) {
                RESULTS.put(user.get("id").getAsString() + "|" + p.id, answer);
            }
            return AppRoutes.code(100, "已提交");
        });
        s.route("/app/free-buy-buy-result", call -> {
            JsonObject user = shop.userByToken(call.get("token"));
            if (user == null) {
                return AppRoutes.error(101, "请先登录");
            }
            JsonObject r = RESULTS.get(user.get("id").getAsString() + "|" + call.get("id", ""));
            return r == null ? AppRoutes.error(104, "没有领取记录") : r;
        });

        s.route("/app/free-buy-my-codes", call -> {
            drawDue();
            JsonObject user = shop.userByToken(call.get("token"));
            if (user == null) {
                return AppRoutes.error(101, "请先登录");
            }
            Period p = period(call.get("id", ""));
            JsonObject o = AppRoutes.code(100, "ok");
            JsonArray list = new JsonArray();
            if (p != null) {
                for (Code c : p.codes) {
                    if (c.userId.equals(user.get("id").getAsString())) {
                        JsonObject x = new JsonObject();
                        x.addProperty("code", c.code);
                        list.add(x);
                    }
                }
                o.addProperty("end_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(p.end)));
            }
            o.add("list", list);
            o.addProperty("invite_num", p == null ? 0 : invitees(st, p, user.get("id").getAsString()).size());
            return o;
        });
        // The friends the user invited during the period, and the code each one brought (once taken).
        s.route("/app/free-buy-invite-list", call -> {
            JsonObject user = shop.userByToken(call.get("token"));
            if (user == null) {
                return AppRoutes.error(101, "请先登录");
            }
            Period p = period(call.get("pid", ""));
            List<JsonObject> items = new ArrayList<>();
            if (p != null) {
                for (String id : invitees(st, p, user.get("id").getAsString())) {
                    JsonObject u = shop.users.get(id);
                    Code c = codeFor(p, id);
                    JsonObject r = new JsonObject();
                    r.addProperty("user_nickname", u.get("nickname").getAsString());
                    r.addProperty("user_avatar", u.get("avatar").getAsString());
                    r.addProperty("invite_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(st.invitedAt.get(id) * 1000)));
                    r.addProperty("status", c == null ? 0 : 1);
                    r.addProperty("code", c == null ? "待领取" : c.code);
                    items.add(r);
                }
            }
            JsonObject o = AppRoutes.code(100, "ok");
            o.add("list", Shop.page(items, call.getInt("page", 1), call.getInt("perpage", 10)));
            return o;
        });

        // The rules page the detail and code screens show.
        s.route("/h5/zero-buy-rules", call -> {
            call.contentType = "text/html; charset=utf-8";
            StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>0元伙购规则</title></head><body><h1>0元伙购规则</h1>");
            for (JsonElement e : zb.getAsJsonArray("rules")) {
                b.append("<p>").append(e.getAsString()).append("</p>");
            }
            return b.append("</body></html>").toString();
        });
        // A product's text-and-image page.
        s.route("/h5/zero-buy-text-img", call -> {
            Period p = latest(call.get("id", ""));
            JsonArray lines = new JsonArray();
            if (p != null) {
                lines.add(p.product.get("name").getAsString() + p.product.get("brief").getAsString());
                p.product.getAsJsonArray("images").forEach(e -> lines.add("<img src=\"/img/zero/big/" + e.getAsString() + "\">"));
            }
            return ActivityRoutes.page(call, "图文详情", lines);
        });

        // Loopback-only, for tests: end a product's period now (it is drawn at once), and what the
        // server holds for a product's latest period.
        s.route("/stub/zerobuy/end", call -> {
            Period p = latest(call.get("goods", ""));
            p.end = Math.min(p.end, System.currentTimeMillis());
            drawDue();
            return state(p);
        });
        s.route("/stub/zerobuy/period", call -> state(latest(call.get("goods", ""))));
    }

    /** The answer to a get-code request, after applying the rule (and storing a code if given). */
    static JsonObject get(Shop shop, ActivityRoutes.ActState st, Period p, JsonObject user, String payType) {
        long now = System.currentTimeMillis();
        if (p == null) {
            return AppRoutes.error(105, "活动不存在");
        }
        if (now < p.start) {
            return AppRoutes.error(106, "活动尚未开始");
        }
        if (p.drawn || now >= p.end) {
            return AppRoutes.error(107, "本期活动已结束");
        }
        String uid = user.get("id").getAsString();
        if ("4".equals(payType)) {
            long point = ActivityRoutes.parseInt(ProfileRoutes.str(user, "point", "0"));
            if (point < EXCHANGE_POINTS) {
                return AppRoutes.error(108, "您的福分不足");
            }
            shop.addPoints(user, -EXCHANGE_POINTS, "0元伙购兑换伙购码");
            Code c = issue(p, uid, now, null);
            c.exchange = true;
            return AppRoutes.code(100, "兑换成功，伙购码" + c.code);
        }
        List<String> friends = invitees(st, p, uid);
        int had = 0;
        boolean free = false;
        for (Code c : p.codes) {
            if (c.userId.equals(uid) && !c.exchange) {
                had++;
                free |= c.invitee == null;
            }
        }
        if (!free) {
            Code c = issue(p, uid, now, null);
            return AppRoutes.code(100, "领取成功，伙购码" + c.code);
        }
        for (String f : friends) {
            if (codeFor(p, f) == null) {
                Code c = issue(p, uid, now, f);
                return AppRoutes.code(100, "领取成功，伙购码" + c.code);
            }
        }
        return AppRoutes.error(103, friends.isEmpty()
                ? "本期您已领取过伙购码，邀请好友注册可再得伙购码"
                : "本期您已领取全部" + had + "个伙购码，邀请更多好友注册可再得伙购码");
    }

    static Code issue(Period p, String userId, long time, String invitee) {
        Code c = new Code();
        c.code = String.valueOf(FIRST_CODE + p.codes.size());
        c.userId = userId;
        c.time = time;
        c.invitee = invitee;
        p.codes.add(c);
        return c;
    }

    /** Draws every period whose time has ended. */
    static void drawDue() {
        long now = System.currentTimeMillis();
        for (Period p : PERIODS) {
            if (!p.drawn && now >= p.end) {
                p.drawn = true;
                if (!p.codes.isEmpty()) {
                    long sum = 0;
                    for (Code c : p.codes) {
                        sum += Long.parseLong(new SimpleDateFormat("HHmmssSSS").format(new Date(c.time)));
                    }
                    Code lucky = p.codes.get((int) (sum % p.codes.size()));
                    p.luckyCode = lucky.code;
                    p.winnerId = lucky.userId;
                }
            }
        }
    }

    /** Friends who joined through the user's invitation while the period ran, in order of joining. */
    static List<String> invitees(ActivityRoutes.ActState st, Period p, String userId) {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, String> e : st.inviter.entrySet()) {
            Long at = st.invitedAt.get(e.getKey());
            if (e.getValue().equals(userId) && at != null && at * 1000 >= p.start - 999 && at * 1000 < p.end) {
                out.add(e.getKey());
            }
        }
        return out;
    }

    static Code codeFor(Period p, String invitee) {
        for (Code c : p.codes) {
            if (invitee.equals(c.invitee)) {
                return c;
            }
        }
        return null;
    }

    static Period period(String id) {
        for (Period p : PERIODS) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    static Period latest(String goodsId) {
        Period found = null;
        for (Period p : PERIODS) {
            if (p.product.get("id").getAsString().equals(goodsId)) {
                found = p;
            }
        }
        return found;
    }

    static int participants(Period p) {
        Set<String> users = new LinkedHashSet<>();
        for (Code c : p.codes) {
            users.add(c.userId);
        }
        return users.size();
    }

    static String raffTime(Period p) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(p.end));
    }

    /** A row of the lists (ZeroBuy bean keys). */
    static JsonObject item(Period p) {
        long now = System.currentTimeMillis();
        JsonObject o = new JsonObject();
        o.addProperty("goods_id", p.product.get("id").getAsString());
        o.addProperty("period_id", p.id);
        o.addProperty("goods_name", p.product.get("name").getAsString());
        o.addProperty("goods_brief", p.product.get("brief").getAsString());
        o.addProperty("price", p.product.get("price").getAsString());
        o.addProperty("sales_num", String.valueOf(participants(p)));
        o.addProperty("goods_picture", p.product.get("picture").getAsString());
        o.addProperty("left_time", p.drawn ? 0 : Math.max(0, (p.end - now + 999) / 1000));
        o.addProperty("start_time", new SimpleDateFormat("MM-dd HH:mm").format(new Date(p.start)));
        o.addProperty("raff_time", p.drawn ? raffTime(p) : "");
        o.addProperty("lucky_code", p.luckyCode == null ? "" : p.luckyCode);
        o.addProperty("goods_status", now < p.start ? 1 : 2);
        return o;
    }

    /** A period as the detail screen reads it (ZeroBuyInfo bean keys). */
    static JsonObject info(StubServer.Call call, Shop shop, Period p, JsonObject user) {
        JsonObject o = item(p);
        o.remove("start_time");
        o.remove("goods_status");
        o.addProperty("desc", StubServer.base(call) + "/h5/zero-buy-rules?id=" + p.id);
        int mine = 0;
        for (Code c : p.codes) {
            if (user != null && c.userId.equals(user.get("id").getAsString())) {
                mine++;
            }
        }
        o.addProperty("is_buy", mine);
        if (p.drawn) {
            JsonObject w = p.winnerId == null ? null : shop.users.get(p.winnerId);
            o.addProperty("user_id", w == null ? "" : w.get("id").getAsString());
            o.addProperty("user_home_id", w == null ? "" : w.get("home_id").getAsString());
            o.addProperty("user_name", w == null ? "无人参与" : w.get("nickname").getAsString());
            o.addProperty("user_avatar", w == null ? "" : w.get("avatar").getAsString());
            o.addProperty("user_addr", w == null ? "" : winnerArea(w));
        }
        return o;
    }

    /** Where the winner is from: the city of the default delivery address, if any. */
    static String winnerArea(JsonObject w) {
        for (JsonObject a : AddressRoutes.ADDRESSES.getOrDefault(w.get("id").getAsString(), new LinkedHashMap<>()).values()) {
            return a.get("provName").getAsString() + a.get("cityName").getAsString();
        }
        return "中国";
    }

    static JsonObject state(Period p) {
        JsonObject o = new JsonObject();
        o.addProperty("period_id", p.id);
        o.addProperty("end", p.end);
        o.addProperty("drawn", p.drawn);
        o.addProperty("lucky_code", p.luckyCode);
        o.addProperty("winner", p.winnerId);
        JsonArray codes = new JsonArray();
        for (Code c : p.codes) {
            JsonObject x = new JsonObject();
            x.addProperty("code", c.code);
            x.addProperty("user", c.userId);
            x.addProperty("time", c.time);
            x.addProperty("invitee", c.invitee);
            codes.add(x);
        }
        o.add("codes", codes);
        return o;
    }
}
