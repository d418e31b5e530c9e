/*
 * Hosts a ViewPagerX of score pages, one per Scores attempt, built by ScorePagerAdapter in reverse
 * order. The list arrives through newInstance both as a static field and as JSON in the arguments;
 * onCreate reparses the JSON into the static field and onViewCreated hands that field to the
 * adapter, so the last fragment to run onCreate decides the list every later adapter gets. Next
 * and previous buttons step the pager index down and up to match the reversed order.
 */
package jalderex.temdad.viewModel.home.frag.exam;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ToxicBakery.viewpager.transforms.CubeOutTransformer;
import com.google.gson.reflect.TypeToken;

import jalderex.temdad.R;
import jalderex.temdad.helper.GsonBuilder;
import jalderex.temdad.view.ViewPagerX;
import jalderex.temdad.viewModel.home.MainActivity;

import java.util.List;

/**
 * Hosts the pager of score pages; the list is static and shared by all instances.
 */
public class ScoresFragment extends Fragment implements View.OnClickListener {

    private static final String META = "meta";
    private static final String SCORE = "score";
    /**
     * Static and not saved in the arguments, so it keeps the id from the latest newInstance call.
     */
    private static int examId = 0;
    private static boolean isVisible = false;

    /**
     * Set by newInstance, and again from this fragment's arguments in onCreate, so a fragment
     * restored after the app was killed has its list.
     */
    public static List<Scores> scoreList;
    private ViewPagerX viewPager;

    private ScorePagerAdapter adapter;
    private TextView txtTimer;
    private Score scores;
    private View footer;

    public static ScoresFragment newInstance(List<Scores> scoreResult, int examId) {
        Bundle args = new Bundle();
        args.putString(SCORE, Scores.toJson(scoreResult));
        ScoresFragment fragment = new ScoresFragment();
        ScoresFragment.examId = examId;
        ScoresFragment.scoreList = scoreResult;

        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        // The TypeToken subclass keeps the generic type List<Scores>, which erasure would lose, so
        // Gson builds Scores objects rather than maps.
        scoreList = GsonBuilder.getInstance().fromJson(getArguments().getString(SCORE), new TypeToken<List<Scores>>() {
        }.getType());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scores, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        txtTimer = view.findViewById(R.id.txt_timer);

        viewPager = view.findViewById(R.id.card_stack_view);
        viewPager.setAllowedSwipeDirection(ViewPagerX.SwipeDirection.all);

        viewPager.setPageTransformer(true, new CubeOutTransformer());
        viewPager.setPageMargin(0);
        viewPager.setClipToPadding(false);
        viewPager.setPadding(0, 0, 0, 0);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                try {
                    System.gc();
                    this.finalize();
                } catch (Throwable e) {

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The child fragment manager ties the page fragments to this fragment rather than to the
        // activity.
        adapter = new ScorePagerAdapter(getChildFragmentManager(), examId, scoreList);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(0);

        int questionNumber = -1;

        // questionNumber is set to -1 just above, so this branch runs: the pager opens on index
        // count-1, which getItem maps to list entry 0, shown as page 1.
        if (questionNumber == -1) {
            viewPager.setCurrentItem(adapter.getCount() - 1);
        } else {
            viewPager.setCurrentItem(adapter.getCount() - questionNumber - 1);
        }

        view.findViewById(R.id.btn_next_question).setOnClickListener(this);
        view.findViewById(R.id.btn_prev_question).setOnClickListener(this);
        view.findViewById(R.id.txt_finish_exam).setOnClickListener(this);
        view.findViewById(R.id.txt_select_lesson).setOnClickListener(this);

        footer = view.findViewById(R.id.footer);


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {

        // Routes the four footer controls; any other view id is ignored.
        switch (v.getId()) {
            case R.id.btn_next_question:
                nextQuestion();
                break;
            case R.id.btn_prev_question:
                prevQuestion();
                break;
            case R.id.txt_finish_exam:
                finishExam();
                break;
            case R.id.txt_select_lesson:
                selectLesson();
                break;
        }

    }


    private void selectLesson() {

    }

    private void finishExam() {
        ((MainActivity) getActivity()).showItem();

        getChildFragmentManager();

    }

    private void prevQuestion() {
        int selectedItem = viewPager.getCurrentItem();

        // Because pages are reversed, going back to an earlier entry raises the index; the last
        // index, count-1, holds entry 0 and so stops here.
        if (selectedItem < adapter.getCount() - 1) {
            viewPager.setCurrentItem(selectedItem + 1);
        }
    }

    private void nextQuestion() {
        int selectedItem = viewPager.getCurrentItem();

        // Lowering the index moves to a later entry; with three pages, index 2 goes to 1 and index
        // 0 does nothing.
        if (selectedItem > 0) {
            viewPager.setCurrentItem(selectedItem - 1);
        }
    }

    public void selectQuestion(int number) {

        // Takes a one-based number as a pager index, not a list entry: with three pages, number 1
        // opens index 0, which shows the last entry.
        viewPager.setCurrentItem(number - 1);
    }


}
