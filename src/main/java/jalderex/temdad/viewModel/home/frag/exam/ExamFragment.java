/*
 * Runs a timed exam from the arguments newInstance writes: the exam and questions as JSON, and the
 * session id, remaining seconds and last answered question id as ints. onCreate rebuilds these,
 * seeds each question's choice in PrefManager and picks the starting question. onViewCreated wires
 * the four options, the number strip and previous/next, starts the countdown and draws the current
 * question. show() reads the checked option from preferences, so choose() writes there only after
 * the server accepts and then redraws. All server replies are observed on the view lifecycle
 * owner, and the timer is cancelled with the view.
 */
package jalderex.temdad.viewModel.home.frag.exam;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jalderex.temdad.R;
import jalderex.temdad.helper.DialogHelper;
import jalderex.temdad.helper.PrefManager;
import jalderex.temdad.helper.UiUtils;
import jalderex.temdad.viewModel.home.MainActivity;
import jalderex.temdad.webservice.ResponseModel;
import jalderex.temdad.webservice.WebService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The exam being taken: a countdown of the remaining time, one question at a time with its four
 * options, its lesson (budget) and a row of question numbers to jump. Each choice is sent to the
 * server at once (as the letter A-D) and kept in preferences; choosing it again clears it.
 * Finishing, by button or when the time is up, ends the session on the server.
 */
public class ExamFragment extends Fragment {
    /**
     * Argument keys shared by newInstance and onCreate; both sides must use the same constant.
     */
    private static final String EXAM = "exam";
    private static final String QUESTIONS = "questions";
    private static final String MANAGEMENT = "management";
    private static final String TIME = "time";
    private static final String LAST = "last";

    private Exam exam;
    private List<Question> questions;
    private List<Lesson> lessons;
    private int managementId;
    private int current;
    private PrefManager pref;
    private TextView txtQuestion, txtLesson;
    /**
     * Index 0 to 3 stands for the letters A to D everywhere in this class.
     */
    private final MultiLineRadioButton[] options = new MultiLineRadioButton[4];
    private QuestionNumberAdapter numberAdapter;
    private RecyclerView numbers;
    private CountDownTimer timer;

    /**
     * The whole exam state travels in the arguments bundle.
     */
    public static ExamFragment newInstance(Exam exam, ArrayList<Question> questions, ExamMeta meta) {
        Bundle args = new Bundle();
        args.putString(EXAM, Exam.toJson(exam));
        args.putString(QUESTIONS, Question.toJson(questions));
        args.putInt(MANAGEMENT, meta.getUserOnlineTestManagementId());
        args.putInt(TIME, meta.getRemainingTestTime());
        args.putInt(LAST, meta.getLastOnlineTestAnswerQuestionId());
        ExamFragment fragment = new ExamFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read without a null check, so the fragment must be built through
        // newInstance.
        exam = Exam.fromJson(getArguments().getString(EXAM));
        questions = Question.fromJsonList(getArguments().getString(QUESTIONS));
        // The lessons are worked out once and reused by show() for the lesson label.
        lessons = ExamUtils.getLessons(questions);
        managementId = getArguments().getInt(MANAGEMENT);
        pref = PrefManager.getInstance(getContext());
        // The server's stored answers win over local ones (a resumed session); the question after
        // the last answered one comes first. A recreated screen keeps its local answers.
        for (int i = 0; savedInstanceState == null && i < questions.size(); i++) {
            Question q = questions.get(i);
            // A null server answer is stored as "", the same value choose() writes when clearing,
            // which lets show() compare with equals.
            pref.setQuestionChoice(q.getId(), q.getUserAnswer() == null ? "" : q.getUserAnswer());
            // With 5 questions, a last answered id at index 2 starts at index 3; at index 4,
            // min(5, 4) keeps the last question. No match leaves current at 0.
            if (q.getId() == getArguments().getInt(LAST))
                current = Math.min(i + 1, questions.size() - 1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exam, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.txt_exam_title)).setText(UiUtils.NumberToFa(exam.getTitle()));
        txtQuestion = view.findViewById(R.id.txt_question);
        txtLesson = view.findViewById(R.id.txt_lesson);
        int[] ids = {R.id.option1, R.id.option2, R.id.option3, R.id.option4};
        for (int i = 0; i < 4; i++) {
            options[i] = view.findViewById(ids[i]);
            // Each listener captures its own letter, e.g. i = 2 gives "C".
            String choice = String.valueOf((char) ('A' + i));
            options[i].setOnClickListener(v -> choose(choice));
        }
        numbers = view.findViewById(R.id.list_numbers);
        numbers.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // A tap on a number calls show with that position.
        numberAdapter = new QuestionNumberAdapter(getContext(), questions, this::show);
        numbers.setAdapter(numberAdapter);
        // Next stops at the last index and previous at 0, e.g. with 10 questions, next on index 9
        // stays on 9.
        view.findViewById(R.id.btn_next_question).setOnClickListener(v -> show(Math.min(current + 1, questions.size() - 1)));
        view.findViewById(R.id.btn_prev_question).setOnClickListener(v -> show(Math.max(current - 1, 0)));
        view.findViewById(R.id.txt_finish_exam).setOnClickListener(v -> finishExam(false));

        // RemainingTestTime is in seconds.
        TextView txtTimer = view.findViewById(R.id.txt_timer);
        // The seconds from the arguments become milliseconds, with one tick per second; a time of
        // zero finishes at once and takes the time-up path.
        timer = new CountDownTimer(getArguments().getInt(TIME) * 1000L, 1000) {
            @Override
            public void onTick(long ms) {
                long s = ms / 1000;
                // E.g. 125000 ms gives s = 125 and "02:05"; Locale.US keeps the digits Western
                // before NumberToFa.
                txtTimer.setText(UiUtils.NumberToFa(String.format(Locale.US, "%02d:%02d", s / 60, s % 60)));
            }

            @Override
            public void onFinish() {
                // onTick does not report zero, so the final text is set here before finishing.
                txtTimer.setText(UiUtils.NumberToFa("00:00"));
                finishExam(true);
            }
        }.start();
        show(current);
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops onFinish from running finishExam after the view is gone, when
        // getViewLifecycleOwner would throw.
        timer.cancel();
        super.onDestroyView();
    }

