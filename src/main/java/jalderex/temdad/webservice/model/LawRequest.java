/*
 * Request body pairing a law id with a LawPublish flag, serialized by Gson.
 */
package jalderex.temdad.webservice.model;

import com.google.gson.annotations.SerializedName;

public class LawRequest {

    /**
     * The JSON key is LawId while the field is LawID; the annotation, not the field name, sets
     * what is sent.
     */
    @SerializedName("LawId")
    private int LawID;

    @SerializedName("LawPublish")
    private boolean LawPublish;

    public LawRequest(int lawId, boolean lawPublish) {
        this.LawID = lawId;
        this.LawPublish = lawPublish;
    }

    public int getLawID() {
        return LawID;
    }

    public void setLawID(int lawID) {
        LawID = lawID;
    }

    public boolean isLawPublish() {
        return LawPublish;
    }

    public void setLawPublish(boolean lawPublish) {
        LawPublish = lawPublish;
    }
}
