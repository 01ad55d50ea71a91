/*
 * Part of the backend stand-in: the app-level endpoints (start report, start page, update check,
 * announcement, footer and index buttons, guide flag, message dot, login-state check, the update
 * package) and the loopback-only endpoints under /stub/ that tests use to read and set the server's
 * state.
 */
package com.oblavik.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class AppRoutes {

    private AppRoutes() {
    }

    static void register(StubServer s) {
        Shop shop = s.shop;
        // Start reports (device code and package) are kept in order; /stub/starts lists them.
        JsonArray starts = new JsonArray();
        s.route("/app/app-start", call -> {
            JsonObject start = new JsonObject();
            start.addProperty("code", call.get("code", ""));
            start.addProperty("package", call.get("package", ""));
            starts.add(start);
            return code(100, "ok");
        });
        s.route("/stub/starts", call -> starts);
        // The update package the version check offers (up_file); a few placeholder bytes.
        s.route("/download/*", call -> {
            call.contentType = "application/vnd.android.package-archive";
            return ("stand-in package " + call.path).getBytes(java.nio.charset.StandardCharsets.UTF_8);
        });
        s.route("/app/app-openpic", call -> s.absolute(call, shop.data.getAsJsonObject("startPage").deepCopy(), "link"));
        s.route("/app/app-update", call -> s.absolute(call, shop.data.getAsJsonObject("version").deepCopy(), "up_file"));
        s.route("/app/app-announce", call -> s.absolute(call, shop.data.getAsJsonObject("announce").deepCopy(), "an_url"));
        s.route("/app/index-btn", call -> {
            JsonObject o = new JsonObject();
            // The footer icons come from data-start.json ("footer_icons") when it is there.
            JsonArray footer = shop.data.has("footer_icons") ? shop.data.getAsJsonArray("footer_icons") : shop.data.getAsJsonArray("footer_bar");
            o.add("footer_bar", s.absoluteAll(call, footer, "img", "img_hover"));
            o.add("index_btn", s.absoluteAll(call, shop.data.getAsJsonArray("index_btn"), "img", "img_hover"));
            return o;
        });
        s.route("/app/guide", call -> {
            JsonObject o = new JsonObject();
            o.addProperty("status", 0);
            return o;
        });
        s.route("/app/app-new-pm", call -> {
            JsonObject o = new JsonObject();
            o.addProperty("new_pm", 0);
            return o;
        });
        s.route("/app/check-token", call -> shop.userByToken(call.get("token")) != null
                ? code(100, "ok") : code(101, "请重新登录"));

        // Loopback-only test endpoints: set a field of a seeded object (version, announce...).
        s.route("/stub/set", call -> {
            JsonObject target = shop.data.getAsJsonObject(call.get("object"));
            String value = call.get("value");
            try {
                target.addProperty(call.get("field"), Long.parseLong(value));
            } catch (NumberFormatException e) {
                target.addProperty(call.get("field"), value);
            }
            return code(100, "ok");
        });
    }

    /** A failure in the shape the listeners read: code, msg and errorMsg. */
    static JsonObject error(int code, String msg) {
        JsonObject o = code(code, msg);
        o.addProperty("errorMsg", msg);
        return o;
    }

    static JsonObject code(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }
}