    private void show(int position) {
        // current is set first so choose and previous/next act on the question now shown.
        current = position;
        Question q = questions.get(position);
        txtQuestion.setText(UiUtils.NumberToFa((position + 1) + "- " + q.getTitle()));
        Lesson lesson = ExamUtils.getLessonByPosition(lessons, position);
        // The label comes from the first question of the lesson at getStart; with no lesson it is
        // left blank.
        txtLesson.setText(lesson == null ? "" : questions.get(lesson.getStart()).getBudgetTitle());
        String[] texts = {q.getChoiceA(), q.getChoiceB(), q.getChoiceC(), q.getChoiceD()};
        String chosen = pref.getQuestionChoice(q.getId());
        for (int i = 0; i < 4; i++) {
            options[i].setText(UiUtils.NumberToFa(texts[i]));
            // Every option is set, not only the chosen one, so a check left from the previous
            // question is cleared; "" checks none.
            options[i].setChecked(chosen.equals(String.valueOf((char) ('A' + i))));
        }
        // The strip marks and scrolls to the shown number.
        numberAdapter.setCurrent(position);
        numbers.scrollToPosition(position);
    }

    /**
     * Sends the choice of the shown question, or deletes the answer when it is the stored one.
     */
    private void choose(String choice) {
        Question q = questions.get(current);
        // Whether to delete is decided before the call, from the stored letter: pressing the
        // stored one removes the answer.
        boolean clear = choice.equals(pref.getQuestionChoice(q.getId()));
        WebService ws = WebService.getInstance(getActivity());
        LiveData<Object> call = clear ? ws.deleteOnlineTesting(q.getId(), managementId)
                : ws.setOnlineTesting(new QuestionOptionRequest(q.getId(), managementId, choice));
        call.observe(getViewLifecycleOwner(), resp -> {
            // Any non-ResponseModel reply is shown as text, and the stored choice stays as it was,
            // so the screen keeps matching the server.
            if (!(resp instanceof ResponseModel)) {
                ((MainActivity) getActivity()).showSnackBar(String.valueOf(resp));
                return;
            }
            // A successful delete stores "", so no option shows as checked.
            pref.setQuestionChoice(q.getId(), clear ? "" : choice);
            // The reference check catches a move to another question while the call ran; then only
            // the numbers are refreshed, and the options on screen are not redrawn with another
            // question.
            if (questions.get(current) == q)
                show(current);
            else
                numberAdapter.notifyDataSetChanged();
        });
    }

    /**
     * When the time is up the server has already closed the session, so its refusal also ends
     * the exam here.
     */
    private void finishExam(boolean timeUp) {
        WebService.getInstance(getActivity()).setFinishExam(managementId).observe(getViewLifecycleOwner(), resp -> {
            MainActivity main = (MainActivity) getActivity();
            // On time-up an error reply still goes on to close the exam; otherwise it only shows
            // the message and the exam stays open.
            if (!(resp instanceof ResponseModel) && !timeUp) {
                main.showSnackBar(String.valueOf(resp));
                return;
            }
            // Local answers are cleared before the message and leaving the screen.
            ExamUtils.clearLocalAnswers(main);
            DialogHelper.showAlertDialog(main, "", getString(timeUp ? R.string.et_time_up : R.string.et_finished));
            main.popBackStack();
            main.showItem();
        });
    }
}
