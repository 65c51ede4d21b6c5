/*
 * Backend stand-in: users, sign-in and the My page's data. The SMS sender only records
 * the code it "sends"; a WeChat code or QQ token signs in the user bound to it (new the first time).
 */
package com.garvolix.mall.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

class UserRoutes {

    private static final Map<String, String> SMS_CODES = new HashMap<>();
    private static final Random RANDOM = new Random();

    static void register(MallServer server) {
        SMS_CODES.clear();
        server.route("sms/send", call -> {
            String mobile = call.param("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                throw new MallServer.ApiError(1001, "Please enter a valid mobile number");
            }
            SMS_CODES.put(mobile, String.format("%06d", RANDOM.nextInt(1000000)));
            return null;
        });
        server.route("user/login", call -> {
            int type = call.intParam("type", 0);
            String code = call.param("code");
            JsonObject user;
            if (type == 100) {
                String mobile = call.param("mobile");
                if (code == null || !code.equals(SMS_CODES.get(mobile))) {
                    throw new MallServer.ApiError(1002, "Wrong verification code");
                }
                SMS_CODES.remove(mobile);
                user = userBy(server, "mobile", mobile);
            } else if (type == 101 || type == 102) {
                if (code == null || code.isEmpty()) {
                    throw new MallServer.ApiError(1003, "Sign-in was not completed");
                }
                user = userBy(server, type == 101 ? "qq" : "wechat", code);
            } else {
                throw new MallServer.ApiError(1004, "Unknown login type");
            }
            JsonObject data = info(server, user);
            data.addProperty("token", server.newSession(user.get("id").getAsInt()));
            return data;
        });
        // an unknown token gets HTTP 401; no token, the signed-out answer
        server.route("user/info", call -> info(server, call.mToken == null ? null : call.requireUser()));
    }

    static String smsCode(String mobile) {
        return SMS_CODES.get(mobile);
    }

    /** Elements of state[key] with the user's userId and, when status > 0, that status. */
    private static int count(MallServer server, String key, int userId, int status) {
        JsonArray mine = MallServer.filter(server.state().getAsJsonArray(key), "userId", userId);
        return status == 0 ? mine.size() : MallServer.filter(mine, "status", status).size();
    }

    /** The user whose field equals value; a new user bound to it the first time. */
    private static JsonObject userBy(MallServer server, String field, String value) {
        for (JsonElement e : server.state().getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            if (user.has(field) && user.get(field).getAsString().equals(value)) {
                return user;
            }
        }
        JsonObject user = new JsonObject();
        int id = server.nextId("users");
        user.addProperty("id", id);
        user.addProperty(field, value);
        user.addProperty("name", "User " + id);
        server.state().getAsJsonArray("users").add(user);
        return user;
    }

    /** The My page's data: the user's info (none when signed out), the menu rows and the feedback badge. */
    static JsonObject info(MallServer server, JsonObject user) {
        JsonObject data = new JsonObject();
        if (user != null) {
            JsonObject info = new JsonObject();
            info.add("name", user.get("name"));
            if (user.has("avatar")) {
                info.addProperty("avatar", server.baseUrl() + user.get("avatar").getAsString());
            }
            int id = user.get("id").getAsInt();
            info.addProperty("collect", count(server, "favorites", id, 0));
            info.addProperty("footprint", count(server, "footprints", id, 0));
            info.add("point", user.get("point"));
            info.addProperty("coupon", count(server, "coupons", id, 0));
            info.addProperty("noPay", count(server, "orders", id, 1));
            info.addProperty("sendGoods", count(server, "orders", id, 2));
            info.addProperty("takeGoods", count(server, "orders", id, 3));
            data.add("userInfo", info);
            data.add("feedBackRead", user.get("feedBackRead"));
        }
        JsonArray rows = server.state().getAsJsonArray("menu").deepCopy();
        for (JsonElement row : rows) {
            for (JsonElement item : row.getAsJsonArray()) {
                JsonObject o = item.getAsJsonObject();
                o.addProperty("pic", server.baseUrl() + o.get("pic").getAsString());
            }
        }
        data.add("footList", rows);
        return data;
    }
}
