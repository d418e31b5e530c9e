/*
 * Lists shop products as li_shop rows and sets each row's texts, prices, discount, test count,
 * image, two configurable buttons and a basket button from the ShopItem's flags. The two buttons
 * forward the item's button ids to ShopIFace. A basket tap adds category 1 items directly. For
 * categories 2 and 3 it asks the server through checkAllowedToBuy, whose trimmed answer comes back
 * through the single buyCheckListener field and leads to the permit dialog, addToBasket, or an
 * alert. allowAnswer and buyCheckListener are adapter-wide fields shared by every row, so each new
 * category 2 or 3 tap replaces the listener that later replies reach.
 */
package jalderex.temdad.viewModel.home.frag.shop.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;

import jalderex.temdad.ParentActivity;
import jalderex.temdad.R;
import jalderex.temdad.helper.DialogHelper;
import jalderex.temdad.helper.GsonBuilder;
import jalderex.temdad.helper.UiUtils;
import jalderex.temdad.view.textview.TextViewEx;
import jalderex.temdad.viewModel.home.frag.shop.iFace.ShopIFace;
import jalderex.temdad.viewModel.home.frag.shop.model.ShopItem;
import jalderex.temdad.webservice.ResponseModel;
import jalderex.temdad.webservice.WebService;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class ShopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, so clear and addItems change the caller's list; getItemCount expects it
     * to be non-null.
     */
    private ArrayList<ShopItem> items;
    ParentActivity activity;
    ShopIFace shopIFace;
    private Activity activity1;
    /**
     * Holds the most recent server answer parsed in checkAllowedToBuy; each reply overwrites it.
     */
    String allowAnswer;
    ShopItem test1;
    /**
     * Callback for the buy check: an empty answer lets the purchase proceed, and any other text is
     * shown to the user in an alert.
     */
    public interface BuyCheckListener{
        public void onResult(String result);
    }
    /**
     * One slot for the whole adapter; setBuyCheckListener overwrites it on each category 2 or 3
     * tap.
     */
    BuyCheckListener buyCheckListener;
    public ShopAdapter(ParentActivity activity, ArrayList<ShopItem> items, ShopIFace shopIFace,Activity activity1) {
        this.items = items;
        this.activity = activity;
        this.activity1 = activity1;
        this.shopIFace = shopIFace;
    }

    @Override
    public gridView onCreateViewHolder(ViewGroup parent, int viewType) {
        return new gridView(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.li_shop, parent, false));
    }

    public void clear() {
        if (items == null)
            items = new ArrayList<>();
        items.clear();
        notifyDataSetChanged();
    }

    public void addItems(ArrayList<ShopItem> items) {
        if (items == null)
            items = new ArrayList<>();
        if (this.items == null)
            this.items = new ArrayList<>();
        this.items.addAll(items);
        // The range starts at the old size, so 4 existing items plus 3 new ones announce positions
        // 4 to 6. A null argument is treated as empty and announces a range of 0.
        notifyItemRangeInserted(this.items.size() - items.size() , items.size());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder gridView, int i) {
        ShopItem test = items.get(i);
        ((gridView) gridView).title.setText(UiUtils.NumberToFa(test.getTitle()));
        ((gridView) gridView).desc.setText(UiUtils.NumberToFa(test.getDescription()));

        // Groups thousands, so 980000 becomes "980,000" before the digits are converted to
        // Persian.
        DecimalFormat formatter = new DecimalFormat("#,###");
        ((gridView) gridView).price.setText(UiUtils.NumberToFa(formatter.format(test.getSumPrice()))
                + " " + activity.getResources().getString(R.string.toman));
        ((gridView) gridView).discount.setText(UiUtils.NumberToFa("٪" + test.getDiscountPercent()));
        ((gridView) gridView).lastPrice.setText(UiUtils.NumberToFa(formatter.format(test.getSumPriceLastDiscount()))
                + " " + activity.getResources().getString(R.string.toman));
        UiUtils.loadImage(activity, ((gridView) gridView).img, test.getImageURL());

        // Discount and struck price are shown only as a pair, when both the percent and the
        // discounted sum are non-zero. For example, 15% with a discounted sum of 0 hides both
        // views.
        if (test.getDiscountPercent() == 0 || test.getSumPriceLastDiscount() == 0) {
            ((gridView) gridView).discount.setVisibility(View.GONE);
            ((gridView) gridView).lastPrice.setVisibility(View.GONE);
        } else {
            ((gridView) gridView).discount.setVisibility(View.VISIBLE);
            ((gridView) gridView).lastPrice.setVisibility(View.VISIBLE);
        }

        // A zero total hides the price view, and the else branch restores it on recycled holders.
        if (test.getSumPrice() == 0) {
            ((gridView) gridView).price.setVisibility(View.GONE);
        } else {
            ((gridView) gridView).price.setVisibility(View.VISIBLE);
        }

        ((gridView) gridView).testCount.setVisibility(View.VISIBLE);
        // The line above resets visibility so a recycled holder hidden for an earlier item is
        // shown again. A count of 5 becomes "5 " plus the test string, with Persian digits.
        if (test.getTestCount() > 0)
            ((gridView) gridView).testCount.setText(UiUtils.NumberToFa(test.getTestCount()
                    + " " + activity.getResources().getString(R.string.test)));
        else
            ((gridView) gridView).testCount.setVisibility(View.GONE);


        ((gridView) gridView).btn1.setText(test.getButtonTitle1());
        ((gridView) gridView).btn2.setText(test.getButtonTitle2());
        ((gridView) gridView).btn1.setOnClickListener(v -> {
            // Passes the item's first button id, not the row position, to the listener.
            if (shopIFace != null) {
                shopIFace.onItemClick(test.getButtonId1());
            }
        });
        ((gridView) gridView).btn2.setOnClickListener(v -> {
            if (shopIFace != null) {
                shopIFace.onItemClick(test.getButtonId2());
            }
        });
        ((gridView) gridView).buy.setOnClickListener(v -> {
            // When shopIFace is null, a basket tap does nothing.
            if (this.shopIFace != null) {
                // Categories 2 and 3 need a server check before buying. The answer arrives
                // asynchronously through the BuyCheckListener.
                if (test.getProductCategoryTypeId() == 2 || test.getProductCategoryTypeId() == 3) {
                    checkAllowedToBuy(test.getId());
                    setBuyCheckListener(new BuyCheckListener() {
                        @Override
                        public void onResult(String result) {
                            // A blank or whitespace-only server answer is empty after trimming and
                            // means buying is allowed. Items not yet in the basket go through the
                            // permit dialog, and items already in it go straight to addToBasket.
                            if (result.isEmpty()){
                                if (!test.isInBasket() )
                                    DialogHelper.showPermitBuyT_V(activity, shopIFace, test);
                                else
                                    shopIFace.addToBasket(test);
                            }else {
                                // The server's answer is inserted between two fixed message parts
                                // of the alert, with an empty title.
                                DialogHelper.showAlertDialog(activity,"","\u0628\u0631\u0627\u06cc \u062e\u0631\u06cc\u062f \u062a\u0645\u06a9\u0627\u0631\u062a \u0634\u0645\u0627\u0627\u0628\u062a\u062f\u0627 \u0628\u0627\u06cc\u062f \u062a\u0633\u062a \u0647\u0627\u06cc "+result+" \u0631\u0627 \u062e\u0631\u06cc\u062f\u0627\u0631\u06cc \u0646\u0645\u0627\u06cc\u06cc\u062f");
                            }
                        }

                    });
                }
                // Category 1 needs no server check, and category ids other than 1, 2 or 3 do
                // nothing here.
                if (test.getProductCategoryTypeId() == 1)
                    shopIFace.addToBasket(test);
            }
        });

        // Every branch sets both states so a recycled holder never keeps the visibility of a
        // previous item.
        if (test.isButtonPublish1())
            ((gridView) gridView).l1.setVisibility(View.VISIBLE);
        else
            ((gridView) gridView).l1.setVisibility(View.GONE);
        if (test.isButtonPublish2())
            ((gridView) gridView).l2.setVisibility(View.VISIBLE);
        else
            ((gridView) gridView).l2.setVisibility(View.GONE);
        if (test.isButtonPublishBacket())
            ((gridView) gridView).l3.setVisibility(View.VISIBLE);
        else
            ((gridView) gridView).l3.setVisibility(View.GONE);

        // The basket container's background follows the active flag, green when active and the
        // disabled look otherwise.
        if (test.isButtonActiveBacket())
            ((gridView) gridView).l3.setBackgroundResource(R.drawable.bg_fill_green);
        else
            ((gridView) gridView).l3.setBackgroundResource(R.drawable.bg_disable_btn);

        ((gridView) gridView).buy.setEnabled(true);
        // Enabled is reset to true just above for recycled holders. Active rows use the regular
        // typeface and switch between remove and add text by isInBasket. Inactive rows get bold
        // bought text and are disabled, so their click listener cannot fire.
        if (test.isButtonActiveBacket()) {
            ((gridView) gridView).buy.setTypeface(UiUtils.getTypeface(activity));
            if (test.isInBasket())
                ((gridView) gridView).buy.setText(activity.getResources().getString(R.string.remove_basket));
            else
                ((gridView) gridView).buy.setText(activity.getResources().getString(R.string.add_basket));
        }else {
            ((gridView) gridView).buy.setTypeface(UiUtils.getBoldTypeface(activity));

            ((gridView) gridView).buy.setText(activity.getResources().getString(R.string.buyed_basket));
            ((gridView) gridView).buy.setEnabled(false);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holder that caches every row view once, including the three containers whose visibility
     * follows the publish flags.
     */
    public class gridView extends RecyclerView.ViewHolder{
        View root;
        TextViewEx title;
        TextViewEx desc;
        TextViewEx price;
        TextViewEx testCount;
        TextViewEx discount;
        TextViewEx lastPrice;
        TextViewEx btn1;
        TextViewEx btn2;
        TextViewEx buy;
        ImageView img;
        LinearLayout l1;
        LinearLayout l2;
        LinearLayout l3;

        gridView(View v) {
            super(v);
            root = v;

            title = v.findViewById(R.id.title);
            desc = v.findViewById(R.id.desc);
            testCount = v.findViewById(R.id.test_count);
            lastPrice = v.findViewById(R.id.last_price);
            discount = v.findViewById(R.id.discount);
            price = v.findViewById(R.id.price);
            btn1 = v.findViewById(R.id.btn1);
            btn2 = v.findViewById(R.id.btn2);
            buy = v.findViewById(R.id.buy);
            img = v.findViewById(R.id.img);
            l1 = v.findViewById(R.id.l1);
            l2 = v.findViewById(R.id.l2);
            l3 = v.findViewById(R.id.l3);

            lastPrice.addStrike = true;
        }
    }
    // Asks the server whether the item may be bought and passes the trimmed answer to the
    // buyCheckListener.
    private void checkAllowedToBuy(int id) {
        WebService.getInstance(activity).getAlewTobuy(id)
                .observe(activity, response -> {
                    if(response instanceof ResponseModel) {
                        // The response data is serialized back to JSON and parsed as a String, so
                        // a JSON string value becomes a plain Java String. Replies that are not a
                        // ResponseModel produce no callback.
                        Type stringType = new TypeToken<String>() {
                        }.getType();
                         allowAnswer = GsonBuilder.getInstance().fromJson(
                                GsonBuilder.getInstance().toJson(
                                        ((ResponseModel) response).getData()), stringType);
                        // Trimming means an answer of only spaces counts as empty, which the buy
                        // handler treats as allowed.
                        buyCheckListener.onResult(allowAnswer.trim());
                    }
                });
    }

    /**
     * Replaces any earlier listener, and only the latest one receives the next answer.
     */
    public void setBuyCheckListener(BuyCheckListener listener){
        this.buyCheckListener = listener;
    }

}
