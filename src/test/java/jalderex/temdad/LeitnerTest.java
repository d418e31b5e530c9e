package jalderex.temdad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import jalderex.temdad.helper.PrefManager;
import jalderex.temdad.helper.UiUtils;
import jalderex.temdad.view.textview.CheckBoxExDark;
import jalderex.temdad.view.recycler.RecyclerViewWithEmptyView;
import jalderex.temdad.viewModel.home.MainActivity;
import jalderex.temdad.viewModel.test.TestActivity;
import jalderex.temdad.viewModel.test.frag.test.TestFragment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Server;

/**
 * A product's tests opened from home, answered, bookmarked, noted, deleted,
 * a rule added and removed; the failed-send dialog and the resend; the paging rules.
 */
public class LeitnerTest extends AppTest {

    /** Signs in, opens home and taps the row of the first product of the centred lesson (101). */
    private ActivityController<TestActivity> openProductTests() {
        signIn();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView products = ((RecyclerViewWithEmptyView) home.findViewById(R.id.home_products)).getList();
        waitFor(() -> products.getChildCount() > 0);
        for (Dialog d : ShadowDialog.getShownDialogs()) // the user closes home's pop-ups first
            d.dismiss();
        products.getChildAt(0).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the intent home started, so it carries home's extras.
        ActivityController<TestActivity> c = Robolectric.buildActivity(TestActivity.class, intent).setup();
        waitFor(() -> shown(c.get()) != null);
        return c;
    }

