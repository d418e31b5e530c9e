/*
 * Draws one numbered cell per question and marks which one is shown and which are answered. The
 * highlighted cell follows `current`, which only setCurrent changes, and that call rebinds every
 * row. Answered state is not cached: each bind looks up the question's stored choice in
 * PrefManager, so a newly saved answer shows at the next rebind. A tap passes the row's position
 * to OnPick, and the caller decides whether to call setCurrent.
 */
package jalderex.temdad.viewModel.home.frag.exam;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import jalderex.temdad.R;
import jalderex.temdad.helper.PrefManager;
import jalderex.temdad.helper.UiUtils;

import java.util.List;

/**
 * The row of question numbers of ExamFragment: the shown question filled, answered ones framed;
 * a tap jumps to that question.
 */
public class QuestionNumberAdapter extends RecyclerView.Adapter<HolderViewNumber> {
    private final Context context;
    private final List<Question> items;
    private final OnPick onPick;
    /**
     * Starts at 0, so the first cell is highlighted until setCurrent is called.
     */
    private int current;

    public interface OnPick {
        void pick(int position);
    }

    public QuestionNumberAdapter(Context context, List<Question> items, OnPick onPick) {
        this.context = context;
        this.items = items;
        this.onPick = onPick;
    }

    /**
     * Rebinds all rows, because both the old and new highlighted cells change and answered frames
     * may have changed since the last bind.
     */
    public void setCurrent(int position) {
        current = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public HolderViewNumber onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HolderViewNumber(LayoutInflater.from(context).inflate(R.layout.li_exam_number, parent, false), items, context);
    }

    @Override
    public void onBindViewHolder(@NonNull HolderViewNumber holder, int position) {
        // A question counts as answered when its stored choice for its id is a non-empty string.
        boolean answered = !PrefManager.getInstance(context).getQuestionChoice(items.get(position).getId()).isEmpty();
        holder.number_text.setText(UiUtils.NumberToFa(String.valueOf(position + 1)));
        // The current cell wins over answered; background 0 clears any drawable a recycled row
        // still carries.
        holder.number_text.setBackgroundResource(position == current ? R.drawable.bg_rounded_exam
                : answered ? R.drawable.bg_rounded_exam_timer : 0);
        holder.number_text.setTextColor(position == current ? Color.WHITE : ContextCompat.getColor(context, R.color.lite_blue_dark));
        // The position is read when the tap happens rather than captured at bind time, so the
        // callback gets the row's position at that moment.
        holder.itemView.setOnClickListener(v -> onPick.pick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
