/*
 * Part of the backend stand-in: accounts. Login checks the stored users and issues a token that
 * the other endpoints read back (see Shop.userByToken); register stores a new user; forgotten
 * password changes it; third-party identities are bound to users. No SMS exists here: each
 * verification code is made and kept by the server (Shop.sendCode) and told only on the
 * loopback-only /stub/last-code endpoint, which tests read.
 */
package com.oblavik.stub;

import com.google.gson.JsonObject;

import java.util.Map;

final class UserRoutes {

    /** A code for the same account and purpose is not sent again sooner (the app's GET_VERCODE_TIME). */
    static final long RESEND_MS = 60 * 1000L;

    private UserRoutes() {
    }

    static void register(StubServer s) {
        Shop shop = s.shop;

        // Login: the listener reads errorMsg as an object with "username" or "password".
        s.route("/app/user-login", call -> {
            JsonObject u = shop.userByAccount(call.get("account", ""));
            if (u == null) {
                return loginError(101, "username", "账号不存在");
            }
            if (!u.get("password").getAsString().equals(call.get("password"))) {
                return loginError(102, "password", "密码错误");
            }
            return loggedIn(shop, u, "登录成功");
        });
        s.route("/app/user-logout", call -> shop.logout(call.get("token"))
                ? AppRoutes.code(100, "退出成功") : AppRoutes.error(101, "未登录"));
        // Which third-party logins the login screen offers.
        s.route("/app/app-login", call -> shop.data.getAsJsonObject("loginTypes"));

        // Is the account (phone, e-mail or user name) taken: state 1 taken, 0 free.
        s.route("/app/check-account", call -> state(shop.userByAccount(call.get("account")) != null ? 1 : 0));
        s.route("/app/check-phone", call -> state(shop.userByAccount(call.get("phone")) != null ? 1 : 0));

        // Codes by account and type: errcode 100 sent; state 1 right code.
        s.route("/app/app-send-code", call -> {
            String account = call.get("account", "");
            String type = call.get("type", "1");
            if (account.isEmpty()) {
                return errcode(101, "请输入手机号");
            }
            if (tooSoon(shop, account, type)) {
                return errcode(102, "验证码已发送，请稍后再试");
            }
            shop.sendCode(account, type);
            return errcode(100, "验证码已发送");
        });
        s.route("/app/check-code", call -> state(
                shop.checkCode(call.get("account", ""), call.get("type", "1"), call.get("code"), false) ? 1 : 0));

        // Register with the code sent for type 1; logs the new user in.
        s.route("/app/user-register", call -> {
            String account = call.get("account", "");
            String password = call.get("password", "");
            if (shop.userByAccount(account) != null) {
                return registerError("account", "该手机号已注册.");
            }
            if (password.isEmpty()) {
                return registerError("password", "请输入密码.");
            }
            if (!shop.checkCode(account, "1", call.get("smscode"), true)) {
                return registerError("smscode", "验证码错误.");
            }
            JsonObject u = shop.addUser(account, password, account.length() > 7
                    ? account.substring(0, 3) + "****" + account.substring(7) : account);
            return loggedIn(shop, u, "注册成功");
        });

        // Forgotten password, one endpoint in three steps: account -> send a code; account + code
        // -> check it; account + code + pwd -> set the new password. "error" 0 is success.
        s.route("/app/user-find-password", call -> {
            String account = call.get("account", "");
            String code = call.get("code");
            String pwd = call.get("pwd");
            JsonObject u = shop.userByAccount(account);
            if (u == null) {
                return findError(1, "该账号未注册");
            }
            if (code == null) {
                if (tooSoon(shop, account, "find")) {
                    return findError(2, "验证码已发送，请稍后再试");
                }
                shop.sendCode(account, "find");
                return findError(0, "验证码已发送");
            }
            if (!shop.checkCode(account, "find", code, pwd != null)) {
                return findError(3, "验证码错误");
            }
            if (pwd != null) {
                if (pwd.isEmpty()) {
                    return findError(4, "请输入新密码");
                }
                u.addProperty("password", pwd);
            }
            return findError(0, "ok");
        });

        // Third-party identities (thirdtype 1 QQ, 2 WeChat).
        s.route("/app/is-bind-third", call -> {
            String id = shop.thirdIds.get(thirdKey(call));
            if (id == null) {
                return state(0);
            }
            JsonObject o = loggedIn(shop, shop.users.get(id), "登录成功");
            o.addProperty("state", 1);
            return o;
        });
        s.route("/app/bind-third", call -> {
            JsonObject u = shop.userByAccount(call.get("account", ""));
            if (call.get("openid", "").isEmpty()) {
                return AppRoutes.error(101, "授权信息有误");
            }
            if (u == null) {
                return AppRoutes.error(102, "账号不存在");
            }
            if (!u.get("password").getAsString().equals(call.get("pwd"))) {
                return AppRoutes.error(103, "密码错误");
            }
            String bound = shop.thirdIds.get(thirdKey(call));
            if (bound != null && !bound.equals(u.get("id").getAsString())) {
                return AppRoutes.error(104, "该帐号已绑定其他用户");
            }
            shop.thirdIds.put(thirdKey(call), u.get("id").getAsString());
            return AppRoutes.code(100, "绑定成功");
        });
        // Login by a third-party identity alone: a first-time identity gets a new user without phone.
        s.route("/app/third-login", call -> {
            if (call.get("openid", "").isEmpty()) {
                return AppRoutes.error(101, "授权信息有误");
            }
            String id = shop.thirdIds.get(thirdKey(call));
            JsonObject u = id == null ? null : shop.users.get(id);
            if (u == null) {
                u = shop.addUser("", "", call.get("nickname", "用户"));
                u.addProperty("avatar", call.get("headimg", ""));
                shop.thirdIds.put(thirdKey(call), u.get("id").getAsString());
            }
            JsonObject o = loggedIn(shop, u, "登录成功");
            o.addProperty("state", 1);
            return o;
        });

        // Codes to a logged-in user's own phone or e-mail before binding or changing them: type 3
        // and 6 go to the phone, 4 and 5 to the e-mail (each falls back on the other when empty).
        s.route("/app/bind-send-msg", call -> {
            JsonObject u = shop.userByToken(call.get("token"));
            if (u == null) {
                return AppRoutes.error(101, "请重新登录");
            }
            String type = call.get("type", "3");
            String to = bindTarget(u, type);
            if (to.isEmpty()) {
                return AppRoutes.error(102, "没有可接收验证码的手机或邮箱");
            }
            if (tooSoon(shop, to, "bind" + type)) {
                return AppRoutes.error(103, "验证码已发送，请稍后再试");
            }
            shop.sendCode(to, "bind" + type);
            return AppRoutes.code(100, "验证码已发送");
        });
        s.route("/app/bind-valid-msg", call -> {
            JsonObject u = shop.userByToken(call.get("token"));
            if (u == null) {
                return AppRoutes.error(101, "请重新登录");
            }
            String type = call.get("type", "3");
            return shop.checkCode(bindTarget(u, type), "bind" + type, call.get("code"), true)
                    ? AppRoutes.code(100, "验证成功") : AppRoutes.error(102, "验证码错误");
        });

        // Loopback-only: the latest code sent to an account (optionally of one type), and a way to
        // let an account's codes expire.
        s.route("/stub/last-code", call -> {
            loopbackOnly(call);
            String account = call.get("phone", call.get("account", ""));
            String type = call.get("type");
            Shop.VerCode last = null;
            String lastType = null;
            for (Map.Entry<String, Shop.VerCode> e : shop.verCodes.entrySet()) {
                String key = e.getKey();
                if (key.startsWith(account + "|") && (type == null || key.equals(account + "|" + type))
                        && (last == null || e.getValue().sent >= last.sent)) {
                    last = e.getValue();
                    lastType = key.substring(account.length() + 1);
                }
            }
            JsonObject o = AppRoutes.code(last == null ? 101 : 100, last == null ? "no code" : "ok");
            if (last != null) {
                o.addProperty("vercode", last.code);
                o.addProperty("type", lastType);
                o.addProperty("expires", last.expires);
            }
            return o;
        });
        s.route("/stub/expire-codes", call -> {
            loopbackOnly(call);
            String account = call.get("phone", call.get("account", ""));
            for (Map.Entry<String, Shop.VerCode> e : shop.verCodes.entrySet()) {
                if (e.getKey().startsWith(account + "|")) {
                    e.getValue().expires = System.currentTimeMillis() - 1;
                    e.getValue().sent = 0;
                }
            }
            return AppRoutes.code(100, "ok");
        });
    }

