/*
 * Backend stand-in: orders, invoices, addresses, payment and reviews, seeded from
 * seed-order.json (times there are seconds before the server's start). Billing is not rebuilt:
 * paying answers unpaid; only a test's own markPaid changes that. An unpaid order closes (status
 * 6) once its 30 minutes to pay have passed.
 */
package com.garvolix.mall.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class OrderRoutes {

    static final int PAY_SECONDS = 1800;
    static final String[] STATUS_TEXT = {"", "Awaiting payment", "Awaiting shipment", "Shipped", "Completed",
            "Cancellation requested", "Cancelled", "After-sales in progress", "After-sales closed"};
    static final String[] STATUS_TIPS = {"", "Pay before the order closes", "The seller is preparing your order",
            "Your parcel is on its way", "Thanks for shopping with us", "The seller is reviewing your request",
            "The order was cancelled", "The seller is handling your after-sales request", "The after-sales request is closed"};

    static void register(MallServer server) throws IOException {
        server.seed("seed-order.json");
        for (JsonElement e : server.state().getAsJsonArray("orders")) {
            JsonObject order = e.getAsJsonObject();
            JsonArray times = new JsonArray();
            times.add(order);
            if (order.has("logistics")) {
                times.addAll(order.getAsJsonObject("logistics").getAsJsonArray("list"));
            }
            for (JsonElement t : times) {
                for (String key : new String[]{"createTime", "payTime", "time"}) {
                    if (t.getAsJsonObject().has(key)) {
                        t.getAsJsonObject().addProperty(key, now() + t.getAsJsonObject().get(key).getAsLong());
                    }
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
                JsonObject p = e.getAsJsonObject();
                GoodsRoutes.addCart(server, order.get("userId").getAsInt(), p.get("productId").getAsInt(),
                        p.get("skuId").getAsInt(), p.get("amount").getAsInt(), 0);
            }
            return null;
        });
        server.route("order/pay", call -> {
            order(server, call, 1);
            if (server.find("payments", call.intParam("paymentId", 0)) == null) {
                throw new MallServer.ApiError(4007, "Unknown payment method");
            }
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
            JsonObject invoice = new JsonObject();
            invoice.add("id", order.get("id"));
            for (String key : new String[]{"type", "head", "taxNo", "contentType", "email"}) {
                invoice.addProperty(key, call.param(key) == null ? "" : call.param(key).trim());
            }
            boolean company = "2".equals(call.param("type"));
            if (!company) {
                invoice.addProperty("taxNo", "");
            }
            if (invoice.get("head").getAsString().isEmpty() || company && invoice.get("taxNo").getAsString().isEmpty()) {
                throw new MallServer.ApiError(4010, company ? "Please enter the company name and tax number" : "Please enter the invoice title");
            }
            order.add("invoice", invoice);
            return invoice(server, order);
        });
        server.route("invoice/send", call -> {
            JsonObject order = order(server, call, 0);
            if (!order.has("invoiceId")) {
                throw new MallServer.ApiError(4012, "The invoice has not been issued yet");
            }
            if (call.param("email") == null || !call.param("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw new MallServer.ApiError(4013, "Please enter a valid email address");
            }
            JsonObject mail = new JsonObject();
            mail.add("orderId", order.get("id"));
            mail.add("invoiceId", order.get("invoiceId"));
            mail.addProperty("email", call.param("email"));
            server.state().getAsJsonArray("mails").add(mail);
            return null;
        });

        // the order's items awaiting a review
        server.route("order/evaluation", call -> {
            JsonArray items = new JsonArray();
            for (JsonElement e : mine(server, call)) {
                for (JsonElement p : e.getAsJsonObject().getAsJsonArray("products")) {
                    if (e.getAsJsonObject().get("no").getAsString().equals(call.param("no")) && p.getAsJsonObject().get("review").getAsInt() == 1) {
                        JsonObject item = p.getAsJsonObject().deepCopy();
                        item.add("productSkuId", item.get("skuId"));
                        items.add(item);
                    }
                }
            }
            return items;
        });
        server.route("evaluation/info", call -> evaluation(server, call, false));
        server.route("evaluation/add", call -> evaluation(server, call, true));
    }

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
        JsonObject d = order.deepCopy();
        d.addProperty("status", status(order));
        d.addProperty("statusText", STATUS_TEXT[status(order)]);
        d.addProperty("statusTips", STATUS_TIPS[status(order)]);
        d.addProperty("payDeadline", order.get("createTime").getAsLong() + PAY_SECONDS);
        double price = order.has("freight") ? order.get("freight").getAsDouble() : 0;
        for (JsonElement e : order.getAsJsonArray("products")) {
            price += e.getAsJsonObject().get("price").getAsDouble() * e.getAsJsonObject().get("amount").getAsInt();
        }
        if (!order.has("discounts")) {
            d.add("discounts", new JsonArray());
        }
        for (JsonElement e : d.getAsJsonArray("discounts")) {
            price -= e.getAsJsonObject().get("money").getAsDouble();
        }
        d.addProperty("price", Math.round(price * 100) / 100.0);
        if (order.has("addressId")) {
            d.add("address", server.find("addresses", order.get("addressId").getAsInt()));
        }
        d.add("invoiceInfo", invoice(server, order));
        List<String> titles = new ArrayList<>();
        order.getAsJsonArray("products").forEach(e -> titles.add(e.getAsJsonObject().get("title").getAsString()));
        d.addProperty("invoiceContent", String.join(", ", titles));
        if (order.has("logistics")) {
            JsonObject logistics = order.getAsJsonObject("logistics");
            d.add("logisticsInfo", logistics.getAsJsonArray("list").get(0));
            d.addProperty("statusCopy", logistics.get("company").getAsString() + " " + logistics.get("no").getAsString());
        }
        JsonArray infos = new JsonArray();
        infos.add(info("Order no.", order.get("no"), 1, 0));
        infos.add(info("Created", order.get("createTime"), 0, 1));
        if (order.has("payTime")) {
            infos.add(info("Payment", server.find("payments", order.get("paymentId").getAsInt()).get("name"), 0, 0));
            infos.add(info("Paid", order.get("payTime"), 0, 1));
        }
        d.add("infos", infos);
        return d;
    }

    private static JsonObject info(String title, JsonElement content, int copiable, int isTime) {
        JsonObject info = new JsonObject();
        info.addProperty("title", title);
        info.add("content", content);
        info.addProperty("copiable", copiable);
        info.addProperty("isTime", isTime);
        return info;
    }

    /** The order's invoice (id 0 and an empty title when none was asked for), images as URLs. */
    private static JsonObject invoice(MallServer server, JsonObject order) {
        JsonObject invoice = order.has("invoice") ? order.getAsJsonObject("invoice").deepCopy()
                : JsonParser.parseString("{id:0,type:1,head:'',contentType:1,email:''}").getAsJsonObject();
        if (!invoice.has("images")) {
            invoice.add("images", new JsonArray());
        }
        for (JsonElement e : invoice.getAsJsonArray("images")) {
            e.getAsJsonObject().addProperty("pic", server.baseUrl() + e.getAsJsonObject().get("pic").getAsString());
        }
        invoice.addProperty("content", invoice.get("head").getAsString().isEmpty() ? "No invoice needed"
                : "Electronic invoice(" + (invoice.get("type").getAsInt() == 1 ? "Personal" : "Company") + "-"
                + (invoice.get("contentType").getAsInt() == 1 ? "Detail" : "Category") + ")");
        return invoice;
    }

    /**
     * What the review page shows of the user's item named by itemId, with its review. Adding a
     * review: the item must await one; it is stored on the item, which counts as reviewed.
     */
    private static JsonObject evaluation(MallServer server, MallServer.Call call, boolean add) {
        for (JsonElement e : mine(server, call)) {
            for (JsonElement p : e.getAsJsonObject().getAsJsonArray("products")) {
                JsonObject product = p.getAsJsonObject();
                if (product.get("itemId").getAsInt() != call.intParam("itemId", 0)) {
                    continue;
                }
                if (add) {
                    String content = call.param("content") == null ? "" : call.param("content").trim();
                    if (call.intParam("star", 0) < 1 || call.intParam("star", 0) > 5 || content.isEmpty()) {
                        throw new MallServer.ApiError(4014, "Please give 1 to 5 stars and a few words");
                    }
                    if (product.get("review").getAsInt() != 1) {
                        throw new MallServer.ApiError(4016, "This item can't be reviewed");
                    }
                    product.addProperty("review", 2);
                    product.addProperty("starNum", call.intParam("star", 0));
                    product.addProperty("starMessage", content);
                }
                JsonObject info = product.deepCopy();
                info.add("orderId", e.getAsJsonObject().get("id"));
                info.add("productTitle", product.get("title"));
                return info;
            }
        }
        throw new MallServer.ApiError(4004, "Item not found");
    }
}
