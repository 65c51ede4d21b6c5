/*
 * Backend stand-in: home page, categories, goods with their SKUs, favourites and adding to the cart
 * (J3-J5, J19). Goods are state.goods; a pre-sale goods (type 1) is reserved by favouriting it, so
 * its bookingCount is the number of favourites it has. state.favorites holds {userId, goodsId,
 * skuId}; state.carts holds the users' cart items {id, userId, goodsId, skuId, count, promotionId}
 * (skuId 0 for goods without SKUs). Unread messages are state.messages entries of the user with
 * isRead 0.
 */
package com.garvolix.mall.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

class GoodsRoutes {

    static void register(MallServer server) throws IOException {
        server.seed("seed-goods.json");
        server.route("home/index", call -> home(server, call.user()));
        server.route("sort/list", call -> {
            JsonArray categories = server.state().getAsJsonArray("categories").deepCopy();
            for (JsonElement category : categories) {
                for (JsonElement group : category.getAsJsonObject().getAsJsonArray("son")) {
                    for (JsonElement item : group.getAsJsonObject().getAsJsonArray("son")) {
                        media(server, item.getAsJsonObject());
                    }
                }
            }
            return categories;
        });
        server.route("goods/sku", call -> {
            JsonObject goods = goods(server, call.intParam("id", 0));
            JsonArray sku = goods.getAsJsonArray("sku");
            JsonObject data = item(server, goods, call.user());
            data.addProperty("id", sku.size() == 0 ? 0 : sku.get(0).getAsJsonObject().get("id").getAsInt());
            data.addProperty("productId", goods.get("id").getAsInt());
            data.add("sku", sku);
            return data;
        });
        server.route("collect/add", call -> {
            int userId = call.requireUser().get("id").getAsInt();
            int goodsId = goods(server, call.intParam("goodsId", 0)).get("id").getAsInt();
            if (favorite(server, userId, goodsId) == null) {
                JsonObject favorite = new JsonObject();
                favorite.addProperty("userId", userId);
                favorite.addProperty("goodsId", goodsId);
                favorite.addProperty("skuId", call.intParam("skuId", 0));
                server.state().getAsJsonArray("favorites").add(favorite);
            }
            return null;
        });
        server.route("collect/delete", call -> {
            JsonObject favorite = favorite(server, call.requireUser().get("id").getAsInt(), call.intParam("goodsId", 0));
            server.state().getAsJsonArray("favorites").remove(favorite);
            return null;
        });
        server.route("cart/add", call -> {
            int userId = call.requireUser().get("id").getAsInt();
            JsonObject goods = goods(server, call.intParam("goodsId", 0));
            int goodsId = goods.get("id").getAsInt();
            int skuId = call.intParam("skuId", 0);
            int count = call.intParam("count", 1);
            JsonArray sku = goods.getAsJsonArray("sku");
            if (sku.size() == 0 ? skuId != 0 : MallServer.filter(sku, "id", skuId).size() == 0) {
                throw new MallServer.ApiError(2002, "Please choose a specification");
            }
            JsonArray carts = server.state().getAsJsonArray("carts");
            for (JsonElement e : MallServer.filter(carts, "userId", userId)) {
                JsonObject cart = e.getAsJsonObject();
                if (cart.get("goodsId").getAsInt() == goodsId && cart.get("skuId").getAsInt() == skuId) {
                    cart.addProperty("count", cart.get("count").getAsInt() + count);
                    return null;
                }
            }
            JsonObject cart = new JsonObject();
            cart.addProperty("id", server.nextId("carts"));
            cart.addProperty("userId", userId);
            cart.addProperty("goodsId", goodsId);
            cart.addProperty("skuId", skuId);
            cart.addProperty("count", count);
            cart.addProperty("promotionId", call.intParam("promotionId", 0));
            carts.add(cart);
            return null;
        });
    }

    private static JsonObject home(MallServer server, JsonObject user) {
        JsonObject home = server.state().getAsJsonObject("home");
        JsonObject data = new JsonObject();
        data.add("searchHint", home.get("searchHint"));
        data.add("hotWords", home.get("hotWords"));
        int unread = 0;
        if (user != null && server.state().has("messages")) {
            for (JsonElement e : MallServer.filter(server.state().getAsJsonArray("messages"), "userId", user.get("id").getAsInt())) {
                unread += e.getAsJsonObject().get("isRead").getAsInt() == 0 ? 1 : 0;
            }
        }
        data.addProperty("unreadNum", unread);
        JsonArray menus = new JsonArray();
        for (JsonElement e : home.getAsJsonArray("menu")) {
            JsonObject menu = e.getAsJsonObject().deepCopy();
            if (menu.has("goods")) {
                JsonArray list = new JsonArray();
                for (JsonElement id : menu.remove("goods").getAsJsonArray()) {
                    list.add(item(server, goods(server, id.getAsInt()), user));
                }
                menu.add("list", list);
            }
            menus.add(menu);
        }
        data.add("menu", menus);
        return data;
    }

    /** A goods as the lists show it, with the user's favourite and its reservations. */
    private static JsonObject item(MallServer server, JsonObject goods, JsonObject user) {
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
        if (item.has("pic")) {
            item.addProperty("pic", server.baseUrl() + item.get("pic").getAsString());
        }
    }

    private static JsonObject goods(MallServer server, int id) {
        JsonObject goods = server.find("goods", id);
        if (goods == null) {
            throw new MallServer.ApiError(2001, "This goods is no longer available");
        }
        return goods;
    }

    private static JsonObject favorite(MallServer server, int userId, int goodsId) {
        for (JsonElement e : MallServer.filter(server.state().getAsJsonArray("favorites"), "userId", userId)) {
            if (e.getAsJsonObject().get("goodsId").getAsInt() == goodsId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
