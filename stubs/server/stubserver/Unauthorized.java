// Part of the stand-in for the app's web service (stubs/server; the real server is not to be had here).
package stubserver;

/**
 * Thrown when a request has no token or a token the server never issued; the server answers 401,
 * which makes the app's TokenAuthenticator sign in again.
 */
public class Unauthorized extends RuntimeException {
    public Unauthorized() {
        super("Unauthorized");
    }
}
