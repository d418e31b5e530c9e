// Part of the stand-in for the app's web service (stubs/server; the real server is not to be had here).
package stubserver;

/**
 * One server route: returns a Resp (sent as the JSON envelope) or a byte[] (sent as a file body).
 * Throwing Unauthorized answers 401; any other exception answers 500 with its message.
 */
public interface Handler {
    Object handle(Req r) throws Exception;
}
