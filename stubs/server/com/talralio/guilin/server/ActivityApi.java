package com.talralio.guilin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Activities (events): the detail and the picture live attached to one. Seed: data/activity.json. */
final class ActivityApi {
    private ActivityApi() {
    }

    static void register(StubServer server) {
        JsonObject seed = server.seed("activity").getAsJsonObject();
        JsonArray activities = seed.getAsJsonArray("activities");
        JsonArray pictureLives = seed.getAsJsonArray("pictureLives");

        // One activity with its first comments; each read counts as a view.
        server.on("app/activity/vo", request -> {
            JsonObject a = find(activities, Long.parseLong(request.required("activityId")), "活动不存在");
            a.addProperty("viewCount", a.get("viewCount").getAsInt() + 1);
            JsonObject vo = a.deepCopy();
            JsonArray comments = new JsonArray();
            int size = "nothing".equals(request.param("type")) ? 0 : request.intParam("commentSize", 3);
            for (JsonElement c : a.getAsJsonArray("commentAPPVOs")) {
                if (comments.size() < size) comments.add(c);
            }
            vo.add("commentAPPVOs", comments);
            return vo;
        });

        // The picture live shown inside an activity, with its latest content.
        server.on("app/activity/picture/live", request ->
                find(pictureLives, Long.parseLong(request.required("pictureLiveId")), "图文直播不存在"));
    }

    private static JsonObject find(JsonArray array, long id, String missing) {
        for (JsonElement e : array) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject();
        }
        throw new StubServer.Fail(404, missing);
    }
}
