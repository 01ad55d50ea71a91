/*
 * Part of the backend stand-in: account security. The security screen's summary, the login
 * password change (the old one is checked), login protection, the payment password (set, reset
 * and switched off after a code sent to the user's phone is checked here) and small-amount
 * payment without password. Codes are made by /app/app-send-code (UserRoutes, kept in
 * Shop.verCodes); /app/check-payment-pw-msg checks them for the screens of this area.
 * User fields: pay_password, small_pay (yuan, 0 = off), login_remind (0/1).
 * Binding a new phone or e-mail: the codes to the user's own phone or e-mail are UserRoutes'
 * bind-send-msg / bind-valid-msg; this area wraps them for the last step, where the screen sends
 * the new address (type 4 with "phone", type 6 with "email"): the code goes to the new address and,
 * once checked, the address is stored on the user (after the user's own code was checked).
 */
package com.oblavik.stub;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

final class SecurityRoutes {

    private SecurityRoutes() {
    }

    /** How long a checked code lets the following step through. */
    static final long VERIFIED_MS = 10 * 60 * 1000L;
    /** user id + "|" + code type -> when a code of that type was checked for the user. */
    static final Map<String, Long> VERIFIED = new HashMap<>();

    static void register(StubServer s) {
        Shop shop = s.shop;
        bindNewAddress(s, shop);

        s.route("/app/security-setting-msg", call -> {
            JsonObject u = shop.userByToken(call.get("token"));
            if (u == null) {
                return AppRoutes.error(101, "请重新登录");
            }
            String phone = ProfileRoutes.str(u, "phone", "");
            String email = ProfileRoutes.str(u, "email", "");
            JsonObject o = new JsonObject();
            JsonObject p = new JsonObject();
            p.addProperty("phone", phone);
            p.addProperty("val", phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone);
            p.addProperty("flag", !phone.isEmpty());
            o.add("phone", p);
            JsonObject e = new JsonObject();
            e.addProperty("email", email);
            e.addProperty("val", email);
            e.addProperty("flag", !email.isEmpty());
            o.add("email", e);
            o.addProperty("loginPwd", !ProfileRoutes.str(u, "password", "").isEmpty());
            boolean pay = !ProfileRoutes.str(u, "pay_password", "").isEmpty();
            o.addProperty("payPwd", pay);
            o.addProperty("loginRemind", ProfileRoutes.num(u, "login_remind") == 1);
            o.addProperty("smallPayMoney", pay ? ProfileRoutes.num(u, "small_pay") : 0);
            return o;
        });

        s.route("/app/edit-login-pwd", call -> {
            JsonObject u = shop.userByToken(call.get("token"));
            if (u == null) {
                return AppRoutes.error(101, "请重新登录");
            }
            if (!ProfileRoutes.str(u, "password", "").equals(call.get("oldPwd"))) {
                return AppRoutes.error(102, "原密码错误");
            }
            String pwd = call.get("newPwd", "");
            if (pwd.length() < 8 || pwd.length() > 20) {
                return AppRoutes.error(103, "请输入8-20位新密码");
            }
            if (!pwd.equals(call.get("newPwdAgain"))) {
                return AppRoutes.error(104, "两次输入的密码不一致");
            }
            u.addProperty("password", pwd);
            return AppRoutes.code(100, "密码修改成功");
        });

        s.route("/app/open-entry-protection", call -> protection(shop, call, 1));
        s.route("/app/colse-entry-protection", call -> protection(shop, call, 0));

        // A code sent by app-send-code to the user's phone, for the type the screen names.
        s.route("/app/check-payment-pw-msg", call -> {
            JsonObject u = shop.userByToken(call.get("token"));
            String type = call.get("type", "");
            boolean ok = u != null && shop.checkCode(ProfileRoutes.str(u, "phone", ""), type, call.get("code"), true);
            if (ok) {
                VERIFIED.put(u.get("id").getAsString() + "|" + type, System.currentTimeMillis());
            }
            JsonObject o = new JsonObject();
            o.addProperty("state", ok ? 1 : 0);
            return o;
        });

        // Setting needs a code of type 8 checked, resetting one of type 9, switching off type 34.
        s.route("/app/open-pay-pw", call -> {
            JsonObject u = shop.userByToken(call.get("token"));
            JsonObject refused = refused(u, "8");
            if (refused != null) {
                return refused;
            }
            if (!ProfileRoutes.str(u, "pay_password", "").isEmpty()) {
                return AppRoutes.error(104, "支付密码已开启");
            }
            return setPayPassword(u, call.get("paypwd", ""), "支付密码设置成功");
        });
        s.route("/app/revise-pay-pw", call -> {
            JsonObject u = shop.userByToken(call.get("token"));
            JsonObject refused = refused(u, "9");
            if (refused != null) {
                return refused;
            }
            return setPayPassword(u, call.get("paypwd", ""), "支付密码修改成功");
        });
        s.route("/app/close-pay-pw", call -> {
            JsonObject u = shop.userByToken(call.get("token"));
            JsonObject refused = refused(u, "34");
            if (refused != null) {
                return refused;
            }
            u.addProperty("pay_password", "");
            u.addProperty("small_pay", "0");
            return AppRoutes.code(100, "支付密码已关闭");
        });

        s.route("/app/open-small-pw", call -> smallPay(shop, call, "开通成功"));
        s.route("/app/updata-small-pw", call -> smallPay(shop, call, "修改成功"));
        s.route("/app/close-small-pw", call -> {
            JsonObject u = shop.userByToken(call.get("token"));
            if (u == null) {
                return AppRoutes.error(101, "请重新登录");
            }
            u.addProperty("small_pay", "0");
            return AppRoutes.code(100, "已关闭小额免密");
        });
    }

