package com.talralio.guilin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What users do to any content (rootId, rootType): comments and replies (CommentVO, replies nested in "children"),
 * praise and unpraise, collections and score rewards. Seed: data/comments.json. Comments of contents that embed their
 * own (lives, radios, picture lives and their contents, moments, goods) are kept in those areas' seeds, so their
 * details show them; the others' are kept here.
 */
final class CommentApi {
    private CommentApi() {
    }

    /**
     * Contents kept by other areas: rootType, seed, array, title key, comments key ("@key": a flat array of the seed;
     * null: kept here), comment count key (null: none), id key (absent: id).
     */
    private static final String[][] KINDS = {
            {"live", "live", "lives", "title", "comments", null},
            {"radioLive", "live", "radios", "name", "comments", null},
            {"pictureLive", "live", "pictureLives", "title", "comments", null},
            {"picLiveContent", "live", "pictureContents", "htmlContent", "commentVOs", null},
            {"picLiveContent", "live", "pictureLives", "title", "comments", null, "defaultId"},
            {"moments", "moments", "moments", "content", "comments", "commentCount"},
            {"activity", "activity", "activities", "title", null, "commentCount"},
            {"scenicArea", "scenic", "areas", "name", null, "commentCount"},
            {"vote", "vote", "votes", "title", null, null},
            {"goods", "shop", "goods", "name", "@goodsComments", null},
    };
    private static final long DAY = 24L * 60 * 60 * 1000;

    private static StubServer server;
    private static JsonArray comments;
    private static JsonArray praises;
    private static JsonArray collects;
    private static JsonArray rewards;
    private static long lastCommentId;

    /** A content found: its object, title, the array its top-level comments are in, and whether all of it is its own. */
    private static final class Root {
        String rootType;
        long rootId;
        JsonObject object;
        /** The news area's own record of the content (isComment and the like), when it has one. */
        JsonObject content;
        String title;
        JsonArray store;
        boolean embedded;
        String countKey;

        List<JsonObject> topLevel() {
            return embedded ? Lists.filter(store, c -> true) : Lists.filter(store, c -> c.get("rootId").getAsLong() == rootId
                    && rootType.equals(text(c, "rootType")));
        }
    }

