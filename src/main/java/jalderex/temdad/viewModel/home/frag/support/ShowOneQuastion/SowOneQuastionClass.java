/*
 * Holds one question record read from a JSON response. Gson fills each private field from the key
 * in its @SerializedName annotation, and the getters and setters expose the values. The adapter in
 * this document builds instances by turning a response's data back into JSON, parsing it as a list
 * of this class and handing the first element to ShowOneQuasitionFragment through setTest.
 */
package jalderex.temdad.viewModel.home.frag.support.ShowOneQuastion;

import com.google.gson.annotations.SerializedName;

import jalderex.temdad.viewModel.test.frag.test.model.LawClass;

import java.util.List;

public class SowOneQuastionClass {

    /**
     * Gson matches on these key strings, not on the field names, so each key must equal the JSON
     * key letter for letter, spelling included; a field can be renamed freely, but editing a key
     * leaves that field null.
     */
    @SerializedName("Answer")
    private String mAnswer;
    /**
     * Declared as Object, so Gson picks the Java type from the JSON value itself (a string, a
     * Double for numbers, a map, a list or null); a caller must check the runtime type before
     * casting.
     */
    @SerializedName("AnswerTalaei")
    private Object mAnswerTalaei;
    @SerializedName("CategoryID")
    private Long mCategoryID;
    @SerializedName("CategotyTitle")
    private Object mCategotyTitle;
    @SerializedName("ChoiceA")
    private String mChoiceA;
    @SerializedName("ChoiceB")
    private String mChoiceB;
    @SerializedName("ChoiceC")
    private String mChoiceC;
    @SerializedName("ChoiceD")
    private String mChoiceD;
    /**
     * Boxed Boolean and Long fields stay null when the key is missing or null in the JSON, so
     * unboxing them into boolean or long throws NullPointerException.
     */
    @SerializedName("Favorite")
    private Boolean mFavorite;
    @SerializedName("Id")
    private Long mId;
    @SerializedName("IsNote")
    private Boolean mIsNote;
    /**
     * Unlike the capitalized keys around it, this key is lowercase; Gson builds one LawClass for
     * each array entry, and the list is null when the key is absent.
     */
    @SerializedName("laws")
    private List<LawClass> mLaws;
    @SerializedName("LietnerCount")
    private Long mLietnerCount;
    @SerializedName("Note")
    private Object mNote;
    @SerializedName("ProductId")
    private Long mProductId;
    @SerializedName("ProductTitle")
    private String mProductTitle;
    @SerializedName("Question")
    private String mQuestion;

    public String getAnswer() {
        return mAnswer;
    }

    public void setAnswer(String answer) {
        mAnswer = answer;
    }

    public Object getAnswerTalaei() {
        return mAnswerTalaei;
    }

    public void setAnswerTalaei(Object answerTalaei) {
        mAnswerTalaei = answerTalaei;
    }

    public Long getCategoryID() {
        return mCategoryID;
    }

    public void setCategoryID(Long categoryID) {
        mCategoryID = categoryID;
    }

    public Object getCategotyTitle() {
        return mCategotyTitle;
    }

    public void setCategotyTitle(Object categotyTitle) {
        mCategotyTitle = categotyTitle;
    }

    public String getChoiceA() {
        return mChoiceA;
    }

    public void setChoiceA(String choiceA) {
        mChoiceA = choiceA;
    }

    public String getChoiceB() {
        return mChoiceB;
    }

    public void setChoiceB(String choiceB) {
        mChoiceB = choiceB;
    }

    public String getChoiceC() {
        return mChoiceC;
    }

    public void setChoiceC(String choiceC) {
        mChoiceC = choiceC;
    }

    public String getChoiceD() {
        return mChoiceD;
    }

    public void setChoiceD(String choiceD) {
        mChoiceD = choiceD;
    }

    public Boolean getFavorite() {
        return mFavorite;
    }

    public void setFavorite(Boolean favorite) {
        mFavorite = favorite;
    }

    public Long getId() {
        return mId;
    }

    public void setId(Long id) {
        mId = id;
    }

    public Boolean getIsNote() {
        return mIsNote;
    }

    public void setIsNote(Boolean isNote) {
        mIsNote = isNote;
    }

    /**
     * Returns the field itself, so a caller that changes the list changes this object's list too.
     */
    public List<LawClass> getLaws() {
        return mLaws;
    }

    public void setLaws(List<LawClass> laws) {
        mLaws = laws;
    }

    public Long getLietnerCount() {
        return mLietnerCount;
    }

    public void setLietnerCount(Long lietnerCount) {
        mLietnerCount = lietnerCount;
    }

    public Object getNote() {
        return mNote;
    }

    public void setNote(Object note) {
        mNote = note;
    }

    public Long getProductId() {
        return mProductId;
    }

    public void setProductId(Long productId) {
        mProductId = productId;
    }

    public String getProductTitle() {
        return mProductTitle;
    }

    public void setProductTitle(String productTitle) {
        mProductTitle = productTitle;
    }

    public String getQuestion() {
        return mQuestion;
    }

    public void setQuestion(String question) {
        mQuestion = question;
    }

}
