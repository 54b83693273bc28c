package cn.lornelor.broadcast.stubserver;

/** Backend stand-in routes (see StubServer). */
final class NewsRoutes {
    private NewsRoutes() {
    }

    static void register() {
    }
}