    static void register(StubServer s) {
        server = s;
        JsonObject seed = s.seed("comments").getAsJsonObject();
        comments = seed.getAsJsonArray("comments");
        praises = seed.getAsJsonArray("praises");
        collects = seed.getAsJsonArray("collects");
        rewards = seed.getAsJsonArray("rewards");
        for (JsonObject item : Lists.filter(NewsApi.items(s), i -> true)) {
            item.addProperty("commentCount", count(text(item, "rootType"), item.get("rootId").getAsLong()));
        }

        // ---- comments

        // A content's top-level comments with their replies, oldest first after startTime (asc) or newest first before endTime.
        server.on("app/comment/vo/search", request -> {
            Root root = root(request.required("rootType"), Long.parseLong(request.required("rootId")));
            boolean asc = !"desc".equals(request.param("order"));
            long time = request.longParam(asc ? "startTime" : "endTime", asc ? Long.MIN_VALUE : Long.MAX_VALUE);
            return search(root, asc, time, request.intParam("pageIndex", 1), request.intParam("pageSize", 10), UserApi.userId(request));
        });

        // A comment by the signed-in user, on the content or (topicCommentId) as a reply to one of its comments.
        server.on("app/comment/vo", request -> {
            JsonObject user = UserApi.signedIn(request);
            Root root = root(request.required("rootType"), Long.parseLong(request.required("rootId")));
            if (!open(root.content != null ? root.content : root.object, "isComment")) throw new StubServer.Fail(-410, "该内容已关闭评论");
            String content = request.required("content").trim();
            if (content.isEmpty()) throw new StubServer.Fail(400, "评论内容不能为空");
            String topicId = request.param("topicCommentId");
            JsonObject topic = null;
            long top = 0;
            if (topicId != null) {
                for (JsonObject c : root.topLevel()) {
                    JsonObject found = find(c, Long.parseLong(topicId));
                    if (found != null) {
                        topic = found;
                        top = c.get("id").getAsLong();
                    }
                }
                if (topic == null) throw new StubServer.Fail(-404, "评论对象不存在");
            }
            JsonObject comment = comment(nextCommentId(), user, root.rootId, root.rootType, content, topic, top);
            if (topic == null) {
                root.store.add(comment);
            } else {
                if (!topic.has("children") || !topic.get("children").isJsonArray()) topic.add("children", new JsonArray());
                topic.getAsJsonArray("children").add(comment);
            }
            counted(root, 1);
            return comment;
        });

        // Deletes one of the signed-in user's comments, with its replies.
        server.on("app/comment", request -> {
            long userId = UserApi.signedIn(request).get("id").getAsLong();
            long id = Long.parseLong(request.required("commentId"));
            for (JsonArray array : commentArrays()) {
                for (JsonElement e : array) {
                    JsonObject top = e.getAsJsonObject();
                    JsonArray in = top.get("id").getAsLong() == id ? array : holderOf(top, id);
                    if (in == null) continue;
                    JsonObject comment = find(in, id);
                    if (comment.get("userId").getAsLong() != userId) throw new StubServer.Fail(403, "只能删除自己的评论");
                    Root root = root(text(comment, "rootType"), comment.get("rootId").getAsLong());
                    in.remove(comment);
                    counted(root, -(1 + nested(comment)));
                    return null;
                }
            }
            throw new StubServer.Fail(404, "评论不存在");
        });

        // ---- praise

        // Praise, unpraise or cancel (commentPraise) a comment or content; answers the user's state and the counts.
        server.on("app/praise", request -> {
            long userId = UserApi.signedIn(request).get("id").getAsLong();
            String rootType = request.required("rootType");
            long rootId = Long.parseLong(request.required("rootId"));
            String action = request.required("commentPraise");
            if (!action.equals("praise") && !action.equals("unpraise") && !action.equals("cancel")) throw new StubServer.Fail(400, "操作错误 " + action);
            JsonObject target = rootType.equals("comment") ? comment(rootId) : root(rootType, rootId).object;
            if (target == null) throw new StubServer.Fail(404, "内容不存在");
            JsonObject mine = praise(userId, rootType, rootId);
            if (mine != null) {
                praises.remove(mine);
                add(target, text(mine, "action").equals("praise") ? "praiseCount" : "unpraiseCount", -1);
            }
            if (!action.equals("cancel")) {
                JsonObject entry = new JsonObject();
                entry.addProperty("userId", userId);
                entry.addProperty("rootId", rootId);
                entry.addProperty("rootType", rootType);
                entry.addProperty("action", action);
                entry.addProperty("createTime", System.currentTimeMillis());
                praises.add(entry);
                add(target, action.equals("praise") ? "praiseCount" : "unpraiseCount", 1);
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("isPraise", action.equals("praise"));
            reply.put("praiseNum", number(target, "praiseCount"));
            reply.put("isUnpraise", action.equals("unpraise"));
            reply.put("unpraiseNum", number(target, "unpraiseCount"));
            return reply;
        });

        // ---- collections

        // Collects a content for the signed-in user (once), or (DELETE, collectId) drops one of his collections.
        server.on("app/collect", request -> {
            long userId = UserApi.signedIn(request).get("id").getAsLong();
            if (request.method.equals("DELETE")) {
                long id = Long.parseLong(request.required("collectId"));
                JsonObject collect = Lists.filter(collects, c -> c.get("id").getAsLong() == id).stream().findFirst().orElse(null);
                if (collect == null) throw new StubServer.Fail(404, "收藏不存在");
                if (collect.get("userId").getAsLong() != userId) throw new StubServer.Fail(403, "无权操作该收藏");
                collects.remove(collect);
                return null;
            }
            Root root = root(request.required("rootType"), Long.parseLong(request.required("rootId")));
            JsonObject collect = collect(userId, root.rootType, root.rootId);
            if (collect == null) {
                collect = new JsonObject();
                collect.addProperty("id", Lists.nextId(collects));
                collect.addProperty("userId", userId);
                collect.addProperty("rootId", root.rootId);
                collect.addProperty("rootType", root.rootType);
                collect.addProperty("title", root.title);
                collect.addProperty("createTime", System.currentTimeMillis());
                collects.add(collect);
            }
            return collection(collect);
        });

        // Drops the signed-in user's collection of a content.
        server.on("app/entity/collect", request -> {
            long userId = UserApi.signedIn(request).get("id").getAsLong();
            JsonObject collect = collect(userId, request.required("rootType"), Long.parseLong(request.required("rootId")));
            if (collect == null) throw new StubServer.Fail(404, "收藏不存在");
            collects.remove(collect);
            return null;
        });

        // The signed-in user's collections, newest first, of a type (all when absent), title containing, within lookupType.
        server.on("app/collect/vo/search", request -> {
            long userId = UserApi.signedIn(request).get("id").getAsLong();
            String rootType = request.param("rootType");
            String title = request.param("title");
            String lookupType = request.param("lookupType");
            long now = System.currentTimeMillis();
            List<JsonObject> mine = Lists.filter(collects, c -> c.get("userId").getAsLong() == userId
                    && (rootType == null || rootType.equals("all") || rootType.equals(text(c, "rootType")))
                    && within(lookupType, c.get("createTime").getAsLong(), now));
            mine.sort(Comparator.comparingLong((JsonObject c) -> c.get("createTime").getAsLong()).reversed());
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject c : mine) {
                JsonObject vo = collection(c);
                if (title == null || String.valueOf(text(vo, "title")).contains(title)) all.add(vo);
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("list", Lists.page(all, request.intParam("pageIndex", 1), request.intParam("pageSize", 10), reply));
            return reply;
        });

        // ---- rewards

        // The signed-in user rewards a content (liveId, type) with some of his score.
        server.on("app/score/reward", request -> {
            JsonObject user = UserApi.signedIn(request);
            Root root = root(request.required("type"), Long.parseLong(request.required("liveId")));
            int score = request.intParam("score", 0);
            if (score <= 0) throw new StubServer.Fail(400, "打赏积分错误");
            if (root.object.has("canReward") && !open(root.object, "canReward")) throw new StubServer.Fail(403, "该内容未开启打赏");
            if (user.get("score").getAsLong() < score) throw new StubServer.Fail(-409, "积分不足");
            UserApi.score(user, -score, "reward", "打赏「" + root.title + "」", root.rootId, root.rootType);
            JsonObject reward = new JsonObject();
            reward.addProperty("id", Lists.nextId(rewards));
            reward.add("userId", user.get("id"));
            reward.addProperty("rootId", root.rootId);
            reward.addProperty("rootType", root.rootType);
            reward.addProperty("score", score);
            reward.addProperty("createTime", System.currentTimeMillis());
            rewards.add(reward);
            return null;
        });
    }

    // ---- for NewsApi

    /** One page of a content's comments in the app's shape {list, page}, as the user sees them. */
    static Map<String, Object> search(String rootType, long rootId, boolean asc, int pageIndex, int pageSize, long userId) {
        return search(root(rootType, rootId), asc, asc ? Long.MIN_VALUE : Long.MAX_VALUE, pageIndex, pageSize, userId);
    }

    /** All comments of a content, replies included. */
    static int count(String rootType, long rootId) {
        Root root = root(rootType, rootId);
        int n = 0;
        for (JsonObject c : root.topLevel()) n += 1 + nested(c);
        return n;
    }

    static boolean collected(long userId, String rootType, long rootId) {
        return collect(userId, rootType, rootId) != null;
    }

    static boolean praised(long userId, String rootType, long rootId) {
        JsonObject praise = praise(userId, rootType, rootId);
        return praise != null && "praise".equals(text(praise, "action"));
    }

    // ---- lookups

    private static Map<String, Object> search(Root root, boolean asc, long time, int pageIndex, int pageSize, long userId) {
        List<JsonObject> all = Lists.filter(toArray(root.topLevel()), c -> asc ? c.get("commentTime").getAsLong() > time
                : c.get("commentTime").getAsLong() < time);
        Comparator<JsonObject> order = Comparator.comparingLong(c -> c.get("commentTime").getAsLong());
        all.sort(asc ? order : order.reversed());
        Map<String, Object> reply = new LinkedHashMap<>();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : Lists.page(all, pageIndex, pageSize, reply)) list.add(seenBy(c.deepCopy(), userId));
        reply.put("list", list);
        return reply;
    }

