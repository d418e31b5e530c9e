/*
 * Shows category tabs in a horizontal strip and the exams of the chosen tab in a refreshable list,
 * both filled from server replies through parse(). loadCategories selects the first category,
 * which loads its exams in selectCategory; catId records the chosen tab and drops late replies for
 * earlier tabs. Tapping an exam chains three calls: the availability check, the top users ranking,
 * and, after the user agrees in the dialog, the budgets with the Meta time. Those budgets are
 * stored in preferences and passed to ExamSelectLessonFragment. Every reply is observed on the
 * view lifecycle owner.
 */
package jalderex.temdad.viewModel.home.frag.exam;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;

import jalderex.temdad.ParentActivity;
import jalderex.temdad.R;
import jalderex.temdad.helper.GsonBuilder;
import jalderex.temdad.helper.PrefManager;
import jalderex.temdad.helper.UiUtils;
import jalderex.temdad.view.recycler.RecyclerViewWithEmptyView;
import jalderex.temdad.viewModel.home.MainActivity;
import jalderex.temdad.webservice.ResponseModel;
import jalderex.temdad.webservice.WebService;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The online exams: categories on top, the exams of the chosen category below. A tap checks that
 * online tests are open, shows the ranking dialog, and on agreement loads the budgets and opens
 * the lesson selection of that exam.
 */
public class ExamListFragment extends Fragment {

