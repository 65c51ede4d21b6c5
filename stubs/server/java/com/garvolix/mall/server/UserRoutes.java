/*
 * Backend stand-in: users, sign-in and the My page's data (J7, J8). Sign-in services are not
 * rebuilt: the SMS sender only records the code it "sends" (tests read it with smsCode), and a
 * WeChat code or QQ token is accepted as it comes and signs in the user bound to it (a new user
 * the first time). The My page's counts are computed from the state: state.favorites, footprints and
 * coupons count the entries with the user's "userId", points are the user's "point", and the pending
 * orders count state.orders by "status" (1 unpaid, 2 unshipped, 3 unreceived).
 */
package com.garvolix.mall.server;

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
        server.route("user/info", call -> info(server, call.user()));
    }

    /** Elements of state[key] that belong to the user (and, when status > 0, have that status); none when absent. */
    private static int count(MallServer server, String key, int userId, int status) {
        int n = 0;
        if (server.state().has(key)) {
            for (com.google.gson.JsonElement e : server.state().getAsJsonArray(key)) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("userId").getAsInt() == userId && (status == 0 || o.get("status").getAsInt() == status)) {
                    n++;
                }
            }
        }
        return n;
    }

    /** The code the SMS stand-in last "sent" to mobile. */
    static String smsCode(String mobile) {
        return SMS_CODES.get(mobile);
    }

    /** The user whose field equals value; a new user bound to it the first time. */
    private static JsonObject userBy(MallServer server, String field, String value) {
        for (com.google.gson.JsonElement e : server.state().getAsJsonArray("users")) {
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

    /** The My page's data: the user's info (null when signed out), the menu rows and the feedback badge. */
    static JsonObject info(MallServer server, JsonObject user) {
        JsonObject data = new JsonObject();
        if (user != null) {
            JsonObject info = new JsonObject();
            info.addProperty("name", user.get("name").getAsString());
            if (user.has("avatar")) {
                info.addProperty("avatar", server.baseUrl() + user.get("avatar").getAsString());
            }
            int id = user.get("id").getAsInt();
            info.addProperty("collect", count(server, "favorites", id, 0));
            info.addProperty("footprint", count(server, "footprints", id, 0));
            info.addProperty("point", user.has("point") ? user.get("point").getAsInt() : 0);
            info.addProperty("coupon", count(server, "coupons", id, 0));
            info.addProperty("noPay", count(server, "orders", id, 1));
            info.addProperty("sendGoods", count(server, "orders", id, 2));
            info.addProperty("takeGoods", count(server, "orders", id, 3));
            data.add("userInfo", info);
            data.addProperty("feedBackRead", user.has("feedBackRead") ? user.get("feedBackRead").getAsInt() : 0);
        }
        // the menu's rows with their icons as full URLs
        com.google.gson.JsonArray rows = server.state().getAsJsonArray("menu").deepCopy();
        for (com.google.gson.JsonElement row : rows) {
            for (com.google.gson.JsonElement item : row.getAsJsonArray()) {
                JsonObject o = item.getAsJsonObject();
                if (o.has("pic")) {
                    o.addProperty("pic", server.baseUrl() + o.get("pic").getAsString());
                }
            }
        }
        data.add("footList", rows);
        return data;
    }
}
