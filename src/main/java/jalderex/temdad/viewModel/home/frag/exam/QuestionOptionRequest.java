/*
 * Request body for one chosen answer: the question id, the UserOnlineTestManagementId and the
 * choice, serialised by Gson under the keys in the annotations.
 */
package jalderex.temdad.viewModel.home.frag.exam;

import com.google.gson.annotations.SerializedName;

public class QuestionOptionRequest {
    /**
     * The key here is QuestionId, while Question reads QuestionID.
     */
    @SerializedName("QuestionId")
    private int questionId;
    @SerializedName("UserOnlineTestManagementId")
    private int userOnlineTestManagementId;
    @SerializedName("Choice")
    private String choice;

    /**
     * Leaves both ids at 0 and choice null until the setters run.
     */
    public QuestionOptionRequest() {

    }

    public QuestionOptionRequest(int questionId, int userOnlineTestManagementId, String choice) {
        this.questionId = questionId;
        this.userOnlineTestManagementId = userOnlineTestManagementId;
        this.choice = choice;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public int getUserOnlineTestManagementId() {
        return userOnlineTestManagementId;
    }

    public void setUserOnlineTestManagementId(int userOnlineTestManagementId) {
        this.userOnlineTestManagementId = userOnlineTestManagementId;
    }

    public String getChoice() {
        return choice;
    }

    public void setChoice(String choice) {
        this.choice = choice;
    }
}
