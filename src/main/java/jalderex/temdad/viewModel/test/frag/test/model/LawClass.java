package jalderex.temdad.viewModel.test.frag.test.model;

import com.google.gson.annotations.SerializedName;

/**
 * A law linked to a test; Title and Description arrive encrypted (DialogHelper decrypts them with
 * its Encryptor), IsMy tells whether the user keeps it in his rules.
 */
public class LawClass {
    @SerializedName("Id")
    private int id;
    @SerializedName("Title")
    private String title;
    @SerializedName("Description")
    private String description;
    /**
     * This is the server's value. TestActivity overrides it from its local rule choices before
     * showing the rule dialog.
     */
    @SerializedName("IsMy")
    private boolean my;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public boolean isMy() {
        return my;
    }

    /**
     * Changes only this object.
     */
    public void setMy(boolean my) {
        this.my = my;
    }
}
