package cn.lornelor.broadcast.stubserver;

/** Backend stand-in routes (see StubServer). */
final class VodRoutes {
    private VodRoutes() {
    }

    static void register() {
    }
}
