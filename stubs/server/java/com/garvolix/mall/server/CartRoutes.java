/*
 * Backend stand-in: the shopping cart (J6). Lists the signed-in user's state.carts items with their
 * goods' name, picture and SKU price (an empty cart for nobody signed in); deletes chosen items,
 * moves them to state.favorites, and pages all goods as recommendations for an empty cart.
 */
package com.garvolix.mall.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class CartRoutes {

    static void register(MallServer server) {
        server.route("cart/list", call -> {
            JsonArray list = new JsonArray();
            JsonObject user = call.user();
            for (JsonElement e : user == null ? new JsonArray() : MallServer.filter(carts(server), "userId", user.get("id").getAsInt())) {
                list.add(item(server, e.getAsJsonObject()));
            }
            return list;
        });
        server.route("cart/delete", call -> {
            for (JsonObject cart : chosen(server, call)) {
                carts(server).remove(cart);
            }
            return null;
        });
        server.route("cart/collect", call -> {
            for (JsonObject cart : chosen(server, call)) {
                int userId = cart.get("userId").getAsInt();
                if (GoodsRoutes.favorite(server, userId, cart.get("goodsId").getAsInt()) == null) {
                    JsonObject favorite = new JsonObject();
                    favorite.addProperty("userId", userId);
                    favorite.add("goodsId", cart.get("goodsId"));
                    favorite.add("skuId", cart.get("skuId"));
                    server.state().getAsJsonArray("favorites").add(favorite);
                }
                carts(server).remove(cart);
            }
            return null;
        });
        server.route("goods/recommend", call -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : MallServer.page(server.state().getAsJsonArray("goods"), call.intParam("page", 1), call.intParam("size", 10))) {
                list.add(GoodsRoutes.item(server, e.getAsJsonObject(), call.user()));
            }
            return list;
        });
    }

    private static JsonArray carts(MallServer server) {
        return server.state().getAsJsonArray("carts");
    }

    /** A cart item as the cart shows it: its goods' name and picture, its SKU's name and price. */
    private static JsonObject item(MallServer server, JsonObject cart) {
        JsonObject goods = GoodsRoutes.goods(server, cart.get("goodsId").getAsInt());
        JsonObject item = cart.deepCopy();
        item.add("name", goods.get("name"));
        item.addProperty("pic", server.baseUrl() + goods.get("pic").getAsString());
        item.add("price", goods.get("price"));
        for (JsonElement sku : MallServer.filter(goods.getAsJsonArray("sku"), "id", cart.get("skuId").getAsInt())) {
            item.add("skuName", sku.getAsJsonObject().get("name"));
            item.add("price", sku.getAsJsonObject().get("price"));
        }
        return item;
    }

    /** The signed-in user's cart items named by "ids" (comma-separated). */
    static List<JsonObject> chosen(MallServer server, MallServer.Call call) {
        int userId = call.requireUser().get("id").getAsInt();
        List<JsonObject> list = new ArrayList<>();
        for (String id : call.param("ids") == null ? new String[0] : call.param("ids").split(",")) {
            JsonObject cart = id.isEmpty() ? null : server.find("carts", Integer.parseInt(id));
            if (cart == null || cart.get("userId").getAsInt() != userId) {
                throw new MallServer.ApiError(3001, "This item is no longer in your cart");
            }
            list.add(cart);
        }
        if (list.isEmpty()) {
            throw new MallServer.ApiError(3002, "Please select goods first");
        }
        return list;
    }
}
