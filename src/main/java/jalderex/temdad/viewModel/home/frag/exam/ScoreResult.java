/*
 * Gson model of the exam service's result reply: overall percent and score as text, a numeric
 * Flush value, and the list of Score rows that ScoreDataFragment shows after a refresh.
 */
package jalderex.temdad.viewModel.home.frag.exam;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ScoreResult {

    @SerializedName("GeneralPercent")
    private String generalPercent;

    @SerializedName("GeneralScore")
    private String generalScore;

    @SerializedName("Flush")
    private double flush;

    @SerializedName("OnlineTestResultBodies")
    private List<Score> onlineTestResultBodies;

    public String getGeneralPercent() {
        return generalPercent;
    }

    public String getGeneralScore() {
        return generalScore;
    }

    public double getFlush() {
        return flush;
    }

    public List<Score> getOnlineTestResultBodies() {
        return onlineTestResultBodies;
    }
}
