/*
 * Answers the app's live endpoints from the seeded live data, changing that data in memory as
 * requests arrive. Handlers look records up by id with find (404 when absent), and owner-only
 * actions pass the live through own, which needs a signed-in user from the "token-<id>"
 * Authorization header. Heartbeats add or refresh audience entries; the online count takes those
 * updated within two minutes and not disabled. Creating, editing, submitting and cancelling move a
 * live between editing, pending and cancelled, while detail and edit shape replies, taking the
 * body from HtmlApi once one is saved there.
 */
package com.talralio.guilin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Lives: video lives (detail, heartbeat and audience, barrage, switches, red envelopes, and a station user's own lives:
 * list, create, edit, delete, status, approval), picture lives with their content and radio lives. Seed: data/live.json.
 * A request whose Authorization header is "token-<id>" comes from user <id>.
 */
final class LiveApi {
    private LiveApi() {
    }

    /** A viewer counts as online while his last heartbeat (sent every minute) is this recent. */
    private static final long ONLINE_MS = 2 * 60 * 1000;
    /** Statuses in which only the live's owner may see it. */
    private static final List<String> PRIVATE = Arrays.asList("editing", "pending", "rejected", "cancelled", "concelled",
            "systemRejected", "delete");
    /** LiveSTATUS constant names (the app sends and parses these). */
    private static final List<String> STATUSES = Arrays.asList("end", "running", "wating", "waiting", "suspended", "editing",
            "pending", "rejected", "cancelled", "concelled", "systemRejected", "timeout", "delete", "violation");
    /** Statuses from which a live may be sent for approval. */
    private static final List<String> SUBMITTABLE = Arrays.asList("editing", "rejected", "cancelled", "concelled",
            "systemRejected");

    private static JsonObject users;
    private static JsonArray columns;
    private static long nextFormId;

