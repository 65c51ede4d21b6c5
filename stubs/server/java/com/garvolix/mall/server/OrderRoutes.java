/*
 * Backend stand-in: orders, their invoices, addresses, payment and reviews (J10-J15, J20), seeded
 * from seed-order.json. Seed times are seconds relative to the server's start (-600 = ten minutes
 * ago). Every answer is built from the state: cancelling, receiving, reviewing and address changes
 * change the stored order, deleting removes it, a submitted invoice is stored, a sent invoice mail
 * is recorded in state.mails. Billing is not rebuilt: paying answers that the order is still
 * unpaid; only a test's own call to markPaid changes that. An unpaid order closes itself (status 6)
 * once its 30-minute payment time has passed.
 */
package com.garvolix.mall.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

class OrderRoutes {

    static final int PAY_SECONDS = 1800;
    static final String[] STATUS_TEXT = {"", "Awaiting payment", "Awaiting shipment", "Shipped", "Completed",
            "Cancellation requested", "Cancelled", "After-sales in progress", "After-sales closed"};
    static final String[] STATUS_TIPS = {"", "Pay before the order closes", "The seller is preparing your parcel",
            "Your parcel is on its way", "Thanks for shopping with us", "The seller is reviewing your request",
            "The order was cancelled", "The seller is handling your after-sales request", "The after-sales request is closed"};

