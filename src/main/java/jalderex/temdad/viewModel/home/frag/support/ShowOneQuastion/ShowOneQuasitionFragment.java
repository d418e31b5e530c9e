/*
 * Builds the dialog's view from the test that setTest put on this instance before showing. The
 * title joins the product title with the category title, and the question, the four choices and
 * the answer are decrypted by UiUtils and passed through NumberToFa before display. Without a test
 * only the close button is wired, and the layout keeps its own texts.
 */
package jalderex.temdad.viewModel.home.frag.support.ShowOneQuastion;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import jalderex.temdad.R;
import jalderex.temdad.helper.UiUtils;

/**
 * Dialog showing the test a support question was asked about: its question, the four choices
 * (choice A is the correct one, as in TestFragment) and the explained answer. Texts come
 * encrypted and are decrypted for display.
 */
public class ShowOneQuasitionFragment extends DialogFragment {
    private SowOneQuastionClass test;

    public void setTest(SowOneQuastionClass test) {
        this.test = test;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_show_one_question, container, false);
        view.findViewById(R.id.soq_close).setOnClickListener(v -> dismiss());
        // The close listener is set before this check, so a dialog with no test can still be
        // dismissed.
        if (test == null)
            return view;
        UiUtils u = UiUtils.getInstance(getActivity());
        // A null product title becomes an empty string so the suffix below never yields the text
        // "null".
        String title = test.getProductTitle() != null ? test.getProductTitle() : "";
        // The instanceof check treats a null category title like a missing one, so no " - "
        // separator is added for it.
        if (test.getCategotyTitle() instanceof String)
            title += " - " + test.getCategotyTitle();
        ((TextView) view.findViewById(R.id.soq_title)).setText(UiUtils.NumberToFa(title));
        ((TextView) view.findViewById(R.id.soq_question)).setText(UiUtils.NumberToFa(u.decrypt(test.getQuestion())));
        ((TextView) view.findViewById(R.id.soq_a)).setText(UiUtils.NumberToFa(u.decrypt(test.getChoiceA())));
        ((TextView) view.findViewById(R.id.soq_b)).setText(UiUtils.NumberToFa(u.decrypt(test.getChoiceB())));
        ((TextView) view.findViewById(R.id.soq_c)).setText(UiUtils.NumberToFa(u.decrypt(test.getChoiceC())));
        ((TextView) view.findViewById(R.id.soq_d)).setText(UiUtils.NumberToFa(u.decrypt(test.getChoiceD())));
        ((TextView) view.findViewById(R.id.soq_answer)).setText(UiUtils.NumberToFa(u.decrypt(test.getAnswer())));
        return view;
    }
}
