package com.talralio.guilin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * News making, for station users only: a user's manuscripts (search by status, time, title and channel), creating and
 * editing one, sending it for approval, taking it back to editing, deleting it; the channels and sources it names.
 * A manuscript moves through ContentStatusENUM's names: editing → pending (review) → editing again (status), cancelled
 * when its approval form is withdrawn, delete when deleted. The news columns are the columns of type news that
 * data/live.json holds (LiveApi serves app/column/vo/list). Seed: data/news_making.json.
 */
final class NewsMakingApi {
    private NewsMakingApi() {
    }

    private static final long DAY = 24L * 60 * 60 * 1000;
    /** ContentStatusENUM names a manuscript may be set to through app/news/status. */
    private static final List<String> STATUSES = Arrays.asList("editing", "pending", "cancelled", "concelled", "published", "rejected",
            "systemRejected", "delete", "abnormal", "timeout");
    /** Statuses from which a manuscript may be sent for approval. */
    private static final List<String> SUBMITTABLE = Arrays.asList("editing", "rejected", "cancelled", "concelled", "systemRejected", "timeout");

    private static StubServer server;
    private static JsonArray news;
    private static long nextFormId;

    static void register(StubServer s) {
        server = s;
        JsonObject seed = s.seed("news_making").getAsJsonObject();
        JsonArray channels = seed.getAsJsonArray("channels");
        JsonArray sources = seed.getAsJsonArray("sources");
        news = seed.getAsJsonArray("news");
        for (JsonElement e : news) {
            JsonElement form = e.getAsJsonObject().get("approvalForm");
            if (form.isJsonObject()) nextFormId = Math.max(nextFormId, form.getAsJsonObject().get("id").getAsLong());
        }

        // The user's manuscripts, newest change first, filtered by status (all when empty), lookupType (TimeFilterENUM
        // name, by the last change), title and channelId; deleted ones only when asked for.
        server.on("app/news/search", request -> {
            long userId = station(request);
            String status = request.param("status");
            String lookupType = request.param("lookupType");
            String title = request.param("title");
            String channelId = request.param("channelId");
            long now = System.currentTimeMillis();
            List<JsonObject> all = Lists.filter(news, n -> n.get("createUserId").getAsLong() == userId
                    && (status == null ? !"delete".equals(text(n, "status")) : status.equals(text(n, "status")))
                    && (title == null || text(n, "title").contains(title))
                    && (channelId == null || n.get("channelId").getAsString().equals(channelId))
                    && inTime(lookupType, n.get("updateTime").getAsLong(), now));
            all.sort(Comparator.comparingLong((JsonObject n) -> n.get("updateTime").getAsLong()).reversed());
            Map<String, Object> reply = new LinkedHashMap<>();
            List<Object> list = new ArrayList<>();
            for (JsonObject n : Lists.page(all, request.intParam("pageIndex", 1), request.intParam("pageSize", 10), reply)) list.add(vo(n));
            reply.put("list", list);
            return reply;
        });

        // Channels changed after time.
        server.on("app/news/channel/list", request -> {
            station(request);
            long time = request.longParam("time", 0);
            return Lists.filter(channels, c -> c.get("updateTime").getAsLong() > time);
        });

        server.on("app/news/source/list", request -> {
            station(request);
            return Lists.filter(sources, c -> "enable".equals(text(c, "status")));
        });

        // POST: a new manuscript in editing. PUT: edits one (not while pending approval). DELETE: marks one deleted.
        server.on("app/news", request -> {
            long userId = station(request);
            long now = System.currentTimeMillis();
            if (request.method.equals("DELETE")) {
                JsonObject n = own(userId, request.required("newsId"));
                if ("delete".equals(text(n, "status"))) throw new StubServer.Fail(400, "稿件已删除");
                n.addProperty("status", "delete");
                n.add("approvalForm", JsonNull.INSTANCE);
                n.addProperty("updateTime", now);
                return vo(n);
            }
            JsonObject n;
            if (request.method.equals("PUT")) {
                n = own(userId, request.required("newsId"));
                String status = text(n, "status");
                if ("pending".equals(status)) throw new StubServer.Fail(400, "稿件审核中，请先撤回审核");
                if ("delete".equals(status)) throw new StubServer.Fail(400, "稿件已删除");
            } else if (request.method.equals("POST")) {
                n = new JsonObject();
                n.addProperty("id", Lists.nextId(news));
                n.addProperty("createUserId", userId);
                n.addProperty("author", UserApi.displayName(user(userId)));
                n.add("cover", JsonNull.INSTANCE);
                n.addProperty("createTime", now);
                n.addProperty("status", "editing");
                n.addProperty("viewScore", 0);
                n.addProperty("commentScore", 0);
                n.addProperty("isComment", "system");
                n.add("approvalForm", JsonNull.INSTANCE);
            } else {
                throw new StubServer.Fail(405, "不支持的请求 " + request.method);
            }
            String title = request.required("title").trim();
            if (title.isEmpty()) throw new StubServer.Fail(400, "请输入标题");
            JsonObject column = column(Long.parseLong(request.required("columnId")));
            String channel = request.required("channel").trim();
            String source = request.required("source").trim();
            n.add("columnId", column.get("id"));
            n.addProperty("title", title);
            n.addProperty("subTitle", request.param("subTitle"));
            n.addProperty("keywords", request.param("keywords"));
            n.addProperty("summary", request.param("summary"));
            n.addProperty("channelId", idOf(channels, channel));
            n.addProperty("channelName", channel);
            n.addProperty("sourceId", idOf(sources, source));
            n.addProperty("sourceName", source);
            n.addProperty("updateTime", now);
            if (request.method.equals("POST")) news.add(n);
            return vo(n);
        });

        // Sets a manuscript's status: back to editing (from any but deleted; a pending approval is withdrawn) or
        // cancelled (withdrawing a pending approval).
        server.on("app/news/status", request -> {
            long userId = station(request);
            JsonObject n = own(userId, request.required("newsId"));
            String status = request.required("status");
            String now = text(n, "status");
            if (!STATUSES.contains(status)) throw new StubServer.Fail(400, "状态错误 " + status);
            boolean allowed = status.equals("editing") ? !"delete".equals(now) : status.equals("cancelled") && "pending".equals(now);
            if (!allowed) throw new StubServer.Fail(400, "稿件当前状态不能改为 " + status);
            n.addProperty("status", status);
            n.add("approvalForm", JsonNull.INSTANCE);
            n.addProperty("updateTime", System.currentTimeMillis());
            return vo(n);
        });

        // Sends a manuscript for approval with its settings (comment switch, scores): it is pending with a new form.
        server.on("app/news/review", request -> {
            long userId = station(request);
            JsonObject n = own(userId, request.required("newsId"));
            if (!SUBMITTABLE.contains(text(n, "status"))) throw new StubServer.Fail(400, "稿件当前状态不能提交审核");
            String isComment = request.param("isComment");
            n.addProperty("isComment", isComment == null ? "system" : Boolean.parseBoolean(isComment) ? "on" : "off3");
            n.addProperty("commentScore", score(request.param("commentScore")));
            n.addProperty("viewScore", score(request.param("viewScore")));
            n.addProperty("grade", request.intParam("grade", 0));
            n.add("approvalForm", pendingForm(++nextFormId));
            n.addProperty("status", "pending");
            n.addProperty("updateTime", System.currentTimeMillis());
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("message", "已提交审核");
            reply.put("news", vo(n));
            return reply;
        });
    }

