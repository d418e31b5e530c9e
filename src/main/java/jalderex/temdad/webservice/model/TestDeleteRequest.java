/*
 * Request body holding only a QuestionID integer, set by the constructor and sent by Gson under
 * that key.
 */
package jalderex.temdad.webservice.model;

import com.google.gson.annotations.SerializedName;

public class TestDeleteRequest {
    @SerializedName("QuestionID")
    private int QuestionID;

    public TestDeleteRequest(int questionID) {
        QuestionID = questionID;
    }

    public int getQuestionID() {
        return QuestionID;
    }

    public void setQuestionID(int questionID) {
        QuestionID = questionID;
    }
}
