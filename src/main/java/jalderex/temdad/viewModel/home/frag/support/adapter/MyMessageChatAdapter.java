/*
 * Binds support conversations to list rows. Each row shows the first message as the question, and
 * when there are exactly two messages it shows the second as the answer, with an arrow until the
 * user opens it. Tapping the question toggles the answer panel and, on the first tap, reports the
 * ticket as seen through WebService. Tapping the show-test button fetches the linked question,
 * converts it to SowOneQuastionClass and shows it in a dialog.
 */
package jalderex.temdad.viewModel.home.frag.support.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;

import jalderex.temdad.ParentActivity;
import jalderex.temdad.R;
import jalderex.temdad.helper.GsonBuilder;
import jalderex.temdad.helper.UiUtils;
import jalderex.temdad.view.textview.TextViewBoldEx;
import jalderex.temdad.view.textview.TextViewEx;
import jalderex.temdad.viewModel.home.frag.support.Model.ConverstionAllModel;
import jalderex.temdad.viewModel.home.frag.support.ShowOneQuastion.ShowOneQuasitionFragment;
import jalderex.temdad.viewModel.home.frag.support.ShowOneQuastion.SowOneQuastionClass;
import jalderex.temdad.webservice.ResponseModel;
import jalderex.temdad.webservice.WebService;

import java.lang.reflect.Type;
import java.util.List;

public class MyMessageChatAdapter extends RecyclerView.Adapter<MyMessageChatAdapter.MyMessageChatAdapterViewHolder> {
    /**
     * Held by reference, not copied; changelist swaps in a new list and redraws every row.
     */
    List<ConverstionAllModel> items;
    Context context;
    /**
     * Passed as the owner to each observe call and supplies the fragment manager that shows the
     * dialog.
     */
    ParentActivity activity;

    public MyMessageChatAdapter(Context context, List<ConverstionAllModel> items, ParentActivity activity) {
        this.items = items;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public MyMessageChatAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.li_message_support, parent, false);
        return new MyMessageChatAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyMessageChatAdapterViewHolder holder, int position) {
        // Each conversation needs at least one message, since get(0) on an empty list throws
        // IndexOutOfBoundsException.
        final ConverstionAllModel item = items.get(position);
        String date = UiUtils.NumberToFa(item.getConversationQuestionAndAnswer().get(0).getCreationOn());
        holder.date.setText(date);
        // Rows are recycled, so the panel, the arrow and the enabled state are reset before this
        // item's data sets them; otherwise a reused row would keep the previous item's open panel.
        holder.lianswer.setVisibility(View.GONE);
        holder.arrow.setVisibility(View.GONE);
        holder.quastion.setEnabled(false);
        holder.arrow.setVisibility(View.GONE);
        holder.lianswer.setVisibility(View.GONE);

        holder.quastion.setText(UiUtils.NumberToFa(item.getConversationQuestionAndAnswer().get(0).getConversationText()));
        // Only exactly two messages count as answered: a size of 1, or of 3, leaves the question
        // disabled and the panel hidden.
        if (item.getConversationQuestionAndAnswer().size() == 2) {
            if (!item.isVisitedBuUserTicket())
                holder.arrow.setVisibility(View.VISIBLE);
            holder.quastion.setEnabled(true);
            holder.answer.setText(UiUtils.NumberToFa(item.getConversationQuestionAndAnswer().get(1).getConversationText()));
        }

        // A disabled view gets no clicks, so this listener fires only for answered conversations.
        holder.quastion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow is hidden at once and the item is marked visited, so the seen request
                // goes once.
                holder.arrow.setVisibility(View.GONE);
                if (holder.lianswer.getVisibility() == View.VISIBLE)
                    holder.lianswer.setVisibility(View.GONE);
                else
                    holder.lianswer.setVisibility(View.VISIBLE);

                if (!item.isVisitedBuUserTicket()) {
                    sendvisibility(item.getTicketId());
                    item.setVisitedBuUserTicket(true);
                }
            }
        });

        holder.showtest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is created on each tap and shown only after the response arrives.
                ShowOneQuasitionFragment dialog = new ShowOneQuasitionFragment();

                WebService.getInstance(activity).
                        getTestByid(item.getConversationQuestionAndAnswer().get(0).getQuestionId())
                        .observe(activity, response -> {

                            // Any other response type is ignored, and no dialog appears.
                            if (response instanceof ResponseModel) {
                                // The data is turned back into JSON and parsed with this list type
                                // so that Gson builds SowOneQuastionClass objects; only the first
                                // element is used, and an empty list throws
                                // IndexOutOfBoundsException.
                                Type listType = new TypeToken<List<SowOneQuastionClass>>() {
                                }.getType();
                                dialog.setTest(((List<SowOneQuastionClass>) GsonBuilder.getInstance().fromJson(
                                        GsonBuilder.getInstance().toJson(((ResponseModel) response).getData()),
                                                listType)).get(0));


                                // The style must be set before show, because DialogFragment
                                // applies it when it creates its dialog.
                                dialog.setStyle(ShowOneQuasitionFragment.STYLE_NORMAL, R.style.DialogFragmentTheme);
                                dialog.show(activity.getSupportFragmentManager(), "DialogFragment");
                            }

                        });
            }
        });

    }

    /**
     * Reports the ticket as seen. Only a ResponseModel whose isSucess is false gives feedback, a
     * short error toast; the caller has already marked the item visited, whatever the outcome.
     */
    private void sendvisibility(int ticketid) {
        WebService.getInstance(activity).SendVisibilitySeenByUser(ticketid)
                .observe(activity, response -> {

                    if (response instanceof ResponseModel) {

                        if (!((ResponseModel) response).isSucess()) {
                            Toast.makeText(context, "مشکلی رخ داده است!", Toast.LENGTH_SHORT).show();
                        }

                    }

                });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Replaces the list and rebinds every row; notifyDataSetChanged gives no per-item animations.
     */
    public void changelist(List<ConverstionAllModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once when the row is created, so binding does not repeat
     * findViewById.
     */
    public class MyMessageChatAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView quastion, answer;
        LinearLayout lianswer;
        TextViewEx date;
        View arrow;
        TextViewBoldEx showtest;

        public MyMessageChatAdapterViewHolder(View itemView) {
            super(itemView);
            quastion = itemView.findViewById(R.id.quastion);
            answer = itemView.findViewById(R.id.answer);
            lianswer = itemView.findViewById(R.id.linanser);
            date = itemView.findViewById(R.id.date);
            arrow = itemView.findViewById(R.id.arrow);
            showtest = itemView.findViewById(R.id.showtest);
        }
    }
}
