package com.talralio.guilin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The score shop: goods (search, detail with comments), exchanges paid in score (trading records: list, detail,
 * cancel / confirm receipt, review), the signed-in user's addresses and the VIP grades bought with score.
 * Seed: data/shop.json; users and their score are UserApi's.
 */
final class ShopApi {
    private ShopApi() {
    }

    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private static JsonArray goods;
    private static JsonArray records;
    private static JsonArray comments;
    private static JsonArray addresses;
    private static JsonArray grades;
    private static long nextUserGradeId = 100;

    static void register(StubServer server) {
        JsonObject seed = server.seed("shop").getAsJsonObject();
        goods = seed.getAsJsonArray("goods");
        records = seed.getAsJsonArray("tradingRecords");
        comments = seed.getAsJsonArray("goodsComments");
        addresses = seed.getAsJsonArray("addresses");
        grades = seed.getAsJsonArray("grades");

        // ---- goods

        // Goods on sale whose name holds the text searched for, newest first, one page.
        server.on("app/goods/search", request -> {
            String name = request.param("name");
            List<JsonObject> all = Lists.filter(goods, g -> "published".equals(UserApi.text(g, "status"))
                    && (name == null || UserApi.text(g, "name").contains(name.trim())));
            all.sort(Comparator.comparingLong((JsonObject g) -> g.get("createTime").getAsLong()).reversed());
            Map<String, Object> reply = new LinkedHashMap<>();
            List<Object> list = new ArrayList<>();
            for (JsonObject g : Lists.page(all, request.intParam("pageIndex", 1), request.intParam("pageSize", 10), reply)) {
                Map<String, Object> vo = new LinkedHashMap<>();
                for (String key : new String[]{"id", "name", "coverVO", "total", "number", "price", "discount"}) vo.put(key, g.get(key));
                vo.put("commentCount", goodsComments(g.get("id").getAsLong()).size());
                vo.put("description", g.get("description"));
                list.add(vo);
            }
            reply.put("list", list);
            return reply;
        });

        // The goods as GoodsDetailVO parses it, with its comments newest first (none for type nothing).
        server.on("app/goods/vo", request -> {
            JsonObject g = find(goods, request.required("goodsId"), "商品不存在");
            Map<String, Object> vo = new LinkedHashMap<>();
            for (String key : new String[]{"id", "name", "coverVO", "htmlContent", "htmlStyle", "total", "number", "price", "discount"}) {
                vo.put(key, g.get(key));
            }
            List<JsonObject> list = goodsComments(g.get("id").getAsLong());
            vo.put("commentCount", list.size());
            vo.put("description", g.get("description"));
            vo.put("status", g.get("status"));
            vo.put("goodsImages", g.get("goodsImages"));
            vo.put("commentAPPVOs", "nothing".equals(request.param("type")) ? List.of() : list);
            return vo;
        });

        // ---- exchanges

        // Exchanges the goods for score, sent to the user's address: lowers the score and stock, writes the record.
        server.on("app/trading/record", request -> {
            JsonObject user = UserApi.signedIn(request);
            if (request.method.equals("PUT")) return changeStatus(user, request);
            JsonObject g = find(goods, request.required("goodsId"), "商品不存在");
            JsonObject address = own(user, find(addresses, request.required("addressId"), "收货地址不存在"), "收货地址不存在");
            if (!"published".equals(UserApi.text(g, "status"))) throw new StubServer.Fail(400, "商品已下架");
            if (g.get("number").getAsLong() <= 0) throw new StubServer.Fail(400, "商品库存不足");
            long cost = (long) (g.get("price").getAsLong() * g.get("discount").getAsDouble());
            if (user.get("score").getAsLong() < cost) throw new StubServer.Fail(400, "积分不足");
            g.addProperty("number", g.get("number").getAsLong() - 1);
            JsonObject record = new JsonObject();
            record.addProperty("id", Lists.nextId(records));
            record.add("goodsId", g.get("id"));
            record.add("userId", user.get("id"));
            record.addProperty("tradingTime", System.currentTimeMillis());
            record.addProperty("status", "confirming");
            record.add("price", g.get("price"));
            record.add("discount", g.get("discount"));
            record.addProperty("score", cost);
            record.addProperty("comment", "no");
            record.add("userName", address.get("userName"));
            record.add("userAddress", address.get("address"));
            record.add("phone", address.get("phone"));
            record.addProperty("byMail", Boolean.parseBoolean(request.param("byMail")));
            records.add(record);
            UserApi.score(user, -cost, "exchange", "兑换商品 " + UserApi.text(g, "name"), g.get("id").getAsLong(), "goods");
            return UserApi.counts(user);
        });

        server.on("app/trading/record/vo/search", request -> {
            long id = UserApi.signedIn(request).get("id").getAsLong();
            List<JsonObject> all = Lists.filter(records, r -> r.get("userId").getAsLong() == id);
            all.sort(Comparator.comparingLong((JsonObject r) -> r.get("tradingTime").getAsLong()).reversed());
            Map<String, Object> reply = new LinkedHashMap<>();
            List<Object> list = new ArrayList<>();
            for (JsonObject r : Lists.page(all, request.intParam("pageIndex", 1), request.intParam("pageSize", 20), reply)) list.add(record(r));
            reply.put("list", list);
            return reply;
        });

        server.on("app/trading/record/vo", request -> record(own(UserApi.signedIn(request),
                find(records, request.required("tradingRecordId"), "兑换记录不存在"), "兑换记录不存在")));

        // A review of goods received (record done), once per record; the pictures are kept with it.
        server.on("app/goods/comment", request -> {
            JsonObject user = UserApi.signedIn(request);
            JsonObject record = own(user, find(records, request.required("tradingRecordId"), "兑换记录不存在"), "兑换记录不存在");
            if (!"done".equals(UserApi.text(record, "status"))) throw new StubServer.Fail(400, "确认收货后才能评价");
            if ("yes".equals(UserApi.text(record, "comment"))) throw new StubServer.Fail(400, "已评价过该商品");
            String content = request.required("content").trim();
            if (content.isEmpty()) throw new StubServer.Fail(400, "评价内容不能为空");
            JsonObject comment = CommentApi.comment(Lists.nextId(comments), user, record.get("goodsId").getAsLong(), "goods", content, null, 0);
            comment.add("tradingRecordId", record.get("id"));
            JsonArray images = new JsonArray();
            for (StubServer.Upload file : request.files.getOrDefault("file", List.of())) {
                images.add(FileApi.store(file));
            }
            comment.add("images", images);
            comments.add(comment);
            record.addProperty("comment", "yes");
            return null;
        });

        // ---- addresses

        server.on("app/address/search", request -> {
            long id = UserApi.signedIn(request).get("id").getAsLong();
            List<JsonObject> all = Lists.filter(addresses, a -> a.get("userId").getAsLong() == id);
            all.sort(Comparator.comparingLong((JsonObject a) -> a.get("updateTime").getAsLong()).reversed());
            return all;
        });

        // GET: the default address (null when none); POST adds, PUT edits, DELETE removes (addressId).
        server.on("app/address", request -> {
            JsonObject user = UserApi.signedIn(request);
            long id = user.get("id").getAsLong();
            switch (request.method) {
                case "GET":
                    return Lists.filter(addresses, a -> a.get("userId").getAsLong() == id && "yes".equals(UserApi.text(a, "isDefault")))
                            .stream().findFirst().orElse(null);
                case "DELETE":
                    addresses.remove(own(user, find(addresses, request.required("addressId"), "收货地址不存在"), "收货地址不存在"));
                    return null;
                default:
                    JsonObject address;
                    if (request.method.equals("PUT")) {
                        address = own(user, find(addresses, request.required("addressId"), "收货地址不存在"), "收货地址不存在");
                    } else {
                        address = new JsonObject();
                        address.addProperty("id", Lists.nextId(addresses));
                        address.addProperty("userId", id);
                    }
                    String phone = request.required("phone").trim();
                    if (!phone.matches("1\\d{10}")) throw new StubServer.Fail(400, "手机号格式错误");
                    address.addProperty("userName", request.required("userName").trim());
                    address.addProperty("address", request.required("address").trim());
                    address.addProperty("phone", phone);
                    boolean isDefault = "yes".equals(request.param("isDefault"));
                    JsonObject old = null;
                    if (isDefault) {
                        for (JsonObject a : Lists.filter(addresses, a -> a.get("userId").getAsLong() == id && a != address
                                && "yes".equals(UserApi.text(a, "isDefault")))) {
                            a.addProperty("isDefault", "no");
                            a.addProperty("updateTime", System.currentTimeMillis());
                            old = a;
                        }
                    }
                    address.addProperty("isDefault", isDefault ? "yes" : "no");
                    address.addProperty("updateTime", System.currentTimeMillis());
                    if (request.method.equals("POST")) addresses.add(address);
                    Map<String, Object> reply = new LinkedHashMap<>();
                    reply.put("userAddress", address);
                    reply.put("oldUserAddress", old);
                    return reply;
            }
        });

        // ---- VIP grades

        // The grades, each with the terms on sale now.
        server.on("app/grade/list", request -> {
            long now = System.currentTimeMillis();
            JsonArray reply = new JsonArray();
            for (JsonElement e : grades) {
                JsonObject grade = e.getAsJsonObject().deepCopy();
                JsonArray terms = new JsonArray();
                for (JsonObject t : Lists.filter(grade.getAsJsonArray("gradeScores"), t -> now >= t.get("startTime").getAsLong()
                        && now <= t.get("endTime").getAsLong())) {
                    terms.add(t);
                }
                grade.add("gradeScores", terms);
                reply.add(grade);
            }
            return reply;
        });

        // Buys a grade's term (gradeScoreId) with score: lowers the score, sets the grade, extends a grade still in force.
        server.on("app/grade/exchange", request -> {
            JsonObject user = UserApi.signedIn(request);
            long wanted = Long.parseLong(request.required("gradeScoreId"));
            JsonObject grade = null;
            JsonObject term = null;
            for (JsonElement g : grades) {
                for (JsonElement t : g.getAsJsonObject().getAsJsonArray("gradeScores")) {
                    if (t.getAsJsonObject().get("id").getAsLong() == wanted) {
                        grade = g.getAsJsonObject();
                        term = t.getAsJsonObject();
                    }
                }
            }
            if (term == null) throw new StubServer.Fail(404, "会员等级不存在");
            long now = System.currentTimeMillis();
            if (now < term.get("startTime").getAsLong() || now > term.get("endTime").getAsLong()) throw new StubServer.Fail(400, "该会员已下架");
            long cost = (long) (term.get("price").getAsLong() * term.get("discount").getAsDouble());
            if (user.get("score").getAsLong() < cost) throw new StubServer.Fail(400, "积分不足");
            JsonObject current = userGrade(user);
            long gradeId = grade.get("id").getAsLong();
            long from = current != null && current.get("gradeId").getAsLong() == gradeId ? current.get("overdueTime").getAsLong() : now;
            JsonObject userGrade = new JsonObject();
            userGrade.addProperty("id", nextUserGradeId++);
            userGrade.add("userId", user.get("id"));
            userGrade.addProperty("gradeId", gradeId);
            userGrade.addProperty("exchangeTime", now);
            userGrade.addProperty("overdueTime", from + term.get("effectiveTime").getAsLong() * days(UserApi.text(term, "unit")) * DAY_MS);
            userGrade.addProperty("status", "enable");
            user.add("userGrade", userGrade);
            UserApi.score(user, -cost, "exchange", "兑换" + UserApi.text(grade, "name") + " " + term.get("effectiveTime").getAsLong()
                    + UserApi.text(term, "unit"), gradeId, null);
            return userGrade;
        });
    }

