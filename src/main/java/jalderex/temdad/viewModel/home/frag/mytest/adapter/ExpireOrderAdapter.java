/*
 * Binds each ExpireOrder to a row with its title as sent, its expiry date converted by jalali, and
 * the remaining days placed in a string resource. The date and days text get Persian digits; the
 * title does not. A null list gives an empty adapter.
 */
package jalderex.temdad.viewModel.home.frag.mytest.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import jalderex.temdad.ParentActivity;
import jalderex.temdad.R;
import jalderex.temdad.helper.DateConverter;
import jalderex.temdad.helper.UiUtils;
import jalderex.temdad.viewModel.home.frag.mytest.model.ExpireOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the user's bought products: title, Jalali expiry date and days left.
 */
public class ExpireOrderAdapter extends RecyclerView.Adapter<ExpireOrderAdapter.Holder> {
    private final ParentActivity context;
    private final List<ExpireOrder> items;

    public ExpireOrderAdapter(ParentActivity context, List<ExpireOrder> items) {
        this.context = context;
        // A null list is replaced by an empty one, so getItemCount returns 0.
        this.items = items != null ? items : new ArrayList<>();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.li_home_expire_order, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ExpireOrder item = items.get(position);
        holder.title.setText(item.getTitle());
        // The date is converted to the Jalali calendar first and only then gets Persian digits,
        // because jalali has to parse English digits.
        holder.date.setText(UiUtils.NumberToFa(jalali(item.getExpireDate())));
        // The server's RemainDays goes into the home_remain_days text as given; it is not worked
        // out from the expiry date.
        holder.remain.setText(UiUtils.NumberToFa(context.getString(R.string.home_remain_days, item.getRemainDays())));
    }

    /**
     * "2024-03-20" as "1403/1/1"; other text is shown as it is.
     */
    private static String jalali(String date) {
        try {
            // Only the first 10 characters are used, so a time part is dropped: "2024-03-20T08:00"
            // becomes "2024-03-20" and splits into 2024, 3 and 20. A null, shorter or non-numeric
            // value throws and falls through to the catch.
            String[] p = date.substring(0, 10).split("-");
            int[] j = DateConverter.gregorianToJalali(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
            // The parts are ints, so no zero padding is added.
            return j[0] + "/" + j[1] + "/" + j[2];
        } catch (Exception e) {
            // A null date shows as empty text; anything else that could not be parsed is shown as
            // it came.
            return date == null ? "" : date;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title, date, remain;

        Holder(View v) {
            super(v);
            title = v.findViewById(R.id.home_order_title);
            date = v.findViewById(R.id.home_order_date);
            remain = v.findViewById(R.id.home_order_remain);
        }
    }
}