    private static JsonObject loggedIn(Shop shop, JsonObject u, String msg) {
        JsonObject o = AppRoutes.code(100, msg);
        o.addProperty("token", shop.login(u));
        o.add("userinfo", shop.publicUser(u));
        return o;
    }

    private static boolean tooSoon(Shop shop, String account, String purpose) {
        Shop.VerCode c = shop.verCode(account, purpose);
        return c != null && System.currentTimeMillis() - c.sent < RESEND_MS;
    }

    private static String bindTarget(JsonObject u, String type) {
        String phone = u.has("phone") ? u.get("phone").getAsString() : "";
        String email = u.has("email") ? u.get("email").getAsString() : "";
        boolean toPhone = "3".equals(type) || "6".equals(type);
        String first = toPhone ? phone : email;
        return first.isEmpty() ? (toPhone ? email : phone) : first;
    }

    private static String thirdKey(StubServer.Call call) {
        return call.get("thirdtype", "") + ":" + call.get("openid", "");
    }

    private static void loopbackOnly(StubServer.Call call) {
        if (!call.exchange.getRemoteAddress().getAddress().isLoopbackAddress()) {
            throw new IllegalStateException("loopback only");
        }
    }

    private static JsonObject state(int state) {
        JsonObject o = new JsonObject();
        o.addProperty("state", state);
        return o;
    }

    private static JsonObject errcode(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", code);
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject findError(int error, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("msg", msg);
        return o;
    }

    /** A login failure: errorMsg is an object naming the field ("username" or "password"). */
    private static JsonObject loginError(int code, String field, String msg) {
        JsonObject o = AppRoutes.code(code, msg);
        JsonObject e = new JsonObject();
        e.addProperty(field, msg);
        o.add("errorMsg", e);
        return o;
    }

    /** A register failure: errorMsg is an object of field -> [message ending in '.']. */
    private static JsonObject registerError(String field, String msg) {
        JsonObject o = AppRoutes.code(101, msg);
        JsonObject e = new JsonObject();
        com.google.gson.JsonArray a = new com.google.gson.JsonArray();
        a.add(msg);
        e.add(field, a);
        o.add("errorMsg", e);
        return o;
    }
}
