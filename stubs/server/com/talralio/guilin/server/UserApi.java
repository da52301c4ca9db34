package com.talralio.guilin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Accounts: sign-in (password, SMS code, WeChat openId), registration, SMS and e-mail codes, the profile (nickname,
 * avatar, e-mail and WeChat binding, passwords, log-off), the Me tab's counts, the score records and the about text.
 * Seed: data/users.json. A signed-in request carries "Authorization: token-<id>", issued on sign-in; other areas ask
 * {@link #userId(StubServer.Request)} who it is.
 */
final class UserApi {
    private UserApi() {
    }

    /** The code every SMS check accepts for the seeded account's phone (and e-mail), so tests can sign in. */
    private static final String FIXED_CODE = "1234";
    private static final String SEEDED_PHONE = "13800000000";
    private static final String SEEDED_EMAIL = "guilin@example.com";
    /** A code may be asked for again after this long, and is valid for CODE_MS. */
    private static final long RESEND_MS = 60 * 1000;
    private static final long CODE_MS = 5 * 60 * 1000;

    private static StubServer server;
    private static JsonArray users;
    private static JsonArray roles;
    private static JsonArray scores;
    /** Codes sent, by phone number or e-mail address: {code, endTime, sentTime}. */
    private static final Map<String, long[]> CODES = new HashMap<>();
    private static final Random RANDOM = new Random();

    static void register(StubServer s) {
        server = s;
        JsonObject seed = s.seed("users").getAsJsonObject();
        users = seed.getAsJsonArray("users");
        roles = seed.getAsJsonArray("roles");
        scores = seed.getAsJsonArray("scores");
        JsonObject about = seed.getAsJsonObject("about");

        // ---- signing in

        server.on("app/user/login", request -> {
            String account = request.required("userAccount");
            String password = request.param("password");
            JsonObject user = first(u -> account.equals(text(u, "name")) || account.equals(text(u, "phone")) || account.equals(text(u, "email")));
            if (user == null || password == null || !password.equals(text(user, "password"))) throw new StubServer.Fail(-402, "账号或密码错误");
            return signIn(request, user);
        });

        // Sends an SMS code to the phone (printed here, as the phone would receive it).
        server.on("app/user/phone/send", request -> {
            String phone = request.required("phone");
            if (!phone.matches("1\\d{10}")) throw new StubServer.Fail(-203, "手机号格式错误");
            return sendCode(phone, "SMS");
        });

        server.on("app/user/login/phone", request -> {
            String phone = request.required("phone");
            checkCode(phone, request.param("code"));
            JsonObject user = first(u -> phone.equals(text(u, "phone")));
            if (user == null) throw new StubServer.Fail(-402, "该手机号未注册");
            return signIn(request, user);
        });

        // A new account for the phone; with a WeChat openId (weChatCode) the phone's account, new or old, gets it bound.
        server.on("app/user/register", request -> {
            String phone = request.required("phone");
            if (!phone.matches("1\\d{10}")) throw new StubServer.Fail(-402, "手机号格式错误");
            String weChat = request.param("weChatCode");
            String password = request.param("password");
            checkCode(phone, request.param("code"));
            JsonObject user = first(u -> phone.equals(text(u, "phone")));
            if (weChat != null && first(u -> weChat.equals(text(u, "wechat"))) != null) throw new StubServer.Fail(-402, "该微信已绑定其他账号");
            if (user != null && weChat == null) throw new StubServer.Fail(-402, "该手机号已注册");
            if (user == null) {
                if (password == null && weChat == null) throw new StubServer.Fail(-402, "请输入密码");
                user = new JsonObject();
                user.addProperty("id", Lists.nextId(users));
                user.addProperty("name", phone);
                user.addProperty("password", password);
                user.addProperty("jobNumber", "");
                user.addProperty("nickName", "用户" + phone.substring(7));
                user.addProperty("isStation", false);
                user.addProperty("phone", phone);
                user.addProperty("qq", "");
                user.add("wechat", JsonNull.INSTANCE);
                user.addProperty("status", "enable");
                user.add("email", JsonNull.INSTANCE);
                user.add("pic", JsonNull.INSTANCE);
                user.addProperty("lastDate", 0);
                user.addProperty("lastIp", "");
                user.addProperty("score", 0);
                user.addProperty("backimage", "");
                user.addProperty("libraryUseSize", 0);
                user.addProperty("roleId", 0);
                user.addProperty("sex", "man");
                user.add("userGrade", JsonNull.INSTANCE);
                user.addProperty("createTime", System.currentTimeMillis());
                users.add(user);
            }
            if (weChat != null) user.addProperty("wechat", weChat);
            return signIn(request, user);
        });

        // WeChat sign-in with the code of the WeChat authorisation (taken here as the openId it stands for).
        server.on("app/user/weChat/login", request -> {
            String openId = request.required("code");
            JsonObject user = first(u -> openId.equals(text(u, "wechat")));
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("user", user == null ? null : signIn(request, user));
            reply.put("openid", user == null ? openId : null);
            return reply;
        });

        server.on("app/user/weChat/login/openId", request -> {
            String openId = request.required("openId");
            JsonObject user = first(u -> openId.equals(text(u, "wechat")));
            if (user == null) throw new StubServer.Fail(-420, "该微信未绑定手机号");
            return signIn(request, user);
        });

        // ---- the signed-in user

        server.on("app/user/vo", request -> vo(signedIn(request)));

        server.on("app/user/centre", request -> counts(signedIn(request)));

        server.on("app/score/search/vo", request -> {
            JsonObject user = signedIn(request);
            long id = user.get("id").getAsLong();
            List<JsonObject> all = Lists.filter(scores, e -> e.get("userId").getAsLong() == id);
            all.sort(Comparator.comparingLong((JsonObject e) -> e.get("createTime").getAsLong()).reversed());
            Map<String, Object> reply = new LinkedHashMap<>();
            List<Object> list = new ArrayList<>();
            for (JsonObject e : Lists.page(all, request.intParam("pageIndex", 1), request.intParam("pageSize", 20), reply)) {
                JsonObject item = e.deepCopy();
                item.addProperty("userName", displayName(user));
                list.add(item);
            }
            reply.put("list", list);
            return reply;
        });

        server.on("app/about/us/setting", request -> about);

        server.on("app/user/nickname", request -> {
            JsonObject user = self(request);
            String nickname = request.required("nickname").trim();
            if (nickname.isEmpty() || nickname.length() > 20) throw new StubServer.Fail(400, "昵称长度应为1-20个字");
            user.addProperty("nickName", nickname);
            return vo(user);
        });

        server.on("app/user/pic", request -> {
            JsonObject user = self(request);
            List<StubServer.Upload> files = request.files.get("file");
            if (files == null || files.isEmpty()) throw new StubServer.Fail(400, "请选择头像图片");
            user.addProperty("pic", FileApi.store(files.get(0)).get("fileUUID").getAsString());
            return vo(user);
        });

        // Sends a code to the e-mail address (printed here, as the mailbox would receive it).
        server.on("app/user/email/check", request -> {
            String email = request.required("email");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new StubServer.Fail(400, "邮箱格式错误");
            sendCode(email, "E-mail");
            return null;
        });

        server.on("app/user/binding/email", request -> {
            JsonObject user = self(request);
            String email = request.required("email");
            checkCode(email, request.param("code"));
            JsonObject other = first(u -> email.equals(text(u, "email")));
            if (other != null && other != user) throw new StubServer.Fail(400, "该邮箱已绑定其他账号");
            user.addProperty("email", email);
            return vo(user);
        });

        server.on("app/user/relieve/email", request -> {
            signedIn(request).add("email", JsonNull.INSTANCE);
            return null;
        });

        server.on("app/user/binding/weChat", request -> bindWeChat(request, request.required("code")));
        server.on("app/user/binding/weChat/openId", request -> bindWeChat(request, request.required("openId")));

        server.on("app/user/relieve/weChat", request -> {
            signedIn(request).add("wechat", JsonNull.INSTANCE);
            return null;
        });

        server.on("app/user/password", request -> {
            JsonObject user = signedIn(request);
            if (!request.required("oldPassword").equals(text(user, "password"))) throw new StubServer.Fail(400, "原密码错误");
            String password = newPassword(request.required("password1"));
            if (!password.equals(request.required("password2"))) throw new StubServer.Fail(400, "两次输入的密码不一致");
            user.addProperty("password", password);
            return null;
        });

        // A forgotten password, reset by a code sent to the account's e-mail; the user is signed in.
        server.on("app/user/email/password", request -> {
            String email = request.required("email");
            checkCode(email, request.param("code"));
            JsonObject user = first(u -> email.equals(text(u, "email")));
            if (user == null) throw new StubServer.Fail(400, "该邮箱未绑定账号");
            user.addProperty("password", newPassword(request.required("password")));
            return signIn(request, user);
        });

        // A forgotten password, reset by an SMS code sent to the account's phone; the user is signed in.
        server.on("app/user/send/sms", request -> {
            String phone = request.required("phone");
            checkCode(phone, request.param("code"));
            JsonObject user = first(u -> phone.equals(text(u, "phone")));
            if (user == null) throw new StubServer.Fail(400, "该手机号未注册");
            user.addProperty("password", newPassword(request.required("password")));
            return signIn(request, user);
        });

        // Deletes the signed-in account after checking an SMS code sent to its phone.
        server.on("app/user/logoff", request -> {
            JsonObject user = signedIn(request);
            checkCode(text(user, "phone"), request.param("code"));
            users.remove(user);
            return null;
        });
    }

    // ---- for other areas

    /** The id of the user signed in on this request (Authorization "token-<id>" of an existing account), else 0. */
    static long userId(StubServer.Request request) {
        String token = request.header("Authorization");
        if (token == null || !token.startsWith("token-")) return 0;
        try {
            long id = Long.parseLong(token.substring(6));
            return user(id) == null ? 0 : id;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- for ShopApi

    static JsonObject signedIn(StubServer.Request request) {
        JsonObject user = user(userId(request));
        if (user == null) throw new StubServer.Fail(401, "请先登录");
        return user;
    }

    /** Changes the user's score by change and writes the score record (ScoreVo) of it. */
    static void score(JsonObject user, long change, String type, String detail, long rootId, String rootType) {
        user.addProperty("score", user.get("score").getAsLong() + change);
        JsonObject record = new JsonObject();
        record.addProperty("id", Lists.nextId(scores));
        record.add("userId", user.get("id"));
        record.addProperty("score", change);
        record.addProperty("createTime", System.currentTimeMillis());
        record.addProperty("detail", detail);
        record.addProperty("rootId", rootId);
        record.addProperty("rootType", rootType);
        record.addProperty("type", type);
        scores.add(record);
    }

    /** The Me tab's counts (CountResultVO): score, exchange records, and the user's moments (his creations). */
    static Map<String, Object> counts(JsonObject user) {
        long id = user.get("id").getAsLong();
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("score", user.get("score").getAsLong());
        reply.put("record", ShopApi.records(id));
        int creation = 0;
        for (JsonElement moment : server.seed("moments").getAsJsonObject().getAsJsonArray("moments")) {
            if (moment.getAsJsonObject().get("createUserId").getAsLong() == id) creation++;
        }
        reply.put("creation", creation);
        return reply;
    }

    static String displayName(JsonObject user) {
        String nick = text(user, "nickName");
        return nick != null ? nick : text(user, "name");
    }

    // ---- replies

    /** The user as UserVO parses it: no password, the role and grade views, the grade in force. */
    static Map<String, Object> vo(JsonObject user) {
        Map<String, Object> vo = new LinkedHashMap<>();
        for (String key : new String[]{"id", "name", "jobNumber", "nickName", "isStation", "phone", "qq", "wechat", "status", "email",
                "pic", "lastDate", "lastIp", "score", "backimage", "libraryUseSize", "roleId", "sex"}) {
            vo.put(key, user.get(key));
        }
        JsonObject userGrade = ShopApi.userGrade(user);
        vo.put("grade", ShopApi.grade(userGrade == null ? 0 : userGrade.get("gradeId").getAsLong()));
        long roleId = user.get("roleId").getAsLong();
        vo.put("role", Lists.filter(roles, r -> r.get("id").getAsLong() == roleId).stream().findFirst().orElse(null));
        vo.put("userGrade", userGrade);
        vo.put("userBlock", null);
        vo.put("openid", user.get("wechat"));
        Map<String, Object> counts = counts(user);
        vo.put("creation", counts.get("creation"));
        vo.put("record", counts.get("record"));
        return vo;
    }

    /** Signs the user in: the reply headers the app keeps (token-<id>, type, number, id) and the UserVO. */
    private static Map<String, Object> signIn(StubServer.Request request, JsonObject user) {
        long id = user.get("id").getAsLong();
        user.addProperty("lastDate", System.currentTimeMillis());
        user.addProperty("lastIp", "127.0.0.1");
        request.replyHeaders.put("Authorization", "token-" + id);
        request.replyHeaders.put("User-Type", user.get("isStation").getAsBoolean() ? "station" : "user");
        String jobNumber = text(user, "jobNumber");
        request.replyHeaders.put("User-Number", jobNumber == null || jobNumber.isEmpty() ? text(user, "name") : jobNumber);
        request.replyHeaders.put("User-Id", String.valueOf(id));
        return vo(user);
    }

    // ---- codes

    private static Map<String, Object> sendCode(String to, String by) {
        long now = System.currentTimeMillis();
        long[] kept = CODES.get(to);
        if (kept != null && now - kept[2] < RESEND_MS) throw new StubServer.Fail(-421, "验证码已发送，请稍后再试");
        long code = 1000 + RANDOM.nextInt(9000);
        CODES.put(to, new long[]{code, now + CODE_MS, now});
        System.out.println(by + " to " + to + ": 验证码 " + code + "，5分钟内有效");
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("startTime", now);
        reply.put("endTime", now + RESEND_MS);
        return reply;
    }

    /** Checks the code sent to the phone or e-mail; a matching code is used up. */
    private static void checkCode(String to, String code) {
        if (code == null) throw new StubServer.Fail(-402, "请输入验证码");
        if (FIXED_CODE.equals(code) && (SEEDED_PHONE.equals(to) || SEEDED_EMAIL.equals(to))) return;
        long[] kept = CODES.get(to);
        if (kept == null || System.currentTimeMillis() > kept[1] || !String.valueOf(kept[0]).equals(code)) {
            throw new StubServer.Fail(-402, "验证码错误或已过期");
        }
        CODES.remove(to);
    }

    // ---- changes

    private static Object bindWeChat(StubServer.Request request, String openId) {
        JsonObject user = self(request);
        JsonObject other = first(u -> openId.equals(text(u, "wechat")));
        if (other != null && other != user) throw new StubServer.Fail(400, "该微信已绑定其他账号");
        user.addProperty("wechat", openId);
        return vo(user);
    }

    private static String newPassword(String password) {
        if (password.length() < 6) throw new StubServer.Fail(400, "密码不能少于6位");
        return password;
    }

    // ---- lookups

    /** The signed-in user, who must be the userId the request names (when it names one). */
    private static JsonObject self(StubServer.Request request) {
        JsonObject user = signedIn(request);
        String userId = request.param("userId");
        if (userId != null && !userId.equals(user.get("id").getAsString())) throw new StubServer.Fail(403, "无权修改其他用户");
        return user;
    }

    private static JsonObject user(long id) {
        return first(u -> u.get("id").getAsLong() == id);
    }

    private static JsonObject first(java.util.function.Predicate<JsonObject> keep) {
        return Lists.filter(users, keep).stream().findFirst().orElse(null);
    }

    static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
