/*
 * Part of the backend stand-in: the mine tab and the profile. Balance and points, the winning tip,
 * the QQ group, the profile read and edits (nickname, sex, birthday, QQ, signature, living place
 * and hometown by area id), the avatar upload (multipart; the picture is kept and served back
 * under /img/avatar/<name>), feedback, and the contact and download pages. Seed users and areas
 * come from data-profile.json.
 */
package com.oblavik.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class ProfileRoutes {

    private ProfileRoutes() {
    }

    /** Feedback sent, oldest first. */
    static final List<JsonObject> SUGGESTIONS = new ArrayList<>();
    private static int avatarCount;
    private static int newUserCount;

    static void register(StubServer s) {
        Shop shop = s.shop;
        for (JsonElement e : s.data.getAsJsonArray("profile_users")) {
            shop.users.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        }
        JsonObject pages = s.data.getAsJsonObject("pages");
        for (java.util.Map.Entry<String, JsonElement> e : s.data.getAsJsonObject("profile_pages").entrySet()) {
            if (!pages.has(e.getKey())) {
                pages.add(e.getKey(), e.getValue());
            }
        }

        // Balance, points and the payment-password state the checkout reads (ppwd, free).
        s.route("/app/get-money", call -> {
            JsonObject u = shop.userByToken(call.get("token"));
            if (u == null) {
                return AppRoutes.error(101, "请重新登录");
            }
            JsonObject o = new JsonObject();
            o.addProperty("money", Long.parseLong(str(u, "money", "0")));
            o.addProperty("point", Long.parseLong(str(u, "point", "0")));
            boolean ppwd = !str(u, "pay_password", "").isEmpty();
            o.addProperty("ppwd", ppwd ? 1 : 0);
            o.addProperty("free", ppwd ? num(u, "small_pay") : 0);
            return o;
        });
        // Whether the user has won goods (a revealed period whose winner is the user).
        s.route("/app/is-winning", call -> {
            JsonObject u = shop.userByToken(call.get("token"));
            int won = 0;
            if (u != null) {
                for (Shop.Period p : shop.periods) {
                    if (p.revealed() && u.get("id").getAsString().equals(p.winnerId)) {
                        won = 1;
                    }
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("new_order_tip", won);
            o.addProperty("new_act_order_tip", 0);
            return o;
        });
        s.route("/app/get-group", call -> s.data.getAsJsonObject("profile_group").deepCopy());

        s.route("/app/user-profile", call -> {
            JsonObject u = shop.userByToken(call.get("token"));
            return u == null ? AppRoutes.error(101, "请重新登录") : profile(s, shop, u);
        });
        // Every field is sent; only the non-empty ones change.
        s.route("/app/edit-profile", call -> {
            JsonObject u = shop.userByToken(call.get("token"));
            if (u == null) {
                return AppRoutes.error(101, "请重新登录");
            }
            String nickname = call.get("nickname", "");
            if (!nickname.isEmpty()) {
                if (nickname.length() < 2 || nickname.length() > 20 || nickname.contains(" ")) {
                    return AppRoutes.error(102, "昵称长度为2-20字符");
                }
                for (JsonObject other : shop.users.values()) {
                    if (other != u && nickname.equals(str(other, "nickname", ""))) {
                        return AppRoutes.error(103, "该昵称已被使用");
                    }
                }
            }
            String sex = call.get("sex", "");
            if (!sex.isEmpty() && !sex.matches("[123]")) {
                return AppRoutes.error(104, "性别有误");
            }
            String birthday = call.get("birthday", "");
            if (!birthday.isEmpty() && !birthday.matches("\\d{4}-\\d{2}-\\d{2}")) {
                return AppRoutes.error(105, "生日格式有误");
            }
            String qq = call.get("qq", "");
            if (!qq.isEmpty() && !qq.matches("\\d{5,11}")) {
                return AppRoutes.error(106, "请输入正确的QQ号码");
            }
            String[][] places = {{"now_province", "now_city"}, {"old_province", "old_city"}};
            for (String[] p : places) {
                String prov = call.get(p[0], "");
                String city = call.get(p[1], "");
                if (!prov.isEmpty() || !city.isEmpty()) {
                    JsonObject c = area(s, city);
                    if (area(s, prov) == null || c == null || !prov.equals(c.get("pid").getAsString())) {
                        return AppRoutes.error(107, "地区有误");
                    }
                }
            }
            if (!nickname.isEmpty()) {
                u.addProperty("nickname", nickname);
            }
            if (!sex.isEmpty()) {
                u.addProperty("sex", Integer.parseInt(sex));
            }
            if (!birthday.isEmpty()) {
                u.addProperty("birthday", birthday);
            }
            if (!qq.isEmpty()) {
                u.addProperty("qq", qq);
            }
            if (!call.get("intro", "").isEmpty()) {
                u.addProperty("intro", call.get("intro"));
            }
            for (String f : new String[] {"now_province", "now_city", "old_province", "old_city"}) {
                if (!call.get(f, "").isEmpty()) {
                    u.addProperty(f, call.get(f));
                }
            }
            return AppRoutes.code(100, "修改成功");
        });

        // Multipart upload of the field "avatar": the picture is kept and becomes the avatar.
        s.route("/app/upload-avatar", call -> {
            JsonObject u = shop.userByToken(call.get("token"));
            JsonObject o = new JsonObject();
            byte[][] file = filePart(call, "avatar");
            if (u == null || file == null || file[1].length == 0) {
                o.addProperty("error", 1);
                o.addProperty("msg", u == null ? "请重新登录" : "没有收到图片");
                return o;
            }
            String name = new String(file[0], StandardCharsets.UTF_8);
            String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg";
            String basename = "u" + u.get("id").getAsString() + "_" + (++avatarCount) + ext;
            final byte[] picture = file[1];
            final String type = ext.equalsIgnoreCase(".png") ? "image/png" : "image/jpeg";
            // An exact path is found before the placeholder pictures under /img/*.
            s.route("/img/avatar/" + basename, c -> {
                c.contentType = type;
                return picture;
            });
            u.addProperty("avatar", basename);
            o.addProperty("error", 0);
            o.addProperty("basename", basename);
            return o;
        });

        // Feedback: the content is required.
        s.route("/app/suggestion", call -> {
            String content = call.get("content", "").trim();
            if (content.isEmpty()) {
                return AppRoutes.error(101, "请输入问题描述内容");
            }
            if (call.get("contact", "").isEmpty()) {
                return AppRoutes.error(102, "请输入您的联系方式");
            }
            JsonObject f = new JsonObject();
            f.addProperty("content", content);
            f.addProperty("contact", call.get("contact"));
            f.addProperty("type", call.get("type", "-1"));
            f.addProperty("time", System.currentTimeMillis() / 1000);
            SUGGESTIONS.add(f);
            return AppRoutes.code(100, "提交成功，感谢您的反馈");
        });

        s.route("/app/relationme", call -> page(call, s, "联系我们", "relationme"));
        s.route("/app/share-down", call -> page(call, s, "下载客户端", "share-down"));

        // Loopback-only, for tests: a user as stored (with its secrets), feedback sent, a new user.
        s.route("/stub/profile-user", call -> {
            loopbackOnly(call);
            JsonObject u = shop.userByAccount(call.get("account"));
            return u == null ? AppRoutes.error(101, "no such user") : u;
        });
        s.route("/stub/suggestions", call -> {
            loopbackOnly(call);
            JsonArray a = new JsonArray();
            for (JsonObject f : SUGGESTIONS) {
                a.add(f);
            }
            return a;
        });
        // A fresh user with phone 1370001xxxx and the given password (fields may be set too).
        s.route("/stub/profile-new-user", call -> {
            loopbackOnly(call);
            String phone = String.format("1370001%04d", ++newUserCount);
            JsonObject u = newUser(shop, phone, call.get("password", "abc12345"), "新用户" + newUserCount);
            for (String f : new String[] {"money", "point", "pay_password", "small_pay", "email", "avatar"}) {
                if (call.get(f) != null) {
                    u.addProperty(f, call.get(f));
                }
            }
            return u;
        });
    }

    /** Shop.addUser, for a user who is past the new-user steps. */
    private static JsonObject newUser(Shop shop, String phone, String password, String nickname) {
        JsonObject u = shop.addUser(phone, password, nickname);
        u.addProperty("is_new", 0);
        u.getAsJsonObject("level").addProperty("pic", "v1.png");
        return u;
    }

    /** The user as the profile screen reads it, with the names of its places. */
    static JsonObject profile(StubServer s, Shop shop, JsonObject u) {
        JsonObject o = shop.publicUser(u);
        for (String f : new String[] {"pay_password", "small_pay", "login_remind"}) {
            o.remove(f);
        }
        o.addProperty("livecityname", placeName(s, u, "now_province", "now_city"));
        o.addProperty("hometownname", placeName(s, u, "old_province", "old_city"));
        return o;
    }

    private static String placeName(StubServer s, JsonObject u, String prov, String city) {
        JsonObject p = area(s, str(u, prov, ""));
        JsonObject c = area(s, str(u, city, ""));
        return p == null || c == null ? "" : p.get("name").getAsString() + "," + c.get("name").getAsString();
    }

    static JsonObject area(StubServer s, String id) {
        for (JsonElement e : s.data.getAsJsonArray("profile_areas")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String page(StubServer.Call call, StubServer s, String title, String name) {
        call.contentType = "text/html; charset=utf-8";
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + s.data.getAsJsonObject("pages").get(name).getAsString() + "</p></body></html>";
    }

    /** The named file part of a multipart body: {file name, bytes}, or null. */
    static byte[][] filePart(StubServer.Call call, String field) {
        String type = call.exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.startsWith("multipart/") || !type.contains("boundary=")) {
            return null;
        }
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", ""))
                .getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = call.raw;
        int at = indexOf(body, boundary, 0);
        while (at >= 0) {
            int headStart = at + boundary.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(body, boundary, headStart);
            if (headEnd < 0 || next < 0) {
                return null;
            }
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            if (head.contains("name=\"" + field + "\"") && head.contains("filename=\"")) {
                int f = head.indexOf("filename=\"") + 10;
                String fileName = head.substring(f, head.indexOf('"', f));
                int dataStart = headEnd + 4;
                int dataEnd = next - 2;
                return new byte[][] {fileName.getBytes(StandardCharsets.UTF_8),
                        java.util.Arrays.copyOfRange(body, dataStart, Math.max(dataStart, dataEnd))};
            }
            at = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static String str(JsonObject u, String f, String def) {
        return u.has(f) && !u.get(f).isJsonNull() ? u.get(f).getAsString() : def;
    }

    static int num(JsonObject u, String f) {
        try {
            return Integer.parseInt(str(u, f, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static void loopbackOnly(StubServer.Call call) {
        if (!call.exchange.getRemoteAddress().getAddress().isLoopbackAddress()) {
            throw new IllegalStateException("loopback only");
        }
    }
}
