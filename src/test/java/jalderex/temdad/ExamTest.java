/*
 * Walks the exam screens in a MainActivity built by Robolectric, with a signed-in seed account and
 * the server that AppTest starts. Each step clicks a view on the fragment currently in
 * home_container. It then uses waitFor until the expected fragment and its view exist, because
 * server answers arrive on the main looper. Lists are read by forcing a measure and layout so the
 * RecyclerView binds its rows. The field a holds the activity and is reassigned after each
 * recreate, since recreate replaces the instance.
 */
package jalderex.temdad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import jalderex.temdad.helper.UiUtils;
import jalderex.temdad.view.recycler.RecyclerViewWithEmptyView;
import jalderex.temdad.viewModel.home.MainActivity;
import jalderex.temdad.viewModel.home.frag.exam.ExamFragment;
import jalderex.temdad.viewModel.home.frag.exam.ExamSelectLessonFragment;
import jalderex.temdad.viewModel.home.frag.exam.MultiLineRadioButton;
import jalderex.temdad.viewModel.home.frag.exam.ScoresFragment;
import jalderex.temdad.viewModel.home.frag.exam.UserRankingDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The exams from the home menu, through ExamListFragment, UserRankingDialog,
 * ExamSelectLessonFragment, the exam screen and the results, against the server's exam routes.
 */
public class ExamTest extends AppTest {
    private MainActivity a;

    /**
     * Null before any fragment is added; the waits below tell screens apart by this fragment's
     * class.
     */
    private Fragment top() {
        return a.getSupportFragmentManager().findFragmentById(R.id.home_container);
    }

    /**
     * Throws NullPointerException while the top fragment has no view, so callers wait for getView
     * first.
     */
    private View view(int id) {
        return top().getView().findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
    }

    /**
     * RecyclerViewWithEmptyView wraps a RecyclerView, so the inner list is taken from it; any
     * other view with this id is cast directly.
     */
    private static RecyclerView list(View root, int id) {
        View v = root.findViewById(id);
        return v instanceof RecyclerViewWithEmptyView ? ((RecyclerViewWithEmptyView) v).getList() : (RecyclerView) v;
    }

    /**
     * A RecyclerView that is never laid out binds no rows. Measuring and laying it out at 720 by
     * 2000 px, which is the 360dp width at xhdpi's factor of 2, lets
     * findViewHolderForAdapterPosition find the holder. A row below that height would still give
     * null.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Gives -1 while there is no adapter, a count no wait expects, so polling continues until an
     * adapter is set.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private boolean checked(int id) {
        return ((MultiLineRadioButton) view(id)).isChecked();
    }

    /**
     * Waits for the view as well, because the fragment can be on top before its view is created.
     */
    private void takeExam() {
        click(R.id.txt_start_exam);
        waitFor(() -> top() instanceof ExamFragment && top().getView() != null);
    }

    /**
     * Finishing leads back to the lesson selection, not to the exam list.
     */
    private void finishExam() {
        click(R.id.txt_finish_exam);
        waitFor(() -> top() instanceof ExamSelectLessonFragment && top().getView() != null);
    }

    /** The score row of a lesson: title, correct, wrong, unanswered and percent. */
    private static void assertScore(View row, String title, int correct, int wrong, int empty, String percent) {
        assertEquals(title, text(row, R.id.title));
        assertEquals(UiUtils.NumberToFa("\u062f\u0631\u0633\u062a: " + correct), text(row, R.id.correct));
        assertEquals(UiUtils.NumberToFa("\u063a\u0644\u0637: " + wrong), text(row, R.id.wrong));
        assertEquals(UiUtils.NumberToFa("\u0646\u0632\u062f\u0647: " + empty), text(row, R.id.empty_count));
        assertEquals(UiUtils.NumberToFa("\u062f\u0631\u0635\u062f: " + percent), text(row, R.id.percent));
    }

