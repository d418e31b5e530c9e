package jalderex.temdad.webservice.model;

import com.google.gson.annotations.SerializedName;

/**
 * JSON body; the field named bookMark is sent as "ActivePlan".
 */
public class PlanRequest {
    @SerializedName("ActivePlan")
    private boolean bookMark;

    public PlanRequest(boolean bookMark) {
        this.bookMark = bookMark;
    }

    public boolean isBookMark() {
        return bookMark;
    }

    public void setBookMark(boolean bookMark) {
        this.bookMark = bookMark;
    }
}
