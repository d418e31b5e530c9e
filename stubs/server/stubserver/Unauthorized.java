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
