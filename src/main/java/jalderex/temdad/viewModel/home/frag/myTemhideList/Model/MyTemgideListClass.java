/*
 * Holds one list entry as Gson builds it from JSON. The SerializedName keys HighGrade, Id,
 * LowGrade, MiddleGrade and Title map onto the m-prefixed fields, and plain getters and setters
 * expose them. Int keys missing from the JSON stay 0, and a missing Title stays null.
 */
package jalderex.temdad.viewModel.home.frag.myTemhideList.Model;

import com.google.gson.annotations.SerializedName;

public class MyTemgideListClass {

    @SerializedName("HighGrade")
    private int mHighGrade;
    @SerializedName("Id")
    private int mId;
    @SerializedName("LowGrade")
    private int mLowGrade;
    @SerializedName("MiddleGrade")
    private int mMiddleGrade;
    @SerializedName("Title")
    private String mTitle;

    public int getHighGrade() {
        return mHighGrade;
    }

    public void setHighGrade(int HighGrade) {
        mHighGrade = HighGrade;
    }

    public int getId() {
        return mId;
    }

    public void setId(int Id) {
        mId = Id;
    }

    public int getLowGrade() {
        return mLowGrade;
    }

    public void setLowGrade(int LowGrade) {
        mLowGrade = LowGrade;
    }

    public int getMiddleGrade() {
        return mMiddleGrade;
    }

    public void setMiddleGrade(int MiddleGrade) {
        mMiddleGrade = MiddleGrade;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String Title) {
        mTitle = Title;
    }

}