    static void register(MallServer server) throws IOException {
        server.seed("seed-order.json");
        long now = now();
        for (JsonElement e : server.state().getAsJsonArray("orders")) {
            JsonObject order = e.getAsJsonObject();
            for (String key : new String[]{"createTime", "payTime"}) {
                if (order.has(key)) {
                    order.addProperty(key, now + order.get(key).getAsLong());
                }
            }
            if (order.has("logistics")) {
                for (JsonElement l : order.getAsJsonObject("logistics").getAsJsonArray("list")) {
                    l.getAsJsonObject().addProperty("time", now + l.getAsJsonObject().get("time").getAsLong());
                }
            }
        }

        server.route("order/list", call -> {
            int status = call.intParam("status", 0);
            JsonArray list = new JsonArray();
            for (JsonElement e : server.state().getAsJsonArray("orders")) {
                JsonObject order = e.getAsJsonObject();
                if (order.get("userId").getAsInt() == call.requireUser().get("id").getAsInt()
                        && (status == 0 || status(order) == status)) {
                    list.add(detail(server, order));
                }
            }
            return MallServer.page(list, call.intParam("page", 1), 10);
        });
        server.route("order/detail", call -> detail(server, order(server, call)));
        server.route("order/changeAddress", call -> {
            JsonObject order = order(server, call);
            JsonObject address = server.find("addresses", call.intParam("addressId", 0));
            if (address == null || address.get("userId").getAsInt() != order.get("userId").getAsInt()) {
                throw new MallServer.ApiError(4004, "Address not found");
            }
            expect(order, 1, "The address can only be changed before payment");
            order.addProperty("addressId", address.get("id").getAsInt());
            return null;
        });
        server.route("order/cancel", call -> {
            JsonObject order = order(server, call);
            int status = status(order);
            if (status != 1 && status != 2) {
                throw new MallServer.ApiError(4005, "This order can't be cancelled");
            }
            // unpaid: cancelled at once; paid: the seller has to agree
            order.addProperty("status", status == 1 ? 6 : 5);
            return null;
        });
        server.route("order/revokeCancel", call -> {
            JsonObject order = order(server, call);
            expect(order, 5, "There is no cancellation request");
            order.addProperty("status", 2);
            return null;
        });
        server.route("order/delete", call -> {
            JsonObject order = order(server, call);
            int status = status(order);
            if (status != 4 && status != 6 && status != 8) {
                throw new MallServer.ApiError(4006, "Only finished orders can be deleted");
            }
            server.state().getAsJsonArray("orders").remove(order);
            return null;
        });
        server.route("order/confirmReceive", call -> {
            JsonObject order = order(server, call);
            expect(order, 3, "This order is not on its way");
            order.addProperty("status", 4);
            for (JsonElement p : order.getAsJsonArray("products")) {
                p.getAsJsonObject().addProperty("review", 1);
            }
            return null;
        });
        server.route("order/buyAgain", call -> {
            JsonObject order = order(server, call);
            if (!server.state().has("cart")) {
                server.state().add("cart", new JsonArray());
            }
            JsonArray cart = server.state().getAsJsonArray("cart");
            for (JsonElement e : order.getAsJsonArray("products")) {
                JsonObject product = e.getAsJsonObject();
                JsonObject item = null;
                for (JsonElement c : cart) {
                    JsonObject o = c.getAsJsonObject();
                    if (o.get("userId").getAsInt() == order.get("userId").getAsInt()
                            && o.get("skuId").getAsInt() == product.get("skuId").getAsInt()) {
                        item = o;
                    }
                }
                if (item == null) {
                    item = new JsonObject();
                    item.addProperty("id", server.nextId("cart"));
                    item.addProperty("userId", order.get("userId").getAsInt());
                    for (String key : new String[]{"productId", "skuId", "title", "skuName", "price"}) {
                        item.add(key, product.get(key));
                    }
                    item.addProperty("amount", 0);
                    item.addProperty("selected", 1);
                    cart.add(item);
                }
                item.addProperty("amount", item.get("amount").getAsInt() + product.get("amount").getAsInt());
            }
            return null;
        });
        server.route("order/pay", call -> {
            JsonObject order = order(server, call);
            expect(order, 1, "This order is not awaiting payment");
            if (server.find("payments", call.intParam("paymentId", 0)) == null) {
                throw new MallServer.ApiError(4007, "Unknown payment method");
            }
            // billing stand-in: the payment is never completed
            throw new MallServer.ApiError(4020, "Payment not completed: the order is still unpaid");
        });
        server.route("order/logistics", call -> {
            JsonObject order = order(server, call);
            if (!order.has("logistics")) {
                throw new MallServer.ApiError(4008, "No logistics yet");
            }
            JsonObject logistics = order.getAsJsonObject("logistics").deepCopy();
            JsonArray newestFirst = new JsonArray();
            for (JsonElement e : logistics.getAsJsonArray("list")) {
                newestFirst.add(e);
            }
            for (int i = 0, j = newestFirst.size() - 1; i < j; i++, j--) {
                JsonElement t = newestFirst.get(i);
                newestFirst.set(i, newestFirst.get(j));
                newestFirst.set(j, t);
            }
            logistics.add("list", newestFirst);
            return logistics;
        });
        server.route("payment/list", call -> server.state().get("payments"));
        server.route("address/list", call ->
                MallServer.filter(server.state().getAsJsonArray("addresses"), "userId", call.requireUser().get("id").getAsInt()));

        server.route("invoice/info", call -> {
            int id = call.intParam("id", 0);
            for (JsonElement e : server.state().getAsJsonArray("orders")) {
                JsonObject order = e.getAsJsonObject();
                if (id != 0 && order.has("invoice") && order.getAsJsonObject("invoice").get("id").getAsInt() == id
                        && order.get("userId").getAsInt() == call.requireUser().get("id").getAsInt()) {
                    return invoice(server, order);
                }
            }
            return invoice(server, new JsonObject());
        });
        server.route("invoice/submit", call -> {
            JsonObject order = order(server, call);
            int type = call.intParam("type", 1);
            String head = call.param("head");
            if (head == null || head.trim().isEmpty()) {
                throw new MallServer.ApiError(4010, "Please enter the invoice title");
            }
            if (type == 2 && (call.param("taxNo") == null || call.param("taxNo").trim().isEmpty())) {
                throw new MallServer.ApiError(4011, "Please enter the company's tax number");
            }
            int max = 0;
            for (JsonElement e : server.state().getAsJsonArray("orders")) {
                if (e.getAsJsonObject().has("invoice")) {
                    max = Math.max(max, e.getAsJsonObject().getAsJsonObject("invoice").get("id").getAsInt());
                }
            }
            JsonObject invoice = new JsonObject();
            invoice.addProperty("id", order.has("invoice") ? order.getAsJsonObject("invoice").get("id").getAsInt() : max + 1);
            invoice.addProperty("type", type);
            invoice.addProperty("head", head.trim());
            invoice.addProperty("taxNo", type == 2 ? call.param("taxNo").trim() : "");
            invoice.addProperty("contentType", call.intParam("contentType", 1));
            invoice.addProperty("email", call.param("email") == null ? "" : call.param("email"));
            order.add("invoice", invoice);
            return invoice(server, order);
        });
        server.route("invoice/send", call -> {
            JsonObject order = order(server, call);
            String email = call.param("email");
            if (!order.has("invoiceId") || order.get("invoiceId").getAsInt() == 0) {
                throw new MallServer.ApiError(4012, "The invoice has not been issued yet");
            }
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw new MallServer.ApiError(4013, "Please enter a valid email address");
            }
            JsonObject mail = new JsonObject();
            mail.addProperty("orderId", order.get("id").getAsInt());
            mail.addProperty("invoiceId", order.get("invoiceId").getAsInt());
            mail.addProperty("email", email);
            server.state().getAsJsonArray("mails").add(mail);
            return null;
        });

