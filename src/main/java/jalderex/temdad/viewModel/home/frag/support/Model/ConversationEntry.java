package jalderex.temdad.viewModel.home.frag.support.Model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one message of a ticket: its date text, its text and the test it is about.
 */
public class ConversationEntry {

    /**
     * The date stays as the server's text and is never parsed here.
     */
    @SerializedName("CreationOn")
    private String mCreationOn;
    @SerializedName("ConversationText")
    private String mConversationText;
    /**
     * This is 0 when the key is absent from the JSON.
     */
    @SerializedName("QuestionId")
    private int mQuestionId;

    public String getCreationOn() {
        return mCreationOn;
    }

    public String getConversationText() {
        return mConversationText;
    }

    public int getQuestionId() {
        return mQuestionId;
    }
}