    @Test
    public void examIsTakenAndScoredByLesson() {
        String lesson1 = "\u062f\u0631\u0633 \u0627\u0648\u0644", lesson2 = "\u062f\u0631\u0633 \u062f\u0648\u0645";
        signIn();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        a = c.get();
        a.findViewById(R.id.home_menu_exam).performClick();
        // The wait covers the menu's fragment transaction and the exam list request; two exams are
        // expected.
        waitFor(() -> top() != null && top().getView() != null && count(list(top().getView(), R.id.list)) == 2);
        Fragment examList = top();
        RecyclerView exams = list(examList.getView(), R.id.list);
        assertEquals(UiUtils.NumberToFa("1403/05/10"), text(row(exams, 0), R.id.title));

        // Exam 502 is not open yet: the server's message is shown and no dialog opens.
        row(exams, 1).performClick();
        waitFor(() -> Snack.text(a).startsWith(UiUtils.NumberToFa("\u0627\u06cc\u0646 \u0622\u0632\u0645\u0648\u0646 \u0647\u0646\u0648\u0632 \u0628\u0631\u06af\u0632\u0627\u0631 \u0646\u0634\u062f\u0647")));
        // The ranking dialog goes into the exam list's child manager under the tag ranking, so its
        // absence shows that the click opened nothing.
        assertNull(examList.getChildFragmentManager().findFragmentByTag("ranking"));

        // Exam 501: the top users, then agreeing opens the lesson selection with 20 minutes.
        DialogFragment ranking = openRanking();
        RecyclerView users = list(ranking.getView(), R.id.list);
        assertEquals(3, count(users));
        assertEquals("\u0633\u0627\u0631\u0627 \u0627\u062d\u0645\u062f\u06cc", text(row(users, 0), R.id.txt_users));
        ranking.getView().findViewById(R.id.btn_yes).performClick();
        waitFor(() -> top() instanceof ExamSelectLessonFragment && top().getView() != null);
        // The time text is built the same way the screen builds it: the number, a space and the
        // minute string, converted by NumberToFa.
        assertEquals(UiUtils.NumberToFa("20 " + a.getString(R.string.minute)), text(top().getView(), R.id.txt_exam_time));
        assertEquals(2, count(list(top().getView(), R.id.list)));

        // The exam: the timer runs, the bar is hidden, answers are chosen, changed and cleared.
        takeExam();
        assertEquals(View.GONE, a.findViewById(R.id.home_bar).getVisibility());
        // Five characters means an mm:ss value has been written by a first tick.
        waitFor(() -> text(top().getView(), R.id.txt_timer).length() == 5);
        String t0 = text(top().getView(), R.id.txt_timer);
        // idleFor moves the shadow clock 5 s ahead and runs what falls due, so the timer ticks
        // without real waiting; 5 s after 20:00 the minutes read 19.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        String t1 = text(top().getView(), R.id.txt_timer);
        assertNotEquals(t0, t1);
        assertTrue(t1, t1.startsWith(UiUtils.NumberToFa("19:")));
        assertEquals(lesson1, text(top().getView(), R.id.txt_lesson));

        click(R.id.option1);              // question 1 (answer C): A, then changed to C
        waitFor(() -> checked(R.id.option1));
        click(R.id.option3);
        waitFor(() -> checked(R.id.option3) && !checked(R.id.option1));
        click(R.id.btn_next_question);     // question 2 (answer B): A, then cleared
        // Moving to the next question must leave no option checked from the previous one.
        assertFalse(checked(R.id.option3));
        click(R.id.option1);
        waitFor(() -> checked(R.id.option1));
        // Clicking the checked option a second time clears it, so question 2 ends unanswered.
        click(R.id.option1);
        waitFor(() -> !checked(R.id.option1));
        click(R.id.btn_next_question);     // question 3 (answer C): B, wrong
        click(R.id.option2);
        waitFor(() -> checked(R.id.option2));
        finishExam();
        assertEquals(View.VISIBLE, a.findViewById(R.id.home_bar).getVisibility());

        // The main result by lesson, as the server scored the stored answers.
        click(R.id.tab_budgeting);
        waitFor(() -> count(list(top().getView(), R.id.scores_list)) == 2);
        RecyclerView scores = list(top().getView(), R.id.scores_list);
        // Lesson 1 holds 4 questions: question 1 correct, question 3 wrong, question 2 cleared and
        // one never reached, so 2 are unanswered. 8/33 is the average of the two lesson percents,
        // 16.67 and 0.00.
        assertScore(row(scores, 0), lesson1, 1, 1, 2, "16/67");
        assertScore(row(scores, 1), lesson2, 0, 0, 4, "0/00");
        assertEquals(UiUtils.NumberToFa("8/33"), text(top().getView(), R.id.txt_exam_percentage));

        // A second, unanswered attempt shows among the other results (ScoresFragment).
        click(R.id.tab_lessons_category);
        // This attempt answers nothing, so its lesson 1 row below shows 0 correct, 0 wrong and all
        // 4 unanswered.
        takeExam();
        finishExam();
        click(R.id.tab_budgeting);
        // With results stored, the same start button now opens ScoresFragment, whose single child
        // page is the other attempt.
        click(R.id.txt_start_exam);
        waitFor(() -> top() instanceof ScoresFragment && top().getChildFragmentManager().getFragments().size() == 1
                && top().getChildFragmentManager().getFragments().get(0).getView() != null);
        View page = top().getChildFragmentManager().getFragments().get(0).getView();
        assertEquals(UiUtils.NumberToFa("1 \u0627\u0632 1"), text(page, R.id.txt_number));
        RecyclerView other = list(page, R.id.scores_list);
        assertEquals(2, count(other));
        assertScore(row(other, 0), lesson1, 0, 0, 4, "0/00");
        click(R.id.txt_finish_exam);
        assertEquals(View.VISIBLE, a.findViewById(R.id.home_bar).getVisibility());

        // the app killed (its statics gone) and rebuilt: the pages come back from their arguments
        ScoresFragment.scoreList = null;
        c.recreate();
        a = c.get();
        waitFor(() -> top() instanceof ScoresFragment && !top().getChildFragmentManager().getFragments().isEmpty()
                && top().getChildFragmentManager().getFragments().get(0).getView() != null);
        assertEquals(2, count(list(top().getChildFragmentManager().getFragments().get(0).getView(), R.id.scores_list)));
    }

