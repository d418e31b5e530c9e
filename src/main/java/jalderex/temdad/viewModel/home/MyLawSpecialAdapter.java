/*
 * RecyclerView adapter that shows a list of Model_LAw_Specifileld items, each row inflated from
 * li_law_special. The title and description pass through UiUtils.NumberToFa before display. The
 * holder caches four text views, but binding fills only title and desc.
 */
package jalderex.temdad.viewModel.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import jalderex.temdad.R;
import jalderex.temdad.helper.UiUtils;
import jalderex.temdad.view.textview.TextViewEx;

import java.util.ArrayList;

public class MyLawSpecialAdapter extends RecyclerView.Adapter<MyLawSpecialAdapter.MyLawSpecialAdapterViewHolder> {

    public class MyLawSpecialAdapterViewHolder extends RecyclerView.ViewHolder {
        TextViewEx title, desc, delete,tasbit;

        public MyLawSpecialAdapterViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title);
            tasbit = v.findViewById(R.id.tasbit);
            desc = v.findViewById(R.id.desc);
            delete = v.findViewById(R.id.delete);

        }

    }

    /**
     * Held by reference as passed in. The count and every bound row read it directly, so changes
     * to the list show only after the adapter is notified.
     */
    ArrayList<Model_LAw_Specifileld> model_lAw_specifilelds;
    Context context;

    public MyLawSpecialAdapter(Context context, ArrayList<Model_LAw_Specifileld> model_lAw_specifilelds) {
        this.context = context;
        this.model_lAw_specifilelds = model_lAw_specifilelds;
    }

    @Override
    public MyLawSpecialAdapterViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated against the parent but not attached (false), because RecyclerView attaches rows
        // itself.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.li_law_special, viewGroup, false);

        return new MyLawSpecialAdapterViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyLawSpecialAdapterViewHolder viewHolder, final int position) {
        // position indexes the list directly, so it must stay below getItemCount.
        Model_LAw_Specifileld model_lAw_specifileld = model_lAw_specifilelds.get(position);
        String desc = model_lAw_specifileld.getDescription();
        desc = UiUtils.NumberToFa(desc);
        String title = model_lAw_specifileld.getTitle();
        title = UiUtils.NumberToFa(title);
        viewHolder.desc.setText(desc);

        viewHolder.title.setText(title);


    }


    @Override
    public int getItemCount() {
        return model_lAw_specifilelds.size();
    }

}
