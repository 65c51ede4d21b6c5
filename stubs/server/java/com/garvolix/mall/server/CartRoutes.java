/*
 * Backend stand-in: the cart (items with their goods' name, picture and SKU), checkout to an unpaid
 * order, and all goods paged as recommendations.
 */
package com.garvolix.mall.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

class CartRoutes {

    static void register(MallServer server) {
        server.route("cart/list", call -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : call.user() == null ? list : MallServer.filter(carts(server), "userId", call.user().get("id").getAsInt())) {
                list.add(item(server, e.getAsJsonObject()));
            }
            return list;
        });
        server.route("cart/delete", call -> {
            chosen(server, call).forEach(carts(server)::remove);
            return null;
        });
        server.route("cart/collect", call -> {
            for (JsonObject cart : chosen(server, call)) {
                GoodsRoutes.addFavorite(server, cart.get("userId").getAsInt(), cart.get("goodsId").getAsInt(), cart.get("skuId").getAsInt());
                carts(server).remove(cart);
            }
            return null;
        });
        server.route("cart/createOrder", call -> {
            int id = server.nextId("orders"), userId = call.requireUser().get("id").getAsInt();
            JsonObject order = JsonParser.parseString(String.format("{id:%d,userId:%d,no:'GM%d%d',type:1,status:1,createTime:%d}",
                    id, userId, OrderRoutes.now(), id, OrderRoutes.now())).getAsJsonObject();
            for (JsonElement a : MallServer.filter(server.state().getAsJsonArray("addresses"), "userId", userId)) {
                if (!order.has("addressId") || a.getAsJsonObject().get("default").getAsInt() == 1) {
                    order.add("addressId", a.getAsJsonObject().get("id"));
                }
            }
            if (!order.has("addressId")) {
                throw new MallServer.ApiError(3002, "Please add a delivery address");
            }
            JsonArray products = new JsonArray();
            for (JsonObject cart : chosen(server, call)) {
                JsonObject item = item(server, cart), p = new JsonObject();
                // item ids stay unique across orders
                p.addProperty("itemId", id * 100 + products.size());
                for (String[] k : new String[][]{{"productId", "goodsId"}, {"skuId", "skuId"}, {"title", "name"}, {"pic", "pic"},
                        {"skuName", "skuName"}, {"price", "price"}, {"amount", "count"}}) {
                    p.add(k[0], item.get(k[1]));
                }
                p.addProperty("review", 0);
                products.add(p);
                carts(server).remove(cart);
            }
            order.add("products", products);
            server.state().getAsJsonArray("orders").add(order);
            return id;
        });
        server.route("goods/recommend", call -> {
            JsonArray list = new JsonArray();
            MallServer.page(server.state().getAsJsonArray("goods"), call.intParam("page", 1), call.intParam("size", 10))
                    .forEach(e -> list.add(GoodsRoutes.item(server, e.getAsJsonObject(), call.user())));
            return list;
        });
    }

    private static JsonArray carts(MallServer server) {
        return server.state().getAsJsonArray("carts");
    }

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
    private static List<JsonObject> chosen(MallServer server, MallServer.Call call) {
        JsonElement userId = call.requireUser().get("id");
        List<JsonObject> list = new ArrayList<>();
        for (String id : call.param("ids").split(",")) {
            JsonObject cart = server.find("carts", Integer.parseInt(id));
            if (cart == null || !cart.get("userId").equals(userId)) {
                throw new MallServer.ApiError(3001, "This item is no longer in your cart");
            }
            list.add(cart);
        }
        return list;
    }
}