    /** Opens exam 501's ranking dialog from the exam list on top. */
    private DialogFragment openRanking() {
        waitFor(() -> top() != null && top().getView() != null && count(list(top().getView(), R.id.list)) == 2);
        Fragment examList = top();
        row(list(examList.getView(), R.id.list), 0).performClick();
        waitFor(() -> examList.getChildFragmentManager().findFragmentByTag("ranking") != null
                && examList.getChildFragmentManager().findFragmentByTag("ranking").getView() != null);
        return (DialogFragment) examList.getChildFragmentManager().findFragmentByTag("ranking");
    }

    /** Back before the questions arrive stays on the list; the ranking dialog outlives the app being killed. */
    @Test
    public void leavingEarlyOrBeingRebuiltKeepsTheExamScreens() throws Exception {
        signIn();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        a = c.get();
        a.findViewById(R.id.home_menu_exam).performClick();
        openRanking().getView().findViewById(R.id.btn_yes).performClick();
        waitFor(() -> top() instanceof ExamSelectLessonFragment && top().getView() != null);
        click(R.id.txt_start_exam);
        // Back is pressed while the question request is still pending. The wait idles until the
        // progress dialog is dismissed, and after that the exam screen must not be on top.
        a.onBackPressed();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the questions have come
        assertFalse(top() instanceof ExamFragment);

        openRanking();
        // currentExam is a static of UserRankingDialog; nulling it by reflection means the date
        // checked after recreate cannot come from it.
        Field exam = UserRankingDialog.class.getDeclaredField("currentExam");
        exam.setAccessible(true);
        exam.set(null, null);
        c.recreate();
        a = c.get();
        // The restored dialog sits in the top fragment's child manager, and both it and its view
        // must exist before its text is read.
        waitFor(() -> top() != null && top().getChildFragmentManager().findFragmentByTag("ranking") != null
                && top().getChildFragmentManager().findFragmentByTag("ranking").getView() != null);
        String text = text(top().getChildFragmentManager().findFragmentByTag("ranking").getView(), R.id.description);
        assertTrue(text, text.contains(UiUtils.NumberToFa("1403/05/10")));
    }
}
