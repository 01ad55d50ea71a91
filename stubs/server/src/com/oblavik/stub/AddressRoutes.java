/*
 * Part of the backend stand-in: each user's delivery addresses (one of them the default) and
 * virtual addresses (QQ numbers, phone numbers, Alipay accounts), kept per user and read back by
 * the order endpoints (RecordRoutes) when an order takes an address. Area names come from
 * "areaNames" in data-records.json, the same areas the app's area picker offers.
 */
package com.oblavik.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AddressRoutes {

    private AddressRoutes() {
    }

    /** user id -> address id -> address (Address bean keys). */
    static final Map<String, Map<String, JsonObject>> ADDRESSES = new LinkedHashMap<>();
    static final Map<String, Map<String, JsonObject>> VIRTUALS = new LinkedHashMap<>();
    private static int nextId = 1;

    static void register(StubServer s) {
        Shop shop = s.shop;
        JsonObject areas = shop.data.getAsJsonObject("areaNames");

        s.route("/app/get-address-list", call -> {
            JsonObject user = shop.userByToken(call.get("token"));
            if (user == null) {
                return AppRoutes.error(101, "请先登录");
            }
            List<JsonObject> all = list(ADDRESSES, user);
            JsonObject o = new JsonObject();
            o.add("list", Shop.page(all, call.getInt("page", 1), call.getInt("perpage", 10)));
            o.addProperty("totalCount", String.valueOf(all.size()));
            return o;
        });
        s.route("/app/add-address", call -> {
            JsonObject user = shop.userByToken(call.get("token"));
            if (user == null) {
                return AppRoutes.error(101, "请先登录");
            }
            for (String k : new String[]{"name", "mobilephone", "prov", "city", "area", "address"}) {
                if (call.get(k, "").isEmpty()) {
                    return AppRoutes.error(102, "请填写完整的收货地址");
                }
            }
            if (!call.get("mobilephone").matches("1\\d{10}")) {
                return AppRoutes.error(103, "请输入正确的手机号");
            }
            for (String k : new String[]{"prov", "city", "area"}) {
                if (!areas.has(call.get(k))) {
                    return AppRoutes.error(104, "请选择所在区域");
                }
            }
            Map<String, JsonObject> book = book(ADDRESSES, user);
            String id = call.get("addressId", "");
            JsonObject a = book.get(id);
            if (a == null) {
                if (!id.isEmpty()) {
                    return AppRoutes.error(105, "地址不存在");
                }
                a = new JsonObject();
                id = String.valueOf(nextId++);
                a.addProperty("id", id);
                book.put(id, a);
            }
            for (String k : new String[]{"name", "mobilephone", "telephone", "prov", "city", "area", "address", "code"}) {
                a.addProperty(k, call.get(k, ""));
            }
            a.addProperty("provName", areas.get(call.get("prov")).getAsString());
            a.addProperty("cityName", areas.get(call.get("city")).getAsString());
            a.addProperty("areaName", areas.get(call.get("area")).getAsString());
            // One default address: a new default clears the old one; the first address is the default.
            boolean makeDefault = "1".equals(call.get("default_address_status")) || book.size() == 1;
            if (makeDefault) {
                for (JsonObject other : book.values()) {
                    other.addProperty("default_address_status", 0);
                }
            }
            a.addProperty("default_address_status", makeDefault ? 1 : 0);
            keepDefault(book);
            JsonObject o = AppRoutes.code(100, "保存成功");
            o.addProperty("id", id);
            return o;
        });
        s.route("/app/del-address", call -> {
            JsonObject user = shop.userByToken(call.get("token"));
            if (user == null) {
                return AppRoutes.error(101, "请先登录");
            }
            Map<String, JsonObject> book = book(ADDRESSES, user);
            if (book.remove(call.get("addressId", "")) == null) {
                return AppRoutes.error(105, "地址不存在");
            }
            keepDefault(book);
            return AppRoutes.code(100, "删除成功");
        });
        s.route("/app/get-all-address-list", call -> {
            JsonObject user = shop.userByToken(call.get("token"));
            if (user == null) {
                return AppRoutes.error(101, "请先登录");
            }
            JsonObject o = new JsonObject();
            o.add("goods", section(list(ADDRESSES, user)));
            o.add("virtuals", section(list(VIRTUALS, user)));
            return o;
        });

        s.route("/app/get-virtual-adrs", call -> {
            JsonObject user = shop.userByToken(call.get("token"));
            if (user == null) {
                return AppRoutes.error(101, "请先登录");
            }
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject v : list(VIRTUALS, user)) {
                if (call.get("type") == null || call.get("type").equals(v.get("type").getAsString())) {
                    all.add(v);
                }
            }
            JsonObject o = new JsonObject();
            o.add("list", Shop.page(all, call.getInt("page", 1), call.getInt("perpage", 10)));
            return o;
        });
        s.route("/app/add-virtual-address", call -> {
            JsonObject user = shop.userByToken(call.get("token"));
            if (user == null) {
                return AppRoutes.error(101, "请先登录");
            }
            String type = call.get("type", "");
            String account = call.get("account", "");
            String name = call.get("name", "");
            String wrong = null;
            switch (type) {
                case "qb":
                    wrong = account.matches("\\d{5,12}") || account.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? null : "请输入正确的QQ号";
                    break;
                case "dh":
                    wrong = account.matches("1\\d{10}") ? null : "请输入正确的手机号";
                    break;
                case "tb":
                    wrong = !(account.matches("1\\d{10}") || account.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) ? "请输入正确的支付宝账号"
                            : name.isEmpty() ? "请输入支付宝姓名" : null;
                    break;
                default:
                    wrong = "账号类型错误";
            }
            if (wrong != null) {
                return AppRoutes.error(102, wrong);
            }
            Map<String, JsonObject> book = book(VIRTUALS, user);
            // The app sends "0" for a new account.
            String id = call.get("addressId", "").equals("0") ? "" : call.get("addressId", "");
            JsonObject v = book.get(id);
            if (v == null) {
                if (!id.isEmpty()) {
                    return AppRoutes.error(105, "账号不存在");
                }
                v = new JsonObject();
                id = String.valueOf(nextId++);
                v.addProperty("id", id);
                book.put(id, v);
            }
            v.addProperty("type", type);
            v.addProperty("account", account);
            v.addProperty("name", name);
            JsonObject o = AppRoutes.code(100, "保存成功");
            o.addProperty("id", id);
            return o;
        });
        s.route("/app/delete-virtual-address", call -> {
            JsonObject user = shop.userByToken(call.get("token"));
            if (user == null) {
                return AppRoutes.error(101, "请先登录");
            }
            if (book(VIRTUALS, user).remove(call.get("addressId", "")) == null) {
                return AppRoutes.error(105, "账号不存在");
            }
            return AppRoutes.code(100, "删除成功");
        });
        // Loopback-only: a user's address books as the server holds them.
        s.route("/stub/address/books", call -> {
            JsonObject o = new JsonObject();
            o.add("goods", toArray(ADDRESSES.getOrDefault(call.get("user"), new LinkedHashMap<>()).values()));
            o.add("virtuals", toArray(VIRTUALS.getOrDefault(call.get("user"), new LinkedHashMap<>()).values()));
            return o;
        });
    }

    /** The user's delivery address of that id, or null. */
    static JsonObject address(String userId, String id) {
        return id == null ? null : ADDRESSES.getOrDefault(userId, new LinkedHashMap<>()).get(id);
    }

    static JsonObject virtual(String userId, String id) {
        return id == null ? null : VIRTUALS.getOrDefault(userId, new LinkedHashMap<>()).get(id);
    }

    static Map<String, JsonObject> book(Map<String, Map<String, JsonObject>> books, JsonObject user) {
        return books.computeIfAbsent(user.get("id").getAsString(), k -> new LinkedHashMap<>());
    }

    /** Default first, then newest first. */
    static List<JsonObject> list(Map<String, Map<String, JsonObject>> books, JsonObject user) {
        List<JsonObject> all = new ArrayList<>(book(books, user).values());
        java.util.Collections.reverse(all);
        all.sort((a, b) -> Integer.compare(def(b), def(a)));
        return all;
    }

    static int def(JsonObject a) {
        return a.has("default_address_status") ? a.get("default_address_status").getAsInt() : 0;
    }

    /** When the default address goes (deleted or unset), the newest one left becomes the default. */
    static void keepDefault(Map<String, JsonObject> book) {
        JsonObject last = null;
        for (JsonObject a : book.values()) {
            if (def(a) == 1) {
                return;
            }
            last = a;
        }
        if (last != null) {
            last.addProperty("default_address_status", 1);
        }
    }

    static JsonObject section(List<JsonObject> all) {
        JsonObject o = new JsonObject();
        o.add("list", toArray(all));
        o.addProperty("totalCount", String.valueOf(all.size()));
        o.addProperty("totalPage", "1");
        return o;
    }

    static JsonArray toArray(Iterable<JsonObject> all) {
        JsonArray a = new JsonArray();
        all.forEach(a::add);
        return a;
    }
}
