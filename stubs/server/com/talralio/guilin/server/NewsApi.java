package com.talralio.guilin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * News: channels (the News tab's tabs) and each channel's carousel and feed, lists by type and the search, and the
 * details of news, picture stories, features and advertisements; news tips sent in. Seed: data/news.json (items are
 * the lists' ModuleItemVOs; news, pictureStories, features and advertisements the details behind them).
 */
final class NewsApi {
    private NewsApi() {
    }

    static void register(StubServer server) {
        JsonObject news = server.seed("news").getAsJsonObject();
        JsonArray channels = news.getAsJsonArray("channels");
        JsonArray items = news.getAsJsonArray("items");
        JsonArray carousels = news.getAsJsonArray("carousels");

        // Channels below parentId (all when absent), with the status asked for, changed after updateTime.
        server.on("app/channel", request -> {
            String parentId = request.param("parentId");
            String status = request.param("status");
            long updateTime = request.longParam("updateTime", 0);
            return Lists.filter(channels, c -> (parentId == null || c.get("parentId").getAsString().equals(parentId))
                    && (status == null || c.get("status").getAsString().equals(status))
                    && c.get("updateTime").getAsLong() > updateTime);
        });

        // A channel's carousel.
        server.on("app/channel/header", request -> {
            long channelId = Long.parseLong(request.required("channelId"));
            List<JsonObject> list = Lists.filter(carousels, c -> c.get("channelId").getAsLong() == channelId && "enable".equals(text(c, "status")));
            list.sort(Comparator.comparingInt(c -> c.get("sort").getAsInt()));
            return list;
        });

        // A channel's feed, paged, with its carousel on request; without a channel, every item of a type (the radio tab's radioLive).
        server.on("app/column/indexes/vo/search", request -> {
            String channel = request.param("channelId");
            Map<String, Object> reply = new LinkedHashMap<>();
            if (channel == null) {
                String type = request.param("type");
                List<JsonObject> all = "radioLive".equals(type) ? LiveApi.radioItems(server)
                        : newest(Lists.filter(items, i -> type == null || type.equals(text(i, "rootType"))));
                reply.put("list", Lists.page(all, request.intParam("pageIndex", 1), request.intParam("pageSize", 20), reply));
                reply.put("headers", null);
                return reply;
            }
            long channelId = Long.parseLong(channel);
            List<JsonObject> all = Lists.filter(items, i -> i.get("columnId").getAsLong() == channelId);
            reply.put("list", Lists.page(all, request.intParam("pageIndex", 1), request.intParam("pageSize", 20), reply));
            reply.put("headers", Boolean.parseBoolean(request.param("needHeader"))
                    ? Lists.filter(carousels, c -> c.get("channelId").getAsLong() == channelId) : null);
            return reply;
        });

        // The search: items (radios too) whose title contains condition, of a type, created between startTime and endTime, in channelIds.
        server.on("app/column/indexes/higher/list", request -> {
            String condition = request.param("condition");
            String type = request.param("type");
            long start = request.longParam("startTime", Long.MIN_VALUE);
            long end = request.longParam("endTime", Long.MAX_VALUE);
            String channelIds = request.param("channelIds");
            List<String> wanted = channelIds == null ? null : Arrays.asList(channelIds.split(","));
            List<JsonObject> all = Lists.filter(items, i -> true);
            all.addAll(LiveApi.radioItems(server));
            all.removeIf(i -> !(condition == null || text(i, "title").contains(condition))
                    || !(type == null || type.equals(text(i, "rootType")))
                    || i.get("createTime").getAsLong() < start || i.get("createTime").getAsLong() > end
                    || !(wanted == null || wanted.contains(i.get("columnId").getAsString())));
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("list", Lists.page(newest(all), request.intParam("pageIndex", 1), request.intParam("pageSize", 20), reply));
            reply.put("headers", null);
            return reply;
        });

        // ---- details; each request counts a view

        // A news item with its first commentSize comments (none when type is nothing), as NewsDetailVO.
        server.on("app/news/vo", request -> {
            long newsId = Long.parseLong(request.required("newsId"));
            Map<String, Object> vo = news(server, request, newsId);
            if (!"nothing".equals(request.param("type"))) {
                vo.put("commentAPPVOs", CommentApi.search("news", newsId, false, 1, request.intParam("commentSize", 3), UserApi.userId(request)).get("list"));
            }
            return vo;
        });

        // A news item and the first page (commentSize, order) of its comments, as NewsDetailDataV3.
        server.on("app/v3/news/vo", request -> {
            long newsId = Long.parseLong(request.required("newsId"));
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("news", news(server, request, newsId));
            reply.put("comments", CommentApi.search("news", newsId, !"desc".equals(request.param("order")), 1,
                    request.intParam("commentSize", 10), UserApi.userId(request)));
            return reply;
        });

        // A picture story with its images, as PictureStoryDetailVO.
        server.on("app/picture/story/vo", request -> {
            long id = Long.parseLong(request.required("pictureStoryId"));
            JsonObject story = content(server, "pictureStory", id);
            if (story == null) throw new StubServer.Fail(404, "图集不存在");
            viewed(server, "pictureStory", id);
            JsonArray images = story.getAsJsonArray("images").deepCopy();
            List<JsonObject> sorted = Lists.filter(images, i -> true);
            sorted.sort(Comparator.comparingInt(i -> i.get("sort").getAsInt()));
            for (JsonObject i : sorted) if (!i.has("fileUUIDVO") || i.get("fileUUIDVO").isJsonNull()) i.add("fileUUIDVO", FileApi.info(text(i, "fileUUID")));
            long userId = UserApi.userId(request);
            Map<String, Object> vo = new LinkedHashMap<>();
            vo.put("id", id);
            vo.put("title", story.get("title"));
            vo.put("pictureStoryImages", sorted);
            vo.put("isComment", story.get("isComment"));
            vo.put("commentCount", CommentApi.count("pictureStory", id));
            vo.put("collected", CommentApi.collected(userId, "pictureStory", id));
            vo.put("coverVO", story.get("coverVO"));
            vo.put("description", story.get("description"));
            vo.put("commentAPPVOs", "nothing".equals(request.param("type")) ? new ArrayList<>()
                    : CommentApi.search("pictureStory", id, false, 1, request.intParam("commentSize", 3), userId).get("list"));
            return vo;
        });

        // A features item and a page of its news, as FeaturesDetailVO.
        server.on("app/features/vo", request -> {
            long id = Long.parseLong(request.required("featuresId"));
            JsonObject features = content(server, "features", id);
            if (features == null) throw new StubServer.Fail(404, "专题不存在");
            viewed(server, "features", id);
            long userId = UserApi.userId(request);
            Map<String, Object> basic = new LinkedHashMap<>();
            for (String key : new String[]{"id", "title", "subTitle", "htmlContent", "createTime", "createUserId", "createUserName", "keywords",
                    "isComment", "description", "voteIds"}) {
                basic.put(key, features.get(key));
            }
            String html = HtmlApi.html(server, "features", id);
            if (html != null) basic.put("htmlContent", html);
            basic.put("isCollect", CommentApi.collected(userId, "features", id));
            basic.put("commentCount", CommentApi.count("features", id));
            JsonObject item = item(server, "features", id);
            basic.put("viewCount", item != null ? item.get("viewCount") : features.get("viewCount"));
            basic.put("commentVOs", CommentApi.search("features", id, false, 1, 3, userId).get("list"));
            basic.put("coverVO", features.get("coverVO"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : features.getAsJsonArray("newsIds")) {
                JsonObject n = item(server, "news", e.getAsLong());
                if (n == null) continue;
                JsonObject d = content(server, "news", e.getAsLong());
                JsonObject vo = new JsonObject();
                vo.add("id", n.get("rootId"));
                vo.add("title", n.get("title"));
                vo.add("subTitle", d == null ? null : d.get("subTitle"));
                vo.add("createTime", n.get("createTime"));
                list.add(vo);
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("features", basic);
            reply.put("news", Lists.page(list, request.intParam("pageIndex", 1), request.intParam("pageSize", 20), reply));
            return reply;
        });

        // An advertisement in force, as AdvertiseDetailData.
        server.on("app/advertising", request -> {
            long id = Long.parseLong(request.required("advertisingId"));
            JsonObject ad = content(server, "advertising", id);
            if (ad == null || !"enable".equals(text(ad, "status"))) throw new StubServer.Fail(404, "广告不存在");
            viewed(server, "advertising", id);
            return ad;
        });

        // ---- news tips

        // A news tip (title, contact, description, files "file") sent in by anyone; kept with its files' names and sizes.
        server.on("app/news/tipster", request -> {
            JsonArray tipsters = news.getAsJsonArray("tipsters");
            JsonObject tip = new JsonObject();
            tip.addProperty("id", Lists.nextId(tipsters));
            tip.addProperty("userId", UserApi.userId(request));
            tip.addProperty("title", request.required("title"));
            for (String key : new String[]{"nickName", "phone", "qq", "description"}) tip.addProperty(key, request.param(key));
            JsonArray files = new JsonArray();
            for (StubServer.Upload upload : request.files.getOrDefault("file", new ArrayList<>())) {
                JsonObject file = new JsonObject();
                file.addProperty("name", upload.fileName);
                file.addProperty("length", upload.bytes.length);
                files.add(file);
            }
            tip.add("files", files);
            tip.addProperty("createTime", System.currentTimeMillis());
            tipsters.add(tip);
            return null;
        });
    }

    // ---- for CommentApi

    /** Every list item (ModuleItemVO) of the news area. */
    static JsonArray items(StubServer server) {
        return server.seed("news").getAsJsonObject().getAsJsonArray("items");
    }

    /** The list item of a content of the news area, or null. */
    static JsonObject item(StubServer server, String rootType, long rootId) {
        return Lists.filter(items(server), i -> rootType.equals(text(i, "rootType")) && i.get("rootId").getAsLong() == rootId)
                .stream().findFirst().orElse(null);
    }

    /** The detail record behind a list item (news, pictureStory, features, advertising), or null. */
    static JsonObject content(StubServer server, String rootType, long rootId) {
        String key = rootType.equals("news") ? "news" : rootType.equals("pictureStory") ? "pictureStories"
                : rootType.equals("features") ? "features" : rootType.equals("advertising") ? "advertisements" : null;
        if (key == null) return null;
        return Lists.filter(server.seed("news").getAsJsonObject().getAsJsonArray(key), c -> c.get("id").getAsLong() == rootId)
                .stream().findFirst().orElse(null);
    }

    // ---- replies

    /** A news item as NewsDetailVO parses it, seen by the request's user; its comments are left to the caller. */
    private static Map<String, Object> news(StubServer server, StubServer.Request request, long newsId) {
        JsonObject item = item(server, "news", newsId);
        if (item == null) throw new StubServer.Fail(404, "新闻不存在");
        viewed(server, "news", newsId);
        JsonObject d = content(server, "news", newsId);
        if (d == null) d = new JsonObject();
        long userId = UserApi.userId(request);
        JsonArray covers = item.getAsJsonArray("coverVOs");
        String html = HtmlApi.html(server, "news", newsId);
        Map<String, Object> vo = new LinkedHashMap<>();
        vo.put("id", newsId);
        vo.put("columnId", item.get("columnId"));
        vo.put("title", item.get("title"));
        vo.put("subTitle", d.get("subTitle"));
        vo.put("keywords", or(d, "keywords", ""));
        vo.put("author", or(d, "author", "桂林台"));
        vo.put("source", or(d, "source", "桂林广播电视台"));
        vo.put("sourceUrl", d.get("sourceUrl"));
        vo.put("channel", or(d, "channel", "app"));
        vo.put("htmlContent", html != null ? html : or(d, "htmlContent", "<p>" + or(item, "description", "") + "</p>"));
        vo.put("summary", or(d, "summary", or(item, "description", null)));
        vo.put("coverUrl", item.get("coverUrl"));
        vo.put("coverVO", covers == null || covers.size() == 0 ? null : covers.get(0));
        vo.put("videoUrl", item.get("videoUrl"));
        vo.put("videoUuidVO", d.get("videoUuidVO"));
        vo.put("createTime", item.get("createTime"));
        vo.put("viewCount", item.get("viewCount"));
        vo.put("commentCount", CommentApi.count("news", newsId));
        vo.put("praiseCount", item.get("praiseCount"));
        vo.put("isComment", !d.has("isComment") || d.get("isComment").getAsBoolean());
        vo.put("praised", CommentApi.praised(userId, "news", newsId));
        vo.put("canBulletScreen", false);
        vo.put("collected", CommentApi.collected(userId, "news", newsId));
        vo.put("commentStartTime", null);
        vo.put("commentEndTime", null);
        vo.put("commentAPPVOs", new ArrayList<>());
        vo.put("voteIds", d.has("voteIds") ? d.get("voteIds") : new JsonArray());
        return vo;
    }

    /** Counts a view on the content's list item. */
    private static void viewed(StubServer server, String rootType, long rootId) {
        JsonObject item = item(server, rootType, rootId);
        if (item != null) item.addProperty("viewCount", item.get("viewCount").getAsInt() + 1);
    }

    /** Newest first. */
    private static List<JsonObject> newest(List<JsonObject> list) {
        list.sort(Comparator.comparingLong((JsonObject i) -> i.get("createTime").getAsLong()).reversed());
        return list;
    }

    private static String or(JsonObject o, String key, String fallback) {
        String value = text(o, key);
        return value != null ? value : fallback;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
