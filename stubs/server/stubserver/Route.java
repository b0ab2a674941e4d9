package stubserver;

/**
 * One server path of the stand-in server. It returns the reply's "data" (any Gson-serialisable
 * value, or a {@link StubServer.Reply} for another msg) or throws {@link StubServer.Fail} for an
 * error reply.
 */
public interface Route {
    Object handle(Req r) throws Exception;
}
