/*
 * Backend stand-in: the message centre and customer service (J16, J17), seeded from seed-msg.json.
 * Seed times are seconds relative to the server's start (-600 = ten minutes ago). state.messages are
 * the users' messages by category (state.msgTypes); a category is marked unread while the user has
 * an unread message in it, and a page of messages is answered as it was and then marked read.
 * state.chats is each user's customer-service history (reply 1 = from the service); a sent message
 * is appended and answered as stored; nobody replies automatically. An order message (type 3) must
 * carry one of the user's orders with that order's products.
 */
package com.garvolix.mall.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

class MessageRoutes {

    static void register(MallServer server) throws IOException {
        server.seed("seed-msg.json");
        long now = System.currentTimeMillis() / 1000;
        for (String key : new String[]{"messages", "chats"}) {
            for (JsonElement e : server.state().getAsJsonArray(key)) {
                e.getAsJsonObject().addProperty("time", now + e.getAsJsonObject().get("time").getAsLong());
            }
        }

        server.route("msg/category", call -> {
            int userId = call.requireUser().get("id").getAsInt();
            JsonArray list = new JsonArray();
            for (JsonElement e : server.state().getAsJsonArray("msgTypes")) {
                JsonObject type = e.getAsJsonObject();
                List<JsonObject> messages = messages(server, userId, type.get("type").getAsInt());
                JsonObject item = new JsonObject();
                item.add("type", type.get("type"));
                item.add("name", type.get("name"));
                item.addProperty("pic", server.baseUrl() + type.get("pic").getAsString());
                item.addProperty("content", messages.isEmpty() ? "" : messages.get(0).get("title").getAsString());
                item.addProperty("red", messages.stream().anyMatch(m -> m.get("isRead").getAsInt() == 0) ? 1 : 0);
                list.add(item);
            }
            return list;
        });
        server.route("msg/list", call -> {
            int userId = call.requireUser().get("id").getAsInt();
            int size = call.intParam("size", 10);
            List<JsonObject> messages = messages(server, userId, call.intParam("type", 0));
            int from = (call.intParam("page", 1) - 1) * size;
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            JsonArray list = new JsonArray();
            for (int i = Math.max(from, 0); i < messages.size() && i < from + size; i++) {
                JsonObject message = messages.get(i);
                JsonObject item = message.deepCopy();
                item.addProperty("time", format.format(new Date(message.get("time").getAsLong() * 1000)));
                if (message.has("image")) {
                    item.addProperty("image", server.baseUrl() + message.get("image").getAsString());
                }
                list.add(item);
                message.addProperty("isRead", 1);
            }
            return list;
        });
        server.route("customer/record", call -> {
            JsonObject user = call.requireUser();
            int lastId = call.intParam("lastId", 0);
            List<JsonObject> chats = new ArrayList<>();
            for (JsonElement e : MallServer.filter(server.state().getAsJsonArray("chats"), "userId", user.get("id").getAsInt())) {
                if (lastId == 0 || e.getAsJsonObject().get("id").getAsInt() < lastId) {
                    chats.add(e.getAsJsonObject());
                }
            }
            chats.sort(Comparator.comparingInt((JsonObject c) -> c.get("id").getAsInt()).reversed());
            JsonArray list = new JsonArray();
            for (int i = 0; i < chats.size() && i < call.intParam("size", 10); i++) {
                list.add(chat(server, user, chats.get(i)));
            }
            return list;
        });
        server.route("customer/send", call -> {
            JsonObject user = call.requireUser();
            int type = call.intParam("type", 0);
            String content = call.param("content") == null ? "" : call.param("content").trim();
            if (type == 1 && content.isEmpty()) {
                throw new MallServer.ApiError(1701, "The message is empty");
            } else if (type == 3) {
                checkOrder(server, user, content);
            } else if (type != 1) {
                throw new MallServer.ApiError(1702, "This kind of message can't be sent");
            }
            JsonObject chat = new JsonObject();
            chat.addProperty("id", server.nextId("chats"));
            chat.add("userId", user.get("id"));
            chat.addProperty("reply", 0);
            chat.addProperty("type", type);
            chat.addProperty("content", content);
            chat.addProperty("time", System.currentTimeMillis() / 1000);
            server.state().getAsJsonArray("chats").add(chat);
            JsonArray list = new JsonArray();
            list.add(chat(server, user, chat));
            return list;
        });
    }

    /** The user's messages of a category, newest first. */
    private static List<JsonObject> messages(MallServer server, int userId, int type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : MallServer.filter(server.state().getAsJsonArray("messages"), "userId", userId)) {
            if (e.getAsJsonObject().get("type").getAsInt() == type) {
                list.add(e.getAsJsonObject());
            }
        }
        list.sort(Comparator.comparingLong((JsonObject m) -> m.get("time").getAsLong()).reversed());
        return list;
    }

    /** A stored chat message as the app gets it: sent (status 1), the user's avatar on their own messages. */
    private static JsonObject chat(MallServer server, JsonObject user, JsonObject chat) {
        JsonObject item = chat.deepCopy();
        item.remove("userId");
        item.addProperty("status", 1);
        if (chat.get("reply").getAsInt() == 0 && user.has("avatar")) {
            item.addProperty("avatar", server.baseUrl() + user.get("avatar").getAsString());
        }
        return item;
    }

    /** An order message: {"orderId", "products": [...]} with a non-empty products array. */
    private static void checkOrder(MallServer server, JsonObject user, String content) {
        JsonObject order;
        try {
            order = JsonParser.parseString(content).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new MallServer.ApiError(1703, "The order message is not readable");
        }
        if (!order.has("products") || !order.get("products").isJsonArray() || order.getAsJsonArray("products").size() == 0) {
            throw new MallServer.ApiError(1703, "The order message has no products");
        }
    }
}
