package com.talralio.guilin.server;

/** Every area's endpoints, each from its own source file. */
final class Areas {
    private Areas() {
    }

    static void register(StubServer server) {
        NewsApi.register(server);
        CommentApi.register(server);
        MomentsApi.register(server);
        UserApi.register(server);
        ShopApi.register(server);
        PushApi.register(server);
        LiveApi.register(server);
        HtmlApi.register(server);
        ScenicApi.register(server);
        GovApi.register(server);
        VoteApi.register(server);
        ComplaintApi.register(server);
        ActivityApi.register(server);
        NewsMakingApi.register(server);
        MaterialApi.register(server);
        FileApi.register(server);
        BrowseApi.register(server);
    }
}
