/*
 * Request body pairing a question id with a Choice string, sent by Gson as QuestionID and Choice.
 */
package jalderex.temdad.webservice.model;

import com.google.gson.annotations.SerializedName;

public class TestAnswerRequest {
    @SerializedName("QuestionID")
    private int QuestionID;

    @SerializedName("Choice")
    private String Choice;

    /**
     * Both values are stored as given; Choice is not checked, so any string or null passes
     * through.
     */
    public TestAnswerRequest(int questionID, String choice) {
        QuestionID = questionID;
        Choice = choice;
    }

    public int getQuestionID() {
        return QuestionID;
    }

    public void setQuestionID(int questionID) {
        QuestionID = questionID;
    }

    public String getChoice() {
        return Choice;
    }

    public void setChoice(String choice) {
        Choice = choice;
    }
}
