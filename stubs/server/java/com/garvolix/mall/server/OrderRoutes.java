/*
 * Backend stand-in: orders, their invoices, addresses, payment and reviews (J10-J15, J20), seeded
 * from seed-order.json (times there are seconds relative to the server's start; logistics newest
 * first; an order's invoice has the order's id). Every answer is built from the state: cancelling,
 * receiving, reviewing and address changes change the stored order, deleting removes it, a
 * submitted invoice is stored, a sent invoice mail is recorded in state.mails, buying again adds
 * the items to state.cart. Billing is not rebuilt: paying answers that the order is still unpaid;
 * only a test's own call to markPaid changes that. An unpaid order closes (status 6) once its 30
 * minutes to pay have passed.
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
    static final String[] STATUS_TIPS = {"", "Pay before the order closes", "The seller is preparing your order",
            "Your parcel is on its way", "Thanks for shopping with us", "The seller is reviewing your request",
            "The order was cancelled", "The seller is handling your after-sales request", "The after-sales request is closed"};

    static void register(MallServer server) throws IOException {
        server.seed("seed-order.json");
        server.state().add("cart", server.state().has("cart") ? server.state().get("cart") : new JsonArray());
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

        // status 0: all
        server.route("order/list", call -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : mine(server, call)) {
                if (call.intParam("status", 0) == 0 || status(e.getAsJsonObject()) == call.intParam("status", 0)) {
                    list.add(detail(server, e.getAsJsonObject()));
                }
            }
            return MallServer.page(list, call.intParam("page", 1), 10);
        });
        server.route("order/detail", call -> detail(server, order(server, call, 0)));
        server.route("order/changeAddress", call -> {
            JsonObject order = order(server, call, 1);
            JsonObject address = server.find("addresses", call.intParam("addressId", 0));
            if (address == null || !address.get("userId").equals(order.get("userId"))) {
                throw new MallServer.ApiError(4004, "Address not found");
            }
            order.add("addressId", address.get("id"));
            return null;
        });
        // unpaid: cancelled at once; paid: the seller has to agree
        server.route("order/cancel", call -> set(order(server, call, status(order(server, call, 0)) == 2 ? 2 : 1), 0));
        server.route("order/revokeCancel", call -> set(order(server, call, 5), 2));
        server.route("order/confirmReceive", call -> {
            for (JsonElement p : order(server, call, 3).getAsJsonArray("products")) {
                p.getAsJsonObject().addProperty("review", 1);
            }
            return set(order(server, call, 3), 4);
        });
        server.route("order/delete", call -> {
            JsonObject order = order(server, call, 0);
            if (status(order) != 4 && status(order) != 6 && status(order) != 8) {
                throw new MallServer.ApiError(4006, "Only finished orders can be deleted");
            }
            server.state().getAsJsonArray("orders").remove(order);
            return null;
        });
        server.route("order/buyAgain", call -> {
            JsonObject order = order(server, call, 0);
            for (JsonElement e : order.getAsJsonArray("products")) {
                JsonObject item = new JsonObject();
                item.addProperty("id", server.nextId("cart"));
                item.add("userId", order.get("userId"));
                for (String key : new String[]{"productId", "skuId", "title", "skuName", "price", "amount"}) {
                    item.add(key, e.getAsJsonObject().get(key));
                }
                item.addProperty("selected", 1);
                server.state().getAsJsonArray("cart").add(item);
            }
            return null;
        });
        server.route("order/pay", call -> {
            order(server, call, 1);
            if (server.find("payments", call.intParam("paymentId", 0)) == null) {
                throw new MallServer.ApiError(4007, "Unknown payment method");
            }
            // billing stand-in: the payment is never completed
            throw new MallServer.ApiError(4020, "Payment not completed: the order is still unpaid");
        });
        server.route("order/logistics", call -> {
            JsonObject order = order(server, call, 0);
            if (!order.has("logistics")) {
                throw new MallServer.ApiError(4008, "No logistics yet");
            }
            return order.get("logistics");
        });
        server.route("payment/list", call -> server.state().get("payments"));
        server.route("address/list", call ->
                MallServer.filter(server.state().getAsJsonArray("addresses"), "userId", call.requireUser().get("id").getAsInt()));

        // an order's invoice has the order's id; 0 or none asked for: an empty one
        server.route("invoice/info", call -> {
            JsonObject order = server.find("orders", call.intParam("id", 0));
            return invoice(server, order != null && order.get("userId").equals(call.requireUser().get("id")) ? order : new JsonObject());
        });
        server.route("invoice/submit", call -> {
            JsonObject order = order(server, call, 0);
            int type = call.intParam("type", 1);
            String head = call.param("head") == null ? "" : call.param("head").trim();
            String taxNo = type == 2 && call.param("taxNo") != null ? call.param("taxNo").trim() : "";
            if (head.isEmpty() || (type == 2 && taxNo.isEmpty())) {
                throw new MallServer.ApiError(4010, type == 2 ? "Please enter the company name and tax number" : "Please enter the invoice title");
            }
            JsonObject invoice = new JsonObject();
            invoice.add("id", order.get("id"));
            invoice.addProperty("type", type);
            invoice.addProperty("head", head);
            invoice.addProperty("taxNo", taxNo);
            invoice.addProperty("contentType", call.intParam("contentType", 1));
            invoice.addProperty("email", call.param("email") == null ? "" : call.param("email"));
            order.add("invoice", invoice);
            return invoice(server, order);
        });
        server.route("invoice/send", call -> {
            JsonObject order = order(server, call, 0);
            String email = call.param("email");
            if (!order.has("invoiceId")) {
                throw new MallServer.ApiError(4012, "The invoice has not been issued yet");
            }
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw new MallServer.ApiError(4013, "Please enter a valid email address");
            }
            JsonObject mail = new JsonObject();
            mail.add("orderId", order.get("id"));
            mail.add("invoiceId", order.get("invoiceId"));
            mail.addProperty("email", email);
            server.state().getAsJsonArray("mails").add(mail);
            return null;
        });

        // the order's items awaiting a review
        server.route("order/evaluation", call -> {
            JsonArray items = new JsonArray();
            for (JsonElement e : mine(server, call)) {
                if (e.getAsJsonObject().get("no").getAsString().equals(call.param("no"))) {
                    for (JsonElement p : e.getAsJsonObject().getAsJsonArray("products")) {
                        JsonObject product = p.getAsJsonObject();
                        if (product.get("review").getAsInt() == 1) {
                            JsonObject item = new JsonObject();
                            for (String key : new String[]{"itemId", "productId", "title", "skuName"}) {
                                item.add(key, product.get(key));
                            }
                            item.add("productSkuId", product.get("skuId"));
                            items.add(item);
                        }
                    }
                }
            }
            return items;
        });
        server.route("evaluation/info", call -> evaluation(server, call, null));
        server.route("evaluation/add", call -> {
            int star = call.intParam("star", 0);
            String content = call.param("content") == null ? "" : call.param("content").trim();
            if (star < 1 || star > 5 || content.isEmpty()) {
                throw new MallServer.ApiError(4014, "Please give 1 to 5 stars and a few words");
            }
            JsonObject review = new JsonObject();
            review.addProperty("itemId", call.intParam("itemId", 0));
            review.addProperty("starNum", star);
            review.addProperty("starMessage", content);
            return evaluation(server, call, review);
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

    private static JsonArray mine(MallServer server, MallServer.Call call) {
        return MallServer.filter(server.state().getAsJsonArray("orders"), "userId", call.requireUser().get("id").getAsInt());
    }

    /** The signed-in user's order named by orderId, which must be in status (0: any). */
    private static JsonObject order(MallServer server, MallServer.Call call, int status) {
        JsonObject order = server.find("orders", call.intParam("orderId", 0));
        if (order == null || !order.get("userId").equals(call.requireUser().get("id"))) {
            throw new MallServer.ApiError(4004, "Order not found");
        }
        if (status != 0 && status(order) != status) {
            throw new MallServer.ApiError(4009, "The order is " + STATUS_TEXT[status(order)].toLowerCase());
        }
        return order;
    }

    /** Sets the status (0: cancelled when unpaid, a cancellation request when paid). */
    private static Object set(JsonObject order, int status) {
        order.addProperty("status", status != 0 ? status : status(order) == 1 ? 6 : 5);
        return null;
    }

    /** The order's status; an unpaid order past its time to pay is closed first. */
    private static int status(JsonObject order) {
        if (order.get("status").getAsInt() == 1 && now() > order.get("createTime").getAsLong() + PAY_SECONDS) {
            order.addProperty("status", 6);
        }
        return order.get("status").getAsInt();
    }

    /** The order as the order detail (and list) reads it. */
    private static JsonObject detail(MallServer server, JsonObject order) {
        JsonObject d = new JsonObject();
        for (String key : new String[]{"id", "no", "type", "freight", "invoiceId", "lottActivity", "products"}) {
            d.add(key, order.get(key));
        }
        d.addProperty("status", status(order));
        d.addProperty("statusText", STATUS_TEXT[status(order)]);
        d.addProperty("statusTips", STATUS_TIPS[status(order)]);
        d.addProperty("payDeadline", order.get("createTime").getAsLong() + PAY_SECONDS);
        d.add("discounts", order.has("discounts") ? order.get("discounts") : new JsonArray());
        double price = order.has("freight") ? order.get("freight").getAsDouble() : 0;
        for (JsonElement e : order.getAsJsonArray("products")) {
            price += e.getAsJsonObject().get("price").getAsDouble() * e.getAsJsonObject().get("amount").getAsInt();
        }
        for (JsonElement e : d.getAsJsonArray("discounts")) {
            price -= e.getAsJsonObject().get("money").getAsDouble();
        }
        d.addProperty("price", Math.round(price * 100) / 100.0);
        if (order.has("addressId")) {
            d.add("address", server.find("addresses", order.get("addressId").getAsInt()));
        }
        d.add("invoiceInfo", invoice(server, order));
        d.addProperty("invoiceContent", "Tea and tea ware");
        if (order.has("logistics")) {
            JsonObject logistics = order.getAsJsonObject("logistics");
            d.add("logisticsInfo", logistics.getAsJsonArray("list").get(0));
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

    /** The order's invoice (id 0 and an empty title when none was asked for), images as URLs. */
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

    /**
     * What the review page shows of the user's item named by itemId, with its review. With a new
     * review: the item must await one; it is stored and the item counts as reviewed.
     */
    private static JsonObject evaluation(MallServer server, MallServer.Call call, JsonObject review) {
        for (JsonElement e : mine(server, call)) {
            for (JsonElement p : e.getAsJsonObject().getAsJsonArray("products")) {
                JsonObject product = p.getAsJsonObject();
                if (product.get("itemId").getAsInt() == call.intParam("itemId", 0)) {
                    JsonObject info = new JsonObject();
                    info.add("itemId", product.get("itemId"));
                    info.add("orderId", e.getAsJsonObject().get("id"));
                    info.add("productTitle", product.get("title"));
                    info.add("skuName", product.get("skuName"));
                    if (review != null) {
                        if (product.get("review").getAsInt() != 1) {
                            throw new MallServer.ApiError(4016, "This item can't be reviewed");
                        }
                        product.addProperty("review", 2);
                        server.state().getAsJsonArray("evaluations").add(review);
                    }
                    for (JsonElement r : server.state().getAsJsonArray("evaluations")) {
                        if (r.getAsJsonObject().get("itemId").equals(product.get("itemId"))) {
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
