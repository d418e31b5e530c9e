/*
 * Sets up the screen from the stored account (dates and weekday flags), then asks PlanPresenter
 * for the topic tree; getPlanTree stores that tree and hands it to TreeListAdapter. send collects
 * the checked leaf ids, checks dates, builds an EditPlanRequest and passes it to the presenter.
 * sendDetailResult then writes the same dates and days back into the stored account and shows the
 * table. Dates are kept with English digits and get Persian digits only for display.
 */
package jalderex.temdad.viewModel.home.frag.plan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;

import jalderex.temdad.ParentActivity;
import jalderex.temdad.R;
import jalderex.temdad.helper.DialogHelper;
import jalderex.temdad.helper.GsonBuilder;
import jalderex.temdad.helper.PrefManager;
import jalderex.temdad.helper.UiUtils;
import jalderex.temdad.viewModel.home.frag.plan.adapter.TreeListAdapter;
import jalderex.temdad.viewModel.home.frag.plan.iFace.PlanIFace;
import jalderex.temdad.viewModel.home.frag.plan.model.PlanModel;
import jalderex.temdad.viewModel.home.frag.plan.model.PlanTreeItem;
import jalderex.temdad.viewModel.home.frag.plan.presenter.PlanPresenter;
import jalderex.temdad.viewModel.login.model.LoginResponse;
import jalderex.temdad.webservice.ResponseModel;
import jalderex.temdad.webservice.model.EditPlanRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The study plan: the server's lesson/topic tree to check topics in, the start and end dates
 * (Persian calendar, "y/m/d") and the study weekdays. Sending stores
 * the plan on the server and then shows its table by weekday.
 */
public class PlanFragment extends Fragment implements PlanIFace {

    /**
     * Calendar weekdays in the Persian week order, Saturday first.
     */
    private static final int[] WEEK = {Calendar.SATURDAY, Calendar.SUNDAY, Calendar.MONDAY, Calendar.TUESDAY,
            Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY};
    private PlanPresenter presenter;
    private RecyclerView list;
    private TextView from, to;
    /**
     * Indexed in WEEK order, so days[0] is Saturday and days[6] is Friday, matching the saved
     * flags and the request setters.
     */
    private final CheckBox[] days = new CheckBox[7];
    /**
     * Empty until the tree arrives, so sending before then finds no topic ids and stops at the
     * "nothing chosen" message.
     */
    private ArrayList<PlanTreeItem> tree = new ArrayList<>();
    /**
     * Kept with English digits as "y/m/d", or empty when no date is set; every check and split
     * relies on that form.
     */
    private String fromDate, toDate;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_plan, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new PlanPresenter(this, new PlanModel(getActivity()));
        LoginResponse account = PrefManager.getInstance(getActivity()).getUserAccount();
        // Stored dates may hold Persian digits; NumberToEn makes them English so pickDate can
        // split them and send can pass them on unchanged.
        fromDate = UiUtils.NumberToEn(account.getPlan_Frompc());
        toDate = UiUtils.NumberToEn(account.getPlan_Topc());

        view.findViewById(R.id.back).setOnClickListener(v -> getActivity().onBackPressed());
        view.findViewById(R.id.table).setOnClickListener(v -> DialogHelper.showPlanTable(getActivity()));
        view.findViewById(R.id.send).setOnClickListener(v -> send());
        from = view.findViewById(R.id.from_date);
        to = view.findViewById(R.id.to_date);
        from.setOnClickListener(v -> pickDate(true));
        to.setOnClickListener(v -> pickDate(false));
        showDates();

        String[] names = getResources().getStringArray(R.array.day_of_week);
        boolean[] saved = {account.isPlan_Saturday(), account.isPlan_Sunday(), account.isPlan_Monday(),
                account.isPlan_Tuesday(), account.isPlan_Wednesday(), account.isPlan_Thursday(), account.isPlan_Friday()};
        // none stays true only when all seven saved flags are false.
        boolean none = true;
        for (boolean b : saved)
            none &= !b;
        LinearLayout row = view.findViewById(R.id.days);
        for (int i = 0; i < 7; i++) {
            days[i] = new CheckBox(getActivity());
            // Names are looked up by the Calendar constant, from SUNDAY = 1 to SATURDAY = 7, so
            // day_of_week needs entries at indexes 1 to 7 in Calendar order; index 0 is never
            // read.
            days[i].setText(names[WEEK[i]]);
            days[i].setTypeface(UiUtils.getTypeface(getActivity()));
            // With no saved plan every day starts checked.
            days[i].setChecked(none || saved[i]);
            row.addView(days[i]);
        }

