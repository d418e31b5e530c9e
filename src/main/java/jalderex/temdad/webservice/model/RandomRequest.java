package jalderex.temdad.webservice.model;

import com.google.gson.annotations.SerializedName;

/**
 * JSON body; the field named bookMark is sent as "ActiveRandom".
 */
public class RandomRequest {
    @SerializedName("ActiveRandom")
    private boolean bookMark;

    public RandomRequest(boolean bookMark) {
        this.bookMark = bookMark;
    }

    public boolean isBookMark() {
        return bookMark;
    }

    public void setBookMark(boolean bookMark) {
        this.bookMark = bookMark;
    }
}
