package jalderex.temdad.viewModel.test.frag.test.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One Leitner test as the server sends it; question, choices, Answer and AnswerTalaei arrive
 * encrypted (shown through UiUtils decrypt), titles and the note arrive plain. Choice "a" is the
 * right one.
 */
public class TestClass {
    @SerializedName("Id")
    private int id;
    @SerializedName("Title")
    private String title;
    /**
     * The key keeps the server's spelling.
     */
    @SerializedName("CategotyTitle")
    private String categotyTitle;
    @SerializedName("Question")
    private String question;
    @SerializedName("ChoiceA")
    private String choiceA;
    @SerializedName("ChoiceB")
    private String choiceB;
    @SerializedName("ChoiceC")
    private String choiceC;
    @SerializedName("ChoiceD")
    private String choiceD;
    @SerializedName("Answer")
    private String answer;
    @SerializedName("AnswerTalaei")
    private String answerTalaei;
    /**
     * Number of Leitner marks this user has filled for the test (0 after a wrong answer).
     */
    @SerializedName("LietnerCount")
    private int lietnerCount;
    @SerializedName("Favorite")
    private boolean favorite;
    @SerializedName("IsNote")
    private boolean isNote;
    @SerializedName("Note")
    private String note;
    /**
     * The key is lower-case, unlike the others. The list is null when absent, so callers check it.
     */
    @SerializedName("laws")
    private List<LawClass> laws;

    /**
     * A negative id marks the pager's loading placeholder.
     */
    public TestClass(int id) {
        // Only the id is set, and the other fields stay null, false or 0, as the placeholder
        // needs.
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCategotyTitle() {
        return categotyTitle;
    }

    public String getQuestion() {
        return question;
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

    public String getAnswer() {
        return answer;
    }

    public String getAnswerTalaei() {
        return answerTalaei;
    }

    public int getLietnerCount() {
        return lietnerCount;
    }

    /**
     * TestActivity changes it locally after an answer, and it is not sent back from here.
     */
    public void setLietnerCount(int lietnerCount) {
        this.lietnerCount = lietnerCount;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isNote() {
        return isNote;
    }

    /**
     * setNote is overloaded: this one sets IsNote, and the String one sets the note text.
     */
    public void setNote(boolean note) {
        isNote = note;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public List<LawClass> getLaws() {
        return laws;
    }
}
