/*
 * Binds each TopUserClass to a row with its rank, name and correct-answer count. The rank and
 * count text get Persian digits and the name is shown as sent. A null list gives an empty adapter.
 */
package jalderex.temdad.viewModel.home.frag.mytest.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import jalderex.temdad.R;
import jalderex.temdad.helper.UiUtils;
import jalderex.temdad.viewModel.home.frag.mytest.model.TopUserClass;

import java.util.ArrayList;

/**
 * Rows of today's top users: rank, name and correct test count, digits in Persian.
 */
public class TopUserAdapter extends RecyclerView.Adapter<TopUserAdapter.Holder> {
    private final Activity context;
    private final ArrayList<TopUserClass> items;

    public TopUserAdapter(Activity context, ArrayList<TopUserClass> items) {
        this.context = context;
        // A null list is replaced by an empty one, so getItemCount returns 0.
        this.items = items != null ? items : new ArrayList<>();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.li_home_top_user, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        TopUserClass item = items.get(position);
        // The rank comes from the server, not from the row position.
        holder.rank.setText(UiUtils.NumberToFa(String.valueOf(item.getRank())));
        holder.name.setText(item.getName());
        // The count is put into home_correct_count first, and every digit in the resulting text is
        // then made Persian.
        holder.count.setText(UiUtils.NumberToFa(context.getString(R.string.home_correct_count, item.getTestCount())));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView rank, name, count;

        Holder(View v) {
            super(v);
            rank = v.findViewById(R.id.home_top_rank);
            name = v.findViewById(R.id.home_top_name);
            count = v.findViewById(R.id.home_top_count);
        }
    }
}
