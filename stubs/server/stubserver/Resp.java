// Part of the stand-in for the app's web service (stubs/server; the real server is not to be had here).
package stubserver;

/**
 * The app's ResponseModel envelope. Field names are the JSON keys; Meta is JSON text (a string).
 */
public class Resp {
    boolean Sucess, Status;
    Object Data, M;
    String Message, Meta;

    public static Resp ok(Object data) {
        return ok(data, null, null);
    }

    /** meta may be an object (serialized here) or a String already holding JSON text. */
    public static Resp ok(Object data, Object m, Object meta) {
        Resp r = new Resp();
        r.Sucess = r.Status = true;
        r.Data = data;
        r.M = m;
        r.Meta = meta == null || meta instanceof String ? (String) meta : Server.GSON.toJson(meta);
        return r;
    }

    public static Resp fail(String message) {
        return fail(message, null);
    }

    public static Resp fail(String message, Object m) {
        Resp r = new Resp();
        r.Message = message;
        r.M = m;
        return r;
    }

    /** Sets the answer's Message and returns this. */
    public Resp msg(String message) {
        Message = message;
        return this;
    }

    /** Sets Status apart from Sucess (ShopFragment and BasketAdapter read Status). */
    public Resp status(boolean status) {
        Status = status;
        return this;
    }
}
