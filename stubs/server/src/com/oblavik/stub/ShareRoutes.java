/*
 * Part of the backend stand-in: share-order posts ("shai dan"). Posts, their pictures, likes and
 * comments are kept in memory (seeded from data-share.json); a post can be published only by the
 * winner of its period, with pictures the same user uploaded before. Uploaded pictures are stored
 * and served back under /img/post/<name> and /img/share/<name> (the picture route wraps Pages').
 */
package com.oblavik.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ShareRoutes {

    private ShareRoutes() {
    }

    /** A post and what hangs on it. */
    static final class Post {
        String id;
        String userId;
        Shop.Period period;
        String orderId;
        String title;
        String content;
        List<String> pictures = new ArrayList<>();
        long createdAt;
        int isPass = 1;
        int point;
        final Set<String> likers = new HashSet<>();
        final List<Comment> comments = new ArrayList<>();
    }

    static final class Comment {
        String id;
        String userId;
        String content;
        long createdAt;
        final Set<String> likers = new HashSet<>();
    }

    /** Points a published post earns. */
    static final int POST_POINTS = 500;

    static void register(StubServer s) {
        Shop shop = s.shop;
        List<Post> posts = new ArrayList<>();
        Map<String, String> uploads = new HashMap<>(); // picture name -> user id
        Map<String, byte[]> uploaded = new java.util.concurrent.ConcurrentHashMap<>(); // name -> bytes
        // Uploaded pictures are served under /img/post/ and /img/share/; other pictures as before.
        StubServer.Route placeholders = MoneyRoutes.route(s, "/img/*");
        s.route("/img/*", call -> {
            String name = call.path.substring(call.path.lastIndexOf('/') + 1);
            if ((call.path.startsWith("/img/post/") || call.path.startsWith("/img/share/")) && uploaded.containsKey(name)) {
                call.contentType = "image/jpeg";
                return uploaded.get(name);
            }
            return placeholders.handle(call);
        });
        int[] next = {1, 1};

        JsonArray seed = s.data.has("sharePosts") ? s.data.getAsJsonArray("sharePosts") : new JsonArray();
        for (JsonElement e : seed) {
            JsonObject o = e.getAsJsonObject();
            Post p = new Post();
            p.id = String.valueOf(next[0]++);
            p.userId = o.get("user_id").getAsString();
            for (Shop.Period q : shop.periods) {
                if (q.product.get("id").getAsString().equals(o.get("product_id").getAsString())
                        && q.number == o.get("period_number").getAsInt() && q.revealed()) {
                    p.period = q;
                }
            }
            p.orderId = "seed" + p.id;
            p.title = o.get("title").getAsString();
            p.content = o.get("content").getAsString();
            for (JsonElement pic : o.getAsJsonArray("pictures")) {
                p.pictures.add(pic.getAsString());
            }
            p.createdAt = o.get("created_at").getAsLong();
            p.point = POST_POINTS;
            for (JsonElement c : o.getAsJsonArray("comments")) {
                Comment cm = new Comment();
                cm.id = String.valueOf(next[1]++);
                cm.userId = c.getAsJsonObject().get("user_id").getAsString();
                cm.content = c.getAsJsonObject().get("content").getAsString();
                cm.createdAt = p.createdAt + 3600;
                p.comments.add(cm);
            }
            posts.add(p);
        }

        // The public list, newest first.
        s.route("/app/get-share-topic-list", call -> {
            List<JsonObject> items = new ArrayList<>();
            for (Post p : newestFirst(posts)) {
                if (p.isPass == 1) {
                    items.add(shaiDan(shop, p, likerKeys(shop, call)));
                }
            }
            return list(Shop.page(items, call.getInt("page", 1), call.getInt("perpage", 10)));
        });
        // The user's own posts, whatever their state.
        s.route("/app/get-topic-list", call -> {
            JsonObject user = shop.userByToken(call.get("token"));
            if (user == null) {
                return AppRoutes.error(101, "请先登录");
            }
            List<JsonObject> items = new ArrayList<>();
            for (Post p : newestFirst(posts)) {
                if (p.userId.equals(user.get("id").getAsString())) {
                    items.add(shaiDan(shop, p, likerKeys(shop, call)));
                }
            }
            return list(Shop.page(items, call.getInt("page", 1), call.getInt("perpage", 10)));
        });
        // The posts about one product.
        s.route("/app/get-share-list", call -> {
            String pid = call.get("pid", "");
            List<JsonObject> items = new ArrayList<>();
            for (Post p : newestFirst(posts)) {
                if (p.isPass == 1 && p.period.product.get("id").getAsString().equals(pid)) {
                    JsonObject o = shaiDan(shop, p, likerKeys(shop, call));
                    o.addProperty("period_number", String.valueOf(p.period.number));
                    items.add(o);
                }
            }
            return list(Shop.page(items, call.getInt("page", 1), call.getInt("perpage", 10)));
        });
        s.route("/app/get-share-detail", call -> {
            Post p = find(posts, call.get("id"));
            if (p == null) {
                return AppRoutes.error(101, "晒单不存在");
            }
            JsonObject info = new JsonObject();
            info.addProperty("title", p.title);
            info.addProperty("content", p.content);
            info.addProperty("created_at", String.valueOf(p.createdAt));
            info.addProperty("point", String.valueOf(p.point));
            info.addProperty("is_up", liked(p.likers, likerKeys(shop, call)) ? 1 : 0);
            JsonArray pictures = new JsonArray();
            for (String name : p.pictures) {
                JsonObject pic = new JsonObject();
                pic.addProperty("url", StubServer.base(call) + "/img/post/" + name);
                pictures.add(pic);
            }
            JsonObject o = AppRoutes.code(100, "ok");
            o.add("info", info);
            o.add("pictures", pictures);
            o.add("periodInfo", periodInfo(shop, p.period));
            return o;
        });
        // A like counts once per user (or per device for callers without a login).
        s.route("/app/hit", call -> {
            Post p = find(posts, call.get("id"));
            if (p == null) {
                return AppRoutes.error(101, "晒单不存在");
            }
            Set<String> keys = likerKeys(shop, call);
            if (keys.isEmpty()) {
                return AppRoutes.error(102, "请先登录");
            }
            if (liked(p.likers, keys)) {
                return AppRoutes.error(103, "您已经赞过了");
            }
            p.likers.addAll(keys);
            return AppRoutes.code(100, "点赞成功");
        });
        s.route("/app/get-comment-list", call -> {
            Post p = find(posts, call.get("id"));
            if (p == null) {
                return AppRoutes.error(101, "晒单不存在");
            }
            List<JsonObject> items = new ArrayList<>();
            Set<String> keys = likerKeys(shop, call);
            for (int i = p.comments.size() - 1; i >= 0; i--) {
                Comment c = p.comments.get(i);
                JsonObject u = shop.users.get(c.userId);
                JsonObject o = new JsonObject();
                o.addProperty("id", c.id);
                o.addProperty("user_id", c.userId);
                o.addProperty("user_home_id", u.get("home_id").getAsString());
                o.addProperty("user_name", u.get("nickname").getAsString());
                o.addProperty("user_avatar", u.get("avatar").getAsString());
                o.addProperty("content", c.content);
                o.addProperty("created_at", time(c.createdAt));
                o.addProperty("is_up", liked(c.likers, keys) ? 1 : 0);
                o.addProperty("comment_up_num", c.likers.size());
                items.add(o);
            }
            JsonObject o = AppRoutes.code(100, "ok");
            o.add("list", Shop.page(items, call.getInt("page", 1), call.getInt("perpage", 10)));
            return o;
        });
        s.route("/app/comment", call -> {
            JsonObject user = shop.userByToken(call.get("token"));
            if (user == null) {
                return AppRoutes.error(101, "请先登录");
            }
            Post p = find(posts, call.get("share_topic_id"));
            if (p == null) {
                return AppRoutes.error(102, "晒单不存在");
            }
            String content = call.get("content", "").trim();
            if (content.isEmpty()) {
                return AppRoutes.error(103, "请输入评论内容");
            }
            Comment c = new Comment();
            c.id = String.valueOf(next[1]++);
            c.userId = user.get("id").getAsString();
            c.content = content;
            c.createdAt = System.currentTimeMillis() / 1000;
            p.comments.add(c);
            return AppRoutes.code(100, "评论成功");
        });
        s.route("/app/comment-hit", call -> {
            Set<String> keys = likerKeys(shop, call);
            for (Post p : posts) {
                for (Comment c : p.comments) {
                    if (c.id.equals(call.get("id"))) {
                        if (keys.isEmpty() || liked(c.likers, keys)) {
                            return AppRoutes.error(103, "您已经赞过了");
                        }
                        c.likers.addAll(keys);
                        return AppRoutes.code(100, "点赞成功");
                    }
                }
            }
            return AppRoutes.error(101, "评论不存在");
        });
        // A multipart upload of one picture (part "imageFile"); answers the stored name in msg.
        s.route("/app/share-img-upload", call -> {
            JsonObject user = shop.userByToken(call.get("token"));
            if (user == null) {
                return AppRoutes.error(101, "请先登录");
            }
            byte[] picture = filePart(call, "imageFile");
            if (picture == null || picture.length == 0
                    || javax.imageio.ImageIO.read(new ByteArrayInputStream(picture)) == null) {
                return AppRoutes.error(102, "图片格式不正确");
            }
            String name = "u" + user.get("id").getAsString() + "_" + Long.toHexString(System.nanoTime()) + ".jpg";
            uploads.put(name, user.get("id").getAsString());
            uploaded.put(name, picture);
            return AppRoutes.code(100, name);
        });
        s.route("/app/share-add", call -> {
            JsonObject user = shop.userByToken(call.get("token"));
            if (user == null) {
                return AppRoutes.error(101, "请先登录");
            }
            String userId = user.get("id").getAsString();
            Shop.Period period = shop.period(call.get("period_id"));
            if (period == null || !period.revealed() || !userId.equals(period.winnerId)) {
                return AppRoutes.error(102, "您没有获得该期商品，不能晒单");
            }
            for (Post p : posts) {
                if (p.period == period) {
                    return AppRoutes.error(103, "该期商品已经晒过单了");
                }
            }
            JsonObject refused = checkPost(call, uploads, userId);
            if (refused != null) {
                return refused;
            }
            Post p = new Post();
            p.id = String.valueOf(next[0]++);
            p.userId = userId;
            p.period = period;
            p.orderId = call.get("order_id", "");
            p.title = call.get("title").trim();
            p.content = call.get("content").trim();
            p.pictures.addAll(pictures(call));
            p.createdAt = System.currentTimeMillis() / 1000;
            p.point = POST_POINTS;
            posts.add(p);
            return AppRoutes.code(100, "晒单成功");
        });
        s.route("/app/share-edit", call -> {
            JsonObject user = shop.userByToken(call.get("token"));
            if (user == null) {
                return AppRoutes.error(101, "请先登录");
            }
            String userId = user.get("id").getAsString();
            Post p = find(posts, call.get("id"));
            if (p == null || !p.userId.equals(userId)) {
                return AppRoutes.error(102, "晒单不存在");
            }
            Set<String> allowed = new HashSet<>(p.pictures);
            for (String name : pictures(call)) {
                if (!allowed.contains(name) && !userId.equals(uploads.get(name))) {
                    return AppRoutes.error(104, "图片不存在，请重新上传");
                }
            }
            JsonObject refused = checkText(call);
            if (refused != null) {
                return refused;
            }
            p.title = call.get("title").trim();
            p.content = call.get("content").trim();
            p.pictures.clear();
            p.pictures.addAll(pictures(call));
            return AppRoutes.code(100, "修改成功");
        });
        if (!has(s, "/app/get-share-url")) {
            s.route("/app/get-share-url", call -> {
                JsonObject o = new JsonObject();
                for (String key : new String[]{"product", "zhongjiang", "free", "lottery", "act_order", "newhand", "invite", "userwin", "pk", "share"}) {
                    JsonObject b = new JsonObject();
                    b.addProperty("share_name", "一起来伙购");
                    b.addProperty("share_link", StubServer.base(call) + "/h5/share");
                    b.addProperty("share_desc", "晒出我的幸运");
                    b.addProperty("share_img", StubServer.base(call) + "/img/share-icon.png");
                    b.addProperty("share_type", key);
                    b.addProperty("share_only_link", 1);
                    o.add(key, b);
                }
                return o;
            });
        }
        // The share reward: tasks a user completed (task 8 is "share"), kept in Shop.
        if (!has(s, "/app/complete-task")) {
            s.route("/app/complete-task", call -> {
                JsonObject user = shop.userByToken(call.get("token"));
                if (user == null) {
                    return AppRoutes.error(101, "请先登录");
                }
                shop.completeTask(user.get("id").getAsString(), call.get("task_id", ""));
                return AppRoutes.code(100, "任务完成");
            });
        }

        // Loopback-only, for tests: a post as the server holds it (by id, or the user's latest).
        s.route("/stub/share-post", call -> {
            Post p = call.get("id") != null ? find(posts, call.get("id")) : null;
            if (call.get("user") != null) {
                for (Post q : posts) {
                    if (q.userId.equals(call.get("user"))) {
                        p = q;
                    }
                }
            }
            if (p == null) {
                return AppRoutes.error(101, "no post");
            }
            JsonObject o = shaiDan(shop, p, new HashSet<>());
            o.addProperty("period_id", p.period.id);
            o.addProperty("product_id", p.period.product.get("id").getAsString());
            o.addProperty("order_id", p.orderId);
            JsonArray comments = new JsonArray();
            for (Comment c : p.comments) {
                comments.add(c.userId + ":" + c.content);
            }
            o.add("comments", comments);
            return o;
        });
        // Loopback-only, for tests: makes the user win a period of the product by buying, through
        // Shop.buy, every code left of its current period (again on the next period if another
        // holder won). Answers the won period and an order id for it.
        s.route("/stub/share-win", call -> {
            String userId = call.get("user");
            for (int i = 0; i < 5; i++) {
                Shop.Period p = shop.current(call.get("product"));
                shop.buy(p, userId, p.total - p.sold());
                if (userId.equals(p.winnerId)) {
                    JsonObject o = AppRoutes.code(100, "ok");
                    o.addProperty("period_id", p.id);
                    o.addProperty("order_id", "w" + p.id);
                    return o;
                }
            }
            return AppRoutes.error(101, "no win");
        });
        s.route("/stub/tasks", call -> {
            JsonObject o = AppRoutes.code(100, "ok");
            JsonArray a = new JsonArray();
            for (String t : shop.tasksDone(call.get("user"))) {
                a.add(t);
            }
            o.add("tasks", a);
            return o;
        });
    }

    /** Title and text as the publish screen requires them; null when they pass. */
    static JsonObject checkText(StubServer.Call call) {
        String title = call.get("title", "").trim();
        String content = call.get("content", "").trim();
        if (title.isEmpty()) {
            return AppRoutes.error(105, "请输入晒单标题");
        }
        if (content.isEmpty()) {
            return AppRoutes.error(106, "请输入晒单内容");
        }
        return null;
    }

    static JsonObject checkPost(StubServer.Call call, Map<String, String> uploads, String userId) {
        JsonObject refused = checkText(call);
        if (refused != null) {
            return refused;
        }
        List<String> pictures = pictures(call);
        if (pictures.isEmpty()) {
            return AppRoutes.error(107, "请上传晒单图片");
        }
        for (String name : pictures) {
            if (!userId.equals(uploads.get(name))) {
                return AppRoutes.error(104, "图片不存在，请重新上传");
            }
        }
        return null;
    }

    static List<String> pictures(StubServer.Call call) {
        List<String> out = new ArrayList<>(new LinkedHashSet<>(List.of(call.get("picture", "").split(","))));
        out.removeIf(String::isEmpty);
        return out;
    }

    /** Who is liking: the logged-in user and/or the device. */
    static Set<String> likerKeys(Shop shop, StubServer.Call call) {
        Set<String> keys = new HashSet<>();
        JsonObject user = shop.userByToken(call.get("token"));
        if (user != null) {
            keys.add("u:" + user.get("id").getAsString());
        }
        String device = call.get("deviceId", "");
        if (!device.isEmpty() && !device.equals("null")) {
            keys.add("d:" + device);
        }
        return keys;
    }

    static boolean liked(Set<String> likers, Set<String> keys) {
        for (String k : keys) {
            if (likers.contains(k)) {
                return true;
            }
        }
        return false;
    }

    static List<Post> newestFirst(List<Post> posts) {
        List<Post> out = new ArrayList<>(posts);
        out.sort((a, b) -> a.createdAt != b.createdAt ? Long.compare(b.createdAt, a.createdAt)
                : Integer.compare(Integer.parseInt(b.id), Integer.parseInt(a.id)));
        return out;
    }

    static Post find(List<Post> posts, String id) {
        for (Post p : posts) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    static JsonObject list(JsonArray items) {
        JsonObject o = AppRoutes.code(100, "ok");
        o.add("list", items);
        return o;
    }

    static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }

    static int bought(Shop.Period period, String userId) {
        int n = 0;
        for (Shop.Buy b : period.buys) {
            if (b.userId.equals(userId)) {
                n += b.num;
            }
        }
        return n;
    }

    /** A post as the lists read it (ShaiDan / ShaiDanForGoods). */
    static JsonObject shaiDan(Shop shop, Post p, Set<String> keys) {
        JsonObject u = shop.users.get(p.userId);
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("user_id", p.userId);
        o.addProperty("user_home_id", u.get("home_id").getAsString());
        o.addProperty("user_name", u.get("nickname").getAsString());
        o.addProperty("user_avatar", u.get("avatar").getAsString());
        o.addProperty("header_image", u.get("avatar").getAsString());
        o.addProperty("user_buy_num", String.valueOf(bought(p.period, p.userId)));
        o.addProperty("product_name", p.period.product.get("name").getAsString());
        o.addProperty("title", p.title);
        o.addProperty("content", p.content);
        JsonArray pics = new JsonArray();
        for (String name : p.pictures) {
            pics.add(name);
        }
        o.add("pictures", pics);
        o.addProperty("created_at", time(p.createdAt));
        o.addProperty("point", String.valueOf(p.point));
        o.addProperty("is_pass", p.isPass);
        o.addProperty("is_up", liked(p.likers, keys) ? 1 : 0);
        o.addProperty("up_num", p.likers.size());
        o.addProperty("comment_num", String.valueOf(p.comments.size()));
        return o;
    }

    /** The won period as the detail's header reads it (PeriodInfo). */
    static JsonObject periodInfo(Shop shop, Shop.Period period) {
        JsonObject winner = shop.users.get(period.winnerId);
        JsonObject o = new JsonObject();
        o.addProperty("period_id", period.id);
        o.addProperty("period_no", String.valueOf(period.number));
        o.addProperty("goods_id", period.product.get("id").getAsString());
        o.addProperty("goods_name", period.product.get("name").getAsString());
        o.addProperty("goods_picture", period.product.get("picture").getAsString());
        o.addProperty("lucky_code", period.luckyCode);
        o.addProperty("raff_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(period.raffTime * 1000)));
        o.addProperty("user_id", period.winnerId);
        o.addProperty("uid", period.winnerId);
        o.addProperty("user_name", winner.get("nickname").getAsString());
        o.addProperty("user_avatar", winner.get("avatar").getAsString());
        o.addProperty("user_buy_num", String.valueOf(bought(period, period.winnerId)));
        return o;
    }

    /** The bytes of the named file part of a multipart/form-data body, or null. */
    static byte[] filePart(StubServer.Call call, String name) {
        String type = call.exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.contains("boundary=")) {
            return null;
        }
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = call.raw;
        int at = indexOf(body, boundary, 0);
        while (at >= 0) {
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), at);
            if (headEnd < 0) {
                return null;
            }
            String head = new String(body, at, headEnd - at, StandardCharsets.UTF_8);
            int next = indexOf(body, boundary, headEnd + 4);
            if (next < 0) {
                return null;
            }
            if (head.contains("name=\"" + name + "\"")) {
                return java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            }
            at = next;
        }
        return null;
    }

    static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Whether another area registered the path already (shared endpoints are registered once). */
    static boolean has(StubServer s, String path) {
        return s.routeAt(path) != null;
    }
}
