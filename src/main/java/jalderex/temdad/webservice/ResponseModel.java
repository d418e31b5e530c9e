package jalderex.temdad.webservice;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * Envelope of every server answer: success flags, the payload in Data, a message, extra values in
 * M (a map on this side) and paging or state values in Meta, which the server sends as JSON text.
 */
public class ResponseModel {
    /**
     * The key is spelled "Sucess" to match the JSON the server sends. With any other key Gson
     * leaves this flag at its default, false.
     */
    @SerializedName("Sucess")
    private boolean Sucess;
    @SerializedName("Status")
    private boolean Status;
    @SerializedName("Data")
    private Object Data;
    @SerializedName("Message")
    private String Message;
    @SerializedName("M")
    private Object M;
    /**
     * Kept as a JsonElement so that both a JSON string and a JSON object parse here without error.
     */
    @SerializedName("Meta")
    private JsonElement Meta;

    public boolean isSucess() {
        return Sucess;
    }

    public boolean isStatus() {
        return Status;
    }

    public Object getData() {
        return Data;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public Object getM() {
        return M;
    }

    /**
     * The JSON text held in Meta; an object sent as-is is returned as its JSON text too, and a
     * missing Meta as null.
     */
    public String getMeta() {
        if (Meta == null || Meta.isJsonNull())
            return null;
        // getAsString drops the quotes around a string value. toString gives an object's compact
        // JSON text.
        return Meta.isJsonPrimitive() ? Meta.getAsString() : Meta.toString();
    }
}
