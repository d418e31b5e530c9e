/*
 * Drives the study-plan screen end to end in Robolectric. The home menu opens a three-row lesson
 * tree, and sending with nothing checked is refused with a snackbar. Rows then expand, collapse
 * and get checked, and two dates are set through the wheel dialog. Sending then shows a seven-row
 * table dialog. The row helper lays out a RecyclerView at a fixed size so view holders exist
 * before rows are read, and pickDate drives the latest dialog's three wheels by index. The steps
 * must run in this order, because each tree position assumes the expansion state the previous step
 * left.
 */
package jalderex.temdad;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yanzhenjie.years.YearsView;

import jalderex.temdad.helper.UiUtils;
import jalderex.temdad.viewModel.home.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The study plan from the home menu, through PlanFragment, TreeListAdapter, the date
 * dialog, the server's plan routes and the plan table dialog.
 */
public class PlanTest extends AppTest {

    /**
     * Robolectric runs no layout pass on its own, so the list is measured and laid out at 720x2000
     * on every call; without this, findViewHolderForAdapterPosition returns null for rows just
     * added by an expand or a new adapter. The position must fit within that height, or the holder
     * is null and the dereference throws.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * A missing id throws NullPointerException and a view that is not a TextView throws
     * ClassCastException, so both fail the test at once.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Opens the date dialog from the given field, turns its wheels and confirms. */
    private static void pickDate(MainActivity a, int field, int yearIndex, int monthIndex, int dayIndex) {
        // The click opens the dialog, and getLatestDialog picks it up, so it must be the newest
        // dialog shown. Indices are zero-based on every wheel: month index 1 is month 2 and day
        // index 6 is day 7, as the from/to assertions trace.
        a.findViewById(field).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((YearsView) d.findViewById(R.id.year_selector)).setYearIndex(yearIndex);
        ((YearsView) d.findViewById(R.id.month_selector)).setYearIndex(monthIndex);
        ((YearsView) d.findViewById(R.id.day_selector)).setYearIndex(dayIndex);
        // Confirming writes the chosen date into the field that opened the dialog.
        d.findViewById(R.id.ok).performClick();
    }

    @Test
    public void planIsPickedSentAndShownByWeekday() {
        // The plan routes need a signed-in user, so sign in before the activity is built.
        signIn();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.home_menu_plan).performClick();
        // The tree fills asynchronously; three top-level rows means the lessons have arrived.
        waitFor(() -> {
            RecyclerView l = a.findViewById(R.id.list);
            return l != null && l.getAdapter() != null && l.getAdapter().getItemCount() == 3;
        });
        RecyclerView tree = a.findViewById(R.id.list);
        assertEquals("\u062f\u0631\u0633 \u0627\u0648\u0644", text(row(tree, 0), R.id.title));

        // With nothing checked, sending must produce the pe_plan_nothing snackbar.
        a.findViewById(R.id.send).performClick();
        waitFor(() -> Snack.text(a).equals(a.getString(R.string.pe_plan_nothing)));

        // Lesson 1 expands to its two topics (their second names) and collapses again.
        row(tree, 0).findViewById(R.id.title).performClick();
        // Three lessons plus lesson 1's two topics gives 5 rows. The topic title is passed through
        // NumberToFa so its digits are compared in the displayed form.
        assertEquals(5, tree.getAdapter().getItemCount());
        assertEquals(UiUtils.NumberToFa("\u0628\u0633\u062a\u0647 1: \u06a9\u0644\u06cc\u0627\u062a \u0648 \u062a\u0639\u0627\u0631\u06cc\u0641"),
                text(row(tree, 1), R.id.title));
        row(tree, 0).findViewById(R.id.title).performClick();
        // Collapsing removes the two topic rows, back to the three lessons.
        assertEquals(3, tree.getAdapter().getItemCount());

        // Checking lesson 2 checks both its topics.
        row(tree, 1).findViewById(R.id.check).performClick();
        // Lesson 2 sits at position 1 after the collapse. Expanding it inserts its topics at
        // positions 2 and 3, giving 5 rows again.
        row(tree, 1).findViewById(R.id.title).performClick();
        assertEquals(5, tree.getAdapter().getItemCount());
        String all = a.getString(R.string.ic_check_all);
        // The lesson row and both of its topic rows show the check-all icon, while position 4, the
        // third lesson, still shows ic_check_main.
        assertEquals(all, text(row(tree, 1), R.id.check));
        assertEquals(all, text(row(tree, 2), R.id.check));
        assertEquals(all, text(row(tree, 3), R.id.check));
        assertEquals(a.getString(R.string.ic_check_main), text(row(tree, 4), R.id.check));

        // 1404/2/1 (Monday 21 April 2025) to 1404/2/7: year wheel index 7 is 1404.
        pickDate(a, R.id.from_date, 7, 1, 0);
        pickDate(a, R.id.to_date, 7, 1, 6);
        // The expected label is pe_plan_from formatted with the date, then with its digits
        // converted, the same form the field shows.
        assertEquals(UiUtils.NumberToFa(a.getString(R.string.pe_plan_from, "1404/2/1")), text(a.getWindow().getDecorView(), R.id.from_date));
        assertEquals(UiUtils.NumberToFa(a.getString(R.string.pe_plan_to, "1404/2/7")), text(a.getWindow().getDecorView(), R.id.to_date));

        a.findViewById(R.id.send).performClick();
        // The table dialog appears only after the server replies, so this waits for the latest
        // dialog to be showing a list that has an adapter.
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            RecyclerView l = d == null ? null : d.findViewById(R.id.list);
            return d.isShowing() && l != null && l.getAdapter() != null;
        });
        RecyclerView table = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        // Every day of that week, the two topics of lesson 2 in turn, from the dates chosen.
        assertEquals(7, table.getAdapter().getItemCount());
        View first = row(table, 0), second = row(table, 1), last = row(table, 6);
        assertEquals("\u062f\u0631\u0633 \u062f\u0648\u0645", text(first, R.id.c_test));
        // Row 0 gets topic 1 and row 1 gets topic 2 of lesson 2. Each row's ll text is the weekday
        // name, a newline, then the date.
        assertEquals(UiUtils.NumberToFa("1 \u062f\u0631\u0633 \u062f\u0648\u0645"), text(first, R.id.plan));
        assertEquals(UiUtils.NumberToFa("\u062f\u0648\u0634\u0646\u0628\u0647\n1404/2/1"), text(first, R.id.ll));
        assertEquals(UiUtils.NumberToFa("2 \u062f\u0631\u0633 \u062f\u0648\u0645"), text(second, R.id.plan));
        assertEquals(UiUtils.NumberToFa("\u0633\u0647\u200c\u0634\u0646\u0628\u0647\n1404/2/2"), text(second, R.id.ll));
        assertEquals(UiUtils.NumberToFa("\u06cc\u06a9\u0634\u0646\u0628\u0647\n1404/2/7"), text(last, R.id.ll));
        // Confirms the saved snackbar came with the table, so the plan was stored as well as
        // shown.
        assertEquals(a.getString(R.string.pe_plan_saved), Snack.text(a));
    }
}
