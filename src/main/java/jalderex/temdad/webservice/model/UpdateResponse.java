/*
 * Response model that Gson fills from the Force key; if the key is absent, Force stays false.
 */
package jalderex.temdad.webservice.model;

import com.google.gson.annotations.SerializedName;

public class UpdateResponse {
    @SerializedName("Force")
    private boolean Force;

    public boolean isForce() {
        return Force;
    }

    public void setForce(boolean force) {
        Force = force;
    }
}
