/*
 * Serves HTML bodies kept in the seeded html contents, keyed by rootType and rootId: a signed-in
 * POST creates or overwrites one (body, video id, comma-split file ids), other methods read it
 * back with video info and a download path, and html() hands a saved body to other handlers.
 */
package com.talralio.guilin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * HTML bodies of any content (rootId, rootType), as the HTML editor reads and saves them; other areas' details take
 * their body from here once one is saved. Seed: data/html.json.
 */
final class HtmlApi {
    private HtmlApi() {
    }

    static void register(StubServer server) {
        JsonArray contents = contents(server);

        // The body of one content: empty when none was saved yet.
        server.on("app/htmlContent", request -> {
            long rootId = Long.parseLong(request.required("rootId"));
            String rootType = request.required("rootType");
            JsonObject content = find(contents, rootType, rootId);
            if (request.method.equals("POST")) {
                LiveApi.signedIn(request);
                if (content == null) {
                    content = new JsonObject();
                    content.addProperty("rootId", rootId);
                    content.addProperty("rootType", rootType);
                    contents.add(content);
                }
                content.addProperty("htmlContent", request.param("htmlContent") != null ? request.param("htmlContent") : "");
                content.addProperty("videoUUID", request.param("videoUUID"));
                JsonArray uuids = new JsonArray();
                String fileUUIDs = request.param("fileUUIDs");
                if (fileUUIDs != null) {
                    for (String uuid : fileUUIDs.split(",")) if (!uuid.isEmpty()) uuids.add(uuid);
                }
                content.add("fileUUIDs", uuids);
                return null;
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            String videoUUID = content == null || content.get("videoUUID").isJsonNull() ? null : content.get("videoUUID").getAsString();
            reply.put("htmlContent", content == null ? null : content.get("htmlContent"));
            reply.put("video", videoUUID == null ? null : FileApi.info(videoUUID, "video", videoUUID, "mp4", 0, 0, 0));
            reply.put("videoUrl", videoUUID == null ? null : "file/download?fileUUID=" + videoUUID + "&businessEnum=material");
            reply.put("fileUUIDs", content == null ? new JsonArray() : content.get("fileUUIDs"));
            return reply;
        });
    }

    /** The saved body of one content, or null. */
    static String html(StubServer server, String rootType, long rootId) {
        JsonObject content = find(contents(server), rootType, rootId);
        return content == null ? null : content.get("htmlContent").getAsString();
    }

    private static JsonArray contents(StubServer server) {
        return server.seed("html").getAsJsonObject().getAsJsonArray("contents");
    }

    private static JsonObject find(JsonArray contents, String rootType, long rootId) {
        for (JsonElement e : contents) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("rootId").getAsLong() == rootId && c.get("rootType").getAsString().equals(rootType)) return c;
        }
        return null;
    }
}
