/*
 * Request body with one flag, sent by Gson under the key ActiveRandom, set by the constructor or
 * later through the setter.
 */
package jalderex.temdad.webservice.model;

import com.google.gson.annotations.SerializedName;

public class RandomRequest {
    @SerializedName("ActiveRandom")
    private boolean activeRandom;

    public RandomRequest(boolean activeRandom) {
        this.activeRandom = activeRandom;
    }

    public boolean isActiveRandom() {
        return activeRandom;
    }

    public void setActiveRandom(boolean activeRandom) {
        this.activeRandom = activeRandom;
    }
}