    private static void bindNewAddress(StubServer s, Shop shop) {
        final StubServer.Route send = route(s, "/app/bind-send-msg");
        final StubServer.Route valid = route(s, "/app/bind-valid-msg");
        s.route("/app/bind-send-msg", call -> {
            JsonObject u = shop.userByToken(call.get("token"));
            String to = newAddress(call);
            if (u == null || to == null) {
                return send == null ? AppRoutes.error(101, "请重新登录") : send.handle(call);
            }
            JsonObject owner = shop.userByAccount(to);
            if (owner != null && owner != u) {
                return AppRoutes.error(105, "该号码已被其他账号绑定");
            }
            shop.sendCode(to, "bind" + call.get("type"));
            return AppRoutes.code(100, "验证码已发送");
        });
        s.route("/app/bind-valid-msg", call -> {
            JsonObject u = shop.userByToken(call.get("token"));
            String to = newAddress(call);
            if (u == null || to == null) {
                Object o = valid == null ? AppRoutes.error(101, "请重新登录") : valid.handle(call);
                if (u != null && o instanceof JsonObject && ((JsonObject) o).has("code")
                        && ((JsonObject) o).get("code").getAsInt() == 100) {
                    VERIFIED.put(u.get("id").getAsString() + "|bind", System.currentTimeMillis());
                }
                return o;
            }
            boolean hasOwn = !ProfileRoutes.str(u, "phone", "").isEmpty() || !ProfileRoutes.str(u, "email", "").isEmpty();
            Long checked = VERIFIED.get(u.get("id").getAsString() + "|bind");
            if (hasOwn && (checked == null || System.currentTimeMillis() - checked > VERIFIED_MS)) {
                return AppRoutes.error(104, "请先验证已绑定的手机或邮箱");
            }
            if (!shop.checkCode(to, "bind" + call.get("type"), call.get("code"), true)) {
                return AppRoutes.error(102, "验证码错误");
            }
            VERIFIED.remove(u.get("id").getAsString() + "|bind");
            u.addProperty(call.get("phone") != null ? "phone" : "email", to);
            return AppRoutes.code(100, "绑定成功");
        });
    }

    /** The new phone (type 4) or e-mail (type 6) the last binding step sends, or null. */
    private static String newAddress(StubServer.Call call) {
        String type = call.get("type", "");
        if ("4".equals(type) && !call.get("phone", "").isEmpty()) {
            return call.get("phone");
        }
        if ("6".equals(type) && !call.get("email", "").isEmpty()) {
            return call.get("email");
        }
        return null;
    }

    static StubServer.Route route(StubServer s, String path) {
        return s.routeAt(path);
    }

    private static JsonObject protection(Shop shop, StubServer.Call call, int open) {
        JsonObject u = shop.userByToken(call.get("token"));
        if (u == null) {
            return AppRoutes.error(101, "请重新登录");
        }
        u.addProperty("login_remind", open);
        return AppRoutes.code(100, open == 1 ? "登录保护已开启" : "登录保护已关闭");
    }

    /** Why the step is refused (not logged in, or no code of the type checked lately), or null. */
    private static JsonObject refused(JsonObject u, String type) {
        if (u == null) {
            return AppRoutes.error(101, "请重新登录");
        }
        Long at = VERIFIED.remove(u.get("id").getAsString() + "|" + type);
        if (at == null || System.currentTimeMillis() - at > VERIFIED_MS) {
            return AppRoutes.error(102, "请先验证手机");
        }
        return null;
    }

    private static JsonObject setPayPassword(JsonObject u, String pwd, String msg) {
        if (pwd.length() < 6 || pwd.length() > 20) {
            return AppRoutes.error(103, "支付密码为6-20位");
        }
        u.addProperty("pay_password", pwd);
        return AppRoutes.code(100, msg);
    }

    private static JsonObject smallPay(Shop shop, StubServer.Call call, String msg) {
        JsonObject u = shop.userByToken(call.get("token"));
        if (u == null) {
            return AppRoutes.error(101, "请重新登录");
        }
        if (ProfileRoutes.str(u, "pay_password", "").isEmpty()) {
            return AppRoutes.error(102, "请先开启支付密码");
        }
        int amount;
        try {
            amount = Integer.parseInt(call.get("smallpay", ""));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0 || amount > 1000) {
            return AppRoutes.error(103, "请输入1-1000之间的金额");
        }
        u.addProperty("small_pay", String.valueOf(amount));
        return AppRoutes.code(100, msg);
    }
}
