package com.talralio.guilin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** News: channels (the News tab's tabs) and each channel's carousel and feed. Seed: data/news.json. */
final class NewsApi {
    private NewsApi() {
    }

    static void register(StubServer server) {
        JsonObject news = server.seed("news").getAsJsonObject();
        JsonArray channels = news.getAsJsonArray("channels");
        JsonArray items = news.getAsJsonArray("items");
        JsonArray carousels = news.getAsJsonArray("carousels");

        // Channels below parentId (all when absent), with the status asked for, changed after updateTime.
        server.on("app/channel", request -> {
            String parentId = request.param("parentId");
            String status = request.param("status");
            long updateTime = request.longParam("updateTime", 0);
            return Lists.filter(channels, c -> (parentId == null || c.get("parentId").getAsString().equals(parentId))
                    && (status == null || c.get("status").getAsString().equals(status))
                    && c.get("updateTime").getAsLong() > updateTime);
        });

        // A channel's feed, paged, with its carousel on request.
        server.on("app/column/indexes/vo/search", request -> {
            long channelId = Long.parseLong(request.required("channelId"));
            Map<String, Object> reply = new LinkedHashMap<>();
            List<JsonObject> all = Lists.filter(items, i -> i.get("columnId").getAsLong() == channelId);
            reply.put("list", Lists.page(all, request.intParam("pageIndex", 1), request.intParam("pageSize", 20), reply));
            reply.put("headers", Boolean.parseBoolean(request.param("needHeader"))
                    ? Lists.filter(carousels, c -> c.get("channelId").getAsLong() == channelId) : null);
            return reply;
        });
    }
}
