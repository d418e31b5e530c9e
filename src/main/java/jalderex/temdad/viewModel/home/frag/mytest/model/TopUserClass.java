/*
 * Read-only Gson model filled from the server's keys; the rank is sent by the server.
 */
package jalderex.temdad.viewModel.home.frag.mytest.model;

import com.google.gson.annotations.SerializedName;

/**
 * One row of today's top users (Rank/GetTopUser).
 */
public class TopUserClass {

    @SerializedName("Rank")
    private int rank;
    @SerializedName("Name")
    private String name;
    @SerializedName("TestCount")
    private int testCount;

    public int getRank() {
        return rank;
    }

    public String getName() {
        return name;
    }

    public int getTestCount() {
        return testCount;
    }
}
