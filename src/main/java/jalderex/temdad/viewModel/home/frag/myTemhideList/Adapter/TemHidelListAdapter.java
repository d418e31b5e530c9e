/*
 * Shows a list of MyTemgideListClass records in a RecyclerView, with one row per record inflated
 * from li_my_temhide_list. onBindViewHolder copies each record's title and three grade numbers
 * into the row's text views and makes the title clickable. A click casts the stored ParentActivity
 * to MainActivity and passes the row's title to addTemhidePage.
 */
package jalderex.temdad.viewModel.home.frag.myTemhideList.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import jalderex.temdad.ParentActivity;
import jalderex.temdad.R;
import jalderex.temdad.view.textview.TextViewEx;
import jalderex.temdad.viewModel.home.MainActivity;
import jalderex.temdad.viewModel.home.frag.myTemhideList.Model.MyTemgideListClass;

import java.util.List;

public class TemHidelListAdapter
        extends RecyclerView.Adapter<TemHidelListAdapter.TemHidelListAdapterViewHolder> {

    /**
     * Stored exactly as the constructor receives it. Positions and the item count are read
     * straight from this list.
     */
    List<MyTemgideListClass> items;
    /**
     * Must be a MainActivity at runtime, or the title click throws ClassCastException.
     */
    ParentActivity context;

    public TemHidelListAdapter(ParentActivity context, List<MyTemgideListClass> items) {
        this.items = items;
        this.context = context;

    }

    @Override
    public TemHidelListAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new TemHidelListAdapterViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.li_my_temhide_list, parent, false));
    }

    @Override
    public void onBindViewHolder(TemHidelListAdapterViewHolder holder, int position) {

        MyTemgideListClass item = items.get(position);

        String title = item.getTitle();
        int low = item.getLowGrade();
        int medum = item.getMiddleGrade();
        int hard = item.getHighGrade();

        holder.title.setText(title);
        // Appending an empty string turns the int into its decimal text, so 3 becomes "3". Passing
        // the bare int to setText would be read as a string resource id.
        holder.low.setText(low + "");
        holder.medium.setText(medum + "");
        holder.hard.setText(hard + "");

        // The listener captures this row's title when the row is bound, so a recycled holder gets
        // a new listener with the right title on each bind.
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) context).addTemhidePage(title);
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class TemHidelListAdapterViewHolder extends RecyclerView.ViewHolder {

        TextViewEx low;
        TextViewEx medium;
        TextViewEx hard;
        TextViewEx title;

        public TemHidelListAdapterViewHolder(View v) {
            super(v);
            low = v.findViewById(R.id.low);
            medium = v.findViewById(R.id.medium);
            hard = v.findViewById(R.id.hard);
            title = v.findViewById(R.id.title);
        }
    }
}
