package jalderex.temdad.helper;

import com.google.gson.Gson;

/**
 * One shared Gson for the whole app (the Retrofit converter and every model parse).
 */
public class GsonBuilder {

    /**
     * Gson instances are thread-safe, so all callers can share this one.
     */
    private static final Gson GSON = new com.google.gson.GsonBuilder().create();

    public static Gson getInstance() {
        return GSON;
    }
}
