/*
 * Backend stand-in: messages and customer service, seed-msg.json (times: seconds from now).
 * A page of messages is marked read once answered; a sent chat message is stored, with no reply.
 */
package com.garvolix.mall.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.text.SimpleDateFormat;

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
            JsonArray list = new JsonArray();
            for (JsonElement e : server.state().getAsJsonArray("msgTypes")) {
                JsonObject type = e.getAsJsonObject().deepCopy();
                JsonArray messages = messages(server, call, type.get("type").getAsInt());
                type.addProperty("pic", server.baseUrl() + type.get("pic").getAsString());
                type.addProperty("content", messages.size() == 0 ? "" : messages.get(0).getAsJsonObject().get("title").getAsString());
                type.addProperty("red", MallServer.filter(messages, "isRead", 0).size());
                list.add(type);
            }
            return list;
        });
        server.route("msg/list", call -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : MallServer.page(messages(server, call, call.intParam("type", 0)), call.intParam("page", 1), call.intParam("size", 10))) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                item.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(item.get("time").getAsLong() * 1000));
                if (item.has("image")) {
                    item.addProperty("image", server.baseUrl() + item.get("image").getAsString());
                }
                list.add(item);
                e.getAsJsonObject().addProperty("isRead", 1);
            }
            return list;
        });
        server.route("customer/record", call -> {
            JsonObject user = call.requireUser();
            int lastId = call.intParam("lastId", 0);
            JsonArray chats = MallServer.filter(server.state().getAsJsonArray("chats"), "userId", user.get("id").getAsInt());
            JsonArray list = new JsonArray();
            for (int i = chats.size() - 1; i >= 0 && list.size() < call.intParam("size", 10); i--) {
                if (lastId == 0 || chats.get(i).getAsJsonObject().get("id").getAsInt() < lastId) {
                    list.add(chat(server, user, chats.get(i).getAsJsonObject()));
                }
            }
            return list;
        });
        server.route("customer/send", call -> {
            JsonObject user = call.requireUser();
            int type = call.intParam("type", 0);
            String content = call.param("content") == null ? "" : call.param("content").trim();
            if (type == 3 ? !isUsersOrder(server, user, content) : type != 1 || content.isEmpty()) {
                throw new MallServer.ApiError(1701, "Only text and the user's orders can be sent");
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

    /** The signed-in user's messages of a category, in stored order. */
    private static JsonArray messages(MallServer server, MallServer.Call call, int type) {
        int userId = call.requireUser().get("id").getAsInt();
        return MallServer.filter(MallServer.filter(server.state().getAsJsonArray("messages"), "userId", userId), "type", type);
    }

    /** A stored chat message: sent (status 1), the user's avatar on their own. */
    private static JsonObject chat(MallServer server, JsonObject user, JsonObject chat) {
        JsonObject item = chat.deepCopy();
        item.addProperty("status", 1);
        if (chat.get("reply").getAsInt() == 0 && user.has("avatar")) {
            item.addProperty("avatar", server.baseUrl() + user.get("avatar").getAsString());
        }
        return item;
    }

    private static boolean isUsersOrder(MallServer server, JsonObject user, String content) {
        try {
            JsonObject sent = JsonParser.parseString(content).getAsJsonObject();
            JsonObject order = server.find("orders", sent.get("orderId").getAsInt());
            return order.get("userId").equals(user.get("id"));
        } catch (RuntimeException e) {
            return false;
        }
    }
}