    /**
     * For app/approval/form/concel (served by LiveApi for lives): withdraws the approval form of one of the signed-in
     * user's manuscripts, which becomes cancelled. False when the form is no manuscript's.
     */
    static boolean cancelForm(StubServer.Request request, long formId) {
        JsonObject n = Lists.filter(news, e -> e.get("approvalForm").isJsonObject()
                && e.getAsJsonObject("approvalForm").get("id").getAsLong() == formId).stream().findFirst().orElse(null);
        if (n == null) return false;
        if (n.get("createUserId").getAsLong() != UserApi.userId(request)) throw new StubServer.Fail(403, "无权撤回该审核");
        if (!"pending".equals(text(n, "status"))) throw new StubServer.Fail(400, "审核单已处理");
        n.add("approvalForm", JsonNull.INSTANCE);
        n.addProperty("status", "cancelled");
        n.addProperty("updateTime", System.currentTimeMillis());
        return true;
    }

    /** A manuscript as NewsMakingVO parses it. */
    private static Map<String, Object> vo(JsonObject n) {
        Map<String, Object> vo = new LinkedHashMap<>();
        JsonObject column = columnOrNull(n.get("columnId").getAsLong());
        vo.put("id", n.get("id"));
        vo.put("columnId", n.get("columnId"));
        vo.put("columnName", column == null ? "" : text(column, "name"));
        for (String key : new String[]{"title", "subTitle", "keywords", "author", "sourceId"}) vo.put(key, n.get(key));
        vo.put("source", name("sources", n, "sourceId", "sourceName"));
        vo.put("channelId", n.get("channelId"));
        vo.put("channel", name("channels", n, "channelId", "channelName"));
        String cover = text(n, "cover");
        vo.put("coverUrl", cover == null ? null : "file/download?fileUUID=" + cover + "&businessEnum=material");
        vo.put("cover", cover);
        for (String key : new String[]{"createTime", "updateTime", "status", "summary", "viewScore", "commentScore", "isComment", "approvalForm"}) {
            vo.put(key, n.get(key));
        }
        return vo;
    }