    /** The TestFragment of the pager's current page, once its view is built. */
    private static TestFragment shown(TestActivity a) {
        ViewPager pager = a.findViewById(R.id.test_pager);
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof TestFragment && f.getView() != null && f.getUserVisibleHint()
                    && pager.getCurrentItem() > 0)
                return (TestFragment) f;
        return null;
    }

    private static ViewGroup choices(TestActivity a) {
        // Child 0 of this layout is the question text; the choices are found by their tags "a",
        // "b" and so on.
        return shown(a).getView().findViewById(R.id.linear);
    }

    private static View choice(TestActivity a, String tag) {
        return choices(a).findViewWithTag(tag);
    }

    /** The product's tests as the server now gives them to the signed-in user. */
    private JsonArray serverTests(String query) {
        try {
            // The server is read directly, not through the app, with the same token, so results
            // are per user.
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "Testing/" + query).openConnection();
            c.setRequestProperty("Token", token());
            // The "\\A" delimiter makes next() return the whole body as one token.
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                return JsonParser.parseString(s.next()).getAsJsonObject().getAsJsonArray("Data");
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private JsonObject serverTest(int id) {
        // Only page 0 of product 101 is read. Null here means the test is gone from the server.
        for (JsonElement e : serverTests("GetTests?ProductId=101&PageNumber=0"))
            if (e.getAsJsonObject().get("Id").getAsInt() == id)
                return e.getAsJsonObject();
        return null;
    }

    @Test
    public void productTestsFromHome() {
        TestActivity a = openProductTests().get();
        // test 1 first, texts decrypted, remaining label 1 of 4
        assertEquals("قراردادهای خصوصی در چه صورتی نسبت به طرفین نافذ است؟",
                ((TextView) choices(a).getChildAt(0)).getText().toString());
        assertEquals("در صورتی که مخالف صریح قانون نباشد",
                ((TextView) choice(a, "a").findViewById(R.id.text)).getText().toString());
        assertEquals("۱ از ۴", ((TextView) shown(a).getView().findViewById(R.id.remain)).getText().toString());

        choice(a, "a").performClick();
        // Answering raises the test's LietnerCount from 0 to 1.
        waitFor(() -> serverTest(1).get("LietnerCount").getAsInt() == 1);

        a.findViewById(R.id.test_bookmark).performClick();
        waitFor(() -> a.getString(R.string.test_bookmark_on).equals(((TextView) a.findViewById(R.id.test_bookmark)).getText().toString()));
        assertEquals(1, serverTests("GetTestsProductByBookmark?ProductId=101&PageNumber=0").size());

        a.findViewById(R.id.test_note).performClick();
        Dialog note = ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.note)).setText("ماده ۱۰");
        note.findViewById(R.id.save).performClick();
        waitFor(() -> serverTest(1).get("IsNote").getAsBoolean());

        // the rule sheet shows law 1 decrypted; add it to my rules, then remove it
        a.findViewById(R.id.test_rule).performClick();
        Dialog rule = ShadowDialog.getLatestDialog();
        assertEquals("ماده ۱۰ قانون مدنی", ((TextView) rule.findViewById(R.id.title)).getText().toString());
        TextView add = rule.findViewById(R.id.add_my_rule);
        assertEquals(a.getString(R.string.add_my_rule), add.getText().toString());
        add.performClick();
        waitFor(() -> serverTest(1).getAsJsonArray("laws").get(0).getAsJsonObject().get("IsMy").getAsBoolean());
        // The activity's own my-rule list must follow the server.
        assertTrue(a.isInMyRule(1));
        assertEquals(a.getString(R.string.remove_my_rule), add.getText().toString());
        add.performClick();
        waitFor(() -> !serverTest(1).getAsJsonArray("laws").get(0).getAsJsonObject().get("IsMy").getAsBoolean());
        assertFalse(a.isInMyRule(1));
        rule.dismiss();

        // delete: test 1 leaves the pager and the server, test 2 is shown
        a.findViewById(R.id.test_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        waitFor(() -> serverTest(1) == null);
        waitFor(() -> shown(a) != null && "کدام مورد از شرایط اساسی صحت معامله است؟"
                .equals(((TextView) choices(a).getChildAt(0)).getText().toString()));
        // Every send succeeded, so nothing was left in the lazy-send queue.
        assertTrue(a.getLazySend().isEmpty());
    }

    /** The title of the last dialog shown, if it is showing. */
    private static String dialogTitle() {
        Dialog d = ShadowDialog.getLatestDialog();
        // An empty string when nothing is showing, so a wait on a title keeps polling.
        return d == null || !d.isShowing() ? "" : ((TextView) d.findViewById(R.id.title)).getText().toString();
    }

    private static String token() {
        return PrefManager.getInstance(RuntimeEnvironment.getApplication()).getToken();
    }

    /**
     * Server down: the answer fails and the failed-send dialog shows, a rule and a note go into
     * the lazy-send queue. Back up (the note route failing): the resend delivers the answer and
     * the rule, the note stays queued and the dialog shows again. Up again, fresh: only the note
     * is resent, what went out before is not.
     */
    @Test
    public void failedSendsAreQueuedAndResent() {
        TestActivity a = openProductTests().get();
        // With the server down, every send below fails.
        server.stop();
        a.findViewById(R.id.test_rule).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.add_my_rule).performClick();
        ShadowDialog.getLatestDialog().dismiss();
        // The rule goes into the queue. The answer, sent last, is not counted here; it raises the
        // failed-send dialog instead.
        waitFor(() -> a.getLazySend().size() == 1);
        a.findViewById(R.id.test_note).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.note)).setText("ماده ۱۰");
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        waitFor(() -> a.getLazySend().size() == 2);
        choice(a, "a").performClick();
        String failed = a.getString(R.string.dlg_send_failed);
        waitFor(() -> failed.equals(dialogTitle()));

        // Same port, so the app's base address still reaches it.
        server = Server.start(8765);
        // Only the note route fails now, so the answer and the rule get through on the resend and
        // the note does not.
        server.route("SummaryNote/SetSummaryNote", r -> {
            throw new IllegalStateException("note store down");
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.reset).performClick();
        // The dialog shows again because the note failed.
        waitFor(() -> failed.equals(dialogTitle()));
        JsonObject t1 = serverTest(1);
        assertEquals(1, t1.get("LietnerCount").getAsInt());
        assertTrue(t1.getAsJsonArray("laws").get(0).getAsJsonObject().get("IsMy").getAsBoolean());
        // Only the note is left queued.
        assertEquals(1, a.getLazySend().size());

        // Kept to see that the app takes a new token from the fresh server.
        String stale = token();
        server.stop();
        server = Server.start(8765);
        ShadowDialog.getLatestDialog().findViewById(R.id.reset).performClick();
        // the app signs in again on the fresh server (401), then the note goes out
        waitFor(() -> !stale.equals(token()) && serverTest(1).get("IsNote").getAsBoolean());
        assertTrue(a.getLazySend().isEmpty());
        t1 = serverTest(1);
        assertEquals("ماده ۱۰", t1.get("Note").getAsString());
        // The fresh server starts from seed data. A count of 0 and IsMy false show that the answer
        // and the rule were not sent a second time.
        assertEquals(0, t1.get("LietnerCount").getAsInt());
        assertFalse(t1.getAsJsonArray("laws").get(0).getAsJsonObject().get("IsMy").getAsBoolean());
        assertFalse(failed.equals(dialogTitle()));
    }

    /**
     * Pages of 3 laid out right to left after the loading slot: reaching slot 0 loads the next
     * page; past the last page the restart dialog shows and restart begins at page 0. A list with
     * no tests says so and closes the screen.
     */
    @Test
    public void pagingRules() {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestActivity.class).putExtra("id", "101");
        TestActivity a = Robolectric.buildActivity(TestActivity.class, intent).setup().get();
        waitFor(() -> shown(a) != null);
        ViewPager pager = a.findViewById(R.id.test_pager);
        // 4 = the loading slot plus a page of three tests.
        assertEquals(4, pager.getAdapter().getCount());
        // Slots run right to left, so the first test sits in the last slot, 3.
        assertEquals(3, pager.getCurrentItem());
        pager.setCurrentItem(2);
        // Slot 2 holds the second test. remains is a static label, so it is read from
        // TestActivity.
        waitFor(() -> "۲ از ۴".equals(TestActivity.remains));
        pager.setCurrentItem(0);
        // The next page holds the fourth and last test, so the pager becomes the slot plus one
        // test, shown in slot 1.
        waitFor(() -> pager.getAdapter().getCount() == 2 && pager.getCurrentItem() == 1 && shown(a) != null);
        assertEquals("معامله‌ای که با اکراه واقع شود چه وضعیتی دارد؟",
                ((TextView) choices(a).getChildAt(0)).getText().toString());
        assertEquals("۴ از ۴", TestActivity.remains);
        // Reaching slot 0 again, past the last page, shows the restart dialog.
        pager.setCurrentItem(0);
        String restart = a.getString(R.string.test_restart);
        waitFor(() -> restart.equals(dialogTitle()));
        ShadowDialog.getLatestDialog().findViewById(R.id.reset).performClick();
        // Restart loads page 0 again: four slots, first test in slot 3.
        waitFor(() -> pager.getAdapter().getCount() == 4 && pager.getCurrentItem() == 3 && shown(a) != null);
        assertEquals("۱ از ۴", TestActivity.remains);

        // The same product opened as its bookmark list. This user has no bookmarks, so the empty
        // dialog shows.
        intent.putExtra("page", "bookmark");
        TestActivity empty = Robolectric.buildActivity(TestActivity.class, intent).setup().get();
        String none = empty.getString(R.string.test_empty);
        waitFor(() -> none.equals(dialogTitle()));
        ShadowDialog.getLatestDialog().findViewById(R.id.reset).performClick();
        assertTrue(empty.isFinishing());
    }

    /**
     * Dark mode: a choice holds the dark layout alone, its text in the font size's dp; a test
     * with no laws (product 202's first) still opens its explanation sheet.
     */
    @Test
    public void darkChoicesAndAnExplanationWithoutLaws() {
        signIn();
        PrefManager prefs = PrefManager.getInstance(RuntimeEnvironment.getApplication());
        // false selects dark mode.
        prefs.setDayNight(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestActivity.class)
                .putExtra("id", "202").putExtra("sendData", true);
        TestActivity a = Robolectric.buildActivity(TestActivity.class, intent).setup().get();
        waitFor(() -> shown(a) != null);
        ViewGroup choice = (ViewGroup) choice(a, "a");
        assertTrue(choice instanceof CheckBoxExDark);
        // One child: the dark layout is not nested inside a light one.
        assertEquals(1, choice.getChildCount());
        // getTextSize is in pixels, so the font size's dp is converted. The 0.5 allows for
        // rounding.
        assertEquals(UiUtils.dpToPx(a, prefs.getFontSize()), ((TextView) choice.findViewById(R.id.text)).getTextSize(), 0.5f);

        a.findViewById(R.id.test_answer).performClick();
        Dialog explanation = ShadowDialog.getLatestDialog();
        assertTrue(explanation.isShowing());
        assertEquals("اصل بر صلاحیت دادگاه محل اقامت خوانده است.",
                ((TextView) explanation.findViewById(R.id.tashrihi)).getText().toString());
        explanation.dismiss();
    }
}