    /** The content of a type and id, wherever its area keeps it; 404 (-404 for comments) when there is none. */
    private static Root root(String rootType, long rootId) {
        Root root = new Root();
        root.rootType = rootType;
        root.rootId = rootId;
        // A moment that a channel lists keeps its comments in the moments area.
        JsonObject item = rootType.equals("moments") ? null : NewsApi.item(server, rootType, rootId);
        if (item != null) {
            root.object = item;
            root.content = NewsApi.content(server, rootType, rootId);
            root.title = text(item, "title");
            root.store = comments;
            return root;
        }
        for (String[] kind : KINDS) {
            if (!kind[0].equals(rootType)) continue;
            JsonObject seed;
            try {
                seed = server.seed(kind[1]).getAsJsonObject();
            } catch (IllegalStateException e) {
                break;
            }
            root.object = Lists.filter(seed.getAsJsonArray(kind[2]), o -> o.get(kind.length > 6 ? kind[6] : "id").getAsLong() == rootId).stream().findFirst().orElse(null);
            if (root.object == null) continue;
            root.title = text(root.object, kind[3]);
            if (kind[4] == null) {
                root.store = comments;
            } else if (kind[4].startsWith("@")) {
                root.store = seed.getAsJsonArray(kind[4].substring(1));
            } else {
                if (!root.object.has(kind[4]) || !root.object.get(kind[4]).isJsonArray()) root.object.add(kind[4], new JsonArray());
                root.store = root.object.getAsJsonArray(kind[4]);
                root.embedded = true;
            }
            root.countKey = kind[5];
            return root;
        }
        throw new StubServer.Fail(-404, "内容不存在");
    }

