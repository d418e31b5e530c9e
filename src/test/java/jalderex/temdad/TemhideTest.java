/*
 * Signs in, opens the home screen, taps the temhide menu item and checks the list of laws and
 * their low-grade counts. It then taps the second row and catches the Intent it starts, since
 * Robolectric does not launch activities by itself. It builds TestActivity from that Intent and
 * checks that every test in the pager cites only that row's law. It also checks that the test ids
 * are exactly 2 and 3. Loading is asynchronous, so each check is preceded by waitFor from AppTest.
 */
package jalderex.temdad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import jalderex.temdad.helper.UiUtils;
import jalderex.temdad.viewModel.home.MainActivity;
import jalderex.temdad.viewModel.test.TestActivity;
import jalderex.temdad.viewModel.test.frag.test.adapter.TestPagerAdapter;
import jalderex.temdad.viewModel.test.frag.test.model.LawClass;
import jalderex.temdad.viewModel.test.frag.test.model.TestClass;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The temhide list from the home menu; a row opens the tests of its law. */
public class TemhideTest extends AppTest {

    @Test
    public void rowOpensTestsOfItsLaw() {
        signIn();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.home_menu_temhide).performClick();
        // The list is looked up only after waitFor, because it exists only once the temhide screen
        // has been attached after the click.
        waitFor(() -> home.findViewById(R.id.list) != null);
        RecyclerView list = home.findViewById(R.id.list);
        // laws 1..5 each have tests, all in the low Leitner grade for a new user
        waitFor(() -> list.getChildCount() == 5);
        assertEquals(Arrays.asList("ماده ۱۰ قانون مدنی", "ماده ۱۹۰ قانون مدنی", "ماده ۳۳۸ قانون مدنی",
                "ماده ۲ قانون آیین دادرسی مدنی", "ماده ۲ قانون مجازات اسلامی"), HomeTest.rows(list, R.id.title));
        // Both lists are compared position by position, so the second law goes with a low count of
        // "2". That row is the one tapped below, and it should yield two tests.
        assertEquals(Arrays.asList("1", "2", "4", "4", "4"), HomeTest.rows(list, R.id.low));

        list.getChildAt(1).findViewById(R.id.title).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), intent.getComponent().getClassName());
        TestActivity tests = Robolectric.buildActivity(TestActivity.class, intent).setup().get();
        ViewPager pager = tests.findViewById(R.id.test_pager);
        // More than one page means at least one test has loaded next to slot 0.
        waitFor(() -> pager.getAdapter().getCount() > 1);
        TestPagerAdapter adapter = (TestPagerAdapter) pager.getAdapter();
        List<Integer> ids = new ArrayList<>();
        for (int i = 1; i < adapter.getCount(); i++) { // slot 0 loads the next page
            TestClass t = adapter.getTestItem(i);
            ids.add(t.getId());
            List<String> laws = new ArrayList<>();
            for (LawClass l : t.getLaws())
                laws.add(UiUtils.getInstance(tests).decrypt(l.getTitle()));
            assertEquals(Arrays.asList("ماده ۱۹۰ قانون مدنی"), laws);
        }
        // The pager order is not asserted, so ids are sorted into natural order first. With a low
        // count of 2, exactly two ids are expected.
        ids.sort(null);
        assertEquals(Arrays.asList(2, 3), ids);
    }
}
