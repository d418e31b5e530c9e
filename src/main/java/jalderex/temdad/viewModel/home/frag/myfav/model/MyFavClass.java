package jalderex.temdad.viewModel.home.frag.myfav.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one favourite row: a product and how many of its tests the user bookmarked.
 */
public class MyFavClass {

    /**
     * Product id; MyFavAdapter hands it to TestActivity as "id".
     */
    @SerializedName("Id")
    private int mId;
    @SerializedName("Title")
    private String mTitle;
    /**
     * If it is missing from the JSON, it stays 0.
     */
    @SerializedName("Count")
    private int mCount;

    public int getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getCount() {
        return mCount;
    }
}
