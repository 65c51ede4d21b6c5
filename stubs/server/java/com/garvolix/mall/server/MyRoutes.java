/*
 * Backend stand-in: the My page's banners and the avatar upload. state.banners are shown
 * at their "location"; an uploaded avatar is kept, served under /media/ and set as the user's.
 */
package com.garvolix.mall.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

class MyRoutes {

    static void register(MallServer server) throws IOException {
        server.seed("seed-my.json");
        server.route("banner/list", call -> {
            JsonArray answer = new JsonArray();
            for (JsonElement e : MallServer.filter(server.state().getAsJsonArray("banners"), "location",
                    call.intParam("location", 0))) {
                JsonObject banner = e.getAsJsonObject().deepCopy();
                banner.addProperty("pic", server.baseUrl() + banner.get("pic").getAsString());
                answer.add(banner);
            }
            return answer;
        });
        server.route("user/uploadAvatar", call -> {
            JsonObject user = call.requireUser();
            String name = "avatar_" + user.get("id").getAsInt() + "_" + System.nanoTime() + ".jpg";
            server.uploads.put(name, call.files.get("files"));
            user.addProperty("avatar", "media/" + name);
            return null;
        });
    }
}
