package jalderex.temdad.viewModel.home.frag.mytest.model;

import com.google.gson.annotations.SerializedName;

/**
 * One product of a lesson (MyTest/GetProducts): a test pack, or the lesson's temcard PDF.
 */
public class MyTestClass {

    /**
     * Missing JSON fields keep Java defaults: 0, null or false.
     */
    @SerializedName("Id")
    private int id;
    @SerializedName("Title")
    private String title;
    @SerializedName("TestCount")
    private int testCount;
    /**
     * False for a plain test pack.
     */
    @SerializedName("HasTemcard")
    private boolean hasTemcard;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getTestCount() {
        return testCount;
    }

    public boolean isHasTemcard() {
        return hasTemcard;
    }
}
