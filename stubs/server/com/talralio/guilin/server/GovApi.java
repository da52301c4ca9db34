package com.talralio.guilin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Gov affairs (the city service screen): the type tree, the list per type, the detail. Seed: data/gov.json. */
final class GovApi {
    private GovApi() {
    }

    static void register(StubServer server) {
        JsonObject gov = server.seed("gov").getAsJsonObject();
        JsonArray types = gov.getAsJsonArray("types");
        JsonArray affairs = gov.getAsJsonArray("affairs");

        // The types changed after "time" (all when absent), so the app stores only what is new.
        server.on("app/govAffairs/type/vo/list", request -> {
            long time = request.longParam("time", 0);
            return Lists.filter(types, t -> t.get("updateTime").getAsLong() > time);
        });

        // Affairs of a type and its sub-types (all when absent), newest first, paged.
        server.on("app/govAffairs/search", request -> {
            String typeId = request.param("govAffairsTypeId");
            Set<Long> wanted = typeId == null ? null : subtree(types, Long.parseLong(typeId));
            List<JsonObject> all = Lists.filter(affairs, a -> wanted == null || wanted.contains(a.get("govAffairsTypeId").getAsLong()));
            all.sort((x, y) -> Long.compare(y.get("updateTime").getAsLong(), x.get("updateTime").getAsLong()));
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("list", Lists.page(all, request.intParam("pageIndex", 1), request.intParam("pageSize", 15), reply));
            return reply;
        });

        // One affair; each read counts as a view.
        server.on("app/govAffairs/vo", request -> {
            long id = Long.parseLong(request.required("govAffairsId"));
            for (JsonElement e : affairs) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("id").getAsLong() != id) continue;
                a.addProperty("viewCount", a.get("viewCount").getAsInt() + 1);
                return a;
            }
            throw new StubServer.Fail(404, "政务信息不存在");
        });
    }

    /** The type and every type below it. */
    private static Set<Long> subtree(JsonArray types, long root) {
        Set<Long> ids = new HashSet<>();
        ids.add(root);
        boolean grew = true;
        while (grew) {
            grew = false;
            for (JsonElement e : types) {
                JsonObject t = e.getAsJsonObject();
                if (ids.contains(t.get("parentId").getAsLong()) && ids.add(t.get("id").getAsLong())) grew = true;
            }
        }
        return ids;
    }
}
