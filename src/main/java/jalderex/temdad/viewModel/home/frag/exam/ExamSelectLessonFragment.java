/*
 * Shows an exam's start screen with two tabs inside a ViewSwitcher: a budgets list read from
 * preferences, and a scores list fetched from the web service. newInstance packs the exam,
 * remaining time and budgets into the arguments and also copies them into public statics. onCreate
 * unpacks the arguments, onViewCreated wires the views and listeners, and onResume reloads the
 * budgets each time the fragment resumes. The field witchTab, set by the tab clicks, decides what
 * the shared start button does: fetch the questions and open the exam, or fetch all results and
 * open a scores screen or a message dialog. Each request reports back through an observer, which
 * also stops the lists' loading and refresh indicators.
 */
package jalderex.temdad.viewModel.home.frag.exam;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.uncopt.android.widget.text.justify.JustifiedTextView;

import jalderex.temdad.R;
import jalderex.temdad.helper.GsonBuilder;
import jalderex.temdad.helper.PrefManager;
import jalderex.temdad.helper.UiUtils;
import jalderex.temdad.view.recycler.RecyclerViewWithEmptyView;
import jalderex.temdad.view.textview.TextViewEx;
import jalderex.temdad.viewModel.home.MainActivity;
import jalderex.temdad.webservice.ResponseModel;
import jalderex.temdad.webservice.WebService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamSelectLessonFragment extends Fragment {
    /**
     * Static copies of the values last passed to newInstance; they belong to the class, not an
     * instance, so each newInstance call overwrites them.
     */
    public static List<Budgets> backBudgets;
    /**
     * Replaced by the parsed question list on each ResponseModel reply to getMyOnlineTests, even
     * when that parse yields null.
     */
    public static List<Question> qList;
    public static int backRetime = 0;
    public static Exam backExam;

    /**
     * Kept static rather than in the arguments, so onViewCreated reads the value from the most
     * recent newInstance call, whichever instance is being shown.
     */
    private static boolean openScoresTab = false;
    private static final String EXAM = "exam";
    private static final String ReTime = "retime";
    private static final String BUDGE = "budge";
    private TextView txtRemainingTime;
    private RecyclerViewWithEmptyView listViewLessons;
    private RecyclerViewWithEmptyView listViewScores;
    private ExamBudgeAdapter examBudgeAdapter;
    private ExamScoreAdapter examScoreAdapter;
    /**
     * Cleared once the first scores request is issued, so later clicks on the budgeting tab do not
     * refetch; pull-to-refresh on the scores list still calls getScoresData.
     */
    private boolean isLoadFirstTime = true;
    /**
     * 1 for the lessons tab, 2 for the budgeting tab; starts at 1 to match the switcher's first
     * child, and the start button's listener branches on it.
     */
    private int witchTab = 1;
    private TextView txtExamAverage;
    private TextView txtExamPercentage;
    private Exam exam;
    private List<Budgets> budgets;
    private ViewSwitcher switcher;
    private List<Budgets> budgetsList;
    private List<Scores> scoreResult;
    /**
     * Treated as seconds: onViewCreated shows it as whole minutes.
     */
    private int remainingTestTime;

    /**
     * The exam and budgets go into the arguments as JSON so onCreate can rebuild them after
     * recreation; the statics are also set here, and openScoresTab decides whether the view opens
     * on the budgeting tab.
     */
    public static ExamSelectLessonFragment newInstance(Exam exam, int remainingTime, List<Budgets> budgets, boolean openScoresTab) {
        Bundle args = new Bundle();
        args.putString(EXAM, Exam.toJson(exam));
        args.putInt(ReTime, remainingTime);
        args.putString(BUDGE, Budgets.toJson(budgets));
        backExam = exam;
        backBudgets = budgets;
        ExamSelectLessonFragment.openScoresTab = openScoresTab;
        backRetime = remainingTime;
        ExamSelectLessonFragment fragment = new ExamSelectLessonFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() is used without a null check, so the fragment must be built through
        // newInstance.
        exam = Exam.fromJson(getArguments().getString(EXAM));
        budgets = Budgets.fromJsonList(getArguments().getString(BUDGE));
        remainingTestTime = getArguments().getInt(ReTime);
        ((MainActivity) getActivity()).showItem();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exam_lesson_selection, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity) getActivity()).showItem();
        TextView txtExamTitle = view.findViewById(R.id.txt_exam_title);
        txtExamTitle.setText(UiUtils.NumberToFa(exam.getTitle()));

        view.findViewById(R.id.img_back).setOnClickListener(v -> ((MainActivity) getContext()).popBackStack());

        txtRemainingTime = view.findViewById(R.id.txt_exam_time);
        // Integer division drops the leftover seconds: 150 shows as 2 minutes, and anything under
        // 60 shows as 0.
        txtRemainingTime.setText(UiUtils.NumberToFa((remainingTestTime / 60) + " " + getString(R.string.minute)));

        listViewLessons = view.findViewById(R.id.list);
        listViewLessons.setRefreshing(false);
        listViewLessons.setLayoutManager(new LinearLayoutManager(getActivity()), true);
        listViewLessons.setOnRefreshListener(lessonsRefresh);
        listViewLessons.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));

        // Both adapters start empty; getData, run from onResume, fills the budgets list and
        // getScoresData fills the scores list.
        examBudgeAdapter = new ExamBudgeAdapter(getActivity(), new ArrayList<>());
        listViewLessons.setAdapter(examBudgeAdapter);

        listViewScores = view.findViewById(R.id.scores_list);
        listViewScores.setLayoutManager(new LinearLayoutManager(getActivity()), true);
        listViewScores.setOnRefreshListener(scoresRefresh);
        listViewScores.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));

        examScoreAdapter = new ExamScoreAdapter(getActivity(), new ArrayList<>());
        listViewScores.setAdapter(examScoreAdapter);

        TextView tabLessonCat = view.findViewById(R.id.tab_lessons_category);
        TextView tabBudgeting = view.findViewById(R.id.tab_budgeting);

        TextViewEx start = view.findViewById(R.id.txt_start_exam);
        start.setTextSize(18);
        // The label is a fixed escaped string; the two tab listeners below swap it together with
        // the button's background and text colour.
        start.setText("\u0634\u0631\u0648\u0639 \u0622\u0632\u0645\u0648\u0646");

        switcher = view.findViewById(R.id.switcher);

        tabLessonCat.setOnClickListener(v -> {
            start.setText("\u0634\u0631\u0648\u0639 \u0622\u0632\u0645\u0648\u0646");
            start.setBackgroundResource(R.drawable.bg_rounded_exam);
            start.setTextColor(Color.WHITE);
            witchTab = 1;
            changeTab(0, tabLessonCat, tabBudgeting);
        });

        // Besides switching to child 1 and restyling the start button, it loads the scores only on
        // the first visit; later visits keep what the list already shows.
        tabBudgeting.setOnClickListener(v -> {
            start.setBackgroundResource(R.drawable.bg_rounded_exam_timer);
            start.setTextColor(ContextCompat.getColor(getContext(), R.color.lite_blue_dark));
            start.setText("\u06a9\u0627\u0631\u0646\u0627\u0645\u0647 \u0647\u0627\u06cc \u0641\u0631\u0639\u06cc");
            start.setTextSize(18);
            witchTab = 2;
            changeTab(1, tabBudgeting, tabLessonCat);
            if (isLoadFirstTime)
                getScoresData();
        });

        // The same view as start, so one listener serves both tabs and acts on witchTab at the
        // moment of the click.
        view.findViewById(R.id.txt_start_exam).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (witchTab == 1)
                    getMyOnlineTests(exam);
                else if (witchTab == 2)
                    getAllScoresData();
            }
        });

        txtExamAverage = view.findViewById(R.id.txt_exam_average);
        txtExamPercentage = view.findViewById(R.id.txt_exam_percentage);
        // performClick runs the budgeting listener above, so the tab styling, witchTab and the
        // first scores load all happen as if the user had tapped the tab.
        if (openScoresTab)
            tabBudgeting.performClick();
    }

    /**
     * Runs on every resume, after onViewCreated on the first pass, so the budgets list shows what
     * preferences hold at that moment.
     */
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).showItem();
        getData();
    }

    /**
     * index is the ViewSwitcher child, 0 for lessons and 1 for scores; apart from the displayed
     * child, only the two tab labels change background and colour.
     */
    private void changeTab(int index, TextView activeTab, TextView inactiveTab) {
        switcher.setDisplayedChild(index);
        activeTab.setBackgroundResource(R.drawable.bg_rounded_top_exam);
        activeTab.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_white));
        inactiveTab.setBackgroundResource(R.drawable.bg_rounded_top_exam_disabled);
        inactiveTab.setTextColor(ContextCompat.getColor(getContext(), R.color.lite_blue_dark));
    }

    private void getScoresData() {
        // Observed with the fragment itself as lifecycle owner, unlike getMyOnlineTests, which
        // uses the view's lifecycle.
        WebService.getInstance(getActivity()).getMyOnlineTestResult(exam.getId(), true)
                .observe(this, response -> {
                    if (response instanceof ResponseModel) {
                        ResponseModel responseModel = (ResponseModel) response;
                        // The generic data object is serialised back to JSON and parsed again as
                        // ScoreResult to turn it into the typed model.
                        ScoreResult result = GsonBuilder.getInstance().fromJson(GsonBuilder.getInstance().toJson(responseModel.getData()), ScoreResult.class);
                        if (result != null) {
                            examScoreAdapter.setList(result.getOnlineTestResultBodies());
                            txtExamPercentage.setText(UiUtils.NumberToFa(result.getGeneralPercent()));
                            txtExamAverage.setText(UiUtils.NumberToFa(result.getGeneralScore()));
                        } else {
                            // With no parsed result, the scores list gets a fixed empty-view
                            // message and both summary texts get a zero placeholder.
                            String msg = "\u0634\u0645\u0627 \u062f\u0631 \u0622\u0632\u0645\u0648\u0646 \u0627\u0635\u0644\u06cc \u0634\u0631\u06a9\u062a \u0646\u06a9\u0631\u062f\u0647 \u0627\u06cc\u062f\u060c \u062c\u0647\u062a \u0645\u0634\u0627\u0647\u062f\u0647 \u06a9\u0627\u0631\u0646\u0627\u0645\u0647 \u0622\u0632\u0645\u0648\u0646 \u063a\u06cc\u0631 \u0627\u0635\u0644\u06cc \u062e\u0648\u062f\u060c \u0627\u0632 \u062f\u06a9\u0645\u0647 \u0645\u0634\u0627\u0647\u062f\u0647 \u06a9\u0627\u0631\u0646\u0627\u0645\u0647 \u0647\u0627 \u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u0646\u0645\u0627\u06cc\u06cc\u062f";
                            listViewScores.setEmptyText(msg);
                            txtExamPercentage.setText(UiUtils.NumberToFa("00/00"));
                            txtExamAverage.setText(UiUtils.NumberToFa("00/00"));
                        }
                    } else {
                        ((MainActivity) getActivity()).showSnackBar(response.toString());
                    }
                    // Runs after both success and error replies, so the loading and refresh
                    // indicators stop either way.
                    listViewScores.hideLoading();
                    listViewScores.setRefreshing(false);
                });
        // Set when the request is issued, not when it completes, so a tab click while the first
        // request is pending does not start a second one.
        isLoadFirstTime = false;
    }

    private void getAllScoresData() {
        WebService.getInstance(getActivity()).getMyOnlineTestResultAll(exam.getId())
                .observe(this, response -> {
                    if (response instanceof ResponseModel) {
                        ResponseModel responseModel = (ResponseModel) response;
                        // The anonymous TypeToken subclass keeps the List<Scores> element type at
                        // runtime so Gson builds Scores objects.
                        Type listType = new TypeToken<List<Scores>>() {
                        }.getType();

                        scoreResult = GsonBuilder.getInstance().fromJson(GsonBuilder.getInstance().toJson(responseModel.getData()), listType);
                        if (scoreResult != null) {
                            // Drops entries flagged as main test; i steps back after each removal
                            // so the element shifted into slot i is checked too. Flags [true,
                            // true, false] remove index 0 twice and leave one entry.
                            for (int i = 0; i < scoreResult.size(); i++) {
                                if (scoreResult.get(i).getIsMainTest()) {
                                    scoreResult.remove(i);
                                    i--;
                                }
                            }
                        }
                        // A list left empty by the filter still opens the scores fragment; only a
                        // null parse shows the dialog.
                        if (scoreResult != null)
                            ((MainActivity) getContext()).addScoresFragment(scoreResult, exam.getId());
                        else {
                            Context context = getContext();
                            String title = "\u0634\u0645\u0627 \u0647\u0646\u0648\u0632 \u062f\u0631 \u0622\u0632\u0645\u0648\u0646 \u0634\u0631\u06a9\u062a \u0646\u06a9\u0631\u062f\u0647 \u0627\u06cc\u062f";
                            final Dialog dialog = new Dialog(context);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.setContentView(R.layout.dialog_message);

                            // The dialog root is sized to 90% of the screen width with wrapped
                            // height: a 1080-pixel-wide display gives 972 pixels.
                            DisplayMetrics dm = new DisplayMetrics();
                            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                            int width = dm.widthPixels;
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (0.9 * width),
                                    FrameLayout.LayoutParams.WRAP_CONTENT);

                            dialog.findViewById(R.id.root).setLayoutParams(params);

                            ((JustifiedTextView) dialog.findViewById(R.id.title)).setText(title);

                            TextViewEx close = dialog.findViewById(R.id.reset);
                            close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (dialog != null) dialog.dismiss();
                                }
                            });
                            // Not cancelable, so the close view is the only way to dismiss the
                            // dialog.
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                    } else {
                        ((MainActivity) getActivity()).showSnackBar(response.toString());
                    }
                    listViewScores.hideLoading();
                    listViewScores.setRefreshing(false);
                });
        isLoadFirstTime = false;
    }

    /**
     * Reads the budgets from the JSON stored in preferences, not from the arguments.
     */
    private void getData() {
        budgetsList = Budgets.fromJsonList(PrefManager.getInstance(getContext()).getExamBudgetsJson());
        examBudgeAdapter.setList(budgetsList);
        listViewLessons.hideLoading();
        listViewLessons.setRefreshing(false);
    }

    /**
     * Field initialisers run at construction, before onViewCreated assigns the lists and adapters;
     * the lambdas read those fields only when a refresh fires.
     */
    SwipeRefreshLayout.OnRefreshListener lessonsRefresh = () -> {
        examBudgeAdapter.clear();
        listViewLessons.hideEmptyView();
        getData();
    };

    SwipeRefreshLayout.OnRefreshListener scoresRefresh = () -> {
        examScoreAdapter.clear();
        listViewScores.hideEmptyView();
        getScoresData();
    };

    /**
     * Uses the view lifecycle owner, so the observer is removed with the view rather than with the
     * fragment.
     */
    private void getMyOnlineTests(Exam exam) {
        WebService.getInstance((MainActivity) getContext()).getMyOnlineTests(exam.getId()).
                observe(getViewLifecycleOwner(), response -> {
                    if (response instanceof ResponseModel) {
                        ResponseModel responseModel = (ResponseModel) response;
                        Type listType = new TypeToken<List<Question>>() {
                        }.getType();

                        // qList is replaced with this result before the null check below.
                        ArrayList<Question> result = GsonBuilder.getInstance().fromJson(GsonBuilder.getInstance().toJson(responseModel.getData()), listType);
                        qList = result;
                        ExamMeta meta = new ExamMeta();
                        try {
                            // Meta comes from a separate JSON string; each key is copied only when
                            // present, so missing keys keep ExamMeta's defaults, and a parse
                            // failure is only logged, leaving those defaults in place.
                            JSONObject jsonObject = new JSONObject(responseModel.getMeta());
                            if (jsonObject.has("UserOnlineTestManagementId"))
                                meta.setUserOnlineTestManagementId(jsonObject.getInt("UserOnlineTestManagementId"));
                            if (jsonObject.has("RemainingTestTime"))
                                meta.setRemainingTestTime(jsonObject.getInt("RemainingTestTime"));
                            if (jsonObject.has("LastOnlineTestAnswerQuestionId"))
                                meta.setLastOnlineTestAnswerQuestionId(jsonObject.getInt("LastOnlineTestAnswerQuestionId"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The exam screen opens only when questions were parsed; hideItem undoes
                        // the showItem calls made in onCreate, onViewCreated and onResume.
                        if (result != null) {
                            ((MainActivity) getContext()).addExamFragment(exam, result, meta);
                            ((MainActivity) getActivity()).hideItem();
                        }
                    } else {
                        ((MainActivity) getContext()).showSnackBar(response.toString());
                    }
                });
    }
}
