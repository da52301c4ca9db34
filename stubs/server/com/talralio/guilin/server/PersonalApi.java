package com.talralio.guilin.server;

import java.util.Map;

/** The Me tab: the signed-in user's counts. Accounts and sign-in come with the login area. */
final class PersonalApi {
    private PersonalApi() {
    }

    static void register(StubServer server) {
        server.on("app/user/centre", request -> {
            if (request.header("Authorization") == null) throw new StubServer.Fail(401, "请先登录");
            return Map.of("score", 0, "record", 0, "creation", 0);
        });
    }
}
