/*
 * Binds a flat list of plan rows into a RecyclerView, one row per item, showing a running row
 * number, the category title, the product title and a weekday plus date label. Each bind parses
 * the item's StudyDate into the one shared Calendar to find the weekday, then looks that up in the
 * dayNames array loaded once in the constructor.
 */
package jalderex.temdad.viewModel.home.frag.plan.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import jalderex.temdad.R;
import jalderex.temdad.helper.UiUtils;
import jalderex.temdad.view.textview.TextViewEx;
import jalderex.temdad.viewModel.home.frag.plan.model.PlanTreeTableItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class PlanTableAdapter extends RecyclerView.Adapter<PlanTableAdapter.gridView> {

    private ArrayList<PlanTreeTableItem> items;
    private Activity activity;
    private Calendar calendar;
    private String[] dayNames;

    public PlanTableAdapter(Activity activity, ArrayList<PlanTreeTableItem> items) {
        this.items = items;
        this.activity = activity;
        // The single Calendar is reused by every bind; each call overwrites year through minute,
        // so no state from an earlier row survives into the weekday read.
        calendar = new GregorianCalendar();
        dayNames = activity.getResources().getStringArray(R.array.day_of_week);
    }

    @NonNull
    @Override
    public gridView onCreateViewHolder(ViewGroup parent, int viewType) {
        return new gridView(LayoutInflater.from(parent.getContext()).inflate(R.layout.li_plan_table2, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so one view type is enough.
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull gridView holder, final int position) {
        PlanTreeTableItem item = items.get(position);
        // Row numbers are 1-based, so position 0 shows as 1.
        holder.radif.setText(UiUtils.NumberToFa("" + (position + 1)));
        holder.dars.setText(UiUtils.NumberToFa("" + item.getCategoryTitle()));
        // Digits are converted first, then every occurrence of the R.string.baste text is removed
        // from the product title.
        holder.baste.setText(UiUtils.NumberToFa("" + item.getProductTitle()).replace(activity.getResources().getString(R.string.baste), ""));
        // StudyDate is expected to begin with a ten-character yyyy-MM-dd part and hold a time
        // after the first "T". Only hour and minute are read from that time.
        String fullDate = item.getStudyDate().substring(0, 10);
        String hour = item.getStudyDate().substring(item.getStudyDate().indexOf("T") + 1);
        // Calendar months are 0-based, so a month part of "03" becomes 2. A month part of zero or
        // less is mapped to 11.
        calendar.set(Integer.valueOf(fullDate.split("-")[0])
                , Integer.valueOf(fullDate.split("-")[1]) > 0 ? Integer.valueOf(fullDate.split("-")[1]) - 1 : 11
                , Integer.valueOf(fullDate.split("-")[2])
                , Integer.valueOf(hour.split(":")[0])
                , Integer.valueOf(hour.split(":")[1]));
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) and is used unshifted as the index into
        // dayNames.
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        holder.date.setText(UiUtils.NumberToFa(dayNames[day] + "\n" + item.getStudyDatepc()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the four text views of one row so bind needn't look them up again.
     */
    public class gridView extends RecyclerView.ViewHolder {

        TextViewEx radif, baste, dars, date;

        gridView(View v) {
            super(v);
            // The pairing of fields to ids doesn't follow the names: radif goes in R.id.name, dars
            // in R.id.c_test, baste in R.id.plan and date in R.id.ll.
            this.radif = v.findViewById(R.id.name);
            this.dars = v.findViewById(R.id.c_test);
            this.baste = v.findViewById(R.id.plan);
            this.date = v.findViewById(R.id.ll);
        }
    }
}
