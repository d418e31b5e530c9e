/*
 * Follows a support question from a test page to the home support list, against the stub server.
 * The first test opens the first home product's test and sends an empty question, then a real one.
 * Back home it sees one unread answer, opens the row to mark it seen, and opens the asked
 * question. The second test overrides the ticket route with an unanswered question and checks that
 * its text is listed. unreadOnServer reads the count directly with the stored token, and shown
 * finds a fragment of a given type that has a view.
 */
package jalderex.temdad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;

import jalderex.temdad.helper.PrefManager;
import jalderex.temdad.view.recycler.RecyclerViewWithEmptyView;
import jalderex.temdad.viewModel.home.MainActivity;
import jalderex.temdad.viewModel.home.frag.support.ShowOneQuastion.ShowOneQuasitionFragment;
import jalderex.temdad.viewModel.home.frag.support.SupportFragment;
import jalderex.temdad.viewModel.test.TestActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Resp;

/**
 * A question sent from a test, then the support list opened from home shows it
 * with the server's answer, opening it marks it seen, and it opens the asked test.
 */
public class SupportTest extends AppTest {

    /** The server's unread-answer count for the signed-in user. */
    private int unreadOnServer() {
        // Reads the whole body through the \A delimiter and takes the Data field as an int. An I/O
        // failure becomes an AssertionError, so the test fails.
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "Message/GetCountMessageNotView").openConnection();
            // The server identifies the user by the Token header, so the count belongs to whoever
            // is signed in.
            c.setRequestProperty("Token", PrefManager.getInstance(RuntimeEnvironment.getApplication()).getToken());
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                return JsonParser.parseString(s.next()).getAsJsonObject().get("Data").getAsInt();
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A fragment that is still in the manager but has no view is skipped. If nothing matches, the
     * result is null.
     */
    private static <T extends Fragment> T shown(MainActivity home, Class<T> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (type.isInstance(f) && f.getView() != null)
                return type.cast(f);
        return null;
    }

    @Test
    public void questionFromTestAnsweredInSupportList() {
        signIn();
        ActivityController<MainActivity> homeCtl = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = homeCtl.get();
        TextView unread = home.findViewById(R.id.home_support);
        RecyclerView products = ((RecyclerViewWithEmptyView) home.findViewById(R.id.home_products)).getList();
        waitFor(() -> products.getChildCount() > 0);
        // Dialogs shown on home would otherwise cover the product list.
        for (Dialog d : ShadowDialog.getShownDialogs()) // the user closes home's pop-ups first
            d.dismiss();
        products.getChildAt(0).performClick();
        // Pausing home stands for leaving it, so the resume below is home coming back into view.
        homeCtl.pause();
        // The click only records the start intent, so the test builds TestActivity from that
        // intent itself.
        TestActivity test = Robolectric.buildActivity(TestActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        waitFor(() -> ((TextView) test.findViewById(R.id.test_title)).length() > 0);

        test.findViewById(R.id.test_support).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.send).performClick();
        // An empty question is refused with this snackbar, and the sheet stays open for editing.
        waitFor(() -> "comment not valid.".equals(Snack.text(test)));
        assertTrue(sheet.isShowing());
        ((EditText) sheet.findViewById(R.id.qestion)).setText("چرا گزینه الف درست است؟");
        sheet.findViewById(R.id.send).performClick();
        String sent = test.getString(R.string.questoin_send);
        waitFor(() -> sent.equals(Snack.text(test)));

        // back home: one unread answer; the list shows the question with the server's answer
        homeCtl.resume();
        // The label shows the unread count in Persian digits, here one.
        waitFor(() -> "✉ ۱".equals(unread.getText().toString()));
        home.findViewById(R.id.home_menu_support).performClick();
        waitFor(() -> shown(home, SupportFragment.class) != null);
        RecyclerView list = shown(home, SupportFragment.class).getView().findViewById(R.id.support_list);
        waitFor(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        TextView question = row.findViewById(R.id.quastion);
        assertEquals("چرا گزینه الف درست است؟", question.getText().toString());
        // Only the start of the answer is compared.
        assertTrue(((TextView) row.findViewById(R.id.answer)).getText().toString().startsWith("پرسش شما درباره «مدنی - قراردادها»"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.arrow).getVisibility());

        // opening it shows the answer and marks it seen, so the unread count drops
        question.performClick();
        // Expanding the row and hiding the arrow happen at once, but the seen mark reaches the
        // server later, so it is polled.
        assertEquals(View.VISIBLE, row.findViewById(R.id.linanser).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.arrow).getVisibility());
        waitFor(() -> unreadOnServer() == 0);
        // Pausing and resuming makes home fetch the count again, which is now zero.
        homeCtl.pause().resume();
        waitFor(() -> "✉ ۰".equals(unread.getText().toString()));

        // and it opens the asked test, decrypted
        row.findViewById(R.id.showtest).performClick();
        waitFor(() -> shown(home, ShowOneQuasitionFragment.class) != null);
        View one = shown(home, ShowOneQuasitionFragment.class).getView();
        // The question and option texts are compared as plain readable text.
        assertEquals("قراردادهای خصوصی در چه صورتی نسبت به طرفین نافذ است؟",
                ((TextView) one.findViewById(R.id.soq_question)).getText().toString());
        assertEquals("در صورتی که مخالف صریح قانون نباشد", ((TextView) one.findViewById(R.id.soq_a)).getText().toString());
    }

    /** A question the server has not answered yet shows its own text. */
    @Test
    public void unansweredQuestionShowsItsText() {
        // Builds the JSON for the ticket route: one ticket holding one question with no answer.
        Map<String, Object> question = new HashMap<>(), ticket = new HashMap<>();
        question.put("CreationOn", "1404/02/01");
        question.put("ConversationText", "پاسخ این تست چیست؟");
        question.put("QuestionId", 1);
        ticket.put("TicketId", 1);
        ticket.put("ConversationQuestionAndAnswer", Collections.singletonList(question));
        // The route is replaced before sign-in and before the activity is built, so the first list
        // load already gets this reply.
        server.route("Ticketing/GetTicketConversationQuestionForUser", r -> Resp.ok(Collections.singletonList(ticket)));
        signIn();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.home_menu_support).performClick();
        waitFor(() -> shown(home, SupportFragment.class) != null);
        RecyclerView list = shown(home, SupportFragment.class).getView().findViewById(R.id.support_list);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("پاسخ این تست چیست؟", ((TextView) list.getChildAt(0).findViewById(R.id.quastion)).getText().toString());
    }
}
