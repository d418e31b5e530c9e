/*
 * Shows one exam attempt as a pager page: newInstance stores a Scores entry as JSON in the
 * arguments, onCreate parses it back, and onViewCreated fills the date, page counter, overall
 * percent and score, and the list of result rows. A swipe-to-refresh on the list calls
 * getScoresData, which asks WebService for the exam's result and swaps the rows and totals for
 * those of the reply. The exam id and page total sit in static fields set by the latest
 * newInstance call.
 */
package jalderex.temdad.viewModel.home.frag.exam;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import jalderex.temdad.R;
import jalderex.temdad.helper.DateConverter;
import jalderex.temdad.helper.GsonBuilder;
import jalderex.temdad.helper.UiUtils;
import jalderex.temdad.view.recycler.RecyclerViewWithEmptyView;
import jalderex.temdad.viewModel.home.MainActivity;
import jalderex.temdad.webservice.ResponseModel;
import jalderex.temdad.webservice.WebService;

import java.util.ArrayList;

/**
 * One page of the scores pager, showing the single Scores entry stored in its arguments.
 */
public class ScoreDataFragment extends Fragment {

    public static final String USER_TEST_MANAGEMENT_ID = "management_id";
    public static final String POSITION = "position";
    public static final String LESSON = "lesson";
    /**
     * Static and not in the arguments, so every page's refresh requests the id from the latest
     * newInstance call.
     */
    private static int examId = 0;
    /**
     * Static like examId; it is the denominator of the page counter on every page.
     */
    private static int allNumber = 0;


    private RecyclerViewWithEmptyView listViewScores;
    private ExamScoreAdapter examScoreAdapter;
    private int currentPosition;
    private String selectedOption = "";
    private boolean isLoadFirstTime = true;
    private Scores currentScore;
    private TextView txtExamAverage;
    private TextView txtExamPercentage;

    public static ScoreDataFragment newInstance(Scores scores, int examId, int position, int allNumber) {
        Bundle args = new Bundle();
        args.putString("question", Scores.toJson(scores));
        args.putInt(POSITION, position);
        ScoreDataFragment.examId = examId;
        ScoreDataFragment.allNumber = allNumber;
        ScoreDataFragment fragment = new ScoreDataFragment();
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This position is the reversed index passed by ScorePagerAdapter, so pages are numbered
        // from the end.
        currentPosition = getArguments().getInt(POSITION);
        // Read from the arguments, so a page restored after the app was killed still has its entry.
        currentScore = GsonBuilder.getInstance().fromJson(getArguments().getString("question"), Scores.class);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_score_data, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView title = view.findViewById(R.id.title);

        txtExamAverage = view.findViewById(R.id.txt_exam_average);
        txtExamPercentage = view.findViewById(R.id.txt_exam_percentage);
        TextView txtNumber = view.findViewById(R.id.txt_number);
        TextView txtDate = view.findViewById(R.id.txt_date);

        if (currentScore != null) {

            if (currentScore.getTestStartDateTime() != null) {
                // Expects date and time joined by 'T', the date split by '-' and the time by ':';
                // without 'T', datesTime[1] throws, and a non-numeric part throws in
                // Integer.valueOf.
                String[] datesTime = currentScore.getTestStartDateTime().split("T");
                String[] dates = datesTime[0].split("-");
                String[] times = datesTime[1].split(":");

                // The Gregorian year, month and day are converted by
                // DateConverter.gregorianToJalali and shown as year/month/day, then hour and
                // minute; seconds are dropped.
                int[] shamsiDateArray = DateConverter.gregorianToJalali(Integer.valueOf(dates[0]), Integer.valueOf(dates[1]), Integer.valueOf(dates[2]));
                txtDate.setText(UiUtils.NumberToFa("تاریخ: " + String.valueOf(shamsiDateArray[0]) + "/" + String.valueOf(shamsiDateArray[1]) + "/" + String.valueOf(shamsiDateArray[2]) + " ساعت " + times[0] + ":" + times[1]));

            }

            // One-based page number against the total: with three entries, list index 0 reads 1 of
            // 3 and index 2 reads 3 of 3.
            txtNumber.setText(UiUtils.NumberToFa("" + (currentPosition + 1) + " از " + allNumber));


            listViewScores = view.findViewById(R.id.scores_list);
            listViewScores.setLayoutManager(new LinearLayoutManager(getActivity()), true);
            listViewScores.setOnRefreshListener(scoresRefresh);
            listViewScores.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));


            examScoreAdapter = new ExamScoreAdapter(getActivity(), new ArrayList<>());

            listViewScores.setAdapter(examScoreAdapter);


            examScoreAdapter.setList(currentScore.getOnlineTestResultBodies());
            txtExamPercentage.setText(UiUtils.NumberToFa(currentScore.getGeneralPercent() ));
            txtExamAverage.setText(UiUtils.NumberToFa(currentScore.getGeneralScore() ));

            examScoreAdapter.notifyDataSetChanged();


        }


    }


    @Override
    public void onResume() {
        super.onResume();

    }

    public String getSelectedOption() {
        return selectedOption;
    }

    /**
     * Clears the rows and hides the empty view first, so nothing stale shows while the request
     * runs.
     */
    SwipeRefreshLayout.OnRefreshListener scoresRefresh = () -> {

        examScoreAdapter.clear();
        listViewScores.hideEmptyView();
        getScoresData();


    };


    private void getScoresData() {

        // The observer is bound to this fragment's lifecycle; the request uses the static examId,
        // so the reply is the exam's result rather than this page's entry.
        WebService.getInstance(getActivity()).getMyOnlineTestResult(examId, true).observe(this, response -> {
            if (response instanceof ResponseModel) {
                // getData() is written back to JSON and parsed as ScoreResult, turning whatever
                // object getData returns into typed fields.
                ScoreResult scoreResult = GsonBuilder.getInstance().fromJson(GsonBuilder.getInstance().toJson(((ResponseModel) response).getData()), ScoreResult.class);

                if (scoreResult != null) {
                    examScoreAdapter.setList(scoreResult.getOnlineTestResultBodies());
                    txtExamPercentage.setText(UiUtils.NumberToFa(scoreResult.getGeneralPercent() ));
                    txtExamAverage.setText(UiUtils.NumberToFa(scoreResult.getGeneralScore() ));

                } else {
                    // A null result puts placeholder text in both totals and leaves the list as
                    // the refresh listener's clear call left it.
                    txtExamPercentage.setText(UiUtils.NumberToFa("00/00"));
                    txtExamAverage.setText(UiUtils.NumberToFa("00/00"));
                }

            } else {
                ((MainActivity) getActivity()).showSnackBar(response.toString());
            }
            // Runs after success and failure alike, so the refresh spinner stops once any reply
            // arrives.
            listViewScores.hideLoading();
            listViewScores.setRefreshing(false);
        });

        isLoadFirstTime = false;
    }


}
