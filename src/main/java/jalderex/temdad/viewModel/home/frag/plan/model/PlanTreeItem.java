package jalderex.temdad.viewModel.home.frag.plan.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A node of the study-plan tree (a lesson with its topics, or a topic), parsed by Gson. toggle
 * tells TreeListAdapter whether the node is expanded.
 */
public class PlanTreeItem {
    @SerializedName("Id")
    private int id;
    @SerializedName("Name")
    private String name;
    @SerializedName("Name2")
    private String name2;
    /**
     * The check state as sent by the server; collect reads it only on leaves.
     */
    @SerializedName("Check")
    private boolean check;
    @SerializedName("Childs")
    private ArrayList<PlanTreeItem> childs;

    /**
     * transient keeps Gson from reading or writing it, so every parsed node starts collapsed
     * (false).
     */
    public transient boolean toggle;

    public int getId() {
        return id;
    }

    /**
     * Never null: a leaf has an empty list.
     */
    public ArrayList<PlanTreeItem> getChilds() {
        // A missing Childs is replaced by a stored empty list, so later additions stay on the
        // node.
        if (childs == null)
            childs = new ArrayList<>();
        return childs;
    }

    public String getName() {
        return name;
    }

    public String getName2() {
        return name2;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
