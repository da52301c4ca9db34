package com.talralio.guilin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Votes: the detail with this voter's counts, and casting a vote within the time window and the limits. Seed: data/vote.json. */
final class VoteApi {
    private VoteApi() {
    }

    /** One cast vote. */
    private static final class Ballot {
        final String voter;
        final long voteId;
        final long optionId;
        final LocalDate day;

        Ballot(String voter, long voteId, long optionId, LocalDate day) {
            this.voter = voter;
            this.voteId = voteId;
            this.optionId = optionId;
            this.day = day;
        }
    }

    static void register(StubServer server) {
        JsonArray votes = server.seed("vote").getAsJsonObject().getAsJsonArray("votes");
        List<Ballot> ballots = new ArrayList<>();

        // A vote as the voter sees it: totalNum and dayNum are this voter's votes in all and today.
        server.on("app/vote/vo", request -> {
            JsonObject vote = find(votes, Long.parseLong(request.required("voteId")));
            vote.addProperty("viewCount", vote.get("viewCount").getAsInt() + 1);
            String voter = ScenicApi.visitor(request);
            JsonObject vo = vote.deepCopy();
            vo.addProperty("totalNum", count(ballots, voter, vote, null, false));
            vo.addProperty("dayNum", count(ballots, voter, vote, null, true));
            for (JsonElement o : vo.getAsJsonArray("options")) {
                o.getAsJsonObject().addProperty("dayNum", count(ballots, voter, vote, o.getAsJsonObject().get("id").getAsLong(), true));
            }
            return vo;
        });

        // One vote for one option, refused outside the vote's time or beyond the voter's limits.
        server.on("app/vote/decide", request -> {
            JsonObject vote = find(votes, Long.parseLong(request.required("voteId")));
            long optionId = Long.parseLong(request.required("optionsIds"));
            JsonObject option = null;
            for (JsonElement o : vote.getAsJsonArray("options")) {
                if (o.getAsJsonObject().get("id").getAsLong() == optionId) option = o.getAsJsonObject();
            }
            if (option == null) throw new StubServer.Fail(404, "投票选项不存在");
            long now = System.currentTimeMillis();
            if (now < vote.get("startTime").getAsLong()) throw new StubServer.Fail(400, "投票尚未开始");
            if (now >= vote.get("endTime").getAsLong()) throw new StubServer.Fail(400, "投票已结束");
            String voter = ScenicApi.visitor(request);
            int limit = vote.get("userTotalNum").getAsInt();
            if (limit >= 0 && count(ballots, voter, vote, null, false) >= limit) throw new StubServer.Fail(400, "您的投票次数已用完");
            int dayLimit = option.get("dayLimit").getAsInt();
            if (dayLimit >= 0 && count(ballots, voter, vote, optionId, true) >= dayLimit) throw new StubServer.Fail(400, "今天已为该选项投过票");
            ballots.add(new Ballot(voter, vote.get("id").getAsLong(), optionId, LocalDate.now()));
            option.addProperty("voteCount", option.get("voteCount").getAsInt() + 1);
            vote.addProperty("voteCount", vote.get("voteCount").getAsInt() + 1);

            Map<String, Object> simple = new LinkedHashMap<>();
            simple.put("id", vote.get("id").getAsLong());
            simple.put("title", vote.get("title").getAsString());
            simple.put("startTime", vote.get("startTime").getAsLong());
            simple.put("endTime", vote.get("endTime").getAsLong());
            simple.put("viewCount", vote.get("viewCount").getAsInt());
            simple.put("voteCount", vote.get("voteCount").getAsInt());
            simple.put("totalNum", count(ballots, voter, vote, null, false));
            simple.put("dayNum", count(ballots, voter, vote, null, true));
            List<Long> chosen = new ArrayList<>();
            for (Ballot b : ballots) {
                if (b.voter.equals(voter) && b.voteId == vote.get("id").getAsLong() && !chosen.contains(b.optionId)) chosen.add(b.optionId);
            }
            simple.put("optionIds", chosen);
            List<Map<String, Object>> options = new ArrayList<>();
            for (JsonElement e : vote.getAsJsonArray("options")) {
                JsonObject o = e.getAsJsonObject();
                Map<String, Object> item = new HashMap<>();
                item.put("id", o.get("id").getAsLong());
                item.put("voteId", o.get("voteId").getAsLong());
                item.put("candidate", o.get("candidate").getAsString());
                item.put("sort", o.get("sort").getAsInt());
                item.put("voteCount", o.get("voteCount").getAsInt());
                item.put("dayNum", count(ballots, voter, vote, o.get("id").getAsLong(), true));
                options.add(item);
            }
            simple.put("options", options);
            return simple;
        });
    }

    /** The voter's ballots in a vote, for one option or all, today only or ever. */
    private static int count(List<Ballot> ballots, String voter, JsonObject vote, Long optionId, boolean today) {
        long voteId = vote.get("id").getAsLong();
        int n = 0;
        for (Ballot b : ballots) {
            if (b.voter.equals(voter) && b.voteId == voteId && (optionId == null || b.optionId == optionId)
                    && (!today || b.day.equals(LocalDate.now()))) n++;
        }
        return n;
    }

    private static JsonObject find(JsonArray votes, long id) {
        for (JsonElement e : votes) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject();
        }
        throw new StubServer.Fail(404, "投票不存在");
    }
}
