/*
 * Runs a Leitner test session: onCreate reads the extras and wires the tool buttons, then loadPage
 * asks the presenter for tests, and myTestReceive lays them into the pager. Each page selection
 * goes through select, which sets current, the title, the remaining label and a per-test
 * countdown, all shared with the fragments through EventBus events. Answers go through showAnswer
 * into a send queue, and flush, sendTestResult and sendQueueResult keep exactly one batch in
 * flight, guarded by sending. Back sets closing, and flush finishes the screen only once nothing
 * is left to send.
 */
package jalderex.temdad.viewModel.test;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.reflect.TypeToken;

import jalderex.temdad.ParentActivity;
import jalderex.temdad.R;
import jalderex.temdad.helper.DialogHelper;
import jalderex.temdad.helper.GsonBuilder;
import jalderex.temdad.helper.PrefManager;
import jalderex.temdad.helper.UiUtils;
import jalderex.temdad.viewModel.test.frag.test.adapter.TestPagerAdapter;
import jalderex.temdad.viewModel.test.frag.test.iFace.TestDeleteIFace;
import jalderex.temdad.viewModel.test.frag.test.iFace.TestIFace;
import jalderex.temdad.viewModel.test.frag.test.iFace.TestRecreate;
import jalderex.temdad.viewModel.test.frag.test.model.LawClass;
import jalderex.temdad.viewModel.test.frag.test.model.RemainClass;
import jalderex.temdad.viewModel.test.frag.test.model.TestClass;
import jalderex.temdad.viewModel.test.frag.test.model.TestModel;
import jalderex.temdad.viewModel.test.frag.test.model.TimerClass;
import jalderex.temdad.viewModel.test.frag.test.model.UpdateUIClass;
import jalderex.temdad.viewModel.test.frag.test.presenter.TestPresenter;
import jalderex.temdad.webservice.ResponseModel;
import jalderex.temdad.webservice.WebService;
import jalderex.temdad.webservice.model.BookMarkRequest;
import jalderex.temdad.webservice.model.TestAnswerRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Leitner test screen. Extras: "id" (product, lesson, law or subject key), "page" ("bookmark",
 * "law", "subject", or absent for a product's tests), "fromLesson" (id is a lesson), "sendData"
 * (false: answers are not sent). Pages run right to left: each server page is laid out reversed
 * after the loading slot 0, so swiping onto slot 0 loads the next page. Answers and failed calls
 * (lazy-send queue) are sent one batch at a time; a failure shows the resend dialog.
 */
public class TestActivity extends ParentActivity implements TestIFace, TestDeleteIFace, TestRecreate {
    /**
     * Remaining-tests label, read by each TestFragment when it builds its page.
     */
    public static String remains = "";

    /**
     * Handed to the note, support, delete and rule dialogs; flush moves its calls into queue as
     * one batch, and a failed batch is put back at its front.
     */
    private final ArrayList<Call<ResponseModel>> lazySend = new ArrayList<>();
    /** Handed to the presenter; only its background send touches it while sending is true. */
    private final ArrayList<TestAnswerRequest> answers = new ArrayList<>();
    /**
     * Answers given while a batch is in flight; each send result moves them into answers, so the
     * list being sent is never changed mid-send.
     */
    private final ArrayList<TestAnswerRequest> waiting = new ArrayList<>();
    /**
     * The lazy-send batch now in flight, kept so that a failure can restore it ahead of calls
     * added meanwhile.
     */
    private ArrayList<Call<ResponseModel>> queue = new ArrayList<>();
    /**
     * Ids already answered or deleted: a repeat answer is ignored and no countdown restarts when
     * such a test is selected again; restart clears it.
     */
    private final Set<Integer> answered = new HashSet<>();
    /**
     * Local overrides of each law's IsMy flag, copied onto a test's laws before the rule dialog
     * opens, so a change shows on every test that shares the law.
     */
    private final Map<Integer, Boolean> myRules = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private TestPresenter presenter;
    private TestPagerAdapter adapter;
    private ViewPager pager;
    private TextView title, bookmark;
    private String id, page;
    /**
     * sending marks a batch or the resend dialog as outstanding, closing marks that back was
     * pressed, and loading marks a page request as outstanding so a reselected placeholder sends
     * no second request.
     */
    private boolean sendData, sending, closing, loading;
    /**
     * pageNumber is the next server page to ask for (-1 once the last was received), total is the
     * server's Count, loaded is the number of tests received so far, and timerId is the test whose
     * countdown runs (-1 for none).
     */
    private int pageNumber, total, loaded, timerId = -1;
    private long timeLeft;
    /**
     * current is null while the placeholder is shown; bookmarking holds the test whose bookmark
     * request is pending.
     */
    private TestClass current, bookmarking;

    /**
     * With a 30-second setting, the first run posts 30000, then 29000 each second down to 0; after
     * 0, timerId becomes -1 and the tick stops rescheduling itself.
     */
    private final Runnable tick = new Runnable() {
        @Override public void run() {
            if (timerId < 0)
                return;
            // The id is captured first because reaching 0 resets timerId, and the final event must
            // still name its test.
            int tid = timerId;
            long time = Math.max(0, timeLeft);
            if (time == 0)
                timerId = -1;
            else {
                timeLeft = time - 1000;
                handler.postDelayed(this, 1000);
            }
            EventBus.getDefault().post(new TimerClass(tid, time));
        }
    };

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        // Ensures that extras exist, so the reads below work when the intent carried none.
        if (getIntent().getExtras() == null)
            getIntent().putExtras(new Bundle());
        Bundle extras = getIntent().getExtras();
        // The id is kept as text whatever type the extra had: an int 12 becomes "12", and a
        // missing id becomes "".
        id = extras.get("id") == null ? "" : String.valueOf(extras.get("id"));
        page = extras.getString("page");
        sendData = extras.getBoolean("sendData", true);
        // remains is static, so it is cleared here so that a label from an earlier session is not
        // shown.
        remains = "";
        presenter = new TestPresenter(this, new TestModel(this));

        boolean day = PrefManager.getInstance(this).getDayNight();
        findViewById(R.id.test_root).setBackgroundColor(getResources().getColor(day ? R.color.test_bg : R.color.test_bg_dark));
        int bar = getResources().getColor(day ? R.color.test_bar : R.color.test_bar_dark);
        findViewById(R.id.test_top_bar).setBackgroundColor(bar);
        findViewById(R.id.test_tools).setBackgroundColor(bar);

        title = findViewById(R.id.test_title);
        bookmark = findViewById(R.id.test_bookmark);
        pager = findViewById(R.id.test_pager);
        // Starts empty; myTestReceive supplies the first items.
        adapter = new TestPagerAdapter(getSupportFragmentManager(), new ArrayList<>(), sendData);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override public void onPageSelected(int position) {
                select(position);
            }
        });

        findViewById(R.id.test_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.test_font).setOnClickListener(v -> showFontDialog());
        bookmark.setOnClickListener(v -> {
            // A pending request blocks further taps, and bookmarking keeps the test so the result
            // applies to it even after a swipe.
            if (current == null || bookmarking != null)
                return;
            bookmarking = current;
            // Asks for the flipped flag; the local flag changes only when bookMarkChange receives
            // TRUE.
            presenter.setTestBookMark(new BookMarkRequest(current.getId(), !current.isFavorite()));
        });
        findViewById(R.id.test_note).setOnClickListener(v -> {
            if (current != null)
                DialogHelper.showNoteDialog(this, current, lazySend);
        });
        findViewById(R.id.test_answer).setOnClickListener(v -> showRule(false));
        findViewById(R.id.test_rule).setOnClickListener(v -> showRule(true));
        findViewById(R.id.test_support).setOnClickListener(v -> {
            if (current != null)
                DialogHelper.showSupportDialog(this, current, lazySend);
        });
        findViewById(R.id.test_delete).setOnClickListener(v -> {
            if (current != null)
                DialogHelper.showDeleteDialog(this, current.getId(), this, lazySend);
        });
        findViewById(R.id.test_restart).setOnClickListener(v -> DialogHelper.showTestRestartDialog(this, this));
        findViewById(R.id.test_reset).setOnClickListener(v -> DialogHelper.showResetLeitnerDialog(this, new TestRecreate() {
            @Override public void restart() {
                resetLeitner();
            }

            @Override public void cancel() {
            }
        }));

        if (PrefManager.getInstance(this).isFontChnage()) {
            PrefManager.getInstance(this).setFontChnage();
            showFontDialog();
        }
        loadPage();
    }

    private void showFontDialog() {
        DialogHelper.showFontDialog(this, () -> EventBus.getDefault().post(new UpdateUIClass()));
    }

    /**
     * Asks for page pageNumber of the tests the extras name; -1 means every page was shown.
     */
    private void loadPage() {
        // A request is already outstanding; its answer clears loading.
        if (loading)
            return;
        // Only product tests (no page extra) end here without a request; the other kinds still
        // send one with pageNumber -1.
        if (pageNumber < 0 && page == null) {
            myTestReceive(true);
            return;
        }
        loading = true;
        if ("bookmark".equals(page))
            presenter.getTestsByBookMark(id, pageNumber);
        else if ("law".equals(page))
            presenter.getTestsByLaw(id, pageNumber);
        else if ("subject".equals(page))
            presenter.getTestsBySubject(id, pageNumber);
        else
            presenter.getTests(id, pageNumber);
    }

    @Override public void myTestReceive(Object object) {
        loading = false;
        // Boolean means every test was shown: the restart dialog calls restart or cancel on this
        // activity.
        if (object instanceof Boolean) {
            stopTimer();
            if (!isFinishing())
                DialogHelper.showTestRestartDialog(this, this);
            return;
        }
        // Any other non-ResponseModel value is treated as a connection error; the retry runs
        // loadPage again, and it passes because loading is already false.
        if (!(object instanceof ResponseModel)) {
            if (!isFinishing())
                DialogHelper.showConnectionError(this, this::loadPage, true);
            return;
        }
        ResponseModel response = (ResponseModel) object;
        // A round trip through JSON turns the generic data into a List<TestClass>.
        List<TestClass> tests = GsonBuilder.getInstance().fromJson(GsonBuilder.getInstance().toJson(response.getData()),
                new TypeToken<List<TestClass>>() {
                }.getType());
        if (tests == null)
            tests = new ArrayList<>();
        // Without Count, total equals loaded plus this page, so the loaded >= total check below
        // ends paging; for example, loaded 20 plus a page of 10 gives 30.
        total = loaded + tests.size();
        try {
            total = new JSONObject(response.getMeta()).getInt("Count");
        } catch (Exception e) {
            // no Count: this page is the last one
        }
        // An empty first page closes the screen after a dialog; an empty later page means the end
        // was reached.
        if (tests.isEmpty()) {
            if (loaded == 0)
                DialogHelper.showTitleDialog(this, getString(R.string.test_empty), this::finish);
            else {
                pageNumber = -1;
                myTestReceive(true);
            }
            return;
        }
        loaded += tests.size();
        // With Count 25 and pages of 10, pageNumber goes 0 to 1, then 2, and becomes -1 once
        // loaded reaches 25.
        pageNumber = loaded >= total ? -1 : pageNumber + 1;
        ArrayList<TestClass> items = new ArrayList<>();
        // Slot 0 is the placeholder and the page follows reversed: tests t1, t2, t3 become [P, t3,
        // t2, t1], so showing the last slot starts at t1, and swiping down to P loads the next
        // page. The pager holds only this page.
        items.add(new TestClass(-1));
        Collections.reverse(tests);
        items.addAll(tests);
        show(items, items.size() - 1);
    }

    private void show(ArrayList<TestClass> items, int position) {
        // Clearing current keeps the identity check in select from skipping the new item.
        current = null;
        adapter.reBind(items);
        pager.setCurrentItem(position, false);
        // setCurrentItem may not fire onPageSelected when the index is unchanged, so select is
        // called directly; a second call stops at the identity check.
        select(position);
    }

    /**
     * The page at position became the shown one: the loading slot asks for the next page, a test
     * gets its title, bookmark mark, remaining label and timer.
     */
    private void select(int position) {
        if (position < 0 || position >= adapter.getCount())
            return;
        TestClass test = adapter.getTestItem(position);
        if (test == current)
            return;
        // A negative id marks the placeholder.
        current = test.getId() < 0 ? null : test;
        stopTimer();
        if (current == null) {
            title.setText("");
            loadPage();
            return;
        }
        String name = test.getTitle() == null ? "" : test.getTitle();
        if (test.getCategotyTitle() != null && test.getCategotyTitle().length() > 0)
            name += " - " + test.getCategotyTitle();
        title.setText(UiUtils.NumberToFa(name));
        bookmark.setText(test.isFavorite() ? R.string.test_bookmark_on : R.string.test_bookmark_off);
        // loaded - position + 1 is the shown test's 1-based number among all loaded tests: with
        // loaded 20 and a page of 10, slot 10 (the page's first test) gives 11 and slot 1 gives
        // 20.
        remains = getString(R.string.test_remain, UiUtils.NumberToFa("" + (loaded - position + 1)), UiUtils.NumberToFa("" + total));
        EventBus.getDefault().post(new RemainClass(remains, test.getId()));
        int seconds = PrefManager.getInstance(this).getUserAccount().getTimer();
        // A countdown runs only when answers are sent, the account timer is positive and the test
        // is unanswered; timeLeft is in milliseconds.
        if (sendData && seconds > 0 && !answered.contains(test.getId())) {
            timerId = test.getId();
            timeLeft = seconds * 1000L;
            handler.post(tick);
        }
    }

    private void stopTimer() {
        timerId = -1;
        handler.removeCallbacks(tick);
    }

    /**
     * Called by the shown TestFragment for each tick it applies.
     */
    public void timeChange(TimerClass time) {
        // Only a lower time for the running test is taken, so a fragment can shorten the countdown
        // but never extend it, and ticks for another test are ignored.
        if (time.getId() == timerId && time.getTime() < timeLeft)
            timeLeft = time.getTime();
    }

    /**
     * A test was answered ("a" is right, "0" = time ran out): the Leitner count moves locally and
     * the answer joins the send queue.
     */
    @Override public void showAnswer(int id, String choice) {
        // Ids below 1 are ignored, and the add both checks for and records the answer, so a second
        // answer to one test is dropped.
        if (id < 1 || !answered.add(id))
            return;
        if (id == timerId)
            stopTimer();
        for (TestClass test : adapter.getItems())
            if (test.getId() == id) {
                int max = PrefManager.getInstance(this).getUserAccount().getLeitnerCounter();
                // A right answer raises the count, capped at the account maximum (at least 1):
                // with a maximum of 5, the count goes 4 to 5 and then stays 5. Any other choice
                // resets it to 0.
                test.setLietnerCount("a".equalsIgnoreCase(choice) ? Math.min(test.getLietnerCount() + 1, Math.max(max, 1)) : 0);
            }
        // Without sendData, only the local count changes.
        if (!sendData)
            return;
        (sending ? waiting : answers).add(new TestAnswerRequest(id, choice));
        // While a batch is in flight, new answers wait and flush returns at once.
        flush();
    }

    public ArrayList<Call<ResponseModel>> getLazySend() {
        return lazySend;
    }

    /**
     * Sends what waits: answers first, then the lazy-send queue; with nothing left a closing
     * screen finishes.
     */
    private void flush() {
        if (sending)
            return;
        if (!answers.isEmpty()) {
            sending = true;
            presenter.sendAnswerResult(answers);
        } else if (!lazySend.isEmpty()) {
            sending = true;
            // A copy is sent, so lazySend can keep collecting during the send.
            queue = new ArrayList<>(lazySend);
            lazySend.clear();
            presenter.sendQueue(queue);
        } else if (closing)
            finish();
    }

    @Override public void sendTestResult(boolean success) {
        sending = false;
        // Answers that waited during the batch join the next one.
        answers.addAll(waiting);
        waiting.clear();
        if (success)
            flush();
        else
            sendFailed();
    }

    @Override public void sendQueueResult(boolean success) {
        sending = false;
        if (!success)
            lazySend.addAll(0, queue);
        queue = new ArrayList<>();
        answers.addAll(waiting);
        waiting.clear();
        if (success)
            flush();
        else
            sendFailed();
    }

    /**
     * The resend dialog's button sends the answers again (an empty list succeeds at once), and
     * its result leads back to flush.
     */
    private void sendFailed() {
        // Sending stays false here, so no dialog opens on a finishing screen.
        if (isFinishing() || isDestroyed())
            return;
        // Holds flush back until the dialog's send reports through sendTestResult.
        sending = true;
        DialogHelper.showTestSendDialog(this, presenter, answers);
    }

    @Override public void bookMarkChange(Object object) {
        TestClass test = bookmarking;
        // Cleared before the result is checked, so a new tap is allowed after any outcome.
        bookmarking = null;
        if (test == null)
            return;
        // Only TRUE counts as success; any other value leaves the flag unchanged.
        if (Boolean.TRUE.equals(object)) {
            test.setFavorite(!test.isFavorite());
            // The label changes only if that test is still the shown one.
            if (test == current)
                bookmark.setText(test.isFavorite() ? R.string.test_bookmark_on : R.string.test_bookmark_off);
            showSnackBar(getString(test.isFavorite() ? R.string.test_bookmark_added : R.string.test_bookmark_removed));
        } else
            showSnackBar("error");
    }

    /**
     * The delete dialog removed the shown test: it leaves the pager and the next one is shown.
     */
    @Override public void testDelete(boolean result) {
        if (!result || current == null)
            return;
        int position = pager.getCurrentItem();
        ArrayList<TestClass> items = new ArrayList<>(adapter.getItems());
        // The deletion applies only when the pager still shows this test in a real slot, since
        // slot 0 is the placeholder.
        if (position <= 0 || position >= items.size() || items.get(position) != current)
            return;
        // Marking it answered drops any later answer to it.
        answered.add(current.getId());
        items.remove(position);
        // Both counts shrink, so the number label and the last-page check stay consistent.
        total--;
        loaded--;
        // Because the page is reversed, position - 1 is the next test in server order; from slot 1
        // this reaches the placeholder, which loads the next page.
        show(items, position - 1);
    }

    private void showRule(boolean showRule) {
        if (current == null)
            return;
        // Only the rule view needs laws; the answer view opens without them.
        if (showRule && (current.getLaws() == null || current.getLaws().isEmpty())) {
            showSnackBar(getString(R.string.test_no_law));
            return;
        }
        if (current.getLaws() != null)
            for (LawClass law : current.getLaws())
                if (myRules.containsKey(law.getId()))
                    law.setMy(myRules.get(law.getId()));
        DialogHelper.showRuleDialog(this, current, showRule, lazySend);
    }

    public boolean isInMyRule(int lawId) {
        // A law with no local override reads as false.
        return Boolean.TRUE.equals(myRules.get(lawId));
    }

    public void addToMyRule(int lawId) {
        myRules.put(lawId, true);
    }

    public void removeFromMyRule(int lawId) {
        myRules.put(lawId, false);
    }

    private void resetLeitner() {
        WebService.getInstance(this).setResetLeitnr().observe(this, object -> {
            // Only a successful reset restarts the session; otherwise the server message or
            // "error" is shown.
            if (object instanceof ResponseModel && ((ResponseModel) object).isSucess()) {
                showSnackBarLong(getString(R.string.opt_restart));
                restart();
            } else
                showSnackBar(object instanceof ResponseModel ? ((ResponseModel) object).getMessage() : "error");
        });
    }

    /**
     * Starts the tests again from the first page.
     */
    @Override public void restart() {
        stopTimer();
        answered.clear();
        // The counters go back to zero and the pager holds only the placeholder, so loadPage asks
        // for page 0.
        pageNumber = 0;
        loaded = 0;
        total = 0;
        ArrayList<TestClass> items = new ArrayList<>();
        items.add(new TestClass(-1));
        current = null;
        adapter.reBind(items);
        loadPage();
    }

    @Override public void cancel() {
        // Leaving from the restart dialog takes the same path as back, so queued answers are still
        // sent first.
        onBackPressed();
    }

    /**
     * Leaving sends what is still queued first; the screen closes once all of it went out.
     */
    @Override public void onBackPressed() {
        // No super call is made: the screen closes only through flush, after the queued answers
        // are sent; after a failure the resend dialog shows instead.
        closing = true;
        stopTimer();
        flush();
    }

    @Override protected void onPause() {
        super.onPause();
        // timerId and timeLeft are kept, so onResume continues from the remaining time.
        handler.removeCallbacks(tick);
    }

    @Override protected void onResume() {
        super.onResume();
        if (timerId >= 0) {
            // Removing first keeps a single tick chain running.
            handler.removeCallbacks(tick);
            handler.post(tick);
        }
    }

    @Override protected void onDestroy() {
        // Ensures no tick runs after destruction.
        handler.removeCallbacks(tick);
        super.onDestroy();
    }
}
