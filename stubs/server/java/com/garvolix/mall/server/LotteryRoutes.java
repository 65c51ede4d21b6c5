/*
 * Backend stand-in: the signed-in user's lottery records. state.lotteries lists each lottery
 * with its players and, once drawn, its winners. A player's record is open (status 1) until its
 * lottery is drawn, then ended (status 2), and also won (status 3) if the player won. An answer
 * carries the three counts and one page of the asked status: open by next draw, the rest latest first.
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
            List<JsonObject> lotteries = new ArrayList<>();
            for (JsonElement e : server.state().getAsJsonArray("lotteries")) {
                if (e.getAsJsonObject().getAsJsonArray("players").contains(userId)) {
                    lotteries.add(e.getAsJsonObject());
                }
            }
            Comparator<JsonObject> byDraw = Comparator.comparingLong(l -> l.get("drawTime").getAsLong());
            lotteries.sort(status == 1 ? byDraw : byDraw.reversed());
            int progressing = 0;
            JsonArray list = new JsonArray();
            for (JsonObject lottery : lotteries) {
                boolean drawn = lottery.has("winners");
                boolean win = drawn && lottery.getAsJsonArray("winners").contains(userId);
                progressing += drawn ? 0 : 1;
                if (status == (drawn ? 2 : 1) || status == 3 && win) {
                    JsonObject record = new JsonObject();
                    record.add("title", lottery.get("title"));
                    record.add("prize", lottery.get("prize"));
                    record.add("drawTime", lottery.get("drawTime"));
                    record.addProperty("status", drawn ? 2 : 1);
                    record.addProperty("isWin", win ? 1 : 0);
                    list.add(record);
                }
            }
            JsonObject count = new JsonObject();
            count.addProperty("progressingNum", progressing);
            JsonObject data = new JsonObject();
            data.add("resCount", count);
            data.add("list", MallServer.page(list, call.intParam("page", 1), call.intParam("size", 10)));
            return data;
        });
    }
}
