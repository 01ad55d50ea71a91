/*
 * Stand-in for the app's backend: a small HTTP server on the loopback address, with its state
 * in memory, seeded from stubs/server/data.json. Each area of the app registers its endpoints
 * from a class of its own (see ROUTES); the answers have the shapes the app's listeners parse.
 */
package com.oblavik.stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    /** One endpoint: reads the call, answers with an object Gson writes, or a ready String. */
    public interface Route {
        Object handle(Call call) throws Exception;
    }

    /** A request: its path and its parameters from the query and the form body. */
    public static class Call {
        public final String path;
        public final Map<String, String> params;
        public final HttpExchange exchange;
        public String contentType = "application/json; charset=utf-8";
        public byte[] raw;

        Call(String path, Map<String, String> params, HttpExchange exchange) {
            this.path = path;
            this.params = params;
            this.exchange = exchange;
        }

        public String get(String name) {
            return params.get(name);
        }

        public String get(String name, String def) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? def : v;
        }

        public int getInt(String name, int def) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (RuntimeException e) {
                return def;
            }
        }
    }

    /**
     * The classes that register endpoints, one area each, by name: each has a static
     * register(StubServer) method.
     */
    static final String[] ROUTES = {
            "Pages", "AppRoutes", "GoodsRoutes", "DetailRoutes", "UserRoutes", "ProfileRoutes",
            "SecurityRoutes", "CartRoutes", "OrderRoutes", "RecordRoutes", "AddressRoutes",
            "ShareRoutes", "MoneyRoutes", "ActivityRoutes", "TaskRoutes", "MsgRoutes", "InviteRoutes",
            "PkRoutes", "ZeroBuyRoutes",
    };

    public final JsonObject data;
    final Shop shop;
    public final Gson gson = new Gson();
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private HttpServer server;

    public StubServer(JsonObject data) {
        this.data = data;
        this.shop = new Shop(data);
        for (String name : ROUTES) {
            try {
                Class.forName("com.oblavik.stub." + name).getDeclaredMethod("register", StubServer.class).invoke(null, this);
            } catch (ClassNotFoundException e) {
                // that area has no endpoints yet
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(name, e);
            }
        }
    }

    /** The address the app used to reach this server, e.g. http://127.0.0.1:18731. */
    static String base(Call call) {
        return "http://" + call.exchange.getRequestHeaders().getFirst("Host");
    }

    /** Turns the named fields, paths starting with "/" (also after a banner's "url:"), into addresses on this server. */
    JsonObject absolute(Call call, JsonObject o, String... fields) {
        for (String f : fields) {
            String v = o.has(f) ? o.get(f).getAsString() : "";
            int at = v.startsWith("url:") ? 4 : 0;
            if (v.startsWith("/", at)) {
                o.addProperty(f, v.substring(0, at) + base(call) + v.substring(at));
            }
        }
        return o;
    }

    com.google.gson.JsonArray absoluteAll(Call call, com.google.gson.JsonArray a, String... fields) {
        com.google.gson.JsonArray out = new com.google.gson.JsonArray();
        for (com.google.gson.JsonElement e : a) {
            out.add(absolute(call, e.getAsJsonObject().deepCopy(), fields));
        }
        return out;
    }

    /** The route registered for the path so far, or null: areas share or wrap each other's endpoints. */
    Route routeAt(String path) {
        return routes.get(path);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", this::serve);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> params = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        if (type == null || !type.startsWith("multipart/")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        Call call = new Call(path, params, ex);
        call.raw = body;
        Route route = routes.get(path);
        if (route == null) {
            for (Map.Entry<String, Route> e : routes.entrySet()) {
                if (e.getKey().endsWith("*") && path.startsWith(e.getKey().substring(0, e.getKey().length() - 1))) {
                    route = e.getValue();
                    break;
                }
            }
        }
        int status = 200;
        byte[] out;
        try {
            if (route == null) {
                status = 404;
                out = ("{\"code\":404,\"msg\":\"no such endpoint: " + path + "\"}").getBytes(StandardCharsets.UTF_8);
            } else {
                Object result;
                synchronized (this) {
                    result = route.handle(call);
                }
                out = result instanceof byte[] ? (byte[]) result
                        : (result instanceof String ? (String) result : gson.toJson(result)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = ("{\"code\":500,\"msg\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        System.out.println("[stub] " + ex.getRequestMethod() + " " + path + " " + params + " -> " + status);
        ex.getResponseHeaders().set("Content-Type", call.contentType);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IllegalArgumentException | IOException e) {
                into.put(k, v);
            }
        }
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(System.getProperty("oblavik.port", "18731"));
        // data.json, then every data-<area>.json beside it, merged key by key.
        java.nio.file.Path dir = Paths.get(System.getProperty("oblavik.data", "stubs/server"));
        JsonObject data = new JsonObject();
        try (java.util.stream.Stream<java.nio.file.Path> files = Files.list(dir)) {
            for (java.nio.file.Path f : (Iterable<java.nio.file.Path>) files.filter(f -> f.getFileName().toString().matches("data(-[\\w-]+)?\\.json")).sorted()::iterator) {
                JsonObject part = JsonParser.parseString(new String(Files.readAllBytes(f), StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, com.google.gson.JsonElement> e : part.entrySet()) {
                    data.add(e.getKey(), e.getValue());
                }
            }
        }
        new StubServer(data).start(port);
        System.out.println("[stub] listening on 127.0.0.1:" + port);
    }
}
