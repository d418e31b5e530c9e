/*
 * Shows a dialog with a ranked list of users and a notice built from the exam's title, with yes
 * and no buttons. newInstance stores the users and the exam as JSON in the arguments, onCreate
 * parses both back, and onViewCreated binds the list through the inner adapter and wires the
 * buttons. The caller supplies an OnClickListener whose onAgree runs when yes is tapped; it is
 * held only in a field, so a dialog recreated by the system has none until set again.
 */
package jalderex.temdad.viewModel.home.frag.exam;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jalderex.temdad.R;
import jalderex.temdad.helper.UiUtils;
import jalderex.temdad.view.textview.TextViewEx;

import java.util.ArrayList;
import java.util.List;

public class UserRankingDialog extends DialogFragment {


    /**
     * Static, so the exam from the latest newInstance is used by any open instance; onCreate takes
     * it again from the arguments after the app was killed.
     */
    private static Exam currentExam;
    TextViewEx  description;
    private OnClickListener onClickListener;
    private RecyclerView listView;
    private List<UserRanking> userList;
    private static final String User_LIST = "user_list";
    private static final String EXAM = "exam";

    static UserRankingDialog newInstance(List<UserRanking> userList, Exam currentExam) {
        Bundle args = new Bundle();
        args.putString(User_LIST, UserRanking.toJson(userList));
        args.putString(EXAM, Exam.toJson(currentExam));
        UserRankingDialog.currentExam = currentExam;
        UserRankingDialog fragment = new UserRankingDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the arguments rather than kept from newInstance, so the list is still there
        // when the framework recreates the dialog.
        userList = UserRanking.fromJsonList(getArguments().getString(User_LIST));
        currentExam = Exam.fromJson(getArguments().getString(EXAM));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_user_ranking, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = view.findViewById(R.id.list);
        // A grid with a span of one lays the rows out as a single column.
        listView.setLayoutManager(new GridLayoutManager(getContext(), 1));


        // Inserts the exam's title into a fixed Persian notice, using the exam parsed in onCreate.
        String text = "این آزمون در تاریخ " +currentExam.getTitle() +" برگزار شده است و رقابت شما واقعی نیست." +
                "آیا تمایل به شروع آزمون دارید؟";

        description = view.findViewById(R.id.description);


        description.setText(UiUtils.NumberToFa(text));


        UserRankingAdapterr adapter = new UserRankingAdapterr(getContext() ,userList);
        listView.setAdapter(adapter);

        view.findViewById(R.id.btn_no).setOnClickListener(v ->
                dismiss()
        );

        view.findViewById(R.id.btn_yes).setOnClickListener(v ->
                {
                    // With no listener set, tapping yes neither calls back nor closes the dialog;
                    // with one, onAgree runs before dismiss.
                    if (onClickListener != null) {
                        onClickListener.onAgree();
                        dismiss();

                    }

                }
        );

        // getDialog is null when the fragment is embedded rather than shown as a dialog, so the
        // window background is only cleared in dialog mode.
        if (getDialog() != null)
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onAgree();
    }

    private class UserRankingAdapterr extends RecyclerView.Adapter<UserRankingAdapterr.ViewHolder> {

        private  Context context;
        private  List<UserRanking> items;
        public UserRankingAdapterr(Context context ,  List<UserRanking> items) {
            this.items = items;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewTypeId) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.user_raking_dialog_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            UserRanking item = items.get(position);
            holder.txtUser.setText(UiUtils.NumberToFa(item.getUserFullName()));
            // Rank is the one-based list position after a dash; row 0 shows -1, so ranks follow
            // the order of the list from the arguments.
            holder.txtNumber.setText( "-"+  UiUtils.NumberToFa(String.valueOf(position+1)));


            // Tapping any row just closes the dialog.
            holder.root.setOnClickListener(view -> {

                dismiss();

            });
        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows instead of failing.
            return items == null ? 0 : items.size();
        }

        public void clear() {
            // Swaps in a new empty list instead of emptying the old one, so the list passed to the
            // constructor is left unchanged.
            items = new ArrayList<>();
            notifyDataSetChanged();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            TextViewEx txtUser  , txtNumber;
            View root ;
            ViewHolder(View v) {
                super(v);
                root = v;
                txtUser = v.findViewById(R.id.txt_users);
                txtNumber = v.findViewById(R.id.txt_number);
            }
        }
    }
}
