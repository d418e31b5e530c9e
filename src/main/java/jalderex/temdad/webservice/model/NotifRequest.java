package jalderex.temdad.webservice.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of three flags, Plan, Karname and Tabligh, each sent by Gson under its own name.
 */
public class NotifRequest {
    @SerializedName("Plan")
    private boolean Plan;

    @SerializedName("Karname")
    private boolean Karname;

    @SerializedName("Tabligh")
    private boolean Tabligh;

    /**
     * Arguments map in order to Plan, Karname and Tabligh; all three are booleans, so swapping
     * them still compiles.
     */
    public NotifRequest(boolean plan, boolean karname, boolean tabligh) {
        Plan = plan;
        Karname = karname;
        Tabligh = tabligh;
    }

    public boolean isPlan() {
        return Plan;
    }

    public void setPlan(boolean plan) {
        Plan = plan;
    }

    public boolean isKarname() {
        return Karname;
    }

    public void setKarname(boolean karname) {
        Karname = karname;
    }

    public boolean isTabligh() {
        return Tabligh;
    }

    public void setTabligh(boolean tabligh) {
        Tabligh = tabligh;
    }
}
