/*
 * Gson model of one exam question, with four choice texts, its budget and category, and the user's
 * answer. The static helpers convert one question or a list to and from JSON through the shared
 * GsonBuilder instance; ExamUtils.clearLocalAnswers reads its question list back from preferences
 * with fromJsonList.
 */
package jalderex.temdad.viewModel.home.frag.exam;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import jalderex.temdad.helper.GsonBuilder;

import java.util.List;

public class Question {
    /**
     * The SerializedName values are the JSON keys read and written, so they must stay as they are;
     * the Java field names can change freely.
     */
    @SerializedName("QuestionID")
    private int id;
    @SerializedName("Title")
    private String title;
    @SerializedName("ChoiceA")
    private String choiceA;
    @SerializedName("ChoiceB")
    private String choiceB;
    @SerializedName("ChoiceC")
    private String choiceC;
    @SerializedName("ChoiceD")
    private String choiceD;
    @SerializedName("Description")
    private String description;
    @SerializedName("Summary")
    private String summary;
    @SerializedName("BudgetId")
    private int budgetId;
    @SerializedName("BudgetViewOrder")
    private int budgetViewOrder;
    /**
     * The grouping key ExamUtils.getLessons uses, so questions with equal titles fall into one
     * lesson.
     */
    @SerializedName("BudgetTitle")
    private String budgetTitle;
    @SerializedName("CategoryTitle")
    private String categoryTitle;
    /**
     * Besides randomOptions, the only field with a setter, so it is the one that can change after
     * parsing.
     */
    @SerializedName("UserAnswer")
    private String userAnswer;

    /**
     * Unlike the fields above, it has no SerializedName; its value is set through
     * setRandomOptions.
     */
    private List<String> randomOptions;

    public int getId() {
        return id;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getChoiceA() {
        return choiceA;
    }

    public String getChoiceB() {
        return choiceB;
    }

    public String getChoiceC() {
        return choiceC;
    }

    public String getChoiceD() {
        return choiceD;
    }

    public String getDescription() {
        return description;
    }

    public String getSummary() {
        return summary;
    }

    public int getBudgetId() {
        return budgetId;
    }

    public int getBudgetViewOrder() {
        return budgetViewOrder;
    }

    public String getBudgetTitle() {
        return budgetTitle;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public static String toJson(Question question) {
        return GsonBuilder.getInstance().toJson(question);
    }

    public static String toJson(List<Question> questions) {
        return GsonBuilder.getInstance().toJson(questions);
    }

    public static Question fromJson(String json) {
        return GsonBuilder.getInstance().fromJson(json, Question.class);
    }

    /**
     * Returns null when json is null or empty, which clearLocalAnswers does not check before
     * iterating.
     */
    public static List<Question> fromJsonList(String json) {
        // The anonymous TypeToken subclass keeps the List<Question> element type at runtime so
        // Gson builds Question objects.
        return GsonBuilder.getInstance().fromJson(json, new TypeToken<List<Question>>() {
        }.getType());
    }

    public List<String> getRandomOptions() {
        return randomOptions;
    }

    public void setRandomOptions(List<String> randomOptions) {
        this.randomOptions = randomOptions;
    }
}
