/*
 * Part of the backend stand-in: the shop's state in memory (products, their periods and the codes
 * sold in them, users and their login tokens), seeded from stubs/server/data.json.
 */
package com.oblavik.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Shop {

    /** Codes of a period are numbered from here. */
    static final long FIRST_CODE = 10000001L;

    static final class Buy {
        String userId;
        int num;
        long time;
        List<String> codes = new ArrayList<>();
    }

    static final class Period {
        String id;
        JsonObject product;
        int number;
        int total;
        List<Buy> buys = new ArrayList<>();
        String luckyCode;
        String winnerId;
        long raffTime;

        int sold() {
            int n = 0;
            for (Buy b : buys) {
                n += b.num;
            }
            return n;
        }

        boolean revealed() {
            return luckyCode != null;
        }
    }

    final JsonObject data;
    final Map<String, JsonObject> products = new LinkedHashMap<>();
    final List<Period> periods = new ArrayList<>();
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    private int nextPeriodId = 1;

    Shop(JsonObject data) {
        this.data = data;
        for (JsonElement e : data.getAsJsonArray("products")) {
            products.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            users.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("revealed")) {
            JsonObject r = e.getAsJsonObject();
            Period p = newPeriod(products.get(r.get("product_id").getAsString()), r.get("period_number").getAsInt());
            Buy b = new Buy();
            b.userId = r.get("winner").getAsString();
            b.num = p.total;
            b.time = r.get("raff_time").getAsLong() * 1000 - 60000;
            for (int i = 0; i < p.total; i++) {
                b.codes.add(String.valueOf(FIRST_CODE + i));
            }
            p.buys.add(b);
            p.luckyCode = r.get("lucky_code").getAsString();
            p.winnerId = b.userId;
            p.raffTime = r.get("raff_time").getAsLong();
        }
        for (JsonObject product : products.values()) {
            if (current(product.get("id").getAsString()) == null) {
                newPeriod(product, 1);
            }
        }
    }

    Period newPeriod(JsonObject product, int number) {
        Period p = new Period();
        p.id = String.valueOf(nextPeriodId++);
        p.product = product;
        p.number = number;
        p.total = Integer.parseInt(product.get("price").getAsString());
        periods.add(p);
        return p;
    }

    /** The period of the product that is on sale now. */
    Period current(String productId) {
        Period found = null;
        for (Period p : periods) {
            if (p.product.get("id").getAsString().equals(productId) && !p.revealed()) {
                found = p;
            }
        }
        return found;
    }

    Period period(String id) {
        for (Period p : periods) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    JsonObject userByToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    /** A user as the app sees it: everything but the password. */
    JsonObject publicUser(JsonObject user) {
        JsonObject o = user.deepCopy();
        o.remove("password");
        return o;
    }

    String login(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.get("id").getAsString());
        return token;
    }

    /** A product as the lists show it: the product with its current period. */
    JsonObject goodsItem(JsonObject product) {
        Period p = current(product.get("id").getAsString());
        JsonObject o = new JsonObject();
        o.addProperty("product_id", product.get("id").getAsString());
        o.addProperty("period_id", p.id);
        o.addProperty("period_number", p.number);
        o.addProperty("name", product.get("name").getAsString());
        o.addProperty("picture", product.get("picture").getAsString());
        o.addProperty("price", product.get("price").getAsString());
        o.addProperty("sales_num", String.valueOf(p.sold()));
        o.addProperty("left_num", p.total - p.sold());
        o.addProperty("limit_num", product.get("limit_num").getAsInt());
        o.addProperty("buy_unit", product.get("buy_unit").getAsInt());
        return o;
    }

    /** A period as the newest lists show it. */
    JsonObject periodItem(Period p) {
        JsonObject o = new JsonObject();
        JsonObject product = p.product;
        o.addProperty("period_id", Integer.parseInt(p.id));
        o.addProperty("goods_id", product.get("id").getAsString());
        o.addProperty("period_no", String.valueOf(p.number));
        o.addProperty("period_number", p.number);
        o.addProperty("goods_name", product.get("name").getAsString());
        o.addProperty("goods_picture", product.get("picture").getAsString());
        o.addProperty("price", product.get("price").getAsString());
        o.addProperty("limit_num", product.get("limit_num").getAsInt());
        o.addProperty("buy_unit", product.get("buy_unit").getAsInt());
        long left = p.revealed() ? Math.max(0, p.raffTime - System.currentTimeMillis() / 1000) : 0;
        o.addProperty("left_time", left);
        if (p.revealed()) {
            o.addProperty("lucky_code", p.luckyCode);
            o.addProperty("raff_time", String.valueOf(p.raffTime));
            o.addProperty("end_time", String.valueOf(p.raffTime));
            JsonObject winner = users.get(p.winnerId);
            o.addProperty("user_name", winner.get("nickname").getAsString());
            int n = 0;
            for (Buy b : p.buys) {
                if (b.userId.equals(p.winnerId)) {
                    n += b.num;
                }
            }
            o.addProperty("user_buy_num", String.valueOf(n));
        }
        return o;
    }

    /** How many of the latest buys (over all periods) the winning-code rule sums. */
    static final int RULE_BUYS = 50;
    /** Seconds between selling out and the reveal. */
    static final long REVEAL_DELAY = 180;

    /**
     * Sells num codes of the period to the user (fewer if fewer are left); codes are handed out in
     * order from FIRST_CODE. When the period sells out its winner is computed and the product's next
     * period opens. Returns the codes sold.
     */
    List<String> buy(Period p, String userId, int num) {
        Buy b = new Buy();
        b.userId = userId;
        b.num = Math.min(num, p.total - p.sold());
        b.time = System.currentTimeMillis();
        for (int i = 0; i < b.num; i++) {
            b.codes.add(String.valueOf(FIRST_CODE + p.sold() + i));
        }
        p.buys.add(b);
        if (p.sold() >= p.total) {
            reveal(p);
            newPeriod(p.product, p.number + 1);
        }
        return b.codes;
    }

    /**
     * The winning-code rule: A is the sum of the last RULE_BUYS buy times before the sell-out, each
     * written as HHmmssSSS; the winning code is FIRST_CODE + (A mod the period's code count). Its
     * holder wins; the result is revealed REVEAL_DELAY seconds later.
     */
    void reveal(Period p) {
        long a = ruleSum(p);
        p.luckyCode = String.valueOf(FIRST_CODE + a % p.total);
        for (Buy b : p.buys) {
            if (b.codes.contains(p.luckyCode)) {
                p.winnerId = b.userId;
            }
        }
        p.raffTime = System.currentTimeMillis() / 1000 + REVEAL_DELAY;
    }

    /** The buys the rule sums for the period, newest first. */
    List<Buy> ruleBuys(Period p) {
        long end = p.buys.get(p.buys.size() - 1).time;
        List<Buy> all = new ArrayList<>();
        for (Period q : periods) {
            for (Buy b : q.buys) {
                if (b.time <= end) {
                    all.add(b);
                }
            }
        }
        all.sort((x, y) -> Long.compare(y.time, x.time));
        return all.subList(0, Math.min(RULE_BUYS, all.size()));
    }

    long ruleSum(Period p) {
        long a = 0;
        for (Buy b : ruleBuys(p)) {
            a += Long.parseLong(new java.text.SimpleDateFormat("HHmmssSSS").format(new java.util.Date(b.time)));
        }
        return a;
    }

    static JsonArray page(List<JsonObject> all, int page, int perpage) {
        JsonArray out = new JsonArray();
        int from = Math.max(0, (page - 1) * perpage);
        for (int i = from; i < all.size() && i < from + perpage; i++) {
            out.add(all.get(i));
        }
        return out;
    }
}
