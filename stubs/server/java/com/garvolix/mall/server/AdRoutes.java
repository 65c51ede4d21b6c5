/*
 * Backend stand-in: the startup ad and the version check. state.startupAd is the ad the
 * operator configured, or null for none; media paths are answered as full URLs on this server.
 * state.appConfig names the version under store review (isAudit) and whether lottery entries hide.
 */
package com.garvolix.mall.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class AdRoutes {

    static void register(MallServer server) {
        server.route("ad/startup", call -> {
            JsonElement ad = server.state().get("startupAd");
            if (ad == null || ad.isJsonNull()) {
                return null;
            }
            JsonObject answer = ad.getAsJsonObject().deepCopy();
            for (String key : new String[]{"pic", "video"}) {
                if (answer.has(key)) {
                    answer.addProperty(key, server.baseUrl() + answer.get(key).getAsString());
                }
            }
            return answer;
        });
        server.route("app/version", call -> {
            JsonObject config = server.state().getAsJsonObject("appConfig");
            JsonObject answer = new JsonObject();
            answer.addProperty("isAudit", config.get("auditVersion").getAsString().equals(call.param("version")) ? 1 : 0);
            answer.addProperty("isHideHomeLottery", config.get("hideHomeLottery").getAsInt());
            return answer;
        });
    }
}
