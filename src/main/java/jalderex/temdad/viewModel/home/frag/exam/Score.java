/*
 * Holds one result row from the exam service, filled by Gson from the keys named in each
 * annotation: a title, question, correct, wrong and unanswered counts, and a percentage kept as
 * text. ScoreResult and Scores carry lists of these, which ScoreDataFragment passes to its
 * ExamScoreAdapter.
 */
package jalderex.temdad.viewModel.home.frag.exam;

import com.google.gson.annotations.SerializedName;

public class Score {

    @SerializedName("QuestionCount")
    private int questionCount;

    @SerializedName("BudgetTitle")
    private String budgetTitle;

    @SerializedName("CorrectCount")
    private int correctCount;

    @SerializedName("WrongCount")
    private int wrongCount;

    @SerializedName("WithoutAnswerCount")
    private int withoutAnswerCount;

    /**
     * Kept as a String, so its format is whatever the service sends; nothing here parses it as a
     * number.
     */
    @SerializedName("BudgetPercent")
    private String budgetPercent;


    public String getBudgetTitle() {
        return budgetTitle;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public int getCorrectCount() {
        return correctCount;
    }

    public int getWrongCount() {
        return wrongCount;
    }

    public int getWithoutAnswerCount() {
        return withoutAnswerCount;
    }

    public String getBudgetPercent() {
        return budgetPercent;
    }
}
