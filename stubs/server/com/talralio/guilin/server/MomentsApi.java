package com.talralio.guilin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Moments: the feed and a user's counts per status. Seed: data/moments.json. */
final class MomentsApi {
    private MomentsApi() {
    }

    static void register(StubServer server) {
        JsonArray moments = server.seed("moments").getAsJsonObject().getAsJsonArray("moments");

        // Moments older than startTime (newest first; "asc" oldest first after it), top ones apart, a user's own on request.
        server.on("app/moments/vo/search", request -> {
            long startTime = request.longParam("startTime", 0);
            String userId = request.param("userId");
            boolean person = Boolean.parseBoolean(request.param("isPerson"));
            boolean asc = "asc".equals(request.param("order"));
            List<JsonObject> all = Lists.filter(moments, m -> (!person || userId == null || m.get("createUserId").getAsString().equals(userId))
                    && (person || "enable".equals(m.get("status").getAsString()))
                    && (startTime == 0 || (asc ? m.get("createTime").getAsLong() > startTime : m.get("createTime").getAsLong() < startTime)));
            all.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()) * (asc ? -1 : 1));
            Map<String, Object> reply = new LinkedHashMap<>();
            List<JsonObject> top = new ArrayList<>();
            if (startTime == 0) all.removeIf(m -> m.get("isTop").getAsBoolean() && top.add(m));
            reply.put("list", Lists.page(all, 1, request.intParam("pageSize", 10), reply));
            reply.put("topList", top);
            return reply;
        });

        // How many of the user's moments stand in each status asked for.
        server.on("app/moments/statistics", request -> {
            String userId = request.required("userId");
            List<Map<String, Object>> counts = new ArrayList<>();
            for (String status : Arrays.asList(request.required("statusSet").split(","))) {
                int n = Lists.filter(moments, m -> m.get("createUserId").getAsString().equals(userId) && m.get("status").getAsString().equals(status)).size();
                counts.add(Map.of("num", n, "status", status));
            }
            return counts;
        });
    }
}
