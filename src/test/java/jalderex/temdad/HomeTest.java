package jalderex.temdad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import jalderex.temdad.helper.UiUtils;
import jalderex.temdad.view.recycler.RecyclerViewWithEmptyView;
import jalderex.temdad.viewModel.home.MainActivity;
import jalderex.temdad.viewModel.home.frag.exam.ExamListFragment;
import jalderex.temdad.viewModel.home.frag.myTemhideList.TemhideListFragmnet;
import jalderex.temdad.viewModel.home.frag.myfav.MyFavFragment;
import jalderex.temdad.viewModel.home.frag.plan.PlanFragment;
import jalderex.temdad.viewModel.home.frag.publicsetting.PublicSetting;
import jalderex.temdad.viewModel.home.frag.shop.ShopFragment;
import jalderex.temdad.viewModel.home.frag.support.SupportFragment;
import jalderex.temdad.viewModel.setting.SettingActivity;
import jalderex.temdad.viewModel.test.TestActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 3: the home after sign-in, its lessons, products, rank, menu and start-up dialogs. */
public class HomeTest extends AppTest {

    /** Texts of the view with this id in each laid-out row of a list. */
    static List<String> rows(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        return out;
    }

    static RecyclerView list(MainActivity a, int id) {
        return ((RecyclerViewWithEmptyView) a.findViewById(id)).getList();
    }

    @Test
    public void homeShowsLessonsProductsRankAndOpensScreens() {
        signIn();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView lessons = list(a, R.id.home_lessons), products = list(a, R.id.home_products);
        waitFor(() -> lessons.getAdapter() != null && lessons.getAdapter().getItemCount() == 3 && products.getChildCount() == 2);
        System.out.println("LESSONS " + rows(lessons, R.id.home_lesson_name));
        TextView centred = a.findViewById(R.id.home_lesson_title);
        assertEquals(UiUtils.NumberToFa(a.getString(R.string.home_lesson_all, "حقوق مدنی")), centred.getText().toString());
        assertEquals(Arrays.asList("تست‌های اموال و مالکیت", "تم‌کارت حقوق مدنی"), rows(products, R.id.home_product_title));

        products.getChildAt(0).performClick();
        Intent test = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), test.getComponent().getClassName());
        assertEquals("101", test.getStringExtra("id"));
        assertFalse(test.hasExtra("fromLesson"));

        // the next lesson taps to the centre and its products replace the first lesson's
        lessons.getChildAt(1).performClick();
        waitFor(() -> rows(products, R.id.home_product_title).equals(Arrays.asList("تست‌های صلاحیت دادگاه‌ها", "تست‌های دعوا و دادخواست")));
        assertEquals(UiUtils.NumberToFa(a.getString(R.string.home_lesson_all, "آیین دادرسی مدنی")), centred.getText().toString());

        TextView rank = a.findViewById(R.id.home_rank);
        // seed rivals answered 18, 11 and 6 tests right today, the new user none
        waitFor(() -> rank.getText().toString().equals(UiUtils.NumberToFa(a.getString(R.string.home_rank, 4, 0))));

        Object[][] menu = {{R.id.home_menu_fav, MyFavFragment.class}, {R.id.home_menu_shop, ShopFragment.class},
                {R.id.home_menu_plan, PlanFragment.class}, {R.id.home_menu_exam, ExamListFragment.class},
                {R.id.home_menu_temhide, TemhideListFragmnet.class}, {R.id.home_menu_profile, PublicSetting.class}};
        for (Object[] m : menu) {
            a.findViewById((Integer) m[0]).performClick();
            waitFor(() -> ((Class<?>) m[1]).isInstance(a.getSupportFragmentManager().findFragmentById(R.id.home_container)));
            assertEquals(View.GONE, a.findViewById(R.id.home_content).getVisibility());
            a.onBackPressed();
            waitFor(() -> a.getSupportFragmentManager().getBackStackEntryCount() == 0);
            assertEquals(View.VISIBLE, a.findViewById(R.id.home_content).getVisibility());
        }
        a.findViewById(R.id.home_menu_support).performClick();
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("DialogFragment") instanceof SupportFragment);
        a.findViewById(R.id.home_menu_setting).performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
