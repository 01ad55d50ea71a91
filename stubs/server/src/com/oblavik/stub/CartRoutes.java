/*
 * Part of the backend stand-in: the cart of each logged-in user. A line is one product with a count
 * for one period; when that period sells out the line moves to the product's period on sale and
 * remembers the old one (old_period_id), which the app shows as an expired item. Checkout takes the
 * lines marked by cart-check (see OrderRoutes).
 */
package com.oblavik.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CartRoutes {

    private CartRoutes() {
    }

    /** One cart line. */
    static final class Line {
        String id;
        String productId;
        String periodId;
        String oldPeriodId;
        int nums;
        boolean checked = true;
    }

    /** Cart lines of each user id, by product id, in the order added. */
    static final Map<String, LinkedHashMap<String, Line>> carts = new HashMap<>();
    private static int nextLineId = 1;

    static LinkedHashMap<String, Line> cartOf(String userId) {
        return carts.computeIfAbsent(userId, k -> new LinkedHashMap<>());
    }

    static void register(StubServer s) {
        Shop shop = s.shop;
        carts.clear();

        s.route("/app/get-cart-list", call -> {
            JsonObject user = shop.userByToken(call.get("token"));
            if (user == null) {
                return AppRoutes.error(101, "请先登录");
            }
            boolean buying = "1".equals(call.get("is_buy"));
            JsonArray list = new JsonArray();
            for (Line l : cartOf(id(user)).values()) {
                refresh(shop, l);
                if (!buying || l.checked) {
                    list.add(item(shop, l));
                }
            }
            JsonObject o = AppRoutes.code(100, "ok");
            o.add("list", list);
            return o;
        });

        s.route("/app/cart-add", call -> {
            JsonObject user = shop.userByToken(call.get("token"));
            if (user == null) {
                return AppRoutes.error(101, "请先登录");
            }
            Shop.Period p = shop.period(call.get("periodid", ""));
            if (p == null || p.revealed() || p.sold() >= p.total) {
                return AppRoutes.error(102, "此商品已被抢光啦");
            }
            String pid = p.product.get("id").getAsString();
            Line l = cartOf(id(user)).get(pid);
            int have = l == null ? 0 : l.nums;
            int limit = p.product.get("limit_num").getAsInt();
            // The limit counts per user and period: what the user holds already and what is in the cart.
            if (limit > 0 && have + OrderRoutes.bought(p, id(user)) >= limit) {
                return AppRoutes.error(104, "已超出限购数量");
            }
            if (l == null) {
                l = newLine(pid, p.id);
                cartOf(id(user)).put(pid, l);
            }
            l.nums = clamp(shop, l, have + Math.max(1, call.getInt("num", 1)));
            JsonObject o = AppRoutes.code(100, "添加成功");
            o.addProperty("productId", pid);
            return o;
        });

        s.route("/app/cart-changenum", call -> {
            JsonObject user = shop.userByToken(call.get("token"));
            if (user == null) {
                return AppRoutes.error(101, "请先登录");
            }
            Line l = cartOf(id(user)).get(call.get("pid", ""));
            if (l == null) {
                return AppRoutes.error(102, "购物车中没有此商品");
            }
            refresh(shop, l);
            l.nums = clamp(shop, l, call.getInt("num", l.nums));
            JsonObject o = AppRoutes.code(100, "ok");
            o.addProperty("num", l.nums);
            return o;
        });

        s.route("/app/cart-del", call -> {
            JsonObject user = shop.userByToken(call.get("token"));
            if (user == null) {
                return AppRoutes.error(101, "请先登录");
            }
            List<String> ids = Arrays.asList(call.get("cid", "").split(","));
            cartOf(id(user)).values().removeIf(l -> ids.contains(l.id));
            return AppRoutes.code(100, "删除成功");
        });

        // Marks the lines going to checkout: product is the comma list of product ids, status the
        // matching comma list of 1 (checked) / 0. Answers how many checked lines are invalid (their
        // period sold out and they moved to the next one) and how many lines are checked.
        s.route("/app/cart-check", call -> {
            JsonObject user = shop.userByToken(call.get("token"));
            if (user == null) {
                return AppRoutes.error(101, "请先登录");
            }
            String[] products = call.get("product", "").split(",");
            String[] status = call.get("status", "").split(",");
            Map<String, Boolean> check = new HashMap<>();
            for (int i = 0; i < products.length; i++) {
                check.put(products[i], i < status.length && "1".equals(status[i]));
            }
            int invalid = 0;
            int num = 0;
            for (Line l : cartOf(id(user)).values()) {
                refresh(shop, l);
                l.checked = Boolean.TRUE.equals(check.get(l.productId));
                if (l.checked) {
                    num++;
                    if (l.oldPeriodId != null) {
                        invalid++;
                    }
                }
            }
            JsonObject o = AppRoutes.code(100, "");
            o.addProperty("invalid", invalid);
            o.addProperty("num", num);
            return o;
        });

        // Drops the lines whose period sold out.
        s.route("/app/cart-invalid", call -> {
            JsonObject user = shop.userByToken(call.get("token"));
            if (user == null) {
                return AppRoutes.error(101, "请先登录");
            }
            for (Line l : cartOf(id(user)).values()) {
                refresh(shop, l);
            }
            cartOf(id(user)).values().removeIf(l -> l.oldPeriodId != null);
            return AppRoutes.code(100, "ok");
        });

        // At login: merges the guest cart the app kept (data[productId]=count) into the user's cart.
        s.route("/app/cart-save", call -> {
            JsonObject user = shop.userByToken(call.get("token"));
            if (user == null) {
                return AppRoutes.error(101, "请先登录");
            }
            for (Map.Entry<String, String> e : call.params.entrySet()) {
                String k = e.getKey();
                if (!k.startsWith("data[") || !k.endsWith("]")) {
                    continue;
                }
                String pid = k.substring(5, k.length() - 1);
                Shop.Period p = shop.current(pid);
                int n;
                try {
                    n = Integer.parseInt(e.getValue());
                } catch (NumberFormatException ex) {
                    continue;
                }
                if (p == null || n <= 0) {
                    continue;
                }
                Line l = cartOf(id(user)).get(pid);
                if (l == null) {
                    l = newLine(pid, p.id);
                    cartOf(id(user)).put(pid, l);
                }
                l.nums = clamp(shop, l, l.nums + n);
            }
            return AppRoutes.code(100, "ok");
        });

        // Loopback-only: the user's server cart as product id -> count (and the line's period).
        s.route("/stub/cart", call -> {
            JsonObject user = byPhone(shop, call.get("account", ""));
            JsonObject o = new JsonObject();
            if (user != null) {
                for (Line l : cartOf(id(user)).values()) {
                    refresh(shop, l);
                    JsonObject e = new JsonObject();
                    e.addProperty("nums", l.nums);
                    e.addProperty("period_id", l.periodId);
                    e.addProperty("checked", l.checked);
                    o.add(l.productId, e);
                }
            }
            return o;
        });
    }

    static JsonObject byPhone(Shop shop, String phone) {
        for (JsonObject u : shop.users.values()) {
            if (phone.equals(u.get("phone").getAsString())) {
                return u;
            }
        }
        return null;
    }

    static String id(JsonObject user) {
        return user.get("id").getAsString();
    }

    static Line newLine(String productId, String periodId) {
        Line l = new Line();
        l.id = String.valueOf(nextLineId++);
        l.productId = productId;
        l.periodId = periodId;
        return l;
    }

    /** Moves a line whose period sold out to the product's period on sale, keeping the old one. */
    static void refresh(Shop shop, Line l) {
        Shop.Period p = shop.period(l.periodId);
        if (p == null || p.revealed()) {
            Shop.Period now = shop.current(l.productId);
            if (now != null) {
                if (l.oldPeriodId == null) {
                    l.oldPeriodId = l.periodId;
                }
                l.periodId = now.id;
            }
        }
    }

    /**
     * A count kept between 1 and what is left of the period and the product's limit per user; for a
     * product bought in units (buy_unit 10) in whole units, as the app's cart steps it: below one
     * unit one unit, else rounded down (5 gives 10, 37 gives 30).
     */
    static int clamp(Shop shop, Line l, int n) {
        Shop.Period p = shop.period(l.periodId);
        int unit = p.product.get("buy_unit").getAsInt();
        n = n < unit ? unit : n / unit * unit;
        int max = p.total - p.sold();
        int limit = p.product.get("limit_num").getAsInt();
        if (limit > 0) {
            max = Math.min(max, limit);
        }
        return Math.max(1, Math.min(n, max));
    }

    /** A line as the app's Cart bean reads it. */
    static JsonObject item(Shop shop, Line l) {
        Shop.Period p = shop.period(l.periodId);
        JsonObject product = p.product;
        JsonObject o = new JsonObject();
        o.addProperty("id", l.id);
        o.addProperty("product_id", l.productId);
        o.addProperty("period_id", l.periodId);
        o.addProperty("old_period_id", l.oldPeriodId == null ? l.periodId : l.oldPeriodId);
        o.addProperty("period_number", p.number);
        o.addProperty("name", product.get("name").getAsString());
        o.addProperty("picture", product.get("picture").getAsString());
        o.addProperty("price", product.get("price").getAsString());
        o.addProperty("left_num", p.total - p.sold());
        o.addProperty("limit_num", product.get("limit_num").getAsInt());
        o.addProperty("buy_unit", product.get("buy_unit").getAsInt());
        o.addProperty("nums", l.nums);
        return o;
    }

    static List<Line> checkedLines(Shop shop, String userId) {
        List<Line> out = new ArrayList<>();
        for (Line l : cartOf(userId).values()) {
            refresh(shop, l);
            if (l.checked) {
                out.add(l);
            }
        }
        return out;
    }
}
