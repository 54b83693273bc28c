package cn.lornelor.broadcast.stubserver;

/** Backend stand-in routes (see StubServer). */
final class MediaRoutes {
    private MediaRoutes() {
    }

    static void register() {
    }
}
