package jalderex.temdad.viewModel.home;

import com.google.gson.annotations.SerializedName;

/**
 * A law tied to one temcard page (MultiMedia/GetLawsOfSpecifiedPageOfTemcard); plain text.
 */
public class Model_LAw_Specifileld {

    /**
     * Gson fills these from the Title and Description keys; a key missing from the reply leaves
     * its field null.
     */
    @SerializedName("Title")
    private String title;
    @SerializedName("Description")
    private String description;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
