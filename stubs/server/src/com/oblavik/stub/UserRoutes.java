/*
 * Part of the backend stand-in: accounts. Login checks the stored users and issues a token that
 * the other endpoints read back (see Shop.userByToken).
 */
package com.oblavik.stub;

import com.google.gson.JsonObject;

final class UserRoutes {

    private UserRoutes() {
    }

    static void register(StubServer s) {
        Shop shop = s.shop;
        s.route("/app/user-login", call -> {
            String account = call.get("account", "");
            for (JsonObject u : shop.users.values()) {
                if (account.equals(u.get("phone").getAsString()) || account.equals(u.get("username").getAsString())) {
                    if (!u.get("password").getAsString().equals(call.get("password"))) {
                        return AppRoutes.error(102, "密码错误");
                    }
                    JsonObject o = AppRoutes.code(100, "登录成功");
                    o.addProperty("token", shop.login(u));
                    o.add("userinfo", shop.publicUser(u));
                    return o;
                }
            }
            return AppRoutes.error(101, "账号不存在");
        });
    }
}
