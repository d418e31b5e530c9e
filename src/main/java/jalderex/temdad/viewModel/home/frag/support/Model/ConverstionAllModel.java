package jalderex.temdad.viewModel.home.frag.support.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for one support ticket: the question and, once answered, the reply (two entries),
 * and whether the user has seen the reply.
 */
public class ConverstionAllModel {

    @SerializedName("TicketId")
    private int mTicketId;
    /**
     * The key keeps the server's spelling, so renaming it would stop the field from being read.
     */
    @SerializedName("VisitedBuUserTicket")
    private boolean mVisitedBuUserTicket;
    /**
     * This is null when absent; SupportFragment drops tickets whose list is null or empty.
     */
    @SerializedName("ConversationQuestionAndAnswer")
    private List<ConversationEntry> mConversationQuestionAndAnswer;

    public int getTicketId() {
        return mTicketId;
    }

    public boolean isVisitedBuUserTicket() {
        return mVisitedBuUserTicket;
    }

    /**
     * Changes only this object.
     */
    public void setVisitedBuUserTicket(boolean visited) {
        mVisitedBuUserTicket = visited;
    }

    public List<ConversationEntry> getConversationQuestionAndAnswer() {
        return mConversationQuestionAndAnswer;
    }
}