    static void register(StubServer server) {
        JsonObject seed = server.seed("live").getAsJsonObject();
        users = seed.getAsJsonObject("users");
        columns = seed.getAsJsonArray("columns");
        JsonArray lives = seed.getAsJsonArray("lives");
        JsonArray audience = seed.getAsJsonArray("audience");
        JsonArray pictureLives = seed.getAsJsonArray("pictureLives");
        JsonArray pictureContents = seed.getAsJsonArray("pictureContents");
        JsonArray radios = seed.getAsJsonArray("radios");
        for (JsonElement e : lives) {
            JsonElement form = e.getAsJsonObject().get("form");
            if (form.isJsonObject()) nextFormId = Math.max(nextFormId, form.getAsJsonObject().get("id").getAsLong());
        }

        // ---- a video live, as viewers see it

        // The detail; each request counts a view. Lives not yet public are shown to their owner only.
        server.on("app/live/vo", request -> {
            JsonObject live = find(lives, request.required("liveId"));
            if (PRIVATE.contains(text(live, "status")) && !live.get("createUserId").getAsString().equals(String.valueOf(user(request)))) {
                throw new StubServer.Fail(404, "直播不存在");
            }
            live.addProperty("viewCount", live.get("viewCount").getAsInt() + 1);
            return detail(server, live, request.param("type"), request.intParam("commentSize", Integer.MAX_VALUE));
        });

        // The owner's preview of his live, in any status; no view is counted.
        server.on("app/live/preview", request -> detail(server, own(request, find(lives, request.required("liveId"))), "nothing", 0));

        server.on("app/live/address", request -> {
            JsonObject live = find(lives, request.required("liveId"));
            JsonObject cover = live.get("coverVO").isJsonObject() ? live.getAsJsonObject("coverVO") : null;
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("id", live.get("id"));
            reply.put("title", live.get("title"));
            reply.put("cover", cover == null ? null : cover.get("fileUUID"));
            reply.put("status", live.get("status"));
            return reply;
        });

        // A viewer's heartbeat: marks him online in the live and answers the online count and the live's switches.
        server.on("app/live/heartbeat", request -> {
            JsonObject live = find(lives, request.required("liveId"));
            long liveId = live.get("id").getAsLong();
            Long userId = user(request);
            long uid = userId == null ? 0 : userId;
            String device = request.param("deviceToken") != null ? request.param("deviceToken") : request.header("deviceToken");
            String type = request.param("clientType") != null ? request.param("clientType") : "android";
            long now = System.currentTimeMillis();
            JsonObject me = null;
            for (JsonObject a : Lists.filter(audience, a -> a.get("liveId").getAsLong() == liveId && a.get("userId").getAsLong() == uid
                    && String.valueOf(device).equals(text(a, "deviceToken")))) {
                me = a;
            }
            if (me == null) {
                me = new JsonObject();
                me.addProperty("liveId", liveId);
                me.addProperty("userId", uid);
                me.addProperty("userName", userName(userId));
                me.add("userPic", userId == null ? JsonNull.INSTANCE : userPic(userId));
                JsonObject kept = Lists.filter(audience, a -> a.get("liveId").getAsLong() == liveId && uid != 0
                        && a.get("userId").getAsLong() == uid).stream().findFirst().orElse(null);
                me.addProperty("status", kept == null ? "enable" : text(kept, "status"));
                me.addProperty("deviceToken", String.valueOf(device));
                me.addProperty("type", Arrays.asList("android", "ios", "web").contains(type) ? type : "all");
                me.addProperty("createTime", now);
                audience.add(me);
            }
            me.addProperty("updateTime", now);
            Map<String, Object> online = new LinkedHashMap<>();
            online.put("liveId", liveId);
            online.put("userId", uid);
            online.put("userName", me.get("userName"));
            online.put("status", me.get("status"));
            Map<String, Object> setting = new LinkedHashMap<>();
            for (String key : new String[]{"isComment", "canReward", "canBulletScreen"}) setting.put(key, setting(text(live, key)));
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("liveId", liveId);
            reply.put("count", Lists.filter(audience, a -> a.get("liveId").getAsLong() == liveId && online(a, now)
                    && !"disable".equals(text(a, "status"))).size());
            reply.put("liveOnline", online);
            reply.put("liveSetting", setting);
            return reply;
        });

        // A barrage from a signed-in viewer, stored with the live; refused when barrages are off or he is muted or out.
        server.on("app/live/bullet/screen", request -> {
            long userId = signedIn(request);
            JsonObject live = find(lives, request.required("liveId"));
            long liveId = live.get("id").getAsLong();
            if (!"on".equals(text(live, "canBulletScreen"))) throw new StubServer.Fail(403, "该直播未开启弹幕");
            for (JsonObject a : Lists.filter(audience, a -> a.get("liveId").getAsLong() == liveId && a.get("userId").getAsLong() == userId)) {
                if (!"enable".equals(text(a, "status"))) throw new StubServer.Fail(403, "您已被禁言");
            }
            JsonArray barrages = live.getAsJsonArray("barrages");
            JsonObject barrage = new JsonObject();
            barrage.addProperty("id", barrages.size() == 0 ? liveId * 100000 + 1 : Lists.nextId(barrages));
            barrage.addProperty("userId", userId);
            barrage.addProperty("userName", userName(userId));
            barrage.add("userPic", userPic(userId));
            barrage.addProperty("rootId", liveId);
            barrage.addProperty("rootType", "live");
            barrage.addProperty("createTime", System.currentTimeMillis());
            barrage.addProperty("videoTime", request.longParam("videoTime", 0));
            barrage.addProperty("content", request.required("content"));
            barrage.addProperty("uuid", request.param("uuid") != null ? request.param("uuid") : UUID.randomUUID().toString());
            barrages.add(barrage);
            // Every viewer connected to the push socket (the sender too) gets it as a bulletScreen message.
            PushApi.push("bulletScreen", barrage);
            return barrage;
        });

        // ---- the live's owner at work (push screen)

        // The audience of the owner's live, newest first, older than lastTime, with the status asked for (all when absent).
        server.on("app/live/online/search", request -> {
            JsonObject live = own(request, find(lives, request.required("liveId")));
            long liveId = live.get("id").getAsLong();
            String status = request.param("status");
            long lastTime = request.longParam("lastTime", Long.MAX_VALUE);
            long now = System.currentTimeMillis();
            List<JsonObject> all = Lists.filter(audience, a -> a.get("liveId").getAsLong() == liveId
                    && (status == null || status.equals(text(a, "status"))) && a.get("createTime").getAsLong() < lastTime);
            all.sort(Comparator.comparingLong((JsonObject a) -> a.get("createTime").getAsLong()).reversed());
            List<Object> reply = new ArrayList<>();
            for (JsonObject a : all.subList(0, Math.min(all.size(), request.intParam("pageSize", 20)))) reply.add(audienceUser(a, now));
            return reply;
        });

        // Kick a viewer out of the owner's live (or let him back in).
        server.on("app/live/kickOut", request -> changeViewer(request, lives, audience, "kickOut", "disable"));
        // Mute a viewer in the owner's live (or let him speak again).
        server.on("app/live/disableSendMsg", request -> changeViewer(request, lives, audience, "disableSendMsg", "disableSendMsg"));

        // Turns the switches passed in on or off; a switch closed for good (off1, off2) can't be opened.
        server.on("app/live/switch", request -> {
            JsonObject live = own(request, find(lives, request.required("liveId")));
            for (String key : new String[]{"isComment", "canReward", "canBulletScreen"}) {
                String value = request.param(key);
                if (value == null) continue;
                boolean open = Boolean.parseBoolean(value);
                if (open && !Arrays.asList("on", "off3", "system").contains(text(live, key))) {
                    throw new StubServer.Fail(403, "该开关不可打开");
                }
                live.addProperty(key, open ? "on" : "off3");
            }
            live.addProperty("updateTime", System.currentTimeMillis());
            return null;
        });

        // The streamer's status as the stream goes (running, suspended, end, …).
        server.on("app/live/status/push", request -> {
            JsonObject live = own(request, find(lives, request.required("liveId")));
            live.addProperty("status", status(request.required("status")));
            live.addProperty("updateTime", System.currentTimeMillis());
            // Viewers learn the stream's new status as a liveStatus message {liveId, status}.
            PushApi.push("liveStatus", Map.of("liveId", live.get("id").getAsLong(), "status", text(live, "status")));
            return null;
        });

        // A red envelope in the owner's live, stored with it.
        server.on("app/score/red/envelope", request -> {
            JsonObject live = own(request, find(lives, request.required("liveId")));
            String type = request.required("type");
            String grantType = request.required("grantType");
            int totalScore = request.intParam("totalScore", 0);
            int total = request.intParam("total", 0);
            int min = request.intParam("randomMinScore", 0);
            int max = request.intParam("randomMaxScore", 0);
            if (!Arrays.asList("pictureLive", "live").contains(type) || !Arrays.asList("average", "random").contains(grantType)) {
                throw new StubServer.Fail(400, "红包类型错误");
            }
            if (total <= 0 || totalScore < total) throw new StubServer.Fail(400, "红包总积分不能少于份数");
            if (grantType.equals("random") && (min <= 0 || min > max || (long) min * total > totalScore)) {
                throw new StubServer.Fail(400, "随机积分范围错误");
            }
            JsonArray envelopes = live.getAsJsonArray("envelopes");
            JsonObject envelope = new JsonObject();
            envelope.addProperty("id", envelopes.size() + 1);
            envelope.addProperty("userId", user(request));
            envelope.addProperty("type", type);
            envelope.addProperty("totalScore", totalScore);
            envelope.addProperty("total", total);
            envelope.addProperty("grantType", grantType);
            envelope.addProperty("randomMinScore", min);
            envelope.addProperty("randomMaxScore", max);
            envelope.addProperty("createTime", System.currentTimeMillis());
            envelopes.add(envelope);
            return null;
        });

        // ---- a station user's own lives

        // The signed-in user's lives, one page, ordered by orderField (createTime) in order (desc).
        server.on("app/live/vo/search", request -> {
            long userId = signedIn(request);
            String field = request.param("orderField") != null ? request.param("orderField") : "createTime";
            boolean asc = "asc".equals(request.param("order"));
            List<JsonObject> all = Lists.filter(lives, l -> l.get("createUserId").getAsLong() == userId);
            all.sort((a, b) -> Long.compare(a.get(field).getAsLong(), b.get(field).getAsLong()) * (asc ? 1 : -1));
            Map<String, Object> reply = new LinkedHashMap<>();
            List<Object> list = new ArrayList<>();
            for (JsonObject live : Lists.page(all, request.intParam("pageIndex", 1), request.intParam("pageSize", 20), reply)) {
                list.add(edit(server, live));
            }
            reply.put("list", list);
            return reply;
        });

        // The columns of a type (live) below parentId (top ones when absent), changed after time, each with its child columns.
        server.on("app/column/vo/list", request -> {
            String type = request.param("type");
            long time = request.longParam("time", 0);
            long parentId = request.longParam("parentId", 0);
            List<Object> reply = new ArrayList<>();
            for (JsonObject top : Lists.filter(columns, c -> c.get("parentId").getAsLong() == parentId && (type == null || type.equals(text(c, "type"))))) {
                JsonArray children = new JsonArray();
                for (JsonObject child : Lists.filter(columns, c -> c.get("parentId").getAsLong() == top.get("id").getAsLong()
                        && c.get("updateTime").getAsLong() > time)) {
                    children.add(column(child, new JsonArray()));
                }
                if (top.get("updateTime").getAsLong() > time || children.size() > 0) reply.add(column(top, children));
            }
            return reply;
        });

        // A new live of the signed-in user, in editing, with the uploaded cover.
        server.on("app/live", request -> {
            if (request.method.equals("DELETE")) {
                JsonObject live = own(request, find(lives, request.required("liveId")));
                lives.remove(live);
                return null;
            }
            long userId = signedIn(request);
            long now = System.currentTimeMillis();
            JsonObject live = new JsonObject();
            long id = Lists.nextId(lives);
            live.addProperty("id", id);
            live.addProperty("createUserId", userId);
            live.addProperty("createUserName", userName(userId));
            live.addProperty("status", "editing");
            live.addProperty("createTime", now);
            live.addProperty("pushAddress", "rtmp://127.0.0.1/live/live_" + id);
            live.addProperty("playAddress", "http://127.0.0.1/live/live_" + id + ".flv");
            live.addProperty("isStation", true);
            for (String key : new String[]{"viewCount", "praiseCount", "viewScore", "commentScore", "grade"}) live.addProperty(key, 0);
            for (String key : new String[]{"isComment", "canReward", "canBulletScreen"}) live.addProperty(key, "system");
            live.add("htmlContent", JsonNull.INSTANCE);
            live.add("form", JsonNull.INSTANCE);
            live.add("coverVO", JsonNull.INSTANCE);
            live.add("comments", new JsonArray());
            live.add("barrages", new JsonArray());
            live.add("envelopes", new JsonArray());
            base(request, live, userId);
            lives.add(live);
            return edit(server, live);
        });

        // The owner changes a live's title, times, cover (a new upload, the kept fileUUID, or none) and so on.
        server.on("app/live/base", request -> {
            JsonObject live = own(request, find(lives, request.required("liveId")));
            base(request, live, user(request));
            return edit(server, live);
        });

        // The owner sets a live's status (for example ends it).
        server.on("app/live/status", request -> {
            JsonObject live = own(request, find(lives, request.required("liveId")));
            live.addProperty("status", status(request.required("status")));
            live.addProperty("updateTime", System.currentTimeMillis());
            return null;
        });

        // The owner sends a live for approval with its switches and scores: a pending form.
        server.on("app/live/submit", request -> {
            JsonObject live = own(request, find(lives, request.required("liveId")));
            if (!SUBMITTABLE.contains(text(live, "status"))) throw new StubServer.Fail(400, "当前状态不能提交审核");
            for (String key : new String[]{"isComment", "canReward", "canBulletScreen"}) live.addProperty(key, approvalSetup(request.param(key)));
            for (String key : new String[]{"viewScore", "commentScore", "grade"}) live.addProperty(key, request.intParam(key, 0));
            live.add("form", NewsMakingApi.pendingForm(++nextFormId));
            live.addProperty("status", "pending");
            live.addProperty("updateTime", System.currentTimeMillis());
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("message", "已提交审核");
            reply.put("live", edit(server, live));
            return reply;
        });

        // The owner withdraws a live's approval form: the live is cancelled.
        server.on("app/approval/form/concel", request -> {
            long formId = Long.parseLong(request.required("approvalFormId"));
            if (NewsMakingApi.cancelForm(request, formId)) return null;
            JsonObject live = Lists.filter(lives, l -> l.get("form").isJsonObject() && l.getAsJsonObject("form").get("id").getAsLong() == formId)
                    .stream().findFirst().orElseThrow(() -> new StubServer.Fail(404, "审核单不存在"));
            own(request, live);
            if (!"pending".equals(text(live.getAsJsonObject("form"), "status"))) throw new StubServer.Fail(400, "审核单已处理");
            live.add("form", JsonNull.INSTANCE);
            live.addProperty("status", "cancelled");
            live.addProperty("updateTime", System.currentTimeMillis());
            return null;
        });

        // ---- picture lives

        server.on("app/picture/live/vo", request -> {
            JsonObject live = find(pictureLives, request.required("pictureLiveId"));
            live.addProperty("viewCount", live.get("viewCount").getAsInt() + 1);
            JsonObject reply = withComments(live, "commentVOs", request);
            reply.addProperty("isCollect", false);
            reply.addProperty("isPraise", false);
            String html = HtmlApi.html(server, "pictureLive", live.get("id").getAsLong());
            if (html != null) reply.addProperty("htmlContent", html);
            return reply;
        });

        // A picture live's content after time (before it when sort is desc), one page; last counts all that remain.
        server.on("app/picture/live/content/vo", request -> {
            long liveId = find(pictureLives, request.required("pictureLiveId")).get("id").getAsLong();
            boolean desc = "desc".equals(request.param("sort"));
            String time = request.param("time");
            List<JsonObject> all = Lists.filter(pictureContents, c -> c.get("pictureLiveId").getAsLong() == liveId);
            List<JsonObject> after = Lists.filter(pictureContents, c -> c.get("pictureLiveId").getAsLong() == liveId
                    && (time == null || (desc ? c.get("createTime").getAsLong() < Long.parseLong(time) : c.get("createTime").getAsLong() > Long.parseLong(time))));
            after.sort(Comparator.comparingLong((JsonObject c) -> c.get("createTime").getAsLong() * (desc ? -1 : 1)));
            List<Object> list = new ArrayList<>();
            for (JsonObject c : after.subList(0, Math.min(after.size(), request.intParam("pageSize", 20)))) {
                JsonObject item = c.deepCopy();
                item.addProperty("commentCount", item.getAsJsonArray("commentVOs").size());
                list.add(item);
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("total", all.size());
            reply.put("last", after.size());
            reply.put("list", list);
            return reply;
        });

        // ---- radio lives

        server.on("app/radio/live", request -> {
            JsonObject radio = find(radios, request.required("radioLiveId"));
            radio.addProperty("viewCount", radio.get("viewCount").getAsInt() + 1);
            return withComments(radio, "commentAPPVOs", request);
        });
    }

    /**
     * The radio lives as the module list's items (ModuleItemVO: rootType radioLive, rootId the radio's id), newest
     * first, for app/column/indexes/vo/search?type=radioLive, which the radio tab (RadioDataCenter) requests.
     */
    static List<JsonObject> radioItems(StubServer server) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : server.seed("live").getAsJsonObject().getAsJsonArray("radios")) {
            JsonObject radio = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("id", radio.get("id"));
            item.add("title", radio.get("name"));
            item.add("columnId", radio.get("columnId"));
            item.add("rootId", radio.get("id"));
            item.addProperty("rootType", "radioLive");
            item.add("viewCount", radio.get("viewCount"));
            item.addProperty("voteCount", 0);
            item.addProperty("commentCount", radio.getAsJsonArray("comments").size());
            item.addProperty("praiseCount", 0);
            item.add("description", radio.get("description"));
            item.add("coverUrl", radio.get("cover"));
            item.add("videoUrl", JsonNull.INSTANCE);
            JsonArray covers = new JsonArray();
            if (radio.get("coverVO").isJsonObject()) covers.add(radio.get("coverVO"));
            item.add("coverVOs", covers);
            item.add("extro", JsonNull.INSTANCE);
            item.add("createTime", radio.get("updateTime"));
            item.add("updateTime", radio.get("updateTime"));
            item.add("highlightingVOs", new JsonArray());
            items.add(item);
        }
        items.sort(Comparator.comparingLong((JsonObject i) -> i.get("updateTime").getAsLong()).reversed());
        return items;
    }

    // ---- replies

    /** A live as VideoLiveDetailVO parses it. */
    private static Map<String, Object> detail(StubServer server, JsonObject live, String type, int commentSize) {
        Map<String, Object> vo = new LinkedHashMap<>();
        for (String key : new String[]{"id", "columnId", "createUserName", "title", "subTitle", "coverVO"}) vo.put(key, live.get(key));
        vo.put("htmlContent", html(server, live));
        vo.put("startTime", or0(live.get("startTime")));
        vo.put("endTime", or0(live.get("endTime")));
        for (String key : new String[]{"status", "createTime", "playAddress", "isStation", "viewCount", "praiseCount"}) vo.put(key, live.get(key));
        vo.put("commentCount", live.getAsJsonArray("comments").size());
        for (String key : new String[]{"canReward", "isComment", "canBulletScreen"}) vo.put(key, "on".equals(text(live, key)));
        vo.put("updateTime", live.get("updateTime"));
        vo.put("description", live.get("description").isJsonNull() ? "" : live.get("description"));
        vo.put("isCollect", false);
        vo.put("iPraise", false);
        vo.put("commentVOs", comments(live.getAsJsonArray("comments"), type, commentSize));
        return vo;
    }

    /** A live as LiveEditVO parses it (the switches as ApprovalSetupENUM names). */
    private static Map<String, Object> edit(StubServer server, JsonObject live) {
        Map<String, Object> vo = new LinkedHashMap<>();
        for (String key : new String[]{"id", "title", "subTitle", "keywords", "startTime", "endTime", "coverVO", "status", "pushAddress",
                "playAddress", "liveAddress", "isStation"}) {
            vo.put(key, live.get(key));
        }
        vo.put("posterVO", null);
        vo.put("viewCount", live.get("viewCount"));
        vo.put("praiseCount", live.get("praiseCount"));
        vo.put("commentCount", live.getAsJsonArray("comments").size());
        for (String key : new String[]{"canReward", "isComment", "canBulletScreen", "viewScore", "commentScore", "createTime", "updateTime",
                "description", "createUserName", "updateUserName"}) {
            vo.put(key, live.get(key));
        }
        JsonObject column = Lists.filter(columns, c -> c.get("id").getAsLong() == live.get("columnId").getAsLong()).stream().findFirst().orElse(null);
        vo.put("column", column == null ? null : Map.of("id", column.get("id"), "name", column.get("name"), "roleIds", column.get("roleIds")));
        vo.put("form", live.get("form"));
        vo.put("htmlContent", html(server, live));
        return vo;
    }

    private static JsonObject column(JsonObject column, JsonArray children) {
        JsonObject vo = column.deepCopy();
        if (!"news".equals(text(column, "type"))) vo.remove("roleIds");
        vo.add("childColumn", children);
        return vo;
    }

    private static Map<String, Object> audienceUser(JsonObject a, long now) {
        Map<String, Object> vo = new LinkedHashMap<>();
        for (String key : new String[]{"liveId", "userId", "userName", "userPic", "status"}) vo.put(key, a.get(key));
        vo.put("online", online(a, now));
        for (String key : new String[]{"deviceToken", "type", "createTime", "updateTime"}) vo.put(key, a.get(key));
        return vo;
    }

    /** A copy of a picture or radio live for the app: its comments counted and a page of them under [listKey]. */
    private static JsonObject withComments(JsonObject live, String listKey, StubServer.Request request) {
        JsonObject reply = live.deepCopy();
        JsonArray comments = reply.getAsJsonArray("comments");
        reply.remove("comments");
        reply.addProperty("commentCount", comments.size());
        reply.add(listKey, comments(comments, request.param("type"), request.intParam("commentSize", Integer.MAX_VALUE)));
        return reply;
    }

    /** The first commentSize comments, newest first; none when type is nothing. */
    private static JsonArray comments(JsonArray all, String type, int commentSize) {
        JsonArray reply = new JsonArray();
        if ("nothing".equals(type)) return reply;
        List<JsonObject> sorted = Lists.filter(all, c -> true);
        sorted.sort(Comparator.comparingLong((JsonObject c) -> c.get("commentTime").getAsLong()).reversed());
        for (JsonObject c : sorted.subList(0, Math.min(sorted.size(), commentSize))) reply.add(c);
        return reply;
    }

    // ---- changes

    /** Sets a viewer's status in the owner's live (kickOut / disableSendMsg true: the status; false: enable again). */
    private static Object changeViewer(StubServer.Request request, JsonArray lives, JsonArray audience, String flag, String status) {
        JsonObject live = own(request, find(lives, request.required("liveId")));
        long liveId = live.get("id").getAsLong();
        long userId = Long.parseLong(request.required("userId"));
        boolean on = Boolean.parseBoolean(request.required(flag));
        List<JsonObject> entries = Lists.filter(audience, a -> a.get("liveId").getAsLong() == liveId && a.get("userId").getAsLong() == userId);
        if (entries.isEmpty()) throw new StubServer.Fail(404, "该用户不在直播间");
        entries.sort(Comparator.comparingLong((JsonObject a) -> a.get("updateTime").getAsLong()).reversed());
        for (JsonObject a : entries) {
            if (on) a.addProperty("status", status);
            else if (status.equals(text(a, "status"))) a.addProperty("status", "enable");
        }
        return audienceUser(entries.get(0), System.currentTimeMillis());
    }

    /** The base fields of a live from a create or edit request; the cover from the upload "file", else the kept fileUUID. */
    private static void base(StubServer.Request request, JsonObject live, Long userId) {
        String title = request.required("title");
        String columnId = request.param("columnId");
        if (columnId != null) {
            JsonObject column = find(columns, columnId);
            if (!"live".equals(text(column, "type")) || !"enable".equals(text(column, "status"))) throw new StubServer.Fail(400, "栏目不可用");
            live.addProperty("columnId", column.get("id").getAsLong());
        } else if (!live.has("columnId")) {
            throw new StubServer.Fail(400, "缺少参数 columnId");
        }
        String start = request.param("startTime");
        String end = request.param("endTime");
        if (start != null && end != null && Long.parseLong(end) < Long.parseLong(start)) throw new StubServer.Fail(400, "结束时间不能早于开始时间");
        live.addProperty("title", title);
        live.addProperty("subTitle", request.param("subTitle"));
        live.addProperty("keywords", request.param("keywords") != null ? request.param("keywords") : "");
        live.add("startTime", start == null ? JsonNull.INSTANCE : new JsonPrimitive(Long.parseLong(start)));
        live.add("endTime", end == null ? JsonNull.INSTANCE : new JsonPrimitive(Long.parseLong(end)));
        live.addProperty("description", request.param("description"));
        live.addProperty("liveAddress", request.param("liveAddress"));
        List<StubServer.Upload> files = request.files.get("file");
        if (files != null && !files.isEmpty()) {
            live.add("coverVO", FileApi.store(files.get(0)));
        } else if (request.method.equals("POST") && request.path.endsWith("/base")) {
            String uuid = request.param("fileUUID");
            JsonElement kept = live.get("coverVO");
            if (uuid == null) live.add("coverVO", JsonNull.INSTANCE);
            else if (!kept.isJsonObject() || !uuid.equals(text(kept.getAsJsonObject(), "fileUUID"))) live.add("coverVO", FileApi.info(uuid));
        }
        live.addProperty("updateUserName", userName(userId));
        live.addProperty("updateTime", System.currentTimeMillis());
    }

    // ---- lookups

    private static JsonObject find(JsonArray array, String id) {
        long wanted = Long.parseLong(id);
        for (JsonElement e : array) {
            if (e.getAsJsonObject().get("id").getAsLong() == wanted) return e.getAsJsonObject();
        }
        throw new StubServer.Fail(404, "内容不存在");
    }

    /** The user whose token is in the Authorization header ("token-<id>"), or null. */
    static Long user(StubServer.Request request) {
        String token = request.header("Authorization");
        if (token == null || !token.startsWith("token-")) return null;
        try {
            return Long.parseLong(token.substring(6));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static long signedIn(StubServer.Request request) {
        Long user = user(request);
        if (user == null) throw new StubServer.Fail(401, "请先登录");
        return user;
    }

    /** The live, when the signed-in user created it. */
    private static JsonObject own(StubServer.Request request, JsonObject live) {
        if (live.get("createUserId").getAsLong() != signedIn(request)) throw new StubServer.Fail(403, "无权操作该直播");
        return live;
    }

    private static String userName(Long userId) {
        if (userId == null) return "游客";
        JsonObject user = users.getAsJsonObject(String.valueOf(userId));
        return user == null ? "用户" + userId : user.get("name").getAsString();
    }

    private static JsonElement userPic(long userId) {
        JsonObject user = users.getAsJsonObject(String.valueOf(userId));
        return user == null ? JsonNull.INSTANCE : user.get("pic");
    }

    private static String html(StubServer server, JsonObject live) {
        String html = HtmlApi.html(server, "live", live.get("id").getAsLong());
        return html != null ? html : live.get("htmlContent").isJsonNull() ? null : live.get("htmlContent").getAsString();
    }

    private static boolean online(JsonObject a, long now) {
        return now - a.get("updateTime").getAsLong() < ONLINE_MS;
    }

    private static String status(String status) {
        if (!STATUSES.contains(status)) throw new StubServer.Fail(400, "状态错误 " + status);
        return status;
    }

    /** An ApprovalSetupENUM name as LiveSettingENUM: system (not set) counts as closed but openable. */
    private static String setting(String approvalSetup) {
        return approvalSetup.equals("system") ? "off3" : approvalSetup;
    }

    /** A submitted switch (true, false, absent, or an ApprovalSetupENUM name) as ApprovalSetupENUM name. */
    private static String approvalSetup(String value) {
        if (value == null) return "system";
        if (value.equals("true")) return "on";
        if (value.equals("false")) return "off3";
        if (Arrays.asList("system", "on", "off1", "off2", "off3").contains(value)) return value;
        throw new StubServer.Fail(400, "开关设定错误 " + value);
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Object or0(JsonElement e) {
        return e == null || e.isJsonNull() ? 0L : e;
    }
}
