package com.talralio.guilin.server;

/** Every area's endpoints, each from its own source file. */
final class Areas {
    private Areas() {
    }

    static void register(StubServer server) {
        NewsApi.register(server);
        MomentsApi.register(server);
        PersonalApi.register(server);
        PushApi.register(server);
    }
}
