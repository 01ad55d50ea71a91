/*
 * Part of the backend stand-in: invitations. The invite page (the user's own invite link, rules and
 * rewards), the users a user invited (who joined through the link, and whether they bought), the
 * invitation totals, the honour roll of inviters and the page the invite link opens.
 */
package com.oblavik.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class InviteRoutes {

    private InviteRoutes() {
    }

    static void register(StubServer s) {
        Shop shop = s.shop;
        ActivityRoutes.ActState st = ActivityRoutes.state(shop);

        StubServer.Route invite = call -> {
            JsonObject user = shop.userByToken(call.get("token"));
            if (user == null) {
                return AppRoutes.error(101, "请先登录");
            }
            JsonObject o = s.data.getAsJsonObject("actInvite").deepCopy();
            o.addProperty("link", link(call, user));
            o.addProperty("banner", StubServer.base(call) + "/img/invite/banner.png");
            return o;
        };
        s.route("/invite/rule", invite);
        s.route("/app/get-invite-url", invite);

        s.route("/app/get-invite-list", call -> {
            JsonObject user = shop.userByToken(call.get("token"));
            if (user == null) {
                return AppRoutes.error(101, "请先登录");
            }
            List<JsonObject> items = new ArrayList<>();
            for (String id : invitees(st, user)) {
                JsonObject u = shop.users.get(id);
                JsonObject r = new JsonObject();
                r.addProperty("user_nickname", u.get("nickname").getAsString());
                r.addProperty("user_avatar", u.get("avatar").getAsString());
                long at = st.invitedAt.getOrDefault(id, 1764000000L);
                r.addProperty("invite_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(at * 1000)));
                r.addProperty("status", bought(shop, id) ? 1 : 0);
                r.addProperty("code", u.get("home_id").getAsString());
                items.add(0, r);
            }
            JsonObject o = AppRoutes.code(100, "ok");
            o.add("list", Shop.page(items, call.getInt("page", 1), call.getInt("perpage", 10)));
            return o;
        });

        s.route("/app/get-history", call -> {
            JsonObject user = shop.userByToken(call.get("token"));
            if (user == null) {
                return AppRoutes.error(101, "请先登录");
            }
            List<String> ids = invitees(st, user);
            int consumed = 0;
            for (String id : ids) {
                if (bought(shop, id)) {
                    consumed++;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("invited_num", ids.size());
            o.addProperty("consume_num", consumed);
            o.addProperty("points", ids.size() * s.data.getAsJsonObject("actInvite").get("point_per_invite").getAsInt());
            o.addProperty("commission", user.has("commission") ? user.get("commission").getAsString() : "0");
            return o;
        });

        // The honour roll: inviters by the number of users they invited.
        s.route("/app/invite-honor-roll", call -> {
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (String inviter : st.inviter.values()) {
                counts.merge(inviter, 1, Integer::sum);
            }
            List<Map.Entry<String, Integer>> rank = new ArrayList<>(counts.entrySet());
            rank.sort((a, b) -> b.getValue() - a.getValue());
            JsonArray lines = new JsonArray();
            int i = 1;
            for (Map.Entry<String, Integer> e : rank) {
                lines.add(i++ + ". " + shop.users.get(e.getKey()).get("nickname").getAsString() + " 邀请 " + e.getValue() + " 人");
            }
            return ActivityRoutes.page(call, "邀请荣誉榜", lines);
        });

        // The page the invite link opens.
        s.route("/h5/invite", call -> {
            JsonObject u = shop.users.get(call.get("uid", ""));
            JsonArray lines = new JsonArray();
            lines.add((u == null ? "好友" : u.get("nickname").getAsString()) + " 邀请您注册，一元也能买大奖");
            return ActivityRoutes.page(call, "邀请注册", lines);
        });
    }

    static String link(StubServer.Call call, JsonObject user) {
        return StubServer.base(call) + "/h5/invite?uid=" + user.get("id").getAsString();
    }

    static List<String> invitees(ActivityRoutes.ActState st, JsonObject user) {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, String> e : st.inviter.entrySet()) {
            if (e.getValue().equals(user.get("id").getAsString())) {
                out.add(e.getKey());
            }
        }
        return out;
    }

    static boolean bought(Shop shop, String userId) {
        for (Shop.Period p : shop.periods) {
            for (Shop.Buy b : p.buys) {
                if (b.userId.equals(userId)) {
                    return true;
                }
            }
        }
        return false;
    }
}
