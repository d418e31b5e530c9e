/*
 * Shows one row per budget Score with six texts: title, question count, correct, wrong, unanswered
 * and percent. Each text is formatted from its own string resource and passed through
 * UiUtils.NumberToFa. As in the budget list, setList and clear change the constructor's list in
 * place and redraw every row, and the Activity is kept only for formatting.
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
 * Lists an exam result by budget: question, correct, wrong and unanswered counts and the percent.
 */
public class ExamScoreAdapter extends RecyclerView.Adapter<ExamScoreAdapter.Holder> {
    private final Activity activity;
    /**
     * The caller's list, held by reference and changed in place.
     */
    private final ArrayList<Score> items;

    public ExamScoreAdapter(Activity activity, ArrayList<Score> items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * A null list (no result) leaves the adapter empty.
     */
    public void setList(List<Score> list) {
        // Clearing first makes each call replace the rows; duplicates are kept.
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
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.li_exam_score, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Each Score getter fills the format slot of its resource.
        Score s = items.get(position);
        holder.title.setText(UiUtils.NumberToFa(s.getBudgetTitle()));
        // Each format resource must accept the type its getter returns, or getString throws while
        // binding.
        holder.count.setText(UiUtils.NumberToFa(activity.getString(R.string.pe_question_count, s.getQuestionCount())));
        holder.correct.setText(UiUtils.NumberToFa(activity.getString(R.string.pe_score_correct, s.getCorrectCount())));
        holder.wrong.setText(UiUtils.NumberToFa(activity.getString(R.string.pe_score_wrong, s.getWrongCount())));
        holder.empty.setText(UiUtils.NumberToFa(activity.getString(R.string.pe_score_empty, s.getWithoutAnswerCount())));
        // The percent resource must match the type getBudgetPercent returns.
        holder.percent.setText(UiUtils.NumberToFa(activity.getString(R.string.pe_score_percent, s.getBudgetPercent())));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The six views are found once per inflated row.
     */
    static class Holder extends RecyclerView.ViewHolder {
        TextView title, count, correct, wrong, empty, percent;

        Holder(View v) {
            super(v);
            title = v.findViewById(R.id.title);
            count = v.findViewById(R.id.count);
            correct = v.findViewById(R.id.correct);
            wrong = v.findViewById(R.id.wrong);
            // The unanswered count goes into the view with id empty_count.
            empty = v.findViewById(R.id.empty_count);
            percent = v.findViewById(R.id.percent);
        }
    }
}