    // ---- for UserApi

    /** The number of the user's exchange records. */
    static int records(long userId) {
        return Lists.filter(records, r -> r.get("userId").getAsLong() == userId).size();
    }

    /** The user's bought grade while in force, else null. */
    static JsonObject userGrade(JsonObject user) {
        JsonElement e = user.get("userGrade");
        if (e == null || !e.isJsonObject()) return null;
        return e.getAsJsonObject().get("overdueTime").getAsLong() > System.currentTimeMillis() ? e.getAsJsonObject() : null;
    }

    /** A grade as GradeVO (without its terms); the default grade when the id is none of them. */
    static JsonObject grade(long gradeId) {
        JsonObject found = null;
        for (JsonElement e : grades) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("id").getAsLong() == gradeId || (found == null && g.get("isDefault").getAsBoolean())) found = g;
        }
        if (found == null) return null;
        JsonObject vo = found.deepCopy();
        vo.remove("gradeScores");
        return vo;
    }

    // ---- replies and changes

    /** A record as GoodsExchangeRecordVO parses it, with the goods' name, cover and description. */
    private static JsonObject record(JsonObject r) {
        JsonObject vo = r.deepCopy();
        JsonObject g = Lists.filter(goods, x -> x.get("id").getAsLong() == r.get("goodsId").getAsLong()).stream().findFirst().orElse(null);
        vo.addProperty("goodName", g == null ? "" : UserApi.text(g, "name"));
        vo.add("coverInfo", g == null ? null : g.get("coverVO"));
        vo.addProperty("description", g == null ? "" : UserApi.text(g, "description"));
        return vo;
    }

    /** PUT app/trading/record: cancel an exchange still being confirmed (score and stock back), or confirm receipt. */
    private static Object changeStatus(JsonObject user, StubServer.Request request) {
        JsonObject r = own(user, find(records, request.required("tradingRecordId"), "兑换记录不存在"), "兑换记录不存在");
        String status = request.required("status");
        String now = UserApi.text(r, "status");
        if (status.equals("cancellation") && now.equals("confirming")) {
            JsonObject g = Lists.filter(goods, x -> x.get("id").getAsLong() == r.get("goodsId").getAsLong()).stream().findFirst().orElse(null);
            if (g != null) g.addProperty("number", g.get("number").getAsLong() + 1);
            UserApi.score(user, r.get("score").getAsLong(), "add", "取消兑换，退还积分", r.get("goodsId").getAsLong(), "goods");
        } else if (!(status.equals("done") && now.equals("waiting"))) {
            throw new StubServer.Fail(400, "当前状态不能进行该操作");
        }
        r.addProperty("status", status);
        return record(r);
    }

    private static long days(String unit) {
        if ("年".equals(unit)) return 365;
        if ("月".equals(unit)) return 30;
        if ("周".equals(unit)) return 7;
        return 1;
    }

    private static List<JsonObject> goodsComments(long goodsId) {
        List<JsonObject> list = Lists.filter(comments, c -> c.get("rootId").getAsLong() == goodsId);
        list.sort(Comparator.comparingLong((JsonObject c) -> c.get("commentTime").getAsLong()).reversed());
        return list;
    }

    private static JsonObject find(JsonArray array, String id, String missing) {
        long wanted;
        try {
            wanted = Long.parseLong(id);
        } catch (NumberFormatException e) {
            throw new StubServer.Fail(400, missing);
        }
        for (JsonElement e : array) {
            if (e.getAsJsonObject().get("id").getAsLong() == wanted) return e.getAsJsonObject();
        }
        throw new StubServer.Fail(404, missing);
    }

    /** The item, when it belongs to the user (else as if it were missing). */
    private static JsonObject own(JsonObject user, JsonObject item, String missing) {
        if (item.get("userId").getAsLong() != user.get("id").getAsLong()) throw new StubServer.Fail(404, missing);
        return item;
    }
}
