/*
 * Gson model of one exam attempt, the entry behind each scores page: start time, overall percent
 * and score, a Flush value, a main-test flag and the Score rows. Its static helpers turn one entry
 * or a list into JSON for fragment arguments, where ScoreDataFragment and ScoresFragment parse
 * them back.
 */
package jalderex.temdad.viewModel.home.frag.exam;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import jalderex.temdad.helper.GsonBuilder;

import java.util.List;

public class Scores {

    /**
     * ScoreDataFragment splits this on 'T', '-' and ':'; when null, the date label keeps whatever
     * the layout gives it.
     */
    @SerializedName("TestStartDateTime")
    private String testStartDateTime;

    @SerializedName("GeneralPercent")
    private String generalPercent;

    @SerializedName("GeneralScore")
    private String generalScore;

    @SerializedName("Flush")
    private double flush;

    @SerializedName("OnlineTestResultBodies")
    private List<Score> onlineTestResultBodies;

    @SerializedName("IsMainTest")
    private boolean isMainTest;

    public String getGeneralPercent() {
        return generalPercent;
    }

    public String getTestStartDateTime() {
        return testStartDateTime;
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


    public static String toJson(Scores  scores) {
        return GsonBuilder.getInstance().toJson(scores);
    }

    public static String toJson(List<Scores> scoresList) {
        return GsonBuilder.getInstance().toJson(scoresList);
    }

    /**
     * Both parse helpers produce Score rows, not Scores entries.
     */
    public static Score fromJson(String json) {
        return GsonBuilder.getInstance().fromJson(json, Score.class);
    }

    public static List<Score> fromJsonList(String json) {
        return GsonBuilder.getInstance().fromJson(json, new TypeToken<List<Score>>() {
        }.getType());
    }

    public boolean getIsMainTest() {
        return isMainTest;
    }
}
