/*
 * Shows basket items as li_basket rows, filling title, grouped prices in Persian digits, discount
 * and image from each BasketItem. Each row's buy button calls the web service's addToBasket with
 * the item id and false, and observes the reply for the activity's lifecycle. A successful status
 * drops that item from the shared list and redraws, then the optional click callback runs and the
 * server message is toasted. clear and addItems change the same list the constructor received,
 * since it is kept by reference and not copied.
 */
package jalderex.temdad.viewModel.home.frag.shop.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import jalderex.temdad.ParentActivity;
import jalderex.temdad.R;
import jalderex.temdad.helper.ClickIFace;
import jalderex.temdad.helper.UiUtils;
import jalderex.temdad.view.textview.TextViewEx;
import jalderex.temdad.viewModel.home.frag.shop.model.BasketItem;
import jalderex.temdad.webservice.ResponseModel;
import jalderex.temdad.webservice.WebService;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class BasketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemCount reads this list without a null check, so a non-null list is expected before the
     * RecyclerView asks for its size.
     */
    private ArrayList<BasketItem> items;
    private ParentActivity activity;
    /**
     * Optional listener, null-checked before use; it fires after every ResponseModel reply to a
     * buy tap, whether the status succeeded or not.
     */
    private ClickIFace clickIFace;

    public BasketAdapter(ParentActivity activity, ArrayList<BasketItem> items, ClickIFace clickIFace) {
        this.items = items;
        this.activity = activity;
        this.clickIFace = clickIFace;
    }

    @Override
    public gridView onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        return new gridView(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.li_basket, parent, false));
    }

    public void clear() {
        if (items == null)
            items = new ArrayList<>();
        // Empties the existing list object rather than swapping it, and notifyDataSetChanged is
        // used because every position disappears at once.
        items.clear();
        notifyDataSetChanged();
    }

    public void addItems(ArrayList<BasketItem> items) {
        if (items == null)
            items = new ArrayList<>();
        if (this.items == null)
            this.items = new ArrayList<>();
        this.items.addAll(items);
        // The insert range starts at the old size: 3 existing plus 2 new gives size 5, so rows 3
        // and 4 are announced. A null argument becomes an empty list and announces a range of 0.
        notifyItemRangeInserted(this.items.size() - items.size() , items.size());

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder gridView, int i) {
        BasketItem test = items.get(i);
        ((gridView) gridView).title.setText(UiUtils.NumberToFa(test.getTitle()));

        // "#,###" groups thousands, so 1250000 becomes "1,250,000" before NumberToFa converts the
        // digits and the currency word is appended.
        DecimalFormat formatter = new DecimalFormat("#,###");
        ((gridView) gridView).price.setText(UiUtils.NumberToFa(formatter.format(test.getSumPrice()))
                + " " + activity.getResources().getString(R.string.toman));
        ((gridView) gridView).discount.setText(UiUtils.NumberToFa("٪" + test.getDiscountPercent()));
        ((gridView) gridView).lastPrice.setText(UiUtils.NumberToFa(formatter.format(test.getSumPriceLastDiscount()))
                + " " + activity.getResources().getString(R.string.toman));
        UiUtils.loadImage(activity, ((gridView) gridView).img, test.getImageURL());

        if (test.getDiscountPercent() == 0) {
            ((gridView) gridView).discount.setVisibility(View.GONE);
        } else {
            ((gridView) gridView).discount.setVisibility(View.GONE);
        }

        if (test.getSumPriceLastDiscount() == 0) {
            ((gridView) gridView).lastPrice.setVisibility(View.GONE);
        } else {
            ((gridView) gridView).lastPrice.setVisibility(View.GONE);
        }

        ((gridView) gridView).buy.setOnClickListener(v -> WebService.getInstance(activity).addToBasket(test.getId(), false)
                .observe(activity, response -> {
                    // Any reply that is not a ResponseModel only shows the fixed "error" toast.
                    if (response instanceof ResponseModel) {
                        if (((ResponseModel) response).isStatus()) {
                            // Only a successful status removes the item; the full refresh rebinds
                            // every remaining row so their positions are recomputed.
                            items.remove(i);
                            notifyDataSetChanged();
                        }
                        if (clickIFace != null)
                            clickIFace.click();
                        activity.showToast(((ResponseModel) response).getMessage());
                    }
                    else
                        activity.showToast("error");
        }));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holder that looks up the row's views once, so binding does not search the layout again.
     */
    public class gridView extends RecyclerView.ViewHolder{
        View root;
        TextViewEx title;
        TextViewEx price;
        TextViewEx discount;
        TextViewEx lastPrice;
        TextViewEx buy;
        ImageView img;

        gridView(View v) {
            super(v);
            root = v;

            title = v.findViewById(R.id.title);
            lastPrice = v.findViewById(R.id.last_price);
            discount = v.findViewById(R.id.discount);
            price = v.findViewById(R.id.price);
            buy = v.findViewById(R.id.buy);
            img = v.findViewById(R.id.img);

            // Set once per holder, so the flag stays on when the holder is recycled for other
            // items.
            lastPrice.addStrike = true;
        }
    }
}
