/*
 * Backend stand-in: the signed-in user's lottery records (J18). state.lotteries (seed-lottery.json)
 * lists each lottery with its players and, once drawn, its winners. A player's record is in progress
 * (status 1) until its lottery is drawn, then ended (status 2); one the player won is also a winning
 * record (status 3). Every answer carries the three counts and one page of the asked status.
 */
package com.garvolix.mall.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class LotteryRoutes {

    static void register(MallServer server) throws IOException {
        server.seed("seed-lottery.json");
        server.route("lottery/record", call -> {
            JsonPrimitive userId = call.requireUser().getAsJsonPrimitive("id");
            int status = call.intParam("status", 1);
            if (status < 1 || status > 3) {
                throw new MallServer.ApiError(1801, "Unknown record status");
            }
            List<List<JsonObject>> records = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                records.add(new ArrayList<>());
            }
            for (JsonElement e : server.state().getAsJsonArray("lotteries")) {
                JsonObject lottery = e.getAsJsonObject();
                if (!lottery.getAsJsonArray("players").contains(userId)) {
                    continue;
                }
                boolean drawn = lottery.get("drawn").getAsBoolean();
                boolean win = drawn && lottery.getAsJsonArray("winners").contains(userId);
                JsonObject record = new JsonObject();
                record.add("title", lottery.get("title"));
                record.add("prize", lottery.get("prize"));
                record.add("drawTime", lottery.get("drawTime"));
                record.addProperty("status", drawn ? 2 : 1);
                record.addProperty("isWin", win ? 1 : 0);
                records.get(drawn ? 1 : 0).add(record);
                if (win) {
                    records.get(2).add(record);
                }
            }
            // in progress: the next draw first; ended and won: the latest draw first
            Comparator<JsonObject> byDraw = Comparator.comparingLong(r -> r.get("drawTime").getAsLong());
            records.get(0).sort(byDraw);
            records.get(1).sort(byDraw.reversed());
            records.get(2).sort(byDraw.reversed());

            JsonObject count = new JsonObject();
            count.addProperty("progressingNum", records.get(0).size());
            count.addProperty("endNum", records.get(1).size());
            count.addProperty("winNum", records.get(2).size());
            JsonArray list = new JsonArray();
            records.get(status - 1).forEach(list::add);
            JsonObject data = new JsonObject();
            data.add("resCount", count);
            data.add("list", MallServer.page(list, call.intParam("page", 1), call.intParam("size", 10)));
            return data;
        });
    }
}
