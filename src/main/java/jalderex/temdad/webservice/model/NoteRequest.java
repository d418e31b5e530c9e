/*
 * Request body carrying a question id, note text and a publish flag, which Gson sends as
 * QuestionID, NoteText and Publish.
 */
package jalderex.temdad.webservice.model;

import com.google.gson.annotations.SerializedName;

public class NoteRequest {
    @SerializedName("QuestionID")
    private int QuestionID;

    @SerializedName("NoteText")
    private String Note;

    /**
     * Defaults to true, so the two-argument constructor always sends Publish as true.
     */
    @SerializedName("Publish")
    private boolean publish = true;

    public NoteRequest(int questionID, String note) {
        this.QuestionID = questionID;
        this.Note = note;
    }

    /**
     * Use this form to send Publish as false; the argument order is id, text, flag.
     */
    public NoteRequest(int questionID, String note, boolean publish) {
        this.QuestionID = questionID;
        this.publish = publish;
        this.Note = note;
    }

    public int getQuestionID() {
        return QuestionID;
    }

    public void setQuestionID(int questionID) {
        QuestionID = questionID;
    }

    public String getNote() {
        return Note;
    }

    public void setNote(String note) {
        Note = note;
    }

    public boolean isPublish() {
        return publish;
    }

    public void setPublish(boolean publish) {
        this.publish = publish;
    }
}
