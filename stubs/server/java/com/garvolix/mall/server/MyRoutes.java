/*
 * Backend stand-in: the My page's banners and the avatar upload (J7, J9). state.banners are the
 * operator's banners, each shown at its "location"; an uploaded avatar is kept by the server,
 * served under /media/ and set as the user's avatar.
 */
package com.garvolix.mall.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;

class MyRoutes {

    static void register(MallServer server) throws IOException {
        server.seed("seed-my.json");
        server.route("banner/list", call -> {
            JsonArray answer = new JsonArray();
            for (com.google.gson.JsonElement e : MallServer.filter(server.state().getAsJsonArray("banners"), "location",
                    call.intParam("location", 0))) {
                JsonObject banner = e.getAsJsonObject().deepCopy();
                banner.addProperty("pic", server.baseUrl() + banner.get("pic").getAsString());
                answer.add(banner);
            }
            return answer;
        });
        server.route("user/uploadAvatar", call -> {
            JsonObject user = call.requireUser();
            byte[] file = call.files.get("files");
            if (file == null || file.length == 0) {
                throw new MallServer.ApiError(1005, "No picture received");
            }
            String name = "avatar_" + user.get("id").getAsInt() + "_" + System.nanoTime() + ".jpg";
            server.uploads.put(name, file);
            user.addProperty("avatar", "media/" + name);
            JsonObject answer = new JsonObject();
            answer.addProperty("avatar", server.baseUrl() + "media/" + name);
            return answer;
        });
    }
}
