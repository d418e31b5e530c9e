/*
 * At create it wires the drawer entries and loads the lessons, the expiring orders and the
 * management message; on every resume it refreshes the rank and the unread support count. The
 * lessons, products, centre, productPage and productMore fields are shared by the loaders and the
 * two inner adapters. A change of the centred lesson resets paging and reloads products through
 * showLesson and loadProducts. Each WebService call returns a LiveData observed with this activity
 * as owner, and each handler tells success from failure by the type of the value it gets.
 */
package jalderex.temdad.viewModel.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import jalderex.temdad.ParentActivity;
import jalderex.temdad.R;
import jalderex.temdad.helper.DialogHelper;
import jalderex.temdad.helper.DrawerLocker;
import jalderex.temdad.helper.GsonBuilder;
import jalderex.temdad.helper.PrefManager;
import jalderex.temdad.helper.UiUtils;
import jalderex.temdad.view.recycler.RecyclerViewWithEmptyView;
import jalderex.temdad.viewModel.home.frag.exam.Exam;
import jalderex.temdad.viewModel.home.frag.exam.ExamListFragment;
import jalderex.temdad.viewModel.home.frag.exam.ExamMeta;
import jalderex.temdad.viewModel.home.frag.exam.Question;
import jalderex.temdad.viewModel.home.frag.exam.Scores;
import jalderex.temdad.viewModel.home.frag.exam.ScoresFragment;
import jalderex.temdad.viewModel.home.frag.myTemhideList.TemhideListFragmnet;
import jalderex.temdad.viewModel.home.frag.myfav.MyFavFragment;
import jalderex.temdad.viewModel.home.frag.mytest.iFace.CenterItemChangeIFace;
import jalderex.temdad.viewModel.home.frag.mytest.model.ExpireOrder;
import jalderex.temdad.viewModel.home.frag.mytest.model.MyTestClass;
import jalderex.temdad.viewModel.home.frag.mytest.model.MyTestParent;
import jalderex.temdad.viewModel.home.frag.plan.PlanFragment;
import jalderex.temdad.viewModel.home.frag.publicsetting.PublicSetting;
import jalderex.temdad.viewModel.home.frag.shop.ShopFragment;
import jalderex.temdad.viewModel.home.frag.support.Model.ConverstionAllModel;
import jalderex.temdad.viewModel.home.frag.support.SupportFragment;
import jalderex.temdad.viewModel.login.model.LoginResponse;
import jalderex.temdad.viewModel.setting.SettingActivity;
import jalderex.temdad.viewModel.test.TestActivity;
import jalderex.temdad.webservice.ResponseModel;
import jalderex.temdad.webservice.WebService;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The hub after sign-in: the lessons (snapped to the centre) and the products of the centred
 * lesson, today's rank, the unread support count, the management message, and a right drawer that
 * opens every other screen. Screens are fragments added over the home on a back stack.
 */
public class MainActivity extends ParentActivity implements CenterItemChangeIFace, DrawerLocker {

    /**
     * The drawer opens from the right edge, and the drawer entries close it before they act.
     */
    private DrawerLayout drawer;
    /**
     * content holds the home views and container holds the added fragments; the back-stack
     * listener shows one and hides the other.
     */
    private View bar, content, container;
    private RecyclerViewWithEmptyView lessonList, productList;
    private TextView lessonTitle, rankText, supportCount;
    /**
     * Backing lists read directly by LessonAdapter and ProductAdapter, so each change is followed
     * by a notify or a fresh setAdapter.
     */
    private final ArrayList<MyTestParent> lessons = new ArrayList<>();
    private final ArrayList<MyTestClass> products = new ArrayList<>();
    private final LessonAdapter lessonAdapter = new LessonAdapter();
    private final ProductAdapter productAdapter = new ProductAdapter();
    private LinearLayoutManager productManager;
    /**
     * centre is the index in lessons of the centred card; productPage is the zero-based page last
     * requested for that lesson.
     */
    private int centre = 0, productPage = 0;
    /**
     * True only while the last loaded page suggests the server holds more products; the scroll
     * listener clears it before requesting, so scrolling does not fire the same page twice.
     */
    private boolean productMore = false;
    /**
     * Text taken from the last rank reply and handed to the top-user dialog; it stays "0" until
     * that reply arrives.
     */
    private String testCount = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawer = findViewById(R.id.home_drawer);
        bar = findViewById(R.id.home_bar);
        content = findViewById(R.id.home_content);
        container = findViewById(R.id.home_container);
        lessonTitle = findViewById(R.id.home_lesson_title);
        rankText = findViewById(R.id.home_rank);
        supportCount = findViewById(R.id.home_support);
        // Shows zero until loadUnread replies.
        supportCount.setText(UiUtils.NumberToFa(getString(R.string.home_icon_support, 0)));
        LoginResponse user = PrefManager.getInstance(this).getUserAccount();
        // With no saved account the name view keeps its layout text.
        if (user != null)
            ((TextView) findViewById(R.id.home_user)).setText(user.getFirstName() + " " + user.getLastName());

