/*
 * Request body with a ProductCategoryID number and an Add flag; Gson writes each under the key in
 * its SerializedName annotation.
 */
package jalderex.temdad.webservice.model;

import com.google.gson.annotations.SerializedName;

public class BasketRequest {

    @SerializedName("ProductCategoryID")
    private int ProductCategoryID;

    @SerializedName("Add")
    private boolean Add;

    /**
     * Both values are stored as given; this is the only constructor.
     */
    public BasketRequest(int productCategoryID, boolean add) {
        ProductCategoryID = productCategoryID;
        Add = add;
    }

    public int getProductCategoryID() {
        return ProductCategoryID;
    }

    public void setProductCategoryID(int productCategoryID) {
        ProductCategoryID = productCategoryID;
    }

    public boolean isAdd() {
        return Add;
    }

    public void setAdd(boolean add) {
        Add = add;
    }
}
