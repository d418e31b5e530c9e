/*
 * Gson fills it from the server's keys. It has no setters, so its values stay as parsed.
 */
package jalderex.temdad.viewModel.home.frag.mytest.model;

import com.google.gson.annotations.SerializedName;

/**
 * A bought product and when its access ends (Shop/GetOrderUser).
 */
public class ExpireOrder {

    @SerializedName("Title")
    private String title;
    @SerializedName("ExpireDate")
    private String expireDate;
    /**
     * The server sends this value; nothing here derives it from expireDate.
     */
    @SerializedName("RemainDays")
    private int remainDays;

    public String getTitle() {
        return title;
    }

    /**
     * "yyyy-MM-dd".
     */
    public String getExpireDate() {
        return expireDate;
    }

    public int getRemainDays() {
        return remainDays;
    }
}