        list = view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Asked for last, once the list has its layout manager, so the callback can set the
        // adapter at once.
        presenter.getPlanTree();
    }

    @Override
    public void getPlanTree(Object resp) {
        if (resp instanceof ResponseModel) {
            // getData is written back to JSON and parsed with a TypeToken so the response data
            // becomes typed PlanTreeItem nodes.
            ArrayList<PlanTreeItem> result = GsonBuilder.getInstance().fromJson(GsonBuilder.getInstance().toJson(((ResponseModel) resp).getData()),
                    new TypeToken<ArrayList<PlanTreeItem>>() {
                    }.getType());
            // A null parse gives an empty tree. The adapter gets this same list object, so check
            // changes it makes are what collect later walks.
            tree = result != null ? result : new ArrayList<>();
            list.setAdapter(new TreeListAdapter(getActivity(), tree));
        } else
            snack(String.valueOf(resp));
    }

    @Override
    public void sendDetailResult(Object resp) {
        // Anything other than a ResponseModel is shown as text.
        if (!(resp instanceof ResponseModel)) {
            snack(String.valueOf(resp));
            return;
        }
        ResponseModel model = (ResponseModel) resp;
        // A response that arrives but reports failure shows the server's message, and nothing is
        // stored.
        if (!model.isSucess()) {
            snack(model.getMessage());
            return;
        }
        snack(getString(R.string.pe_plan_saved));
        // After success the stored account gets the dates and days from the screen, so the next
        // opening starts from the saved plan.
        LoginResponse user = PrefManager.getInstance(getActivity()).getUserAccount();
        user.setPlan_Frompc(fromDate);
        user.setPlan_Topc(toDate);
        user.setPlan_Saturday(days[0].isChecked());
        user.setPlan_Sunday(days[1].isChecked());
        user.setPlan_Monday(days[2].isChecked());
        user.setPlan_Tuesday(days[3].isChecked());
        user.setPlan_Wednesday(days[4].isChecked());
        user.setPlan_Thursday(days[5].isChecked());
        user.setPlan_Friday(days[6].isChecked());
        // The account is stored again as one JSON string.
        PrefManager.getInstance(getActivity()).setUserAccount(GsonBuilder.getInstance().toJson(user));
        DialogHelper.showPlanTable(getActivity());
    }

    /**
     * Only checked leaves (topics) go into the plan; a checked lesson has checked all its topics.
     */
    private void send() {
        ArrayList<Integer> ids = new ArrayList<>();
        collect(tree, ids);
        // Topics are checked before dates, so with neither set only the "nothing chosen" message
        // appears.
        if (ids.isEmpty()) {
            snack(getString(R.string.pe_plan_nothing));
            return;
        }
        if (fromDate.isEmpty() || toDate.isEmpty()) {
            snack(getString(R.string.pe_plan_no_date));
            return;
        }
        EditPlanRequest req = new EditPlanRequest();
        req.setPlan_From(fromDate);
        req.setPlan_To(toDate);
        req.setPlan_Saturday(days[0].isChecked());
        req.setPlan_Sunday(days[1].isChecked());
        req.setPlan_Monday(days[2].isChecked());
        req.setPlan_Tuesday(days[3].isChecked());
        req.setPlan_Wednesday(days[4].isChecked());
        req.setPlan_Thursday(days[5].isChecked());
        req.setPlan_Friday(days[6].isChecked());
        // The Leitner counter is copied from the stored account unchanged.
        req.setLeitnerCounter(PrefManager.getInstance(getActivity()).getUserAccount().getLeitnerCounter());
        for (int id : ids)
            req.addToPIds(id);
        presenter.sendPlanDetail(req);
    }

    /**
     * Walks depth first and adds only leaves, in tree order; a node with children adds nothing
     * itself. A lesson with topic A checked and topic B unchecked gives [A].
     */
    private void collect(List<PlanTreeItem> items, ArrayList<Integer> ids) {
        for (PlanTreeItem item : items) {
            if (item.getChilds().isEmpty()) {
                if (item.isCheck())
                    ids.add(item.getId());
            } else
                collect(item.getChilds(), ids);
        }
    }

    private void pickDate(boolean start) {
        // "1403/1/5" splits into three parts that prefill the dialog; an empty date splits into
        // one part, so the dialog opens blank.
        String[] p = (start ? fromDate : toDate).split("/");
        boolean has = p.length == 3;
        // The picked date is stored with English digits, and both labels are then redrawn.
        DialogHelper.showDateDialog(getActivity(), has ? p[0] : "", has ? p[1] : "", has ? p[2] : "", date -> {
            if (start)
                fromDate = UiUtils.NumberToEn(date);
            else
                toDate = UiUtils.NumberToEn(date);
            showDates();
        });
    }

    private void showDates() {
        // An empty date shows as "-". The whole label, date included, then gets Persian digits.
        from.setText(UiUtils.NumberToFa(getString(R.string.pe_plan_from, fromDate.isEmpty() ? "-" : fromDate)));
        to.setText(UiUtils.NumberToFa(getString(R.string.pe_plan_to, toDate.isEmpty() ? "-" : toDate)));
    }

    private void snack(String text) {
        // Messages show only when the host is a ParentActivity; a null text shows as "error".
        if (getActivity() instanceof ParentActivity)
            ((ParentActivity) getActivity()).showSnackBar(text == null ? "error" : text);
    }
}
