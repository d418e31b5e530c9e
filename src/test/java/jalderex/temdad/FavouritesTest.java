package jalderex.temdad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import jalderex.temdad.view.recycler.RecyclerViewWithEmptyView;
import jalderex.temdad.viewModel.home.MainActivity;
import jalderex.temdad.viewModel.home.frag.myfav.MyFavFragment;
import jalderex.temdad.viewModel.test.TestActivity;
import jalderex.temdad.viewModel.test.frag.test.adapter.TestPagerAdapter;
import jalderex.temdad.webservice.RetrofitInstance;
import jalderex.temdad.webservice.model.BookMarkRequest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Resp;

/**
 * Bookmarked tests reach MyFavFragment (lessons in the spinner, products in the
 * list), its random button and its rows open TestActivity on those tests; the scroll paging.
 */
public class FavouritesTest extends AppTest {

    private MainActivity home;

    /** Signs in, bookmarks the tests through the app's client and opens favourites from the menu. */
    private View openFavourites(int... testIds) throws Exception {
        // Bookmarks go through the app's own client so they carry the signed-in user's token. They
        // must come after signIn and after MainActivity exists, because the client is built from
        // that activity.
        signIn();
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int id : testIds)
            RetrofitInstance.getApiService(home).setBookMark(new BookMarkRequest(id, true)).execute();
        home.findViewById(R.id.home_menu_fav).performClick();
        // The menu tap commits the fragment asynchronously, so the container is read only once it
        // holds MyFavFragment.
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof MyFavFragment);
        return home.getSupportFragmentManager().findFragmentById(R.id.home_container).requireView();
    }

    private static RecyclerView rows(View v) {
        // RecyclerViewWithEmptyView wraps the list; rows are counted and clicked on the inner
        // RecyclerView.
        return ((RecyclerViewWithEmptyView) v.findViewById(R.id.list)).getList();
    }

    /** Starts TestActivity with the intent and returns the ids of the tests it loaded. */
    private static List<Integer> loadedTests(Intent intent) {
        TestActivity test = Robolectric.buildActivity(TestActivity.class, intent).setup().get();
        ViewPager pager = test.findViewById(R.id.test_pager);
        // Slot 0 is always the placeholder, so a count of 1 means no test has loaded yet.
        waitFor(() -> pager.getAdapter().getCount() > 1);
        TestPagerAdapter a = (TestPagerAdapter) pager.getAdapter();
        List<Integer> ids = new ArrayList<>();
        for (int i = 1; i < a.getCount(); i++) // slot 0 is the "load more" placeholder
            ids.add(a.getTestItem(i).getId());
        // Sorted so the check does not depend on the order in which the pager lays the tests out.
        Collections.sort(ids);
        return ids;
    }

    @Test
    public void bookmarkedTestsShowInFavouritesAndOpenTests() throws Exception {
        // tests 1, 2 (product 101) and 5 (product 102) of lesson 1; test 9 of lesson 2
        View v = openFavourites(1, 2, 5, 9);
        Spinner spinner = v.findViewById(R.id.spinner);
        RecyclerView list = rows(v);
        // Lesson 1 has two products, 101 and 102. Tests 1 and 2 share product 101, so they give
        // one row.
        waitFor(() -> list.getChildCount() == 2);
        // One spinner entry per lesson that has a bookmark: lessons 1 and 2.
        assertEquals(2, spinner.getAdapter().getCount());
        assertEquals("\u062d\u0642\u0648\u0642 \u0645\u062f\u0646\u06cc", // lesson 1
                ((TextView) spinner.getSelectedView().findViewById(R.id.text)).getText().toString());
        // Row 1 is product 102, whose only bookmark is test 5, so its count reads one.
        TextView title = list.getChildAt(1).findViewById(R.id.fav_title);
        assertEquals("\u062a\u0645\u200c\u06a9\u0627\u0631\u062a \u062d\u0642\u0648\u0642 \u0645\u062f\u0646\u06cc", title.getText().toString());
        assertEquals("\u06f1 \u062a\u0633\u062a", // "1 test" in Persian digits
                ((TextView) list.getChildAt(1).findViewById(R.id.fav_count)).getText().toString());

        // random over the selected lesson's bookmarks
        v.findViewById(R.id.random).performClick();
        // The random button asks for confirmation first; reset is that dialog's confirm button.
        ShadowDialog.getLatestDialog().findViewById(R.id.reset).performClick();
        Intent random = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), random.getComponent().getClassName());
        // Only the selected lesson's bookmarks are used, so test 9 of lesson 2 is left out.
        assertEquals(Arrays.asList(1, 2, 5), loadedTests(random));

        // a row: the bookmarks of that product
        list.getChildAt(1).performClick();
        Intent row = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Arrays.asList(5), loadedTests(row));

        // the second lesson lists its own product only
        // setSelection(int) would also call the listener straight from Robolectric's shadow, a
        // second time beside the layout's own call; (int, boolean) reports once, as on a device.
        spinner.setSelection(1, false);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // frames: the spinner reports the pick on layout
            return list.getChildCount() == 1;
        });
        // The adapter count, not just the laid-out children, shows that no lesson 1 row is held
        // off-screen.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("\u062a\u0633\u062a\u200c\u0647\u0627\u06cc \u0635\u0644\u0627\u062d\u06cc\u062a \u062f\u0627\u062f\u06af\u0627\u0647\u200c\u0647\u0627", // product 201
                ((TextView) list.getChildAt(0).findViewById(R.id.fav_title)).getText().toString());
    }

    @Test
    public void scrollingPagesUntilServerCountIsReached() throws Exception {
        // A lesson with 25 favourite products, 10 a page, as the server pages them (Meta Count).
        List<Integer> pages = new ArrayList<>();
        server.route("MyTest/GetProductsForBookmarks", r -> {
            // The server thread adds to the list while the test thread reads it, so both sides
            // lock it.
            synchronized (pages) {
                pages.add(r.qi("PageNumber"));
            }
            List<Map<String, Object>> page = new ArrayList<>();
            // Ten ids a page, capped at 25. Page 0 gives 1000..1009, page 1 gives 1010..1019, page
            // 2 gives 1020..1024.
            for (int i = r.qi("PageNumber") * 10; i < Math.min(25, r.qi("PageNumber") * 10 + 10); i++) {
                Map<String, Object> m = new HashMap<>();
                m.put("Id", 1000 + i);
                m.put("Title", "P" + i);
                m.put("Count", 1);
                page.add(m);
            }
            Map<String, Object> meta = new HashMap<>();
            // Meta Count is the total the app pages towards, not the size of this page.
            meta.put("Count", 25);
            return Resp.ok(page, null, meta);
        });
        RecyclerView list = rows(openFavourites(1));
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        // Each scroll to the end loads one more page: 10, then 20, then 25 items.
        for (int n = 20; n <= 25; n += 5) {
            int want = n;
            list.scrollBy(0, 100000);
            waitFor(() -> list.getAdapter().getItemCount() == want);
        }
        // Count 25 reached: further scrolls ask for nothing more
        list.scrollBy(0, -500);
        list.scrollBy(0, 100000);
        // The sleep gives any request that would wrongly go out time to reach the server before
        // the pages are read.
        Thread.sleep(500);
        waitFor(() -> true);
        synchronized (pages) {
            // Exactly pages 0, 1 and 2, each asked for once.
            assertEquals(Arrays.asList(0, 1, 2), pages);
        }
    }

    /** With no bookmarks the random button's confirmation opens nothing. */
    @Test
    public void randomWithoutBookmarksOpensNothing() throws Exception {
        View v = openFavourites();
        waitFor(() -> rows(v).getAdapter() != null);
        v.findViewById(R.id.random).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.reset).performClick();
        // Null means no activity was started at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
