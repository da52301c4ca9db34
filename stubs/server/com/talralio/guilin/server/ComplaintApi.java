package com.talralio.guilin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** Complaints (reports on content): the reasons to choose from and the submitted reports. Seed: data/complaint.json. */
final class ComplaintApi {
    private ComplaintApi() {
    }

    static void register(StubServer server) {
        JsonObject seed = server.seed("complaint").getAsJsonObject();
        JsonArray keywords = seed.getAsJsonArray("keywords");
        JsonArray complaints = seed.getAsJsonArray("complaints");

        server.on("app/complain/keywords/list", request -> keywords);

        // A report on one piece of content: at least one reason or a description; answers the stored report.
        server.on("app/complain", request -> {
            long rootId = Long.parseLong(request.required("rootId"));
            String rootType = request.required("rootType");
            String reasons = request.param("keywords");
            String description = request.param("description");
            if (reasons == null && description == null) throw new StubServer.Fail(400, "请选择或填写举报原因");
            JsonObject complaint = new JsonObject();
            complaint.addProperty("id", Lists.nextId(complaints));
            complaint.addProperty("rootId", rootId);
            complaint.addProperty("rootType", rootType);
            complaint.addProperty("keywords", reasons);
            complaint.addProperty("description", description);
            complaint.addProperty("token", request.param("token"));
            complaint.addProperty("clientType", request.param("clientType"));
            complaint.addProperty("createTime", System.currentTimeMillis());
            complaints.add(complaint);
            return complaint;
        });
    }
}