        server.route("order/evaluation", call -> {
            JsonObject order = null;
            for (JsonElement e : server.state().getAsJsonArray("orders")) {
                if (e.getAsJsonObject().get("no").getAsString().equals(call.param("no"))) {
                    order = e.getAsJsonObject();
                }
            }
            if (order == null || order.get("userId").getAsInt() != call.requireUser().get("id").getAsInt()) {
                throw new MallServer.ApiError(4004, "Order not found");
            }
            JsonArray items = new JsonArray();
            for (JsonElement e : order.getAsJsonArray("products")) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("review").getAsInt() == 1) {
                    JsonObject item = new JsonObject();
                    item.add("itemId", p.get("itemId"));
                    item.add("productId", p.get("productId"));
                    item.add("productSkuId", p.get("skuId"));
                    item.add("title", p.get("title"));
                    item.add("skuName", p.get("skuName"));
                    items.add(item);
                }
            }
            return items;
        });
        server.route("evaluation/info", call -> evaluation(server, call, call.intParam("itemId", 0)));
        server.route("evaluation/add", call -> {
            int itemId = call.intParam("itemId", 0);
            JsonObject info = evaluation(server, call, itemId);
            int star = call.intParam("star", 0);
            String content = call.param("content");
            if (star < 1 || star > 5) {
                throw new MallServer.ApiError(4014, "Please rate from 1 to 5 stars");
            }
            if (content == null || content.trim().isEmpty()) {
                throw new MallServer.ApiError(4015, "Please write a few words");
            }
            JsonObject order = server.find("orders", info.get("orderId").getAsInt());
            for (JsonElement e : order.getAsJsonArray("products")) {
                if (e.getAsJsonObject().get("itemId").getAsInt() == itemId) {
                    if (e.getAsJsonObject().get("review").getAsInt() != 1) {
                        throw new MallServer.ApiError(4016, "This item can't be reviewed");
                    }
                    e.getAsJsonObject().addProperty("review", 2);
                }
            }
            JsonObject evaluation = new JsonObject();
            evaluation.addProperty("itemId", itemId);
            evaluation.add("orderId", info.get("orderId"));
            evaluation.add("userId", order.get("userId"));
            evaluation.addProperty("starNum", star);
            evaluation.addProperty("starMessage", content.trim());
            server.state().getAsJsonArray("evaluations").add(evaluation);
            return evaluation(server, call, itemId);
        });
    }

    /** Billing stand-in: only a test's own call marks an unpaid order paid. */
    static void markPaid(MallServer server, int orderId) {
        JsonObject order = server.find("orders", orderId);
        order.addProperty("status", 2);
        order.addProperty("payTime", now());
        order.addProperty("paymentId", 1);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The signed-in user's order named by the orderId parameter. */
    private static JsonObject order(MallServer server, MallServer.Call call) {
        JsonObject user = call.requireUser();
        JsonObject order = server.find("orders", call.intParam("orderId", 0));
        if (order == null || order.get("userId").getAsInt() != user.get("id").getAsInt()) {
            throw new MallServer.ApiError(4004, "Order not found");
        }
        return order;
    }

    private static void expect(JsonObject order, int status, String msg) {
        if (status(order) != status) {
            throw new MallServer.ApiError(4009, msg);
        }
    }

    /** The order's status; an unpaid order past its payment time is closed first. */
    private static int status(JsonObject order) {
        if (order.get("status").getAsInt() == 1 && now() > order.get("createTime").getAsLong() + PAY_SECONDS) {
            order.addProperty("status", 6);
        }
        return order.get("status").getAsInt();
    }

    private static double num(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsDouble() : 0;
    }

    /** The order as the order detail (and list) reads it. */
    private static JsonObject detail(MallServer server, JsonObject order) {
        int status = status(order);
        JsonObject d = new JsonObject();
        for (String key : new String[]{"id", "no", "type", "status", "freight", "invoiceId", "lottActivity", "discounts"}) {
            d.add(key, order.get(key));
        }
        d.addProperty("statusText", STATUS_TEXT[status]);
        d.addProperty("statusTips", STATUS_TIPS[status]);
        d.addProperty("payDeadline", order.get("createTime").getAsLong() + PAY_SECONDS);
        JsonArray products = new JsonArray();
        double price = num(order, "freight");
        for (JsonElement e : order.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            price += num(p, "price") * p.get("amount").getAsInt();
            products.add(p);
        }
        d.add("products", products);
        if (!order.has("discounts")) {
            d.add("discounts", new JsonArray());
        }
        for (JsonElement e : d.getAsJsonArray("discounts")) {
            price -= num(e.getAsJsonObject(), "money");
        }
        d.addProperty("price", Math.round(price * 100) / 100.0);
        if (order.has("addressId")) {
            JsonObject address = server.find("addresses", order.get("addressId").getAsInt()).deepCopy();
            address.remove("userId");
            d.add("address", address);
        }
        d.add("invoiceInfo", invoice(server, order));
        d.addProperty("invoiceContent", "Tea and tea ware");
        if (order.has("logistics")) {
            JsonObject logistics = order.getAsJsonObject("logistics");
            JsonArray list = logistics.getAsJsonArray("list");
            d.add("logisticsInfo", list.get(list.size() - 1));
            d.addProperty("statusCopy", logistics.get("company").getAsString() + " " + logistics.get("no").getAsString());
        }
        JsonArray infos = new JsonArray();
        infos.add(info("Order no.", order.get("no").getAsString(), 1, 0));
        infos.add(info("Created", order.get("createTime").getAsString(), 0, 1));
        if (order.has("payTime")) {
            infos.add(info("Payment", server.find("payments", order.get("paymentId").getAsInt()).get("name").getAsString(), 0, 0));
            infos.add(info("Paid", order.get("payTime").getAsString(), 0, 1));
        }
        d.add("infos", infos);
        return d;
    }

    private static JsonObject info(String title, String content, int copiable, int isTime) {
        JsonObject info = new JsonObject();
        info.addProperty("title", title);
        info.addProperty("content", content);
        info.addProperty("copiable", copiable);
        info.addProperty("isTime", isTime);
        return info;
    }

    /** The order's invoice details (id 0 and an empty title when none was asked for). */
    private static JsonObject invoice(MallServer server, JsonObject order) {
        JsonObject invoice = order.has("invoice") ? order.getAsJsonObject("invoice").deepCopy() : new JsonObject();
        if (!invoice.has("id")) {
            invoice.addProperty("id", 0);
            invoice.addProperty("type", 1);
            invoice.addProperty("head", "");
            invoice.addProperty("contentType", 1);
            invoice.addProperty("email", "");
        }
        JsonArray images = new JsonArray();
        if (invoice.has("images")) {
            for (JsonElement e : invoice.getAsJsonArray("images")) {
                JsonObject image = new JsonObject();
                image.addProperty("pic", server.baseUrl() + e.getAsJsonObject().get("pic").getAsString());
                images.add(image);
            }
        }
        invoice.add("images", images);
        invoice.addProperty("content", invoice.get("head").getAsString().isEmpty() ? "No invoice needed"
                : "Electronic invoice (" + (invoice.get("type").getAsInt() == 1 ? "Personal" : "Company") + " - "
                + (invoice.get("contentType").getAsInt() == 1 ? "Detail" : "Category") + ")");
        return invoice;
    }

    /** What the review page shows of an item of the signed-in user's orders, with its review if any. */
    private static JsonObject evaluation(MallServer server, MallServer.Call call, int itemId) {
        int userId = call.requireUser().get("id").getAsInt();
        for (JsonElement e : server.state().getAsJsonArray("orders")) {
            JsonObject order = e.getAsJsonObject();
            for (JsonElement p : order.getAsJsonArray("products")) {
                JsonObject product = p.getAsJsonObject();
                if (product.get("itemId").getAsInt() == itemId && order.get("userId").getAsInt() == userId) {
                    JsonObject info = new JsonObject();
                    info.addProperty("itemId", itemId);
                    info.add("orderId", order.get("id"));
                    info.add("productTitle", product.get("title"));
                    info.add("skuName", product.get("skuName"));
                    for (JsonElement r : server.state().getAsJsonArray("evaluations")) {
                        if (r.getAsJsonObject().get("itemId").getAsInt() == itemId) {
                            info.add("starNum", r.getAsJsonObject().get("starNum"));
                            info.add("starMessage", r.getAsJsonObject().get("starMessage"));
                        }
                    }
                    return info;
                }
            }
        }
        throw new MallServer.ApiError(4004, "Item not found");
    }
}