    /** Keeps the content's comment count in step: the news area's items count anew, others by the change. */
    private static void counted(Root root, int change) {
        if (root.countKey != null) add(root.object, root.countKey, change);
        int n = count(root.rootType, root.rootId);
        for (JsonObject item : Lists.filter(NewsApi.items(server), i -> root.rootType.equals(text(i, "rootType"))
                && i.get("rootId").getAsLong() == root.rootId)) {
            item.addProperty("commentCount", n);
        }
    }

    /** Every array that holds top-level comments. */
    private static List<JsonArray> commentArrays() {
        List<JsonArray> arrays = new ArrayList<>();
        arrays.add(comments);
        for (String[] kind : KINDS) {
            if (kind[4] == null) continue;
            JsonObject seed;
            try {
                seed = server.seed(kind[1]).getAsJsonObject();
            } catch (IllegalStateException e) {
                continue;
            }
            if (kind[4].startsWith("@")) {
                if (!arrays.contains(seed.getAsJsonArray(kind[4].substring(1)))) arrays.add(seed.getAsJsonArray(kind[4].substring(1)));
                continue;
            }
            for (JsonObject o : Lists.filter(seed.getAsJsonArray(kind[2]), o -> o.has(kind[4]) && o.get(kind[4]).isJsonArray())) {
                arrays.add(o.getAsJsonArray(kind[4]));
            }
        }
        return arrays;
    }

