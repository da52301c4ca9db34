package com.talralio.guilin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** Filtering and paging of seeded JSON lists, in the app's page shape {pageIndex, pageSize, total, pageTotal}. */
final class Lists {
    private Lists() {
    }

    static List<JsonObject> filter(JsonArray array, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array) {
            if (keep.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** One page (pageIndex from 1) of the list, and its page info, put into the reply map. */
    static List<JsonObject> page(List<JsonObject> all, int pageIndex, int pageSize, Map<String, Object> reply) {
        int total = all.size();
        int pageTotal = (total + pageSize - 1) / pageSize;
        reply.put("page", Map.of("pageIndex", pageIndex, "pageSize", pageSize, "total", total, "pageTotal", pageTotal));
        int from = Math.min(total, (pageIndex - 1) * pageSize);
        return all.subList(from, Math.min(total, from + pageSize));
    }

    static long nextId(JsonArray array) {
        long max = 0;
        for (JsonElement e : array) max = Math.max(max, e.getAsJsonObject().get("id").getAsLong());
        return max + 1;
    }
}
