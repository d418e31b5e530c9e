/*
 * Gson model for one lesson, filled from the server's keys, with a setter for each field so client
 * code can change a lesson after parsing.
 */
package jalderex.temdad.viewModel.home.frag.mytest.model;

import com.google.gson.annotations.SerializedName;

/**
 * One lesson of the home list (MyTest/GetLessons): its test count and whether it has a temcard
 * the user may still open.
 */
public class MyTestParent {

    @SerializedName("Id")
    private int id;
    @SerializedName("Title")
    private String title;
    @SerializedName("Image")
    private String image;
    /**
     * The server key is "Number" and it holds the lesson's test count.
     */
    @SerializedName("Number")
    private int number;
    /**
     * Whether the lesson has a temcard at all; whether the user may open it is the separate
     * CanVisitTemcard flag, so one can be true while the other is false.
     */
    @SerializedName("HasTemcard")
    private boolean hastemcard;
    @SerializedName("CanVisitTemcard")
    private boolean canvisittemcard;
    /**
     * The getter is isNew and the setter is setNew, while Gson uses the field name and the "IsNew"
     * key.
     */
    @SerializedName("IsNew")
    private boolean isNew;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Number of tests in the lesson.
     */
    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public boolean isHastemcard() {
        return hastemcard;
    }

    public void setHastemcard(boolean hastemcard) {
        this.hastemcard = hastemcard;
    }

    public boolean isCanvisittemcard() {
        return canvisittemcard;
    }

    public void setCanvisittemcard(boolean canvisittemcard) {
        this.canvisittemcard = canvisittemcard;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }
}