    /** A comment anywhere, by id. */
    private static JsonObject comment(long id) {
        for (JsonArray array : commentArrays()) {
            JsonObject found = find(array, id);
            if (found != null) return found;
        }
        return null;
    }

    private static JsonObject find(JsonArray array, long id) {
        for (JsonElement e : array) {
            JsonObject found = find(e.getAsJsonObject(), id);
            if (found != null) return found;
        }
        return null;
    }

    /** The comment or one of its replies (at any depth) with this id. */
    private static JsonObject find(JsonObject comment, long id) {
        if (comment.get("id").getAsLong() == id) return comment;
        JsonElement children = comment.get("children");
        return children == null || !children.isJsonArray() ? null : find(children.getAsJsonArray(), id);
    }

    /** The children array (below comment, at any depth) that holds the reply with this id. */
    private static JsonArray holderOf(JsonObject comment, long id) {
        JsonElement children = comment.get("children");
        if (children == null || !children.isJsonArray()) return null;
        for (JsonElement e : children.getAsJsonArray()) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) return children.getAsJsonArray();
            JsonArray deeper = holderOf(e.getAsJsonObject(), id);
            if (deeper != null) return deeper;
        }
        return null;
    }

    /** The number of replies below a comment, at any depth. */
    private static int nested(JsonObject comment) {
        JsonElement children = comment.get("children");
        if (children == null || !children.isJsonArray()) return 0;
        int n = 0;
        for (JsonElement e : children.getAsJsonArray()) n += 1 + nested(e.getAsJsonObject());
        return n;
    }

    /** A new comment id, above every one given so far (deleted ones included). */
    private static long nextCommentId() {
        for (JsonArray array : commentArrays()) lastCommentId = Math.max(lastCommentId, maxId(array));
        return ++lastCommentId;
    }

    private static long maxId(JsonArray array) {
        long max = 0;
        for (JsonElement e : array) {
            JsonObject c = e.getAsJsonObject();
            max = Math.max(max, c.get("id").getAsLong());
            if (c.has("children") && c.get("children").isJsonArray()) max = Math.max(max, maxId(c.getAsJsonArray("children")));
        }
        return max;
    }

    /** The comment (a copy) with the user's praise marked on it and its replies. */
    private static JsonObject seenBy(JsonObject comment, long userId) {
        JsonObject praise = praise(userId, "comment", comment.get("id").getAsLong());
        comment.addProperty("isPraise", praise != null && "praise".equals(text(praise, "action")));
        comment.addProperty("isUnpraise", praise != null && "unpraise".equals(text(praise, "action")));
        if (comment.has("children") && comment.get("children").isJsonArray()) {
            for (JsonElement e : comment.getAsJsonArray("children")) seenBy(e.getAsJsonObject(), userId);
        }
        return comment;
    }

    private static JsonObject praise(long userId, String rootType, long rootId) {
        return Lists.filter(praises, p -> p.get("userId").getAsLong() == userId && p.get("rootId").getAsLong() == rootId
                && rootType.equals(text(p, "rootType"))).stream().findFirst().orElse(null);
    }

    private static JsonObject collect(long userId, String rootType, long rootId) {
        return Lists.filter(collects, c -> c.get("userId").getAsLong() == userId && c.get("rootId").getAsLong() == rootId
                && rootType.equals(text(c, "rootType"))).stream().findFirst().orElse(null);
    }

    /** A collection as CollectionVO parses it; not effective once its content is gone. */
    private static JsonObject collection(JsonObject collect) {
        String rootType = text(collect, "rootType");
        long rootId = collect.get("rootId").getAsLong();
        Root root;
        try {
            root = root(rootType, rootId);
        } catch (StubServer.Fail gone) {
            root = null;
        }
        JsonObject item = NewsApi.item(server, rootType, rootId);
        JsonObject o = root != null ? root.object : new JsonObject();
        Map<String, Object> vo = new LinkedHashMap<>();
        vo.put("id", collect.get("id"));
        vo.put("rootId", rootId);
        vo.put("rootType", rootType);
        vo.put("title", root != null && root.title != null ? root.title : text(collect, "title"));
        long created = number(o, "createTime");
        vo.put("rootCreateTime", created);
        vo.put("createTime", collect.get("createTime"));
        vo.put("commentCount", root == null ? 0 : count(rootType, rootId));
        vo.put("praiseCount", number(o, "praiseCount"));
        vo.put("isEffective", root != null);
        vo.put("viewCount", number(o, "viewCount"));
        JsonArray covers = new JsonArray();
        if (o.has("coverVOs") && o.get("coverVOs").isJsonArray()) covers = o.getAsJsonArray("coverVOs");
        else if (o.has("coverVO") && o.get("coverVO").isJsonObject()) covers.add(o.get("coverVO"));
        vo.put("coverVOs", covers);
        vo.put("columnId", number(o, "columnId"));
        vo.put("voteCount", number(o, "voteCount"));
        vo.put("description", o.has("description") && o.get("description").isJsonPrimitive() ? o.get("description").getAsString() : null);
        vo.put("extro", item != null ? text(item, "extro") : rootType.equals("moments") && root != null ? root.object.toString() : null);
        vo.put("updateTime", o.has("updateTime") ? number(o, "updateTime") : created);
        return StubServer.GSON.toJsonTree(vo).getAsJsonObject();
    }

    /** Whether a time lies in a TimeFilterENUM range (lookupType) before now. */
    private static boolean within(String lookupType, long time, long now) {
        if (lookupType == null || lookupType.equals("all")) return true;
        switch (lookupType) {
            case "week": return time > now - 7 * DAY;
            case "oneMonths": return time > now - 30 * DAY;
            case "threeMonths": return time > now - 90 * DAY;
            case "halfYear": return time > now - 182 * DAY;
            case "oneYear": return time > now - 365 * DAY;
            case "yearAgo": return time <= now - 365 * DAY;
            default: throw new StubServer.Fail(400, "时间范围错误 " + lookupType);
        }
    }

    /** A switch that may be a boolean or an ApprovalSetupENUM name (on = open); absent counts as open. */
    private static boolean open(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return true;
        String value = e.getAsString();
        return value.equals("true") || value.equals("on");
    }

    private static void add(JsonObject o, String key, int change) {
        o.addProperty(key, Math.max(0, number(o, key) + change));
    }

    private static long number(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() || !e.getAsJsonPrimitive().isNumber() ? 0 : e.getAsLong();
    }

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        return array;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** A new comment of [user] on a content, as the app reads it: top-level, or a reply to [topic] under the top-level comment [top]. */
    static JsonObject comment(long id, JsonObject user, long rootId, String rootType, String content, JsonObject topic, long top) {
        JsonObject comment = new JsonObject();
        comment.addProperty("id", id);
        comment.add("userId", user.get("id"));
        comment.addProperty("username", UserApi.displayName(user));
        comment.addProperty("rootId", rootId);
        comment.addProperty("rootType", rootType);
        comment.addProperty("parentId", topic == null ? 0 : topic.get("id").getAsLong());
        comment.addProperty("parentRootId", topic == null ? 0 : top);
        comment.addProperty("content", content);
        comment.addProperty("commentTime", System.currentTimeMillis());
        comment.add("targetUserId", topic == null ? new JsonPrimitive(0) : topic.get("userId"));
        comment.add("targetUsername", topic == null ? JsonNull.INSTANCE : topic.get("username"));
        comment.addProperty("isPraise", false);
        comment.addProperty("isUnpraise", false);
        comment.addProperty("praiseCount", 0);
        comment.addProperty("unpraiseCount", 0);
        comment.addProperty("ipHomePlace", "广西");
        comment.add("children", new JsonArray());
        return comment;
    }
}
