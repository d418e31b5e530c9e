/*
 * Shows the tickets given to setlist in a vertical RecyclerView. setlist must run before the view
 * is created, because onCreateView reads the list once to build MyMessageChatAdapter and to choose
 * whether the empty label shows. Closing goes through the close button's dismiss.
 */
package jalderex.temdad.viewModel.home.frag.support;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jalderex.temdad.ParentActivity;
import jalderex.temdad.R;
import jalderex.temdad.viewModel.home.frag.support.Model.ConverstionAllModel;
import jalderex.temdad.viewModel.home.frag.support.adapter.MyMessageChatAdapter;

import java.util.ArrayList;

/**
 * Dialog listing the user's support tickets (question, reply, date) with MyMessageChatAdapter; the
 * list is handed in by setlist before show.
 */
public class SupportFragment extends DialogFragment {
    private ArrayList<ConverstionAllModel> list = new ArrayList<>();

    /**
     * Keeps the tickets that have at least one message (the adapter reads the first one).
     */
    public void setlist(ArrayList<ConverstionAllModel> tickets) {
        // A fresh list on each call, so tickets from an earlier call never remain; null input
        // leaves it empty, and a ticket with a null or empty message list is dropped.
        list = new ArrayList<>();
        if (tickets != null)
            for (ConverstionAllModel t : tickets)
                if (t.getConversationQuestionAndAnswer() != null && !t.getConversationQuestionAndAnswer().isEmpty())
                    list.add(t);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_support, container, false);
        RecyclerView recycler = view.findViewById(R.id.support_list);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The host activity is cast to ParentActivity, so this dialog must be shown from one; any
        // other host makes the cast throw ClassCastException.
        recycler.setAdapter(new MyMessageChatAdapter(getActivity(), list, (ParentActivity) getActivity()));
        // The empty label shows only when the filter in setlist kept no ticket.
        view.findViewById(R.id.support_empty).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.support_close).setOnClickListener(v -> dismiss());
        return view;
    }
}
