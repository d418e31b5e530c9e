// Part of the stand-in for the app's web service (stubs/server; the real server is not to be had here).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * One request as a route sees it: query parameters (names matched case-insensitively), the JSON
 * body and the signed-in account from the "Token" header.
 */
public class Req {
    private final Server server;
    private final String token;
    private final Map<String, String> query;
    private final JsonObject body;

    Req(Server server, Map<String, String> query, JsonObject body, String token) {
        this.server = server;
        this.query = query;
        this.body = body;
        this.token = token;
    }

    public String q(String name) {
        return query.get(name.toLowerCase());
    }

    public int qi(String name) {
        String v = q(name);
        try {
            return v == null ? 0 : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public JsonObject body() {
        return body;
    }

    /** A body value as text, key matched case-insensitively; null if absent. */
    public String bs(String name) {
        for (Map.Entry<String, JsonElement> e : body.entrySet())
            if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isJsonNull())
                return e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString();
        return null;
    }

    /** The account whose token came in the "Token" header; Unauthorized (401) if none matches. */
    public Account user() {
        Account a = token == null ? null : server.byToken(token);
        if (a == null)
            throw new Unauthorized();
        return a;
    }
}
