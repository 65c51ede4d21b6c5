/*
 * Stand-in for the mall's HTTP backend (the real server can't be had). A small working server on
 * 127.0.0.1: in-memory state seeded from mall-seed.json (and the seed-*.json file of each feature's
 * routes), answering exactly the endpoints the app's
 * ApiService declares, each answer computed from that state. Feature routes live in the *Routes
 * classes beside this file. Answers are {"code":200,"msg":"success","data":...}; a business error
 * keeps HTTP 200 with its own code; a call that needs a signed-in user without a valid "token"
 * header gets HTTP 401. Files under /media/ are served from the media folder beside the seed.
 * Start it with `main` (port from -Dmall.api.port, default 8765) or in-process from tests.
 */
package com.garvolix.mall.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MallServer {

    /** A handler for one path. */
    public interface Route {
        Object handle(Call call);
    }

    /** A business error: answered with HTTP 200 and this code. */
    public static class ApiError extends RuntimeException {
        final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final Gson GSON = new Gson();

    private final HttpServer mHttp;
    private final JsonObject mState;
    private final Map<String, Route> mRoutes = new HashMap<>();
    private final Map<String, Integer> mSessions = new HashMap<>();
    /** Files the app uploaded, served under /media/ like the seed's media. */
    final Map<String, byte[]> uploads = new HashMap<>();

    private MallServer(int port) throws IOException {
        mState = new JsonObject();
        seed("mall-seed.json");
        AdRoutes.register(this);
        UserRoutes.register(this);
        LotteryRoutes.register(this);
        MyRoutes.register(this);
        GoodsRoutes.register(this);
        CartRoutes.register(this);
        OrderRoutes.register(this);
        MessageRoutes.register(this);
        mHttp = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mHttp.createContext("/", this::serve);
        mHttp.start();
    }

    public static MallServer start(int port) throws IOException {
        return new MallServer(port);
    }

    public static void main(String[] args) throws IOException {
        MallServer server = start(Integer.getInteger("mall.api.port", 8765));
        System.out.println("mall backend on " + server.baseUrl());
    }

    public int port() {
        return mHttp.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        mHttp.stop(0);
    }

    /** The code the SMS stand-in last "sent" to mobile (a test reads it as the user would). */
    public String smsCode(String mobile) {
        return UserRoutes.smsCode(mobile);
    }

    /** Billing stand-in: only a test's own call marks an unpaid order paid. */
    public void markPaid(int orderId) {
        OrderRoutes.markPaid(this, orderId);
    }

    /** The whole in-memory state, for the routes and for tests' own checks. */
    public synchronized JsonObject state() {
        return mState;
    }

    /** Adds the top-level keys of a seed file (a resource beside mall-seed.json) to the state. */
    void seed(String name) throws IOException {
        try (InputStream in = MallServer.class.getResourceAsStream("/" + name)) {
            JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
                mState.add(e.getKey(), e.getValue());
            }
        }
    }

    void route(String path, Route route) {
        mRoutes.put(path, route);
    }

    /** Signs the user in and returns the new session token. */
    synchronized String newSession(int userId) {
        String token = UUID.randomUUID().toString();
        mSessions.put(token, userId);
        return token;
    }

    synchronized Integer sessionUser(String token) {
        return token == null ? null : mSessions.get(token);
    }

    /** The element of state[key] whose "id" is id, or null. */
    public synchronized JsonObject find(String key, int id) {
        for (JsonElement e : mState.getAsJsonArray(key)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The next free id in state[key]. */
    synchronized int nextId(String key) {
        int max = 0;
        for (JsonElement e : mState.getAsJsonArray(key)) {
            max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        }
        return max + 1;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/media/")) {
                serveMedia(exchange, path.substring("/media/".length()));
                return;
            }
            Route route = mRoutes.get(path.substring(1));
            if (route == null) {
                send(exchange, 404, error(404, "no such endpoint: " + path));
                return;
            }
            Call call = new Call(this, exchange);
            Object data;
            synchronized (this) {
                data = route.handle(call);
            }
            JsonObject body = new JsonObject();
            body.addProperty("code", 200);
            body.addProperty("msg", "success");
            body.add("data", GSON.toJsonTree(data));
            send(exchange, 200, body);
        } catch (Call.Unauthorized e) {
            send(exchange, 401, error(401, "login required"));
        } catch (ApiError e) {
            send(exchange, 200, error(e.code, e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, error(500, String.valueOf(e)));
        }
    }

    private static JsonObject error(int code, String msg) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("msg", msg);
        return body;
    }

    private void serveMedia(HttpExchange exchange, String name) throws IOException {
        try (InputStream in = MallServer.class.getResourceAsStream("/media/" + name.replace("/", ""))) {
            byte[] bytes = uploads.get(name);
            if (bytes == null && in == null) {
                send(exchange, 404, error(404, "no such file"));
                return;
            }
            bytes = bytes != null ? bytes : readAll(in);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** One request: its query and form parameters, multipart parts, and the signed-in user. */
    public static class Call {
        static class Unauthorized extends RuntimeException {
        }

        final MallServer server;
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final String mToken;

        Call(MallServer server, HttpExchange exchange) throws IOException {
            this.server = server;
            mToken = exchange.getRequestHeaders().getFirst("token");
            parseQuery(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
            } else if (body.length > 0) {
                parseQuery(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parseQuery(String query) throws IOException {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + boundary)) {
                int split = part.indexOf("\r\n\r\n");
                int name = part.indexOf("name=\"");
                if (split < 0 || name < 0 || name > split) {
                    continue;
                }
                String key = part.substring(name + 6, part.indexOf('"', name + 6));
                String value = part.substring(split + 4, part.length() - 2);
                if (part.substring(0, split).contains("filename=")) {
                    files.put(key, value.getBytes(StandardCharsets.ISO_8859_1));
                } else {
                    params.put(key, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }

        public String param(String key) {
            return params.get(key);
        }

        public int intParam(String key, int def) {
            String value = params.get(key);
            return value == null || value.isEmpty() ? def : Integer.parseInt(value);
        }

        /** The signed-in user, or null. */
        public JsonObject user() {
            Integer id = server.sessionUser(mToken);
            return id == null ? null : server.find("users", id);
        }

        /** The signed-in user; HTTP 401 without one. */
        public JsonObject requireUser() {
            JsonObject user = user();
            if (user == null) {
                throw new Unauthorized();
            }
            return user;
        }
    }

    /** Elements of array whose int field equals value. */
    public static JsonArray filter(JsonArray array, String field, int value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : array) {
            if (e.getAsJsonObject().get(field).getAsInt() == value) {
                out.add(e);
            }
        }
        return out;
    }

    /** Page `page` (from 1) of `size` elements. */
    public static JsonArray page(JsonArray array, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < array.size() && i < page * size; i++) {
            out.add(array.get(i));
        }
        return out;
    }
}
