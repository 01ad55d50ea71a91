/*
 * Part of the backend stand-in: products, categories, banners, the find list and period lists,
 * answered from the shop's state with the page/perpage paging the app sends.
 */
package com.oblavik.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class GoodsRoutes {

    private GoodsRoutes() {
    }

    static void register(StubServer s) {
        Shop shop = s.shop;
        s.route("/app/get-banner-list", call -> s.absoluteAll(call, shop.data.getAsJsonArray("banners"), "picture", "link"));
        s.route("/app/get-goods-catlist", call -> list(shop.data.getAsJsonArray("categories")));
        s.route("/app/find-list-data", call -> {
            JsonObject o = new JsonObject();
            o.add("findList", s.absoluteAll(call, shop.data.getAsJsonArray("findList"), "icon", "url"));
            return o;
        });
        s.route("/app/get-goods-list", call -> {
            // cid a category (0 all), keywords a part of the name, buyUnit the unit (ten-yuan area).
            String cid = call.get("cid", "0");
            String keywords = call.get("keywords", "");
            String unit = call.get("buyUnit", "");
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject p : shop.products.values()) {
                if ((cid.equals("0") || cid.equals(p.get("cat_id").getAsString()))
                        && p.get("name").getAsString().contains(keywords)
                        && (unit.isEmpty() || unit.equals(p.get("buy_unit").getAsString()))) {
                    items.add(shop.goodsItem(p));
                }
            }
            // 20 (popularity) puts the most sold first; 10 the furthest progress; 40 the newest;
            // 51 and 50 the total codes (the price) ascending and descending.
            String flag = call.get("orderFlag", "20");
            if (flag.equals("40")) {
                items.sort(Comparator.comparing((JsonObject o) -> -Integer.parseInt(o.get("product_id").getAsString())));
            } else if (flag.equals("10")) {
                items.sort(Comparator.comparing((JsonObject o) -> -Double.parseDouble(o.get("sales_num").getAsString()) / Integer.parseInt(o.get("price").getAsString())));
            } else if (flag.equals("51") || flag.equals("50")) {
                items.sort(Comparator.comparing((JsonObject o) -> (flag.equals("50") ? -1 : 1) * Integer.parseInt(o.get("price").getAsString())));
            } else {
                items.sort(Comparator.comparing((JsonObject o) -> -Integer.parseInt(o.get("sales_num").getAsString())));
            }
            JsonObject o = new JsonObject();
            o.add("list", Shop.page(items, call.getInt("page", 1), call.getInt("perpage", 10)));
            o.addProperty("totalCount", String.valueOf(items.size()));
            for (com.google.gson.JsonElement c : shop.data.getAsJsonArray("categories")) {
                if (cid.equals(c.getAsJsonObject().get("id").getAsString())) {
                    o.addProperty("cname", c.getAsJsonObject().get("name").getAsString());
                }
            }
            return o;
        });
        Route periods = call -> {
            // isRevealed: 1 revealed, 0 counting down, all both; cid a category (0 all); newest first.
            String revealed = call.get("isRevealed", "all");
            String cid = call.get("cid", "0");
            List<JsonObject> items = new ArrayList<>();
            List<Shop.Period> ps = new ArrayList<>(shop.periods);
            ps.sort(Comparator.comparing((Shop.Period p) -> -p.raffTime));
            long now = System.currentTimeMillis() / 1000;
            for (Shop.Period p : ps) {
                if (!p.revealed() || !(cid.equals("0") || cid.equals(p.product.get("cat_id").getAsString()))) {
                    continue;
                }
                boolean counting = p.raffTime > now;
                if (revealed.equals("all") || (revealed.equals("1") && !counting) || (revealed.equals("0") && counting)) {
                    items.add(shop.periodItem(p));
                }
            }
            JsonObject o = new JsonObject();
            o.add("list", Shop.page(items, call.getInt("page", 1), call.getInt("perpage", 10)));
            return o;
        };
        s.route("/app/get-period-list", periods);
        s.route("/app/get-publish-goods", periods);
    }

    interface Route extends StubServer.Route {
    }

    static JsonObject list(JsonArray a) {
        JsonObject o = new JsonObject();
        o.add("list", a);
        return o;
    }
}