    /**
     * Both lists are shared by reference with their adapters, and TitleAdapter tells them apart by
     * identity against categories.
     */
    private final ArrayList<Exam> categories = new ArrayList<>();
    private final ArrayList<Exam> exams = new ArrayList<>();
    private TitleAdapter catAdapter, examAdapter;
    private RecyclerViewWithEmptyView list;
    /**
     * -1 means no category chosen yet; a refresh then reloads the categories instead of the exams.
     */
    private int catId = -1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exam_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.back).setOnClickListener(v -> getActivity().onBackPressed());
        RecyclerView catList = view.findViewById(R.id.categories);
        catList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        // A tap on a tab selects it by id.
        catAdapter = new TitleAdapter(categories, R.layout.li_exam_category, c -> selectCategory(c.getId()));
        catList.setAdapter(catAdapter);

        list = view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()), false);
        list.setEmptyText(getString(R.string.pe_exam_empty));
        examAdapter = new TitleAdapter(exams, R.layout.li_exam_item, this::openExam);
        list.setAdapter(examAdapter);
        // Pull-to-refresh reloads the current level: categories before any is chosen, otherwise
        // the exams of catId.
        list.setOnRefreshListener(() -> {
            if (catId < 0)
                loadCategories();
            else
                selectCategory(catId);
        });
        loadCategories();
    }

    private void loadCategories() {
        WebService.getInstance(getActivity()).getMyOnlineQuestionCategory().observe(getViewLifecycleOwner(), resp -> {
            List<Exam> result = parse(resp);
            // Refreshing stops before the null check, so the spinner also ends on a failed reply.
            list.setRefreshing(false);
            if (result == null)
                return;
            categories.clear();
            categories.addAll(result);
            // A non-empty list goes through selectCategory, which redraws the tabs; an empty one
            // needs its own redraw.
            if (categories.size() > 0)
                selectCategory(categories.get(0).getId());
            else
                catAdapter.notifyDataSetChanged();
        });
    }

    private void selectCategory(int id) {
        // catId is set before the request, so a late reply for an earlier tab fails the id !=
        // catId check, e.g. tapping 3 then 5 drops the reply for 3.
        catId = id;
        catAdapter.notifyDataSetChanged();
        // The old exams are removed and the empty view hidden at once, so the last tab's exams and
        // the empty text don't show while loading.
        exams.clear();
        examAdapter.notifyDataSetChanged();
        list.hideEmptyView();
        WebService.getInstance(getActivity()).getMyOnlineProducts(id).observe(getViewLifecycleOwner(), resp -> {
            List<Exam> result = parse(resp);
            list.setRefreshing(false);
            if (result == null || id != catId)
                return;
            // addAll is enough because the list was cleared when this category was selected.
            exams.addAll(result);
            examAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Online tests must be open; then the exam's top users are shown and agreeing goes on.
     */
    private void openExam(Exam chosen) {
        WebService.getInstance(getActivity()).isOnlineTestAvailable().observe(getViewLifecycleOwner(), resp -> {
            if (!(resp instanceof ResponseModel)) {
                snack(String.valueOf(resp));
                return;
            }
            // Only an explicit false blocks; null or any other data goes on to the ranking.
            if (Boolean.FALSE.equals(((ResponseModel) resp).getData())) {
                snack(((ResponseModel) resp).getMessage());
                return;
            }
            WebService.getInstance(getActivity()).getUserRankingTopUsers(chosen.getId()).observe(getViewLifecycleOwner(), rank -> {
                if (!(rank instanceof ResponseModel)) {
                    snack(String.valueOf(rank));
                    return;
                }
                // The untyped data is written back to JSON and read as a typed list.
                List<UserRanking> users = UserRanking.fromJsonList(GsonBuilder.getInstance().toJson(((ResponseModel) rank).getData()));
                UserRankingDialog dialog = UserRankingDialog.newInstance(users, chosen);
                // Only agreeing in the dialog loads the budgets.
                dialog.setOnClickListener(() -> loadBudgets(chosen));
                dialog.show(getChildFragmentManager(), "ranking");
            });
        });
    }

    /**
     * The budgets are kept in preferences, where the lesson selection reads them back; Meta gives
     * the exam time in seconds.
     */
    private void loadBudgets(Exam exam) {
        WebService.getInstance(getActivity()).getMyOnlineTestsBudgets(exam.getId()).observe(getViewLifecycleOwner(), resp -> {
            if (!(resp instanceof ResponseModel)) {
                snack(String.valueOf(resp));
                return;
            }
            ResponseModel model = (ResponseModel) resp;
            List<Budgets> budgets = Budgets.fromJsonList(GsonBuilder.getInstance().toJson(model.getData()));
            // Null from Gson, as for empty text, becomes an empty list.
            if (budgets == null)
                budgets = new ArrayList<>();
            int time = 0;
            try {
                // optInt gives 0 when the key is absent; null or malformed Meta throws and also
                // leaves 0.
                time = new JSONObject(model.getMeta()).optInt("RemainingTestTime");
            } catch (Exception e) {
                // no time given: shown as zero minutes
            }
            // Stored before opening the next screen so the lesson selection can read the budgets
            // back.
            PrefManager.getInstance(getActivity()).setExamBudgets(Budgets.toJson(budgets));
            ((MainActivity) getActivity()).addFragment(ExamSelectLessonFragment.newInstance(exam, time, budgets, false));
        });
    }

    /**
     * The data of a successful response as a list of Id/Title items; otherwise the message is
     * shown and null returned.
     */
    private List<Exam> parse(Object resp) {
        if (resp instanceof ResponseModel) {
            // The anonymous TypeToken subclass keeps the generic List<Exam> type for Gson.
            Type type = new TypeToken<List<Exam>>() {
            }.getType();
            List<Exam> result = GsonBuilder.getInstance().fromJson(GsonBuilder.getInstance().toJson(((ResponseModel) resp).getData()), type);
            // Null parsed data becomes an empty list, so callers can tell an empty success from a
            // failure, which returns null.
            return result != null ? result : new ArrayList<>();
        }
        snack(String.valueOf(resp));
        return null;
    }

    private void snack(String text) {
        // Messages show only when the host is a ParentActivity; a null text becomes "error".
        if (getActivity() instanceof ParentActivity)
            ((ParentActivity) getActivity()).showSnackBar(text == null ? "error" : text);
    }

    /**
     * Tap callback that receives the bound item.
     */
    private interface OnPick {
        void pick(Exam item);
    }

    /**
     * One title per row; the chosen category is drawn like the active exam tab.
     */
    private class TitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Held by reference; the identity check in onBindViewHolder relies on this.
         */
        private final List<Exam> items;
        private final int layout;
        private final OnPick onPick;

        TitleAdapter(List<Exam> items, int layout, OnPick onPick) {
            this.items = items;
            this.layout = layout;
            this.onPick = onPick;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
            // inflated row.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Exam item = items.get(position);
            // Both row layouts must contain R.id.title, looked up on each bind.
            TextView title = holder.itemView.findViewById(R.id.title);
            title.setText(UiUtils.NumberToFa(item.getTitle()));
            // Identity, not equality, marks the category adapter; the exam rows keep their
            // layout's own look.
            if (items == categories) {
                // The tab whose id equals catId is drawn as selected, the others as disabled.
                boolean on = item.getId() == catId;
                title.setBackgroundResource(on ? R.drawable.bg_rounded_top_exam : R.drawable.bg_rounded_top_exam_disabled);
                title.setTextColor(ContextCompat.getColor(title.getContext(), on ? R.color.text_color_white : R.color.lite_blue_dark));
            }
            // The listener captures this row's item, so a tap passes the bound Exam to onPick.
            holder.itemView.setOnClickListener(v -> onPick.pick(item));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