    /** The signed-in user's id, when he is a station user. */
    private static long station(StubServer.Request request) {
        long userId = UserApi.userId(request);
        if (userId == 0) throw new StubServer.Fail(401, "请先登录");
        JsonObject user = user(userId);
        if (user == null || !user.get("isStation").getAsBoolean()) throw new StubServer.Fail(403, "仅台内用户可以制作稿件");
        return userId;
    }

    private static JsonObject own(long userId, String newsId) {
        long id = Long.parseLong(newsId);
        JsonObject n = Lists.filter(news, e -> e.get("id").getAsLong() == id).stream().findFirst()
                .orElseThrow(() -> new StubServer.Fail(404, "稿件不存在"));
        if (n.get("createUserId").getAsLong() != userId) throw new StubServer.Fail(403, "无权操作该稿件");
        return n;
    }

    /** An enabled news column of data/live.json. */
    private static JsonObject column(long id) {
        JsonObject column = columnOrNull(id);
        if (column == null || !"enable".equals(text(column, "status"))) throw new StubServer.Fail(400, "栏目不可用");
        return column;
    }

    private static JsonObject columnOrNull(long id) {
        return Lists.filter(server.seed("live").getAsJsonObject().getAsJsonArray("columns"),
                c -> c.get("id").getAsLong() == id && "news".equals(text(c, "type"))).stream().findFirst().orElse(null);
    }

    /** The id of the enabled channel or source so named, 0 for a name of its own. */
    private static long idOf(JsonArray list, String name) {
        return Lists.filter(list, e -> name.equals(text(e, "name")) && "enable".equals(text(e, "status"))).stream()
                .findFirst().map(e -> e.get("id").getAsLong()).orElse(0L);
    }

    /** The name the manuscript was given, else the name of its channel or source. */
    private static String name(String list, JsonObject n, String idKey, String nameKey) {
        String own = text(n, nameKey);
        if (own != null) return own;
        long id = n.get(idKey).getAsLong();
        return Lists.filter(server.seed("news_making").getAsJsonObject().getAsJsonArray(list), e -> e.get("id").getAsLong() == id).stream()
                .findFirst().map(e -> text(e, "name")).orElse("");
    }

    /** Whether a change at time lies in the TimeFilterENUM range named (all when none). */
    private static boolean inTime(String lookupType, long time, long now) {
        if (lookupType == null) return true;
        switch (lookupType) {
            case "week": return time >= now - 7 * DAY;
            case "oneMonths": return time >= now - 30 * DAY;
            case "threeMonths": return time >= now - 91 * DAY;
            case "halfYear": return time >= now - 182 * DAY;
            case "oneYear": return time >= now - 365 * DAY;
            case "yearAgo": return time < now - 365 * DAY;
            default: throw new StubServer.Fail(400, "时间范围错误 " + lookupType);
        }
    }

    private static int score(String value) {
        int score = value == null ? 0 : Integer.parseInt(value);
        if (score < 0) throw new StubServer.Fail(400, "积分不能为负数");
        return score;
    }

    private static JsonObject user(long id) {
        return Lists.filter(server.seed("users").getAsJsonObject().getAsJsonArray("users"), u -> u.get("id").getAsLong() == id)
                .stream().findFirst().orElse(null);
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** A new approval form, pending: the shape manuscripts, lives and moments carry. */
    static JsonObject pendingForm(long id) {
        JsonObject form = new JsonObject();
        form.addProperty("id", id);
        form.addProperty("status", "pending");
        form.add("rejectReason", JsonNull.INSTANCE);
        return form;
    }
}
