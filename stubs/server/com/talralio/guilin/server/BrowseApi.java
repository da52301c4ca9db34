package com.talralio.guilin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Browse history: the signed-in user's records of viewed contents, listed and deleted. Seed: data/browse.json. */
final class BrowseApi {
    private BrowseApi() {
    }

    static void register(StubServer server) {
        JsonArray records = server.seed("browse").getAsJsonObject().getAsJsonArray("records");

        // The signed-in user's records, newest first, paged.
        server.on("app/view/record/search", request -> {
            long userId = UserApi.signedIn(request).get("id").getAsLong();
            List<JsonObject> mine = Lists.filter(records, r -> r.get("userId").getAsLong() == userId);
            mine.sort(Comparator.comparingLong((JsonObject r) -> r.get("time").getAsLong()).reversed());
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("list", Lists.page(mine, request.intParam("pageIndex", 1), request.intParam("pageSize", 10), reply));
            return reply;
        });

        // DELETE: removes the signed-in user's records named in ids (comma-separated).
        server.on("app/view/record", request -> {
            if (!request.method.equals("DELETE")) throw new StubServer.Fail(405, "不支持的请求方式");
            long userId = UserApi.signedIn(request).get("id").getAsLong();
            List<String> ids = Arrays.asList(request.required("ids").split(","));
            for (int i = records.size() - 1; i >= 0; i--) {
                JsonObject r = records.get(i).getAsJsonObject();
                if (r.get("userId").getAsLong() == userId && ids.contains(r.get("id").getAsString())) records.remove(i);
            }
            return null;
        });
    }
}
