package jalderex.temdad.viewModel.home.frag.mysub.model;

import com.google.gson.annotations.SerializedName;

/**
 * A category (lesson) of the user's bookmarks, as listed by Bookmark/GetMyCategoriesBookmark.
 */
public class SubjectParentClass {

    @SerializedName("Id")
    private int id;
    @SerializedName("Title")
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
