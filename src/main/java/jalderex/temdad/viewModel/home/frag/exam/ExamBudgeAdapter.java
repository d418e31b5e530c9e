/*
 * Shows one numbered row per budget with its title and question count, both passed through
 * UiUtils.NumberToFa. setList and clear empty and refill the constructor's list in place, then ask
 * RecyclerView to redraw every row. The Activity is kept only to format the count from a string
 * resource.
 */
package jalderex.temdad.viewModel.home.frag.exam;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import jalderex.temdad.R;
import jalderex.temdad.helper.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the budgets (lessons) of an exam with their question counts.
 */
public class ExamBudgeAdapter extends RecyclerView.Adapter<ExamBudgeAdapter.Holder> {
    private final Activity activity;
    /**
     * This is the caller's list, held by reference and changed in place, so the caller sees what
     * setList and clear do to it.
     */
    private final ArrayList<Budgets> items;

    public ExamBudgeAdapter(Activity activity, ArrayList<Budgets> items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * A null list (nothing stored yet) leaves the adapter empty.
     */
    public void setList(List<Budgets> list) {
        // Clearing first makes setList replace the rows instead of appending; duplicates in the
        // given list are kept as separate rows.
        items.clear();
        if (list != null)
            items.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.li_exam_budget, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Budgets item = items.get(position);
        // The row number is position plus one, e.g. position 0 with title "X" gives "1- X" before
        // NumberToFa.
        holder.title.setText(UiUtils.NumberToFa((position + 1) + "- " + item.getTitle()));
        // The int count fills the format slot of the string resource, so that resource must take
        // an integer argument.
        holder.count.setText(UiUtils.NumberToFa(activity.getString(R.string.pe_question_count, item.getQuestionCount())));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Views are looked up once per inflated row and reused on each bind.
     */
    static class Holder extends RecyclerView.ViewHolder {
        TextView title, count;

        Holder(View v) {
            super(v);
            title = v.findViewById(R.id.title);
            count = v.findViewById(R.id.count);
        }
    }
}
