/*
 * Part of the backend stand-in: new-user, daily and growth tasks (progress read from what the shop
 * holds: buys, sign-ins, recharges, experience, completed tasks), their rewards, and the sign-in
 * board. Task definitions and sign-in rewards come from data-activities.json.
 */
package com.oblavik.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.TreeSet;

final class TaskRoutes {

    private TaskRoutes() {
    }

    static void register(StubServer s) {
        Shop shop = s.shop;
        ActivityRoutes.ActState st = ActivityRoutes.state(shop);

        // type 1 new-user tasks, 2 daily tasks, 3 growth tasks of one level (1 title, 2 recharge,
        // 3 level).
        s.route("/app/get-grow-up-task-data", call -> {
            JsonObject user = shop.userByToken(call.get("token"));
            if (user == null) {
                return AppRoutes.error(101, "请先登录");
            }
            int type = call.getInt("type", 2);
            int level = call.getInt("level", 0);
            JsonArray list = new JsonArray();
            for (JsonElement e : s.data.getAsJsonArray("actTasks")) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("type").getAsInt() == type && (type != 3 || t.get("level").getAsInt() == level)) {
                    list.add(task(st, user, t));
                }
            }
            JsonObject o = new JsonObject();
            o.add("list", list);
            o.add("desc", s.data.getAsJsonObject("actTaskDesc").getAsJsonArray(String.valueOf(type)));
            o.addProperty("img", StubServer.base(call) + "/img/task/" + type + ".png");
            return o;
        });

        // A finished task's reward, taken once (daily tasks once a day).
        s.route("/app/receive-reward", call -> {
            JsonObject user = shop.userByToken(call.get("token"));
            if (user == null) {
                return AppRoutes.error(101, "请先登录");
            }
            JsonObject t = definition(s, call.get("task_id", ""));
            if (t == null) {
                return AppRoutes.error(103, "任务不存在");
            }
            JsonObject bean = task(st, user, t);
            if (bean.get("status").getAsInt() == 2) {
                return AppRoutes.error(102, "奖励已领取");
            }
            if (bean.get("status").getAsInt() == 0) {
                return AppRoutes.error(104, "任务尚未完成");
            }
            st.rewarded(user.get("id").getAsString()).put(t.get("task_id").getAsString(), ActivityRoutes.ActState.today());
            st.reward(user, t.get("award_type").getAsInt(), t.get("award_num").getAsString(), t.get("name").getAsString());
            JsonObject o = AppRoutes.code(100, "领取成功");
            o.add("list", task(st, user, t));
            return o;
        });

        // A task the app reports as done (1 new-user guide read, 8 shared).
        s.route("/app/complete-task", call -> {
            JsonObject user = shop.userByToken(call.get("token"));
            if (user == null) {
                return AppRoutes.error(101, "请先登录");
            }
            String id = call.get("task_id", "");
            if (definition(s, id) == null) {
                return AppRoutes.error(103, "任务不存在");
            }
            shop.completeTask(user.get("id").getAsString(), id);
            st.done(user.get("id").getAsString()).put(id, ActivityRoutes.ActState.today());
            return AppRoutes.code(100, "任务完成");
        });

        // The sign-in board: days signed in a row, whether today is signed, the rules and the
        // reward of each day of the cycle. A guest sees the board of a user with no sign-ins.
        s.route("/app/load-sign-list-data", call -> {
            JsonObject user = shop.userByToken(call.get("token"));
            TreeSet<LocalDate> signs = user == null ? new TreeSet<>() : st.signs(user.get("id").getAsString());
            int days = continueDays(signs);
            JsonObject o = new JsonObject();
            o.addProperty("continueDays", days);
            o.addProperty("isSign", signs.contains(LocalDate.now()) ? 1 : 0);
            o.add("content", s.data.getAsJsonArray("actSignContent"));
            JsonArray list = new JsonArray();
            JsonArray rewards = s.data.getAsJsonArray("actSignRewards");
            for (int i = 0; i < rewards.size(); i++) {
                JsonObject r = rewards.get(i).getAsJsonObject().deepCopy();
                r.remove("coupon");
                r.addProperty("num", ActivityRoutes.parseInt(r.get("num").getAsString()));
                r.addProperty("id", i + 1);
                r.addProperty("days", i + 1);
                r.addProperty("icon", StubServer.base(call) + "/img/sign/" + (i + 1) + ".png");
                r.addProperty("status", i < days ? 1 : 0);
                list.add(r);
            }
            o.add("list", list);
            return o;
        });

        // Signing in: once a day, signed with the app's key over time, device and user.
        s.route("/app/get-sign-board-data", call -> {
            JsonObject user = shop.userByToken(call.get("token"));
            if (user == null) {
                return AppRoutes.error(101, "请先登录");
            }
            String uid = user.get("id").getAsString();
            String expected = md5("YOUR_SIGN_KEY" + call.get("time", "") + call.get("deviceId", "") + uid);
            if (!expected.equals(call.get("sign", ""))) {
                return AppRoutes.error(103, "签名错误");
            }
            TreeSet<LocalDate> signs = st.signs(uid);
            if (signs.contains(LocalDate.now())) {
                return AppRoutes.error(101, "今天已经签到过了");
            }
            signs.add(LocalDate.now());
            int days = continueDays(signs);
            JsonArray rewards = s.data.getAsJsonArray("actSignRewards");
            JsonObject r = rewards.get((days - 1) % rewards.size()).getAsJsonObject();
            st.reward(user, r.get("type").getAsInt(), r.has("coupon") ? r.get("coupon").getAsString() : r.get("num").getAsString(), "每日签到");
            JsonObject msg = new JsonObject();
            msg.addProperty("icon", StubServer.base(call) + "/img/sign/" + ((days - 1) % rewards.size() + 1) + ".png");
            msg.addProperty("name", r.get("name").getAsString());
            msg.addProperty("id", (days - 1) % rewards.size() + 1);
            msg.addProperty("days", days);
            msg.addProperty("num", r.get("num").getAsString());
            msg.addProperty("type", r.get("type").getAsInt());
            JsonObject o = AppRoutes.code(100, "签到成功");
            o.add("msg", msg);
            return o;
        });
    }

    static JsonObject definition(StubServer s, String taskId) {
        for (JsonElement e : s.data.getAsJsonArray("actTasks")) {
            if (e.getAsJsonObject().get("task_id").getAsString().equals(taskId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Days signed in a row up to today (or up to yesterday when today is not signed yet). */
    static int continueDays(TreeSet<LocalDate> signs) {
        LocalDate d = signs.contains(LocalDate.now()) ? LocalDate.now() : LocalDate.now().minusDays(1);
        int n = 0;
        while (signs.contains(d)) {
            n++;
            d = d.minusDays(1);
        }
        return n;
    }

    /** A task as the lists read it (GrowUpTaskBean), with the user's progress and state. */
    static JsonObject task(ActivityRoutes.ActState st, JsonObject user, JsonObject t) {
        String uid = user.get("id").getAsString();
        String id = t.get("task_id").getAsString();
        boolean daily = t.get("type").getAsInt() == 2;
        String today = ActivityRoutes.ActState.today();
        int goal = t.get("num").getAsInt();
        int progress = Math.min(goal, progress(st, user, t, daily));
        String rewarded = st.rewarded(uid).get(id);
        int status = rewarded != null && (!daily || rewarded.equals(today)) ? 2 : progress >= goal ? 1 : 0;
        JsonObject o = new JsonObject();
        o.addProperty("id", Integer.parseInt(id));
        o.addProperty("task_id", id);
        o.addProperty("user_id", ActivityRoutes.parseInt(uid));
        o.addProperty("type", t.get("type").getAsInt());
        o.addProperty("level", t.has("level") ? t.get("level").getAsInt() : 0);
        o.addProperty("name", t.get("name").getAsString());
        o.addProperty("award", t.get("award").getAsString());
        o.addProperty("award_type", t.get("award_type").getAsInt());
        o.addProperty("award_num", t.get("award_num").getAsString());
        o.addProperty("num", String.valueOf(goal));
        o.addProperty("progress", String.valueOf(progress));
        o.addProperty("status", status);
        o.addProperty("complete_time", rewarded == null ? "" : rewarded);
        return o;
    }

    static int progress(ActivityRoutes.ActState st, JsonObject user, JsonObject t, boolean daily) {
        String uid = user.get("id").getAsString();
        String today = ActivityRoutes.ActState.today();
        switch (t.get("source").getAsString()) {
            case "done": {
                String day = st.done(uid).get(t.get("task_id").getAsString());
                return day != null && (!daily || day.equals(today)) ? 1 : 0;
            }
            case "sign":
                return st.signs(uid).contains(LocalDate.now()) ? 1 : 0;
            case "buy_today":
            case "buys": {
                int n = 0;
                for (Shop.Period p : st.shop.periods) {
                    for (Shop.Buy b : p.buys) {
                        if (b.userId.equals(uid) && (!daily || java.time.Instant.ofEpochMilli(b.time)
                                .atZone(ZoneId.systemDefault()).toLocalDate().equals(LocalDate.now()))) {
                            n += b.num;
                        }
                    }
                }
                return n;
            }
            case "recharge": {
                long n = 0;
                for (Shop.MoneyEntry e : st.shop.moneyLog) {
                    if (e.userId.equals(uid) && "recharge".equals(e.kind)) {
                        n += e.amount;
                    }
                }
                return (int) n;
            }
            case "experience":
                return user.has("experience") ? ActivityRoutes.parseInt(user.get("experience").getAsString()) : 0;
            default:
                return 0;
        }
    }

    static String md5(String text) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
