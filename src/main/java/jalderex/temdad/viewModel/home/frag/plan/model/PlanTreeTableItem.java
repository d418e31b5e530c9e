/*
 * One plan table row as Gson fills it. Each field takes the JSON key of the same name through
 * @SerializedName, and a key missing from the response leaves that field null.
 */
package jalderex.temdad.viewModel.home.frag.plan.model;

import com.google.gson.annotations.SerializedName;

public class PlanTreeTableItem {

    @SerializedName("ProductTitle")
    private String ProductTitle = null;
    @SerializedName("CategoryTitle")
    private String CategoryTitle = null;
    /**
     * PlanTableAdapter cuts this into a yyyy-MM-dd date and an HH:mm time after the "T" to find
     * the weekday.
     */
    @SerializedName("StudyDate")
    private String StudyDate = null;
    /**
     * Shown as is, under the weekday name, after digit conversion.
     */
    @SerializedName("StudyDatepc")
    private String StudyDatepc = null;

    public String getProductTitle() {
        return ProductTitle;
    }

    public void setProductTitle(String productTitle) {
        ProductTitle = productTitle;
    }

    public String getCategoryTitle() {
        return CategoryTitle;
    }

    public void setCategoryTitle(String categoryTitle) {
        CategoryTitle = categoryTitle;
    }

    public String getStudyDate() {
        return StudyDate;
    }

    public void setStudyDate(String studyDate) {
        StudyDate = studyDate;
    }

    public String getStudyDatepc() {
        return StudyDatepc;
    }

    public void setStudyDatepc(String studyDatepc) {
        StudyDatepc = studyDatepc;
    }


}
