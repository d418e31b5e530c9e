/*
 * Shows one multiple-choice question, built from a TestClass parsed from the "item" argument, with
 * shuffled choices, a row of Leitner indicators and a countdown. A tap on a choice, or the timer
 * reaching zero, reveals the correct choice, disables all choices and reports the test id and
 * chosen letter to TestActivity.showAnswer. Timer ticks, UI refreshes and remaining-count updates
 * come in as EventBus events, and they are received only between onResume and onPause.
 * onCreateView reads the day/night preference and sets isDark, and every later step uses it to
 * pick the layout, views and colors.
 */
package jalderex.temdad.viewModel.test.frag.test;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.uncopt.android.widget.text.justify.JustifiedTextView;

import jalderex.temdad.R;
import jalderex.temdad.helper.DialogHelper;
import jalderex.temdad.helper.GsonBuilder;
import jalderex.temdad.helper.PrefManager;
import jalderex.temdad.helper.UiUtils;
import jalderex.temdad.view.textview.CheckBoxEx;
import jalderex.temdad.view.textview.CheckBoxExDark;
import jalderex.temdad.view.textview.FontTextView;
import jalderex.temdad.view.textview.TextViewBoldEx;
import jalderex.temdad.viewModel.test.TestActivity;
import jalderex.temdad.viewModel.test.frag.test.model.RemainClass;
import jalderex.temdad.viewModel.test.frag.test.model.TestClass;
import jalderex.temdad.viewModel.test.frag.test.model.TimerClass;
import jalderex.temdad.viewModel.test.frag.test.model.UpdateUIClass;

