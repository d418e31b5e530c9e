/*
 * Mutable request body for a plan: from and to strings, seven weekday flags, a PIds list and a
 * LeitnerCounter. It declares no constructor, so it is built through setters, and Gson serializes
 * it under the SerializedName keys.
 */
package jalderex.temdad.webservice.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EditPlanRequest {
    /**
     * Only the initializer assigns Plan_From and Plan_To in this class; the accessors bearing
     * their names use the pc fields below.
     */
    @SerializedName("Plan_From")
    private String Plan_From = null;

    @SerializedName("Plan_To")
    private String Plan_To = null;

    @SerializedName("Plan_Saturday")
    private boolean Plan_Saturday;

    @SerializedName("Plan_Sunday")
    private boolean Plan_Sunday;

    @SerializedName("Plan_Monday")
    private boolean Plan_Monday;

    @SerializedName("Plan_Tuesday")
    private boolean Plan_Tuesday;

    @SerializedName("Plan_Wednesday")
    private boolean Plan_Wednesday;

    @SerializedName("Plan_Thursday")
    private boolean Plan_Thursday;

    @SerializedName("Plan_Friday")
    private boolean Plan_Friday;

    /**
     * Null until setPIds, addToPIds or removeFromPIds runs; the list may hold duplicates.
     */
    @SerializedName("PIds")
    private ArrayList<Integer> PIds;

    @SerializedName("LeitnerCounter")
    private int LeitnerCounter;

    /**
     * Plan_Topc and Plan_Frompc are what setPlan_To and setPlan_From fill, so those values travel
     * under these keys.
     */
    @SerializedName("Plan_Topc")
    private String Plan_Topc;

    @SerializedName("Plan_Frompc")
    private String Plan_Frompc;

    public String getPlan_From() {
        return Plan_Frompc;
    }

    public void setPlan_From(String plan_From) {
        Plan_Frompc = plan_From;
    }

    public String getPlan_To() {
        return Plan_Topc;
    }

    public void setPlan_To(String plan_To) {
        Plan_Topc = plan_To;
    }

    public boolean isPlan_Saturday() {
        return Plan_Saturday;
    }

    public void setPlan_Saturday(boolean plan_Saturday) {
        Plan_Saturday = plan_Saturday;
    }

    public boolean isPlan_Sunday() {
        return Plan_Sunday;
    }

    public void setPlan_Sunday(boolean plan_Sunday) {
        Plan_Sunday = plan_Sunday;
    }

    public boolean isPlan_Monday() {
        return Plan_Monday;
    }

    public void setPlan_Monday(boolean plan_Monday) {
        Plan_Monday = plan_Monday;
    }

    public boolean isPlan_Tuesday() {
        return Plan_Tuesday;
    }

    public void setPlan_Tuesday(boolean plan_Tuesday) {
        Plan_Tuesday = plan_Tuesday;
    }

    public boolean isPlan_Wednesday() {
        return Plan_Wednesday;
    }

    public void setPlan_Wednesday(boolean plan_Wednesday) {
        Plan_Wednesday = plan_Wednesday;
    }

    public boolean isPlan_Thursday() {
        return Plan_Thursday;
    }

    public void setPlan_Thursday(boolean plan_Thursday) {
        Plan_Thursday = plan_Thursday;
    }

    public boolean isPlan_Friday() {
        return Plan_Friday;
    }

    public void setPlan_Friday(boolean plan_Friday) {
        Plan_Friday = plan_Friday;
    }

    /**
     * Returns the list itself, not a copy, so changes made by the caller alter the request.
     */
    public ArrayList<Integer> getPIds() {
        return PIds;
    }

    public void setPIds(ArrayList<Integer> PIds) {
        this.PIds = PIds;
    }

    /**
     * Creates the list on first use; adding an id twice stores it twice.
     */
    public void addToPIds(int id) {
        if (this.PIds == null)
            this.PIds = new ArrayList<>();
        this.PIds.add(id);
    }

    public void removeFromPIds(int id) {
        if (this.PIds == null)
            this.PIds = new ArrayList<>();
        // Integer.valueOf selects remove(Object), which drops the first element equal to id. With
        // PIds [5, 2], removeFromPIds(2) leaves [5], whereas remove(int) would treat 2 as an index
        // and throw. An absent id changes nothing.
        this.PIds.remove(Integer.valueOf(id));
    }

    public int getLeitnerCounter() {
        return LeitnerCounter;
    }

    public void setLeitnerCounter(int leitnerCounter) {
        LeitnerCounter = leitnerCounter;
    }
}
