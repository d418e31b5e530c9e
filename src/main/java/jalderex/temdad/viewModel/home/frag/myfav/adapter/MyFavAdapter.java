/*
 * Keeps the favourite rows in a list it holds by reference, grows it a page at a time through
 * addItems and empties it through clear. Each row shows the product title and its bookmarked-test
 * count with Persian digits. A tap opens TestActivity with the row's id and the "bookmark" page.
 */
package jalderex.temdad.viewModel.home.frag.myfav.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import jalderex.temdad.ParentActivity;
import jalderex.temdad.R;
import jalderex.temdad.helper.UiUtils;
import jalderex.temdad.view.textview.TextViewEx;
import jalderex.temdad.viewModel.home.frag.myfav.model.MyFavClass;
import jalderex.temdad.viewModel.test.TestActivity;

import java.util.ArrayList;

/**
 * Lists the products holding bookmarked tests; a row opens those tests in TestActivity.
 */
public class MyFavAdapter extends RecyclerView.Adapter<MyFavAdapter.Holder> {
    private ParentActivity activity;
    private ArrayList<MyFavClass> items;

    public MyFavAdapter(ParentActivity activity, ArrayList<MyFavClass> items) {
        this.activity = activity;
        // A null list becomes an empty one, so addItems, clear and getItemCount never need a null
        // check.
        this.items = items == null ? new ArrayList<>() : items;
    }

    public void addItems(ArrayList<MyFavClass> more) {
        // A null or empty page changes nothing and sends no notification.
        if (more == null || more.isEmpty())
            return;
        // Inserting only the new range keeps existing rows in place; with 10 rows and a page of 5,
        // rows 10 to 14 are announced.
        int start = items.size();
        items.addAll(more);
        notifyItemRangeInserted(start, more.size());
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.li_fav_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        MyFavClass item = items.get(position);
        holder.title.setText(UiUtils.NumberToFa(item.getTitle()));
        // The count and the "test" word are joined first and the whole text is then given Persian
        // digits; a count of 12 shows as the Persian form of "12 " followed by the word.
        holder.count.setText(UiUtils.NumberToFa(item.getCount() + " "
                + activity.getResources().getString(R.string.test)));
        holder.itemView.setOnClickListener(v -> {
            // Without "fromLesson" TestPresenter reads "id" as a product id (bookmarks of a product).
            Intent i = new Intent(activity, TestActivity.class);
            // The id is sent as a String, built by string concatenation.
            i.putExtra("id", "" + item.getId());
            i.putExtra("sendData", false);
            i.putExtra("page", "bookmark");
            activity.startActivity(i);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextViewEx title, count;

        Holder(View v) {
            super(v);
            title = v.findViewById(R.id.fav_title);
            count = v.findViewById(R.id.fav_count);
        }
    }
}