import java.util.ArrayList;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TestFragment extends Fragment {

    private TestClass test;
    private LinearLayout list;
    private LinearLayout top;
    private LinearLayout litner;
    private TextViewBoldEx timer;
    private FontTextView delete;
    /**
     * Holds the letter of the tapped choice. It stays "0" until a choice is tapped, so a timeout
     * with no tap reports "0".
     */
    private String choose = "0";
    /**
     * Read from the "timer" argument, defaulting to true. When false, the top bar is hidden and
     * timer events are ignored.
     */
    private boolean timerEnable = true;
    private View root;
    private boolean isDark = false;
    TextView remain;
    private Context activity;
    /**
     * Stores the last count from a RemainClass event so showQuestion can put it back after a
     * rebuild.
     */
    private String remains;


    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PrefManager.getInstance(getActivity()).getDayNight()) {
            return inflater.inflate(R.layout.li_my_testing, container, false);
        } else {
            isDark = true;
            return inflater.inflate(R.layout.li_my_testing_dark, container, false);
        }
    }

    @Override public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        activity = getActivity();
        // Requires arguments holding an "item" JSON string for TestClass. The timer flag is
        // optional.
        test = GsonBuilder.getInstance().fromJson(getArguments().getString("item"), TestClass.class);
        timerEnable = getArguments().getBoolean("timer", true);
        root = v;
        top = v.findViewById(R.id.top);
        list = v.findViewById(R.id.linear);
        litner = v.findViewById(R.id.litner);
        timer = v.findViewById(R.id.timer);
        remain = v.findViewById(R.id.remain);
        delete = v.findViewById(R.id.delete_test);

        delete.setOnClickListener(view->{
            if(getActivity() instanceof TestActivity)
                DialogHelper.showDeleteDialog(getActivity(), test.getId(), (TestActivity) getActivity(), ((TestActivity) getActivity()).getLazySend());
        });

        showQuestion();
    }


    public void timeChange(TimerClass time) {
        // Every registered fragment receives each tick, so the id check limits the reaction to the
        // fragment showing that test. The time is in milliseconds and shown as whole seconds in
        // Persian digits; for example, 15000 becomes "15". At zero the time-end text replaces it
        // and the answer is revealed.
        if (timerEnable && timer != null && test.getId() == time.getId()) {
            ((TestActivity) getActivity()).timeChange(time);
            timer.setText(UiUtils.NumberToFa(time.getTime() / 1000 + ""));
            if (time.getTime() == 0) {
                timer.setText(activity.getResources().getString(R.string.time_end));
                timer.setTextSize(16);
                showAnswer();
            }
        }
    }

    public void showQuestion() {
        // The list is cleared so that refresh can rebuild the question without duplicating views.
        list.removeAllViews();
        if (!timerEnable) {
            top.setVisibility(View.GONE);
        } else {
            top.setVisibility(View.VISIBLE);
        }
        int paddingLeft = UiUtils.dpToPx(activity, 10);
        int paddingTop = UiUtils.dpToPx(activity, 5);
        JustifiedTextView question = new JustifiedTextView(activity);
        question.setText(UiUtils.NumberToFa(UiUtils.getInstance(activity).decrypt(test.getQuestion())));
        question.setTypeface(UiUtils.getBoldTypeface(activity));
        // The size and spacing come from the dp values saved on the settings screen, converted to
        // pixels.
        question.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dpToPx(activity, PrefManager.getInstance(activity).getFontSize()));
        question.setLineSpacing(UiUtils.dpToPx(activity, PrefManager.getInstance(activity).getFontSpaceSize()), 1);
        if (!isDark)
            question.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
        else
            question.setTextColor(activity.getResources().getColor(R.color.dark_text));


        question.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
        list.addView(question);
        setAnswers();
        setLitner();
        ((TextView) root.findViewById(R.id.remain)).setText(remains);
        remain.setText(TestActivity.remains);
    }

    private void setLitner() {
        litner.removeAllViews();
        int maxSize = UiUtils.dpToPx(activity, 20);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(maxSize, maxSize);
        // Draws one icon per Leitner step on the account. The first getLietnerCount icons are
        // colored as earned, and each icon is tagged "image"+i for the answer animation. For
        // example, a counter of 5 and a count of 2 give two earned icons and three plain ones.
        for (int i = 0; i < PrefManager.getInstance(activity).getUserAccount().getLeitnerCounter(); i++) {
            ImageView imageView = new ImageView(activity);
            imageView.setTag("image" + i);
            imageView.setLayoutParams(layoutParams);
            imageView.setImageResource(R.drawable.ic_checked);
            if (i < test.getLietnerCount())
                imageView.setColorFilter(activity.getResources().getColor(R.color.check_enable));
            else if (!isDark)
                imageView.setColorFilter(activity.getResources().getColor(R.color.check_disable));
            else
                imageView.setColorFilter(activity.getResources().getColor(R.color.dark_text));
            litner.addView(imageView);
        }
    }


    private void setAnswers() {
        // choices are shown in random order; choice "a" is always the correct one
        ArrayList<String> letters = new ArrayList<>();
        letters.add("a");
        letters.add("b");
        letters.add("c");
        letters.add("d");
        Random rand = new Random();
        // Each pass picks a random index among the letters left and removes it, so every letter is
        // placed exactly once. For example, with 3 letters left, 47 % 3 = 2 selects the third one.
        // The last pass always takes index 0.
        for (int i = 0; i < 4; i++) {
            int value;
            if (letters.size() != 1)
                value = rand.nextInt(100) % letters.size();
            else
                value = 0;
            String tag = letters.remove(value);
            CheckBoxEx text;
            if (!isDark)
                text = new CheckBoxEx(activity);
            else
                text = new CheckBoxExDark(activity);
            text.setTag(tag);
            switch (tag) {
                case "a":
                    text.setText(UiUtils.NumberToFa(UiUtils.getInstance(activity).decrypt(test.getChoiceA())));
                    break;
                case "b":
                    text.setText(UiUtils.NumberToFa(UiUtils.getInstance(activity).decrypt(test.getChoiceB())));
                    break;
                case "c":
                    text.setText(UiUtils.NumberToFa(UiUtils.getInstance(activity).decrypt(test.getChoiceC())));
                    break;
                case "d":
                    text.setText(UiUtils.NumberToFa(UiUtils.getInstance(activity).decrypt(test.getChoiceD())));
                    break;
            }
            text.setOnClickListener(v -> {
                // A correct tap fades the next icon, tagged image+getLietnerCount, to the earned
                // color over 250 ms. A wrong tap marks the tapped box wrong, checks choice "a" and
                // fades every earned icon back to the plain color.
                choose = text.getTag().toString();
                if (choose.equalsIgnoreCase("a")) {
                    text.setChecked();
                    int colorFrom = activity.getResources().getColor(R.color.check_disable);
                    if (isDark)
                        colorFrom = activity.getResources().getColor(R.color.dark_text);
                    int colorTo = activity.getResources().getColor(R.color.check_enable);
                    ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
                    colorAnimation.setDuration(250); // milliseconds
                    colorAnimation.addUpdateListener(animator -> {
                        ImageView imageView = root.findViewWithTag("image" + (test.getLietnerCount()));
                        if (imageView != null)
                            imageView.setColorFilter((int) animator.getAnimatedValue());
                    });
                    colorAnimation.start();

                } else {
                    text.setWrongChecked();
                    for (int j = 0; j < list.getChildCount(); j++) {
                        if (list.getChildAt(j) instanceof CheckBoxEx && list.getChildAt(j).getTag().toString().equalsIgnoreCase("a"))
                            ((CheckBoxEx) list.getChildAt(j)).setChecked();
                    }
                    int colorFrom = activity.getResources().getColor(R.color.check_enable);
                    int colorTo = activity.getResources().getColor(R.color.check_disable);
                    if (isDark)
                        colorTo = activity.getResources().getColor(R.color.dark_text);

                    ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
                    colorAnimation.setDuration(250); // milliseconds
                    colorAnimation.addUpdateListener(animator -> {

                        for (int k = 0; k < test.getLietnerCount(); k++) {
                            ImageView imageView = root.findViewWithTag("image" + (k));
                            if (imageView != null)
                                imageView.setColorFilter((int) animator.getAnimatedValue());
                        }
                    });
                    colorAnimation.start();
                }
                // Runs after both branches, so every choice is disabled and only the first tap
                // counts.
                showAnswer();
            });
            list.addView(text);
        }

    }

    public void setTest(TestClass test) {
        this.test = test;
    }

    private void showAnswer() {
        // Disables every child and checks choice "a". The same path serves both timeouts and taps.
        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).setEnabled(false);
            if (list.getChildAt(i) instanceof CheckBoxEx && list.getChildAt(i).getTag().toString().equalsIgnoreCase("a"))
                ((CheckBoxEx) list.getChildAt(i)).setChecked();
        }
        // Skipped when the fragment is detached or hosted by another activity.
        if (getActivity() != null && getActivity() instanceof TestActivity)
            ((TestActivity) getActivity()).showAnswer(test.getId(), choose);
    }

    public void changeRemain(String text) {
        remain.setText(text);
    }

    public void refresh() {
        showQuestion();
    }

    @Override public void onResume() {
        super.onResume();
        // The guard prevents a second registration when resuming. Unregistering on pause stops
        // events from reaching a fragment that is not in front.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onMessageEvent(TimerClass time) {
        timeChange(time);
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onMessageEvent(UpdateUIClass event) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onMessageEvent(RemainClass remainClass) {
        // The remain field and the view looked up from root are the same view, so it finally shows
        // only the count. The count is also kept in remains for the next showQuestion.
        remain.setText(remainClass.getCount() + remainClass.getId());
        remains = remainClass.getCount();
        ((TextView) root.findViewById(R.id.remain)).setText(remainClass.getCount());

    }
}
