/*
 * Backend stand-in: home page, categories, goods with their SKUs, favourites and adding to the cart.
 * A pre-sale goods (type 1) is reserved by favouriting it: its bookingCount is its number of favourites.
 */
package com.garvolix.mall.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

class GoodsRoutes {

    static void register(MallServer server) throws IOException {
        server.seed("seed-goods.json");
        server.route("home/index", call -> home(server, call.user()));
        server.route("sort/list", call -> {
            JsonArray categories = server.state().getAsJsonArray("categories").deepCopy();
            categories.forEach(c -> c.getAsJsonObject().getAsJsonArray("son").forEach(group ->
                    group.getAsJsonObject().getAsJsonArray("son").forEach(item -> media(server, item.getAsJsonObject()))));
            return categories;
        });
        server.route("goods/sku", call -> {
            JsonObject goods = goods(server, call.intParam("id", 0)), data = item(server, goods, call.user());
            data.add("id", data.get("skuId"));
            data.add("productId", goods.get("id"));
            data.add("sku", goods.get("sku"));
            return data;
        });
        server.route("collect/add", call -> {
            addFavorite(server, call.requireUser().get("id").getAsInt(), goods(server, call.intParam("goodsId", 0)).get("id").getAsInt(),
                    call.intParam("skuId", 0));
            return null;
        });
        server.route("collect/delete", call -> {
            server.state().getAsJsonArray("favorites").remove(favorite(server, call.requireUser().get("id").getAsInt(),
                    call.intParam("goodsId", 0)));
            return null;
        });
        server.route("cart/add", call -> {
            addCart(server, call.requireUser().get("id").getAsInt(), call.intParam("goodsId", 0), call.intParam("skuId", 0),
                    call.intParam("count", 1), call.intParam("promotionId", 0));
            return null;
        });
    }

    /** Adds to the user's cart item of the same goods and SKU, or to a new one. */
    static void addCart(MallServer server, int userId, int goodsId, int skuId, int count, int promotionId) {
        JsonArray sku = goods(server, goodsId).getAsJsonArray("sku");
        if (sku.size() == 0 ? skuId != 0 : MallServer.filter(sku, "id", skuId).size() == 0) {
            throw new MallServer.ApiError(2002, "Please choose a specification");
        }
        JsonArray carts = server.state().getAsJsonArray("carts");
        for (JsonElement e : MallServer.filter(MallServer.filter(carts, "userId", userId), "goodsId", goodsId)) {
            JsonObject cart = e.getAsJsonObject();
            if (cart.get("skuId").getAsInt() == skuId) {
                cart.addProperty("count", cart.get("count").getAsInt() + count);
                return;
            }
        }
        carts.add(JsonParser.parseString(String.format("{id:%d,userId:%d,goodsId:%d,skuId:%d,count:%d,promotionId:%d}",
                server.nextId("carts"), userId, goodsId, skuId, count, promotionId)));
    }

    static void addFavorite(MallServer server, int userId, int goodsId, int skuId) {
        if (favorite(server, userId, goodsId) == null) {
            server.state().getAsJsonArray("favorites").add(JsonParser.parseString(
                    String.format("{userId:%d,goodsId:%d,skuId:%d}", userId, goodsId, skuId)));
        }
    }

    private static JsonObject home(MallServer server, JsonObject user) {
        JsonObject data = server.state().getAsJsonObject("home").deepCopy();
        data.addProperty("unreadNum", user == null ? 0 : MallServer.filter(MallServer.filter(
                server.state().getAsJsonArray("messages"), "userId", user.get("id").getAsInt()), "isRead", 0).size());
        for (JsonElement e : data.getAsJsonArray("menu")) {
            JsonObject menu = e.getAsJsonObject();
            if (menu.has("goods")) {
                JsonArray list = new JsonArray();
                menu.remove("goods").getAsJsonArray().forEach(id -> list.add(item(server, goods(server, id.getAsInt()), user)));
                menu.add("list", list);
            }
        }
        return data;
    }

    /** A goods as the lists show it, with the user's favourite and its reservations. */
    static JsonObject item(MallServer server, JsonObject goods, JsonObject user) {
        JsonObject item = goods.deepCopy();
        JsonArray sku = (JsonArray) item.remove("sku");
        int id = goods.get("id").getAsInt();
        item.addProperty("skuId", sku.size() == 0 ? 0 : sku.get(0).getAsJsonObject().get("id").getAsInt());
        item.addProperty("isFavorite", user != null && favorite(server, user.get("id").getAsInt(), id) != null ? 1 : 0);
        item.addProperty("bookingCount", MallServer.filter(server.state().getAsJsonArray("favorites"), "goodsId", id).size());
        media(server, item);
        return item;
    }

    private static void media(MallServer server, JsonObject item) {
        item.addProperty("pic", server.baseUrl() + item.get("pic").getAsString());
    }

    static JsonObject goods(MallServer server, int id) {
        JsonObject goods = server.find("goods", id);
        if (goods == null) {
            throw new MallServer.ApiError(2001, "This goods is no longer available");
        }
        return goods;
    }

    static JsonObject favorite(MallServer server, int userId, int goodsId) {
        JsonArray found = MallServer.filter(MallServer.filter(server.state().getAsJsonArray("favorites"), "userId", userId), "goodsId", goodsId);
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }
}
