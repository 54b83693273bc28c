package cn.lornelor.broadcast.stubserver;

/** Backend stand-in routes (see StubServer). */
final class RadioRoutes {
    private RadioRoutes() {
    }

    static void register() {
    }
}
