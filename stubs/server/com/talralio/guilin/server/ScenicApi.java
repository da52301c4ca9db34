/*
 * Serves scenic-spot endpoints on the StubServer from the seeded "scenic" data, and register must
 * run before any of them. Want-to-go and footprint marks live only in two in-memory maps, created
 * at registration, from spot id to visitor strings: the User-Id header, else DeviceToken, else
 * "guest". Each reported count is the seeded number plus the size of that spot's set, so one
 * visitor adds at most one and the seed itself never changes. Every per-spot handler resolves its
 * id through find, which answers 404 for an id no spot has. Weather copies the one seeded forecast
 * and fills in the spot's city and today's date.
 */
package com.talralio.guilin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Scenic spots: posters, the paged list, detail with want-to-go and footprint per user, gallery, products, weather. Seed: data/scenic.json. */
final class ScenicApi {
    private ScenicApi() {
    }

    /** The signed-in user, else the device, that a want or footprint belongs to. */
    static String visitor(StubServer.Request request) {
        String id = request.header("User-Id");
        if (id == null) id = request.header("DeviceToken");
        return id == null ? "guest" : id;
    }

    static void register(StubServer server) {
        JsonObject scenic = server.seed("scenic").getAsJsonObject();
        JsonArray areas = scenic.getAsJsonArray("areas");
        JsonArray images = scenic.getAsJsonArray("images");
        JsonArray products = scenic.getAsJsonArray("products");
        // scenic id -> the visitors who want to go / have been there
        Map<Long, Set<String>> wants = new HashMap<>();
        Map<Long, Set<String>> footprints = new HashMap<>();

        // Banner: the recommended spots, in their sort order.
        server.on("app/scenic/area/poster/list", request -> {
            List<Map<String, Object>> posters = new ArrayList<>();
            for (JsonObject a : Lists.filter(areas, a -> a.get("recommend").getAsBoolean())) {
                posters.add(poster(a));
            }
            return posters;
        });

        // All spots, paged.
        server.on("app/scenic/area/search", request -> {
            Map<String, Object> reply = new LinkedHashMap<>();
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject a : Lists.page(Lists.filter(areas, a -> true), request.intParam("pageIndex", 1), request.intParam("pageSize", 15), reply)) {
                list.add(item(a, footprints));
            }
            reply.put("list", list);
            return reply;
        });

        // One spot with this visitor's want and footprint, its image and product counts, the first comments.
        server.on("app/scenic/area/vo", request -> {
            JsonObject a = find(areas, request.longParam("scenicAreaId", 0));
            String visitor = visitor(request);
            long id = a.get("id").getAsLong();
            JsonObject vo = a.deepCopy();
            vo.remove("recommend");
            vo.remove("sort");
            vo.addProperty("footprint", a.get("footprint").getAsInt() + footprints.getOrDefault(id, Set.of()).size());
            vo.addProperty("wantNum", a.get("wantNum").getAsInt() + wants.getOrDefault(id, Set.of()).size());
            vo.addProperty("isWant", wants.getOrDefault(id, Set.of()).contains(visitor));
            vo.addProperty("isFootprint", footprints.getOrDefault(id, Set.of()).contains(visitor));
            vo.addProperty("isCollect", false);
            vo.addProperty("scenicAreaImageCount", Lists.filter(images, i -> i.get("scenicAreaId").getAsLong() == id).size());
            JsonArray own = new JsonArray();
            for (JsonObject p : Lists.filter(products, p -> p.get("scenicAreaId").getAsLong() == id)) own.add(p);
            vo.addProperty("productCount", own.size());
            vo.add("products", own);
            vo.add("commentVOs", new JsonArray());
            return vo;
        });

        // Want to go ("want") or not ("cancel"); answers the new state.
        server.on("app/scenic/area/want", request -> {
            long id = find(areas, request.longParam("scenicAreaId", 0)).get("id").getAsLong();
            String want = request.required("want");
            Set<String> set = wants.computeIfAbsent(id, k -> new HashSet<>());
            if ("want".equals(want)) set.add(visitor(request));
            else if ("cancel".equals(want)) set.remove(visitor(request));
            else throw new StubServer.Fail(400, "want 只能是 want 或 cancel");
            return want;
        });

        // Been there ("footprint") or not ("cancel"); answers the new count and state.
        server.on("app/scenic/area/footprint", request -> {
            JsonObject a = find(areas, request.longParam("scenicAreaId", 0));
            long id = a.get("id").getAsLong();
            String footprint = request.required("footprint");
            Set<String> set = footprints.computeIfAbsent(id, k -> new HashSet<>());
            if ("footprint".equals(footprint)) set.add(visitor(request));
            else if ("cancel".equals(footprint)) set.remove(visitor(request));
            else throw new StubServer.Fail(400, "footprint 只能是 footprint 或 cancel");
            return Map.of("footprint", a.get("footprint").getAsInt() + set.size(), "isFootprint", set.contains(visitor(request)));
        });

        // A spot's gallery, in sort order.
        server.on("app/scenic/area/images", request -> {
            long id = find(areas, request.longParam("scenicAreaId", 0)).get("id").getAsLong();
            List<JsonObject> list = Lists.filter(images, i -> i.get("scenicAreaId").getAsLong() == id);
            list.sort((x, y) -> Integer.compare(x.get("sort").getAsInt(), y.get("sort").getAsInt()));
            return list;
        });

        // A spot's products, paged.
        server.on("app/scenic/area/product/search", request -> {
            long id = find(areas, request.longParam("scenicAreaId", 0)).get("id").getAsLong();
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("list", Lists.page(Lists.filter(products, p -> p.get("scenicAreaId").getAsLong() == id),
                    request.intParam("pageIndex", 1), request.intParam("pageSize", 20), reply));
            return reply;
        });

        // The weather at a spot (one forecast for the city, seeded).
        server.on("app/scenic/area/weather", request -> {
            JsonObject a = find(areas, request.longParam("scenicAreaId", 0));
            JsonObject weather = scenic.getAsJsonObject("weather").deepCopy();
            weather.addProperty("city", a.get("city").getAsString().replace("市", ""));
            weather.addProperty("date", java.time.LocalDate.now().toString());
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("id", a.get("id").getAsLong());
            reply.put("scenicAreaId", a.get("id").getAsLong());
            reply.put("scenicAreaWeatherContent", weather);
            reply.put("updateDate", System.currentTimeMillis());
            return reply;
        });
    }

    static JsonObject find(JsonArray areas, long id) {
        for (JsonElement e : areas) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject();
        }
        throw new StubServer.Fail(404, "景区不存在");
    }

    private static Map<String, Object> poster(JsonObject a) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("id", a.get("id").getAsLong());
        p.put("name", a.get("name").getAsString());
        p.put("cover", a.get("cover").getAsString());
        p.put("description", a.get("description").getAsString());
        return p;
    }

    private static Map<String, Object> item(JsonObject a, Map<Long, Set<String>> footprints) {
        Map<String, Object> p = poster(a);
        p.put("footprint", a.get("footprint").getAsInt() + footprints.getOrDefault(a.get("id").getAsLong(), Set.of()).size());
        p.put("commentCount", a.get("commentCount").getAsInt());
        return p;
    }
}
