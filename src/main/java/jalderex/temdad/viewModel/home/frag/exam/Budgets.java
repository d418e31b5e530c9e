package jalderex.temdad.viewModel.home.frag.exam;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import jalderex.temdad.helper.GsonBuilder;

import java.util.List;

/**
 * One budget (lesson share) of an exam: its title and how many questions it has.
 */
public class Budgets {
    @SerializedName("BudgetId")
    private int id;
    @SerializedName("BudgetTitle")
    private String title;
    @SerializedName("QuestionCount")
    private int questionCount;

    public String getTitle() {
        return title;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    /**
     * This is the form stored in preferences before the lesson selection opens; fromJsonList reads
     * it back.
     */
    public static String toJson(List<Budgets> list) {
        return GsonBuilder.getInstance().toJson(list);
    }

    /**
     * Null for null or empty text, as Gson gives.
     */
    public static List<Budgets> fromJsonList(String json) {
        // The anonymous TypeToken subclass keeps the List<Budgets> element type, which erasure
        // would otherwise lose.
        return GsonBuilder.getInstance().fromJson(json, new TypeToken<List<Budgets>>() {
        }.getType());
    }
}
