/*
 * Read-only Gson model filled from the server's keys. Prices are long, so totals beyond the int
 * range still parse.
 */
package jalderex.temdad.viewModel.home.frag.shop.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one basket row; prices as in ShopItem (SumPriceLastDiscount = before discount).
 */
public class BasketItem {

    @SerializedName("Id")
    private int mId;
    @SerializedName("Title")
    private String mTitle;
    @SerializedName("ImageURL")
    private String mImageURL;
    @SerializedName("SumPrice")
    private long mSumPrice;
    /**
     * Read together with SumPrice to show the old price next to the price to pay.
     */
    @SerializedName("SumPriceLastDiscount")
    private long mSumPriceLastDiscount;
    /**
     * Sent by the server as a whole number; it is not worked out from the two prices here.
     */
    @SerializedName("DiscountPercent")
    private int mDiscountPercent;

    public int getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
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
}
