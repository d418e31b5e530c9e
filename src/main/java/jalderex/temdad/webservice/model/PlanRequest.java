/*
 * Request body with one flag, sent by Gson under the key ActivePlan; the constructor sets it and
 * the setter can change it later.
 */
package jalderex.temdad.webservice.model;

import com.google.gson.annotations.SerializedName;

public class PlanRequest {
    @SerializedName("ActivePlan")
    private boolean activePlan;

    public PlanRequest(boolean activePlan) {
        this.activePlan = activePlan;
    }

    public boolean isActivePlan() {
        return activePlan;
    }

    public void setActivePlan(boolean activePlan) {
        this.activePlan = activePlan;
    }
}
