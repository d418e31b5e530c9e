/*
 * Holds one numbered item view for a RecyclerView of questions, keeping the question list and
 * context it was built with.
 */
package jalderex.temdad.viewModel.home.frag.exam;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jalderex.temdad.R;

import java.util.List;

public class HolderViewNumber extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView number_text;
    Context context;
    List<Question> items;
    int position;

    /**
     * Registers itself as the click listener on the whole item view; onClick has an empty body, so
     * taps on an item have no effect.
     */
    public HolderViewNumber(View vi , List<Question> ITEMS, Context context){
        super(vi);
        itemView.setOnClickListener(this);
        number_text = vi.findViewById(R.id.txtNumber);
        items = ITEMS;
        this.context=context;
    }

    @Override
    public void onClick(View v) {
    }
}
