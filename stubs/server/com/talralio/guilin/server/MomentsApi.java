package com.talralio.guilin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Moments: the feed (newest first, paged by the last item's updateTime), one moment with its comments, publishing
 * (text with pictures or a video, or a vote), deleting one's own, the user's feed cover and the counts per status.
 * A new moment waits for approval (pending, with its approval form): until it is approved only its author sees it,
 * with its status. Seed: data/moments.json.
 */
final class MomentsApi {
    private MomentsApi() {
    }

    /** The separator the app joins a vote's options with. */
    private static final String OPTION_SEPARATOR = "@aosa@";

    private static JsonArray users;
    private static JsonArray votes;
    private static long nextFormId;
    /** Ids are never given twice, even after a delete (comments and praises name moments by id). */
    private static long nextId;

    static void register(StubServer server) {
        JsonObject seed = server.seed("moments").getAsJsonObject();
        JsonArray moments = seed.getAsJsonArray("moments");
        users = server.seed("users").getAsJsonObject().getAsJsonArray("users");
        votes = server.seed("vote").getAsJsonObject().getAsJsonArray("votes");
        Map<Long, String> backimages = new HashMap<>();
        for (JsonElement e : seed.getAsJsonArray("backimages")) {
            backimages.put(e.getAsJsonObject().get("userId").getAsLong(), e.getAsJsonObject().get("backimage").getAsString());
        }
        nextId = Lists.nextId(moments);
        for (JsonElement e : moments) {
            JsonElement form = e.getAsJsonObject().get("form");
            if (form.isJsonObject()) nextFormId = Math.max(nextFormId, form.getAsJsonObject().get("id").getAsLong());
        }

        // Moments older than startTime, newest first: the public ones and the viewer's own, the top ones apart on the
        // first page; or one user's (isPerson, or a userId without isPerson): all of them for himself, public ones for
        // others. order, type and commentSize choose the comments each carries.
        server.on("app/moments/vo/search", request -> {
            long viewer = UserApi.userId(request);
            long startTime = request.longParam("startTime", 0);
            String isPerson = request.param("isPerson");
            boolean person = isPerson != null ? Boolean.parseBoolean(isPerson) : request.param("userId") != null;
            long owner = request.longParam("userId", viewer);
            List<JsonObject> all = Lists.filter(moments, m -> (person ? createUserId(m) == owner && (owner == viewer || isPublic(m)) : visible(m, viewer))
                    && (startTime == 0 || m.get("updateTime").getAsLong() < startTime));
            all.sort(Comparator.comparingLong((JsonObject m) -> m.get("updateTime").getAsLong()).thenComparingLong(m -> m.get("id").getAsLong()).reversed());
            List<JsonObject> top = new ArrayList<>();
            if (!person) all.removeIf(m -> m.get("isTop").getAsBoolean() && isPublic(m) && top.add(m));
            Map<String, Object> reply = new LinkedHashMap<>();
            List<Object> list = new ArrayList<>();
            for (JsonObject m : Lists.page(all, 1, request.intParam("pageSize", 10), reply)) list.add(vo(m, request));
            List<Object> topList = new ArrayList<>();
            if (startTime == 0) for (JsonObject m : top) topList.add(vo(m, request));
            reply.put("topList", topList);
            reply.put("list", list);
            return reply;
        });

        // One moment with its comments (a moment not yet public only for its author).
        server.on("app/moments/vo", request -> {
            JsonObject moment = find(moments, request.required("momentsId"));
            if (!visible(moment, UserApi.userId(request))) throw new StubServer.Fail(404, "动态不存在");
            return vo(moment, request);
        });

        // POST: a new moment of the signed-in user from content and the uploaded "file" parts (pictures or a video).
        // DELETE: removes one of the user's own moments.
        server.on("app/moments", request -> {
            JsonObject user = UserApi.signedIn(request);
            if (request.method.equals("DELETE")) {
                JsonObject moment = find(moments, request.required("momentsId"));
                if (createUserId(moment) != user.get("id").getAsLong()) throw new StubServer.Fail(403, "只能删除自己的动态");
                moments.remove(moment);
                return null;
            }
            if (!request.method.equals("POST")) throw new StubServer.Fail(405, "不支持的请求 " + request.method);
            String content = request.param("content");
            if (content == null || content.trim().isEmpty()) throw new StubServer.Fail(-515, "请输入动态内容");
            JsonArray files = new JsonArray();
            for (StubServer.Upload upload : request.files.getOrDefault("file", new ArrayList<>())) {
                JsonObject file = FileApi.store(upload);
                String type = file.get("type").getAsString();
                if (!type.equals("image") && !type.equals("video")) throw new StubServer.Fail(-521, "只能上传图片或视频");
                files.add(file);
            }
            JsonObject moment = moment(moments, user, content.trim(), files);
            moments.add(moment);
            return vo(moment, request);
        });

        // A new moment of the signed-in user holding a vote: title, options joined by "@aosa@", endTime. The vote is
        // kept with the other votes, so app/vote/vo and app/vote/decide serve it too.
        server.on("app/vote/moments", request -> {
            JsonObject user = UserApi.signedIn(request);
            String title = request.required("title").trim();
            long now = System.currentTimeMillis();
            long endTime = request.longParam("endTime", 0);
            if (endTime <= now) throw new StubServer.Fail(-524, "投票结束时间必须晚于现在");
            List<String> options = new ArrayList<>();
            for (String option : request.required("options").split(OPTION_SEPARATOR)) {
                if (!option.trim().isEmpty()) options.add(option.trim());
            }
            if (title.isEmpty()) throw new StubServer.Fail(-524, "请输入投票标题");
            if (options.size() < 2) throw new StubServer.Fail(-524, "投票至少需要两个选项");
            String content = request.param("content");
            JsonObject moment = moment(moments, user, content == null ? title : content.trim(), new JsonArray());
            moment.addProperty("voteId", vote(user, title, now, endTime, options).get("id").getAsLong());
            moments.add(moment);
            return vo(moment, request);
        });

        // The cover of the signed-in user's moments: GET it (null when none), POST a new one from the upload "file".
        server.on("app/moments/backimage", request -> {
            JsonObject user = UserApi.signedIn(request);
            long id = user.get("id").getAsLong();
            if (request.method.equals("POST")) {
                List<StubServer.Upload> files = request.files.get("file");
                if (files == null || files.isEmpty()) throw new StubServer.Fail(400, "请选择背景图片");
                JsonObject file = FileApi.store(files.get(0));
                if (!file.get("type").getAsString().equals("image")) throw new StubServer.Fail(400, "背景只能是图片");
                backimages.put(id, file.get("fileUUID").getAsString());
                user.addProperty("backimage", file.get("fileUUID").getAsString());
                return file;
            }
            String uuid = backimages.get(id);
            if (uuid == null) uuid = UserApi.text(user, "backimage");
            if (uuid == null || uuid.isEmpty()) return null;
            JsonObject file = FileApi.info(uuid);
            return file != null ? file : FileApi.info(uuid, "image", uuid, "", 0, 0, 0);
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

    /** A new moment of the user, pending approval. */
    private static JsonObject moment(JsonArray moments, JsonObject user, String content, JsonArray files) {
        long now = System.currentTimeMillis();
        JsonObject moment = new JsonObject();
        moment.addProperty("id", nextId++);
        moment.add("createUserId", user.get("id"));
        moment.addProperty("content", content);
        moment.addProperty("viewScore", 0);
        moment.addProperty("commentScore", 0);
        moment.addProperty("isComment", true);
        moment.addProperty("isTop", false);
        moment.addProperty("praiseCount", 0);
        moment.addProperty("unpraiseCount", 0);
        moment.addProperty("createTime", now);
        moment.addProperty("updateTime", now);
        moment.add("files", files);
        moment.addProperty("praised", false);
        moment.addProperty("unpraised", false);
        moment.addProperty("collected", false);
        moment.add("comments", new JsonArray());
        moment.addProperty("ipHomePlace", "广西");
        moment.add("form", NewsMakingApi.pendingForm(++nextFormId));
        moment.add("voteId", JsonNull.INSTANCE);
        moment.addProperty("status", "pending");
        return moment;
    }

    /** A new vote (one ballot per user) among the other votes, as VoteApi keeps them. */
    private static JsonObject vote(JsonObject user, String title, long now, long endTime, List<String> options) {
        JsonObject vote = new JsonObject();
        long voteId = Lists.nextId(votes);
        long optionId = 0;
        for (JsonElement v : votes) {
            for (JsonElement o : v.getAsJsonObject().getAsJsonArray("options")) optionId = Math.max(optionId, o.getAsJsonObject().get("id").getAsLong());
        }
        vote.addProperty("id", voteId);
        vote.addProperty("columnId", 0);
        vote.addProperty("type", "normal");
        vote.addProperty("optionsType", "text");
        vote.addProperty("rootVoteId", voteId);
        vote.addProperty("parentId", 0);
        vote.addProperty("title", title);
        vote.add("cover", JsonNull.INSTANCE);
        vote.add("poster", JsonNull.INSTANCE);
        vote.addProperty("createUsername", UserApi.displayName(user));
        vote.addProperty("createTime", now);
        vote.addProperty("startTime", now);
        vote.addProperty("endTime", endTime);
        vote.addProperty("voteCount", 0);
        vote.addProperty("viewCount", 0);
        vote.addProperty("userVoteLimit", 1);
        vote.addProperty("userTotalNum", 1);
        vote.addProperty("totalNum", 0);
        vote.addProperty("dayNum", 0);
        vote.addProperty("description", "");
        JsonArray list = new JsonArray();
        for (int i = 0; i < options.size(); i++) {
            JsonObject option = new JsonObject();
            option.addProperty("id", ++optionId);
            option.addProperty("voteId", voteId);
            option.addProperty("candidate", options.get(i));
            option.addProperty("sort", i + 1);
            option.add("cover", JsonNull.INSTANCE);
            option.addProperty("description", "");
            option.addProperty("voteCount", 0);
            option.addProperty("dayLimit", 1);
            option.addProperty("dayNum", 0);
            option.add("linkUrl", JsonNull.INSTANCE);
            option.add("coverVO", JsonNull.INSTANCE);
            option.add("videoUuidVO", JsonNull.INSTANCE);
            list.add(option);
        }
        vote.add("options", list);
        votes.add(vote);
        return vote;
    }

    /** A moment as TalkingData parses it, with the comments the request asks for. */
    private static Map<String, Object> vo(JsonObject m, StubServer.Request request) {
        JsonObject user = user(createUserId(m));
        JsonArray files = m.getAsJsonArray("files");
        JsonArray all = m.getAsJsonArray("comments");
        Map<String, Object> vo = new LinkedHashMap<>();
        vo.put("id", m.get("id"));
        vo.put("createUserId", m.get("createUserId"));
        vo.put("crateUsername", user == null ? "用户" + createUserId(m) : UserApi.displayName(user));
        vo.put("hasFile", files.size() > 0);
        for (String key : new String[]{"content", "viewScore", "commentScore", "isComment", "isTop"}) vo.put(key, m.get(key));
        long id = m.get("id").getAsLong();
        long viewer = UserApi.userId(request);
        vo.put("commentCount", CommentApi.count("moments", id));
        for (String key : new String[]{"praiseCount", "unpraiseCount", "createTime", "updateTime"}) vo.put(key, m.get(key));
        vo.put("fileUUIDVOs", files);
        vo.put("praised", viewer != 0 && CommentApi.praised(viewer, "moments", id));
        vo.put("unpraised", m.get("unpraised"));
        vo.put("collected", viewer != 0 && CommentApi.collected(viewer, "moments", id));
        JsonArray comments = comments(all, request);
        vo.put("comments", comments);
        vo.put("isAllComments", comments.size() == all.size());
        vo.put("ipHomePlace", m.get("ipHomePlace"));
        vo.put("form", m.get("form"));
        vo.put("vote", m.get("voteId").isJsonNull() ? null : simpleVote(m.get("voteId").getAsLong()));
        String pic = user == null ? null : UserApi.text(user, "pic");
        vo.put("userPic", pic == null || pic.isEmpty() ? null : FileApi.info(pic) != null ? FileApi.info(pic) : FileApi.info(pic, "image", pic, "", 0, 0, 0));
        vo.put("status", m.get("status"));
        return vo;
    }

    /** The first commentSize comments in the order asked for (asc: oldest first), none for type nothing. */
    private static JsonArray comments(JsonArray all, StubServer.Request request) {
        JsonArray reply = new JsonArray();
        if ("nothing".equals(request.param("type"))) return reply;
        List<JsonObject> sorted = Lists.filter(all, c -> true);
        Comparator<JsonObject> byTime = Comparator.comparingLong(c -> c.get("commentTime").getAsLong());
        sorted.sort("asc".equals(request.param("order")) ? byTime : byTime.reversed());
        for (JsonObject c : sorted.subList(0, Math.min(sorted.size(), request.intParam("commentSize", Integer.MAX_VALUE)))) reply.add(c);
        return reply;
    }

    /** A moment's vote as SimpleVoteVO parses it. */
    private static Map<String, Object> simpleVote(long voteId) {
        JsonObject vote = Lists.filter(votes, v -> v.get("id").getAsLong() == voteId).stream().findFirst().orElse(null);
        if (vote == null) return null;
        Map<String, Object> vo = new LinkedHashMap<>();
        for (String key : new String[]{"id", "title", "startTime", "endTime", "viewCount", "voteCount"}) vo.put(key, vote.get(key));
        vo.put("totalNum", 0);
        vo.put("dayNum", 0);
        vo.put("optionIds", null);
        List<Object> options = new ArrayList<>();
        for (JsonElement e : vote.getAsJsonArray("options")) {
            JsonObject o = e.getAsJsonObject();
            Map<String, Object> option = new LinkedHashMap<>();
            for (String key : new String[]{"id", "voteId", "candidate", "sort", "voteCount"}) option.put(key, o.get(key));
            option.put("dayNum", 0);
            options.add(option);
        }
        vo.put("options", options);
        return vo;
    }

    private static boolean isPublic(JsonObject m) {
        return "enable".equals(m.get("status").getAsString());
    }

    /** Public moments for everyone, the others for their author only. */
    private static boolean visible(JsonObject m, long viewer) {
        return isPublic(m) || (viewer != 0 && createUserId(m) == viewer);
    }

    private static long createUserId(JsonObject m) {
        return m.get("createUserId").getAsLong();
    }

    private static JsonObject user(long id) {
        return Lists.filter(users, u -> u.get("id").getAsLong() == id).stream().findFirst().orElse(null);
    }

    private static JsonObject find(JsonArray moments, String id) {
        long wanted = Long.parseLong(id);
        return Lists.filter(moments, m -> m.get("id").getAsLong() == wanted).stream().findFirst()
                .orElseThrow(() -> new StubServer.Fail(404, "动态不存在"));
    }
}
