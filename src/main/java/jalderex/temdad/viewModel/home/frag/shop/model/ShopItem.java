/*
 * Gson model for one shop row, filled from the server's keys. InBasket is the only field with a
 * setter, so the screen can flip it after a basket call without parsing the list again.
 */
package jalderex.temdad.viewModel.home.frag.shop.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one shop row. SumPrice is the price to pay, SumPriceLastDiscount the price
 * before the discount (0 without one). ButtonId1/2 are the shop nodes the row's two buttons open;
 * ProductCategoryTypeId is 1 (tests), 2 (temcard) or 3 (voice).
 */
public class ShopItem {

    @SerializedName("Id")
    private int mId;
    @SerializedName("Title")
    private String mTitle;
    @SerializedName("Description")
    private String mDescription;
    @SerializedName("ImageURL")
    private String mImageURL;
    /**
     * Prices are long, so values beyond the int range still parse.
     */
    @SerializedName("SumPrice")
    private long mSumPrice;
    @SerializedName("SumPriceLastDiscount")
    private long mSumPriceLastDiscount;
    @SerializedName("DiscountPercent")
    private int mDiscountPercent;
    @SerializedName("TestCount")
    private int mTestCount;
    @SerializedName("ProductCategoryTypeId")
    private int mProductCategoryTypeId;
    /**
     * The label of the first of the row's two buttons; the matching ButtonId and ButtonPublish
     * values belong to the same button.
     */
    @SerializedName("ButtonTitle1")
    private String mButtonTitle1;
    @SerializedName("ButtonTitle2")
    private String mButtonTitle2;
    @SerializedName("ButtonId1")
    private int mButtonId1;
    @SerializedName("ButtonId2")
    private int mButtonId2;
    /**
     * Publish flags for the two buttons, sent by the server; nothing here derives them.
     */
    @SerializedName("ButtonPublish1")
    private boolean mButtonPublish1;
    @SerializedName("ButtonPublish2")
    private boolean mButtonPublish2;
    /**
     * The basket button has two separate flags, publish and active.
     */
    @SerializedName("ButtonPublishBacket")
    private boolean mButtonPublishBacket;
    @SerializedName("ButtonActiveBacket")
    private boolean mButtonActiveBacket;
    /**
     * The server sends the starting value, and setInBasket lets the client change it afterwards.
     */
    @SerializedName("InBasket")
    private boolean mInBasket;

    public int getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getImageURL() {
        return mImageURL;
    }

    public long getSumPrice() {
        return mSumPrice;
    }

    public long getSumPriceLastDiscount() {
        return mSumPriceLastDiscount;
    }

    public int getDiscountPercent() {
        return mDiscountPercent;
    }

    public int getTestCount() {
        return mTestCount;
    }

    public int getProductCategoryTypeId() {
        return mProductCategoryTypeId;
    }

    public String getButtonTitle1() {
        return mButtonTitle1;
    }

    public String getButtonTitle2() {
        return mButtonTitle2;
    }

    public int getButtonId1() {
        return mButtonId1;
    }

    public int getButtonId2() {
        return mButtonId2;
    }

    public boolean isButtonPublish1() {
        return mButtonPublish1;
    }

    public boolean isButtonPublish2() {
        return mButtonPublish2;
    }

    public boolean isButtonPublishBacket() {
        return mButtonPublishBacket;
    }

    public boolean isButtonActiveBacket() {
        return mButtonActiveBacket;
    }

    public boolean isInBasket() {
        return mInBasket;
    }

    public void setInBasket(boolean inBasket) {
        mInBasket = inBasket;
    }
}