        findViewById(R.id.home_menu).setOnClickListener(v -> drawer.openDrawer(Gravity.RIGHT));
        findViewById(R.id.home_menu_fav).setOnClickListener(v -> addFragment(new MyFavFragment()));
        findViewById(R.id.home_menu_shop).setOnClickListener(v -> addFragment(new ShopFragment()));
        findViewById(R.id.home_menu_plan).setOnClickListener(v -> addFragment(new PlanFragment()));
        findViewById(R.id.home_menu_exam).setOnClickListener(v -> addFragment(new ExamListFragment()));
        findViewById(R.id.home_menu_temhide).setOnClickListener(v -> addFragment(new TemhideListFragmnet()));
        findViewById(R.id.home_menu_profile).setOnClickListener(v -> addFragment(new PublicSetting()));
        findViewById(R.id.home_menu_support).setOnClickListener(v -> openSupport());
        supportCount.setOnClickListener(v -> openSupport());
        // Both entries pass true, so the order dialog opens even when no order is near its end,
        // and errors are shown.
        findViewById(R.id.home_menu_expire).setOnClickListener(v -> loadOrders(true));
        findViewById(R.id.home_expire).setOnClickListener(v -> loadOrders(true));
        findViewById(R.id.home_menu_full_buy).setOnClickListener(v -> {
            drawer.closeDrawer(Gravity.RIGHT);
            DialogHelper.showBuyFullDialog(this);
        });
        findViewById(R.id.home_menu_setting).setOnClickListener(v -> {
            drawer.closeDrawer(Gravity.RIGHT);
            startActivity(new Intent(this, SettingActivity.class));
        });
        rankText.setOnClickListener(v -> DialogHelper.showTopUser(this, testCount));
        lessonTitle.setOnClickListener(v -> openLessonTests());
        // Zero entries means the home is showing. The listener swaps the home content back in and
        // calls showItem, restoring the bar and the drawer that an exam may have hidden.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            boolean home = getSupportFragmentManager().getBackStackEntryCount() == 0;
            content.setVisibility(home ? View.VISIBLE : View.GONE);
            container.setVisibility(home ? View.GONE : View.VISIBLE);
            if (home)
                showItem();
        });

        lessonList = findViewById(R.id.home_lessons);
        lessonList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false), false);
        // The lesson list is handed this activity, whose itemChange takes the newly centred
        // position.
        lessonList.setSnapHelper(this);
        lessonList.setOnRefreshListener(this::loadLessons);
        RecyclerView inner = lessonList.getList();
        inner.setClipToPadding(false);
        // side padding lets the first and the last card reach the centre
        inner.post(() -> {
            // Example: an inner width of 1080 px and 152 dp at density 3 (456 px) give 312 px on
            // each side. post waits for layout, since the width is 0 before it, and max prevents a
            // negative padding on narrow lists.
            int side = Math.max(0, (inner.getWidth() - UiUtils.dpToPx(this, 152)) / 2);
            inner.setPadding(side, 0, side, 0);
        });

        productList = findViewById(R.id.home_products);
        productManager = new LinearLayoutManager(this);
        productList.setLayoutManager(productManager, false);
        // Pulling to refresh the products restarts them from the first page of the centred lesson.
        productList.setOnRefreshListener(this::showLesson);
        productList.getList().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Loads the next page only when scrolling down, with more pages expected and the
                // last loaded row visible. productMore is cleared first so further scroll events
                // cannot request the page again before the reply.
                if (dy > 0 && productMore && productManager.findLastVisibleItemPosition() >= products.size() - 1) {
                    productMore = false;
                    productPage++;
                    loadProducts();
                }
            }
        });

        // Orders are checked silently here: the dialog appears only if something ends within a
        // week.
        loadLessons();
        loadOrders(false);
        loadManagerMessage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on each resume so the values are current after returning from another
        // activity.
        loadRank();
        loadUnread();
    }

    @Override
    public void onBackPressed() {
        // Back closes the drawer first, then pops one fragment, and leaves the activity only from
        // the bare home.
        if (drawer.isDrawerOpen(Gravity.RIGHT))
            drawer.closeDrawer(Gravity.RIGHT);
        else if (getSupportFragmentManager().getBackStackEntryCount() > 0)
            popBackStack();
        else
            super.onBackPressed();
    }

    public void popBackStack() {
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Shows the fragment over the home, on the back stack.
     */
    public void addFragment(Fragment fragment) {
        if (drawer != null)
            drawer.closeDrawer(Gravity.RIGHT);
        // replace keeps one fragment in the container, and addToBackStack lets back return to the
        // previous one; the back-stack listener then switches the home views.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.home_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    public void addScoresFragment(List<Scores> scores, int examId) {
        addFragment(ScoresFragment.newInstance(scores, examId));
    }

    /**
     * Opens the exam screen; the questions are kept where ExamUtils.clearLocalAnswers reads them.
     */
    public void addExamFragment(Exam exam, ArrayList<Question> questions, ExamMeta meta) {
        // Saved before the fragment is created so the stored questions match the exam being
        // opened.
        PrefManager.getInstance(this).setExamQuestions(Question.toJson(questions));
        addFragment(jalderex.temdad.viewModel.home.frag.exam.ExamFragment.newInstance(exam, questions, meta));
    }

    /**
     * Opens the tests of the law with this title (TestPresenter.getTestsByLaw).
     */
    public void addTemhidePage(String title) {
        Intent i = new Intent(this, TestActivity.class);
        // Here the "id" extra carries the law title rather than a numeric id.
        i.putExtra("id", title);
        i.putExtra("sendData", true);
        i.putExtra("page", "law");
        startActivity(i);
    }

    /**
     * Tickets for the support list: answered ones the user has not seen first, then newest first.
     */
    public ArrayList<ConverstionAllModel> getinfoforsupportlist(ArrayList<ConverstionAllModel> list) {
        ArrayList<ConverstionAllModel> result = new ArrayList<>();
        if (list == null)
            return result;
        // Copies into a new list so the caller's list keeps its order.
        result.addAll(list);
        // Unvisited (false) sorts before visited, then larger ticket ids come first. Tickets 3
        // visited, 5 unvisited and 7 visited come out as 5, 7, 3.
        Collections.sort(result, (a, b) -> a.isVisitedBuUserTicket() != b.isVisitedBuUserTicket()
                ? (a.isVisitedBuUserTicket() ? 1 : -1) : Integer.compare(b.getTicketId(), a.getTicketId()));
        return result;
    }

    /**
     * Shows the home bar and unlocks the menu (after an exam).
     */
    public void showItem() {
        setNavigation(true);
    }

    /**
     * Hides the home bar and locks the menu (during an exam).
     */
    public void hideItem() {
        setNavigation(false);
    }

    private void setNavigation(boolean show) {
        // a fragment restored with the activity asks before the layout is set
        if (bar == null)
            return;
        bar.setVisibility(show ? View.VISIBLE : View.GONE);
        // The drawer is locked closed while the bar is hidden, so it cannot be swiped open during
        // an exam.
        setDrawerLocked(!show);
    }

    @Override
    public void setDrawerLocked(boolean shouldLock) {
        if (drawer != null)
            drawer.setDrawerLockMode(shouldLock ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void itemChange(int position) {
        // Ignores a repeat of the current centre and any position outside lessons, so no lookup
        // can index past the list.
        if (position == centre || position < 0 || position >= lessons.size())
            return;
        centre = position;
        // Rebinding every card moves the selected colour to the new centre.
        lessonAdapter.notifyDataSetChanged();
        showLesson();
    }

    private void loadLessons() {
        // On success the observer gets a List of MyTestParent; anything else is treated as an
        // error and shown as text.
        WebService.getInstance(this).getLessons().observe(this, obj -> {
            lessonList.setRefreshing(false);
            if (obj instanceof List) {
                lessons.clear();
                for (Object o : (List<?>) obj)
                    lessons.add((MyTestParent) o);
                // Clamps centre after the list shrinks: centre 4 with 3 lessons becomes 2, and an
                // empty list gives 0.
                centre = Math.min(centre, Math.max(0, lessons.size() - 1));
                // The adapter is attached on the first reply only; later replies just notify it.
                if (lessonList.getAdapter() == null)
                    lessonList.setAdapter(lessonAdapter);
                else
                    lessonAdapter.notifyDataSetChanged();
                showLesson();
            } else
                showSnackBar(obj == null ? "error" : obj.toString());
        });
    }

    /**
     * Shows the centred lesson's name and loads its products from the first page.
     */
    private void showLesson() {
        // Clears the old lesson's products at once so rows of two lessons never mix, and resets
        // paging to the first page.
        products.clear();
        productAdapter.notifyDataSetChanged();
        productPage = 0;
        productMore = false;
        productList.setRefreshing(false);
        // With no lessons there is nothing to request, and the adapter is still attached to the
        // now empty list.
        if (lessons.isEmpty()) {
            lessonTitle.setText("");
            productList.setAdapter(productAdapter);
            return;
        }
        lessonTitle.setText(UiUtils.NumberToFa(getString(R.string.home_lesson_all, lessons.get(centre).getTitle())));
        // loadProducts reads lessons.get(centre), so it is reached only with lessons non-empty.
        loadProducts();
    }

    private void loadProducts() {
        // The lesson id is captured so the callback can drop a reply that arrives after the centre
        // has moved.
        final int lessonId = lessons.get(centre).getId();
        WebService.getInstance(this).getProduct(String.valueOf(lessonId), productPage).observe(this, obj -> {
            if (lessons.isEmpty() || lessons.get(centre).getId() != lessonId)
                return;
            if (obj instanceof ResponseModel) {
                Type type = new TypeToken<List<MyTestClass>>() {
                }.getType();
                // Round-trips the generic data through JSON to turn Gson's maps into MyTestClass
                // objects.
                List<MyTestClass> page = GsonBuilder.getInstance().fromJson(GsonBuilder.getInstance().toJson(((ResponseModel) obj).getData()), type);
                if (page != null)
                    products.addAll(page);
                try {
                    // More pages are expected while the last page was non-empty and the meta
                    // "Count" exceeds what is loaded. With a Count of 45 and pages of 20, loaded
                    // totals of 20 and 40 keep it true, and 45 clears it. Meta that cannot be
                    // parsed stops paging.
                    productMore = page != null && !page.isEmpty()
                            && new JSONObject(((ResponseModel) obj).getMeta()).optInt("Count") > products.size();
                } catch (Exception e) {
                    productMore = false;
                }
                if (productList.getAdapter() == null)
                    productList.setAdapter(productAdapter);
                else
                    productAdapter.notifyDataSetChanged();
            } else {
                // On failure the adapter is still attached, so the list exists even with no rows.
                productList.setAdapter(productAdapter);
                showSnackBar(obj == null ? "error" : obj.toString());
            }
        });
    }

    private void openTests(String id, boolean fromLesson) {
        // id is a lesson id when fromLesson is true and a product id otherwise.
        Intent i = new Intent(this, TestActivity.class);
        i.putExtra("id", id);
        i.putExtra("sendData", true);
        // TestPresenter reads any "fromLesson" value as "by lesson", so it is only put for lessons
        if (fromLesson)
            i.putExtra("fromLesson", true);
        startActivity(i);
    }

    private void openLessonTests() {
        // Does nothing before the lessons have loaded.
        if (!lessons.isEmpty())
            openTests(String.valueOf(lessons.get(centre).getId()), true);
    }

    /**
     * Asks for the lesson's temcard file, downloads the PDF and opens it in PdfActivity.
     */
    private void openTemcard() {
        // Works on the lesson centred at call time. The lesson is captured so a later change of
        // centre does not alter the extras. Product rows reach this method from their temcard
        // label.
        final MyTestParent lesson = lessons.get(centre);
        WebService.getInstance(this).gettemcaed(lesson.getId()).observe(this, obj -> {
            if (!(obj instanceof ResponseModel)) {
                showSnackBar(obj == null ? "error" : obj.toString());
                return;
            }
            JsonObject file = GsonBuilder.getInstance().toJsonTree(((ResponseModel) obj).getData()).getAsJsonObject();
            if (!file.get("CanVisit").getAsBoolean()) {
                showSnackBar(getString(R.string.home_temcard_limit));
                return;
            }
            int productId = file.get("ProductId").getAsInt();
            // ProductId, Type and FileNumber from the first reply identify the file to fetch.
            WebService.getInstance(this).getApiService()
                    .dowmloadtemcardpdf(productId, file.get("Type").getAsInt(), file.get("FileNumber").getAsString())
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                // A failed status or an empty body is thrown into the same catch
                                // as a read error, so every failure shows the same message.
                                if (!response.isSuccessful() || response.body() == null)
                                    throw new IllegalStateException(response.message());
                                Intent i = new Intent(MainActivity.this, PdfActivity.class);
                                i.putExtra("gg", productId);
                                // The whole PDF travels as a byte array extra, along with the
                                // lesson's fields for PdfActivity.
                                i.putExtra("ff", response.body().bytes());
                                i.putExtra("MytestPArentId", lesson.getId());
                                i.putExtra("MytestPArentImage", lesson.getImage());
                                i.putExtra("MytestPArentNumber", lesson.getNumber());
                                i.putExtra("MytestPArentTitle", lesson.getTitle());
                                i.putExtra("MytestPArentIshastemcard", lesson.isHastemcard());
                                i.putExtra("MytestPArentIscanvisittemcard", lesson.isCanvisittemcard());
                                i.putExtra("MytestPArentIscanvisnew", lesson.isNew());
                                startActivity(i);
                            } catch (Exception e) {
                                showSnackBar("error");
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            showSnackBar("error");
                        }
                    });
        });
    }

    private void loadRank() {
        WebService.getInstance(this).getUserRankAndTestCount().observe(this, obj -> {
            // Only a map reply is used; otherwise the rank text and testCount keep their last
            // values.
            if (obj instanceof ResponseModel && ((ResponseModel) obj).getData() instanceof Map) {
                Map<?, ?> data = (Map<?, ?>) ((ResponseModel) obj).getData();
                testCount = String.valueOf(data.get("TestCount"));
                // Read as Number so whatever numeric type Gson produced can be converted.
                int rank = ((Number) data.get("Rank")).intValue();
                int count = ((Number) data.get("TestCount")).intValue();
                rankText.setText(UiUtils.NumberToFa(getString(R.string.home_rank, rank, count)));
            }
        });
    }

    private void loadUnread() {
        WebService.getInstance(this).getCountMessageNotView().observe(this, obj -> {
            // Updates only on a numeric reply; an error leaves the last count shown.
            if (obj instanceof ResponseModel && ((ResponseModel) obj).getData() instanceof Number)
                supportCount.setText(UiUtils.NumberToFa(getString(R.string.home_icon_support,
                        ((Number) ((ResponseModel) obj).getData()).intValue())));
        });
    }

    /**
     * The support list as DialogHelper's ticket list shows it.
     */
    private void openSupport() {
        drawer.closeDrawer(Gravity.RIGHT);
        WebService.getInstance(this).GetTicketConversationQuestionForUser().observe(this, obj -> {
            // Needs both a ResponseModel and its success flag. A failed model shows its own
            // message, and anything else shows a generic one.
            if (obj instanceof ResponseModel && ((ResponseModel) obj).isSucess()) {
                Type type = new TypeToken<List<ConverstionAllModel>>() {
                }.getType();
                ArrayList<ConverstionAllModel> result = GsonBuilder.getInstance().fromJson(GsonBuilder.getInstance().toJson(((ResponseModel) obj).getData()), type);
                SupportFragment dialog = new SupportFragment();
                // Sorted so unseen answers lead the list.
                dialog.setlist(getinfoforsupportlist(result));
                dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFragmentTheme);
                dialog.show(getSupportFragmentManager(), "DialogFragment");
            } else
                showSnackBar(obj instanceof ResponseModel ? ((ResponseModel) obj).getMessage() : "error");
        });
    }

    /**
     * The user's bought products with their expiry; shown on request, or by itself when one ends
     * within a week.
     */
    private void loadOrders(boolean asked) {
        drawer.closeDrawer(Gravity.RIGHT);
        WebService.getInstance(this).getOrderUser().observe(this, obj -> {
            if (obj instanceof ResponseModel && ((ResponseModel) obj).isSucess()) {
                Type type = new TypeToken<List<ExpireOrder>>() {
                }.getType();
                List<ExpireOrder> orders = GsonBuilder.getInstance().fromJson(GsonBuilder.getInstance().toJson(((ResponseModel) obj).getData()), type);
                if (orders == null)
                    orders = new ArrayList<>();
                boolean soon = false;
                // Any order with 7 or fewer remaining days marks the list as urgent; remaining
                // days of 30 and 5 give true.
                for (ExpireOrder o : orders)
                    soon |= o.getRemainDays() <= 7;
                // At startup (asked false) errors stay silent, and the dialog opens only when
                // something is urgent.
                if (asked || soon)
                    DialogHelper.showExpireDateOrderDialog(this, orders);
            } else if (asked)
                showSnackBar(obj instanceof ResponseModel ? ((ResponseModel) obj).getMessage() : "error");
        });
    }

    /**
     * Shows the management's last message unless the user chose not to see this message again.
     */
    private void loadManagerMessage() {
        WebService.getInstance(this).getmessagemanager().observe(this, obj -> {
            if (!(obj instanceof ResponseModel) || !(((ResponseModel) obj).getData() instanceof Map))
                return;
            Map<?, ?> data = (Map<?, ?>) ((ResponseModel) obj).getData();
            // A missing or empty message shows nothing.
            String message = data.get("Message") == null ? "" : data.get("Message").toString();
            if (message.isEmpty())
                return;
            PrefManager pref = PrefManager.getInstance(this);
            // A new message text replaces the stored one and re-enables showing, so opting out of
            // one message does not hide the next.
            if (!message.equals(pref.getlastmeesagemanger())) {
                pref.setlastmessagemanager(message);
                pref.setcanshowmessagemanager(true);
            }
            // A repeat of the same message keeps the stored choice, so it appears again only if
            // the user has not turned it off.
            if (pref.getcanshowmeesagemanager())
                DialogHelper.showmessagemanager(message, String.valueOf(data.get("Title")), this);
        });
    }

    private class LessonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.li_home_lesson, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MyTestParent lesson = lessons.get(position);
            View v = holder.itemView;
            // Recycled cards are recoloured on every bind, so only the centred one keeps the
            // selected colour.
            v.setBackgroundColor(ContextCompat.getColor(MainActivity.this, position == centre ? R.color.home_card_selected : R.color.home_card));
            ((TextView) v.findViewById(R.id.home_lesson_name)).setText(UiUtils.NumberToFa(lesson.getTitle()));
            ((TextView) v.findViewById(R.id.home_lesson_count)).setText(UiUtils.NumberToFa(getString(R.string.home_test_count, lesson.getNumber())));
            // The new and temcard labels are joined with " · " when both apply, and the badge is
            // empty when neither does.
            String badge = lesson.isNew() ? getString(R.string.home_new) : "";
            if (lesson.isHastemcard())
                badge += (badge.isEmpty() ? "" : " · ") + getString(R.string.home_temcard);
            ((TextView) v.findViewById(R.id.home_lesson_badge)).setText(badge);
            ImageView img = v.findViewById(R.id.home_lesson_img);
            // The placeholder is set before loading because a recycled view would otherwise show
            // the previous lesson's image until the new one arrives. loadImage's URL tag drops
            // late results for an old URL.
            img.setImageResource(R.drawable.empty_image);
            UiUtils.loadImage(MainActivity.this, img, lesson.getImage());
            v.setOnClickListener(x -> {
                // The position is read at click time, since items may have moved after the bind.
                int pos = holder.getAdapterPosition();
                // A click on the centred card opens its tests; any other card is scrolled to and
                // made the centre.
                if (pos == centre)
                    openLessonTests();
                else {
                    lessonList.getList().smoothScrollToPosition(pos);
                    itemChange(pos);
                }
            });
        }

        @Override
        public int getItemCount() {
            return lessons.size();
        }
    }

    private class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.li_home_product, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MyTestClass product = products.get(position);
            View v = holder.itemView;
            ((TextView) v.findViewById(R.id.home_product_title)).setText(UiUtils.NumberToFa(product.getTitle()));
            TextView info = v.findViewById(R.id.home_product_info);
            // Every bind resets the label's text, colour and click state because rows are
            // recycled. Without this, a reused row could keep a temcard link its product does not
            // have.
            info.setText(UiUtils.NumberToFa(getString(R.string.home_test_count, product.getTestCount())));
            info.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.home_sub_text));
            info.setOnClickListener(null);
            info.setClickable(false);
            // a product with a temcard opens its PDF from the label; the row opens its tests
            if (product.isHasTemcard()) {
                info.setText(getString(R.string.home_temcard_open));
                info.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lite_blue_dark));
                info.setOnClickListener(x -> openTemcard());
            }
            // The row opens the product's tests without the fromLesson extra.
            v.setOnClickListener(x -> openTests(String.valueOf(product.getId()), false));
        }

        @Override
        public int getItemCount() {
            return products.size();
        }
    }
}
