package com.talralio.guilin.server;

import java.util.List;
import java.util.Map;

/** Push: the address of the push socket, which this machine serves. */
final class PushApi {
    private PushApi() {
    }

    static void register(StubServer server) {
        server.on("app/socket/service", request -> Map.of("systemKey", "guilin",
                "list", List.of(Map.of("ip", "127.0.0.1", "port", server.port() + 1))));
    }
}
