/*
 * Part of the backend stand-in: the message centre (counts of unread messages by kind), activity
 * notices, delivery messages, the H5 list of system messages, and the winning check the push
 * receiver and the main screen call. Messages come from data-activities.json, delivery messages
 * from the orders shipped; reading a list marks its messages read for the user.
 */
package com.oblavik.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

final class MsgRoutes {

    private MsgRoutes() {
    }

    static void register(StubServer s) {
        Shop shop = s.shop;
        ActivityRoutes.ActState st = ActivityRoutes.state(shop);

        // The message centre: one row per kind (1 system, 2 activity, 3 delivery) with the latest
        // message and the number unread.
        s.route("/app/msg-count", call -> {
            JsonObject user = shop.userByToken(call.get("token"));
            JsonArray out = new JsonArray();
            out.add(row(call, "系统消息", 1, StubServer.base(call) + "/h5/msg-list",
                    s.data.getAsJsonArray("actSystemMsgs"), user == null ? null : st.read(uid(user)), "system:"));
            out.add(row(call, "活动消息", 2, "", s.data.getAsJsonArray("actNotices"),
                    user == null ? null : st.read(uid(user)), "notice:"));
            if (user != null) {
                out.add(row(call, "发货消息", 3, "", delivers(s, uid(user)), st.read(uid(user)), "deliver:"));
            }
            return out;
        });
        s.route("/app/activity-notice", call -> {
            JsonObject user = shop.userByToken(call.get("token"));
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement e : s.data.getAsJsonArray("actNotices")) {
                JsonObject n = s.absolute(call, e.getAsJsonObject().deepCopy(), "picture", "link");
                items.add(n);
                if (user != null) {
                    st.read(uid(user)).add("notice:" + n.get("id").getAsString());
                }
            }
            JsonObject o = new JsonObject();
            o.add("list", Shop.page(items, call.getInt("page", 1), call.getInt("perpage", 10)));
            return o;
        });
        s.route("/app/activity-notice-info", call -> AppRoutes.code(100, "ok"));
        s.route("/app/delivery-msg-list", call -> {
            JsonObject user = shop.userByToken(call.get("token"));
            if (user == null) {
                return AppRoutes.error(101, "请先登录");
            }
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement e : delivers(s, uid(user))) {
                if (call.get("type") != null && !call.get("type").equals(e.getAsJsonObject().get("type").getAsString())) {
                    continue;
                }
                items.add(e.getAsJsonObject());
                st.read(uid(user)).add("deliver:" + e.getAsJsonObject().get("id").getAsString());
            }
            JsonObject o = new JsonObject();
            o.add("list", Shop.page(items, call.getInt("page", 1), call.getInt("perpage", 10)));
            return o;
        });
        s.route("/app/delivery-msg-info", call -> {
            JsonObject user = shop.userByToken(call.get("token"));
            if (user != null) {
                for (JsonElement e : delivers(s, uid(user))) {
                    if (e.getAsJsonObject().get("id").getAsString().equals(call.get("id"))) {
                        if (e.getAsJsonObject().has("card")) {
                            JsonObject o = e.getAsJsonObject().deepCopy();
                            o.addProperty("code", 100);
                            return o;
                        }
                        JsonObject o = AppRoutes.code(100, "ok");
                        o.addProperty("order_id", e.getAsJsonObject().get("order_id").getAsString());
                        return o;
                    }
                }
            }
            return AppRoutes.error(101, "消息不存在");
        });
        // The system messages as the H5 page the app shows them.
        s.route("/h5/msg-list", call -> {
            JsonObject user = shop.userByToken(call.get("token"));
            JsonArray lines = new JsonArray();
            for (JsonElement e : s.data.getAsJsonArray("actSystemMsgs")) {
                JsonObject m = e.getAsJsonObject();
                lines.add(m.get("time").getAsString() + " " + m.get("title").getAsString() + "：" + m.get("desc").getAsString());
                if (user != null) {
                    st.read(uid(user)).add("system:" + m.get("id").getAsString());
                }
            }
            return ActivityRoutes.page(call, "系统消息", lines);
        });

        // Wins not yet announced to the user (code 200 with the winnings).
        if (!ActivityRoutes.has(s, "/app/check-winning")) {
            s.route("/app/check-winning", call -> {
                JsonObject user = shop.userByToken(call.get("token"));
                if (user == null) {
                    return AppRoutes.error(101, "请先登录");
                }
                JsonArray info = new JsonArray();
                for (Shop.Period p : shop.periods) {
                    if (p.revealed() && uid(user).equals(p.winnerId) && !st.announced.contains(p.id)
                            && p.raffTime <= System.currentTimeMillis() / 1000) {
                        st.announced.add(p.id);
                        JsonObject w = new JsonObject();
                        w.addProperty("product_id", Integer.parseInt(p.product.get("id").getAsString()));
                        w.addProperty("name", p.product.get("name").getAsString());
                        w.addProperty("period_id", p.id);
                        w.addProperty("period_number", String.valueOf(p.number));
                        w.addProperty("lucky_code", p.luckyCode);
                        w.addProperty("picture", p.product.get("picture").getAsString());
                        w.addProperty("end_time", String.valueOf(p.raffTime));
                        int n = 0;
                        for (Shop.Buy b : p.buys) {
                            if (b.userId.equals(p.winnerId)) {
                                n += b.num;
                            }
                        }
                        w.addProperty("user_buy_num", String.valueOf(n));
                        info.add(w);
                    }
                }
                if (info.size() == 0) {
                    return AppRoutes.code(101, "暂无中奖");
                }
                JsonObject o = AppRoutes.code(200, "ok");
                o.add("info", info);
                o.addProperty("share", "");
                return o;
            });
        }
    }

    static String uid(JsonObject user) {
        return user.get("id").getAsString();
    }

    /** The user's delivery messages: the recharge cards dispatched to them first, then their goods shipped. */
    static JsonArray delivers(StubServer s, String userId) {
        JsonArray out = RecordRoutes.cardMessages(s.shop, userId);
        for (RecordRoutes.Order od : RecordRoutes.ORDERS.values()) {
            if (od.userId.equals(userId) && od.company != null) {
                JsonObject m = new JsonObject();
                m.addProperty("id", "ship-" + od.id);
                m.addProperty("type", "0");
                m.addProperty("goodsName", od.period.product.get("name").getAsString());
                m.addProperty("periodNumber", String.valueOf(od.period.number));
                m.addProperty("orderNumber", od.no);
                m.addProperty("order_id", od.id);
                m.addProperty("picture", od.period.product.get("picture").getAsString());
                m.addProperty("create_time", DetailRoutes.time(od.steps.get("4")));
                out.add(m);
            }
        }
        return out;
    }

    static JsonObject row(StubServer.Call call, String title, int type, String link, JsonArray msgs, Set<String> read, String prefix) {
        JsonObject o = new JsonObject();
        int unread = 0;
        String desc = "暂无消息";
        String time = "";
        for (JsonElement e : msgs) {
            JsonObject m = e.getAsJsonObject();
            if (read == null || !read.contains(prefix + m.get("id").getAsString())) {
                unread++;
            }
            if (!time.isEmpty()) {
                continue;
            }
            desc = m.has("title") ? m.get("title").getAsString() : m.get("goodsName").getAsString();
            time = m.has("time") ? m.get("time").getAsString() : m.get("create_time").getAsString();
        }
        o.addProperty("title", title);
        o.addProperty("desc", desc);
        o.addProperty("num", String.valueOf(unread));
        o.addProperty("time", time);
        o.addProperty("type", type);
        o.addProperty("link", link);
        return o;
    }
}
