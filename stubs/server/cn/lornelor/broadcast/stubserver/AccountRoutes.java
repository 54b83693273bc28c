package cn.lornelor.broadcast.stubserver;

/** Backend stand-in routes (see StubServer). */
final class AccountRoutes {
    private AccountRoutes() {
    }

    static void register() {
    }
}
