/*
 * Request body pairing a QuestionID with a boolean, serialized by Gson.
 */
package jalderex.temdad.webservice.model;

import com.google.gson.annotations.SerializedName;

public class BookMarkRequest {
    @SerializedName("QuestionID")
    private int QuestionID;

    /**
     * The JSON key is Bookmark, not the field name bookMark, so renaming the field leaves the wire
     * format alone.
     */
    @SerializedName("Bookmark")
    private boolean bookMark;

    public BookMarkRequest(int questionID, boolean bookMark) {
        this.QuestionID = questionID;
        this.bookMark = bookMark;
    }

    public int getQuestionID() {
        return QuestionID;
    }

    public void setQuestionID(int questionID) {
        QuestionID = questionID;
    }

    public boolean isBookMark() {
        return bookMark;
    }

    public void setBookMark(boolean bookMark) {
        this.bookMark = bookMark;
    }
}
