/*
 * Drives the signed-in home screen of MainActivity and checks what it shows as the test server's
 * answers arrive. The first test goes from the lesson and product lists to the rank dialog, every
 * menu entry in turn, the support dialog fragment and settings. The second test builds home
 * several times in a row and checks the dialogs that home opens by itself at startup, and what
 * they do on later launches. The two static helpers read rows and find open dialogs, and other
 * test classes in the package can call them.
 */
package jalderex.temdad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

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
import jalderex.temdad.webservice.WebService;
import jalderex.temdad.webservice.model.MessageRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The home after sign-in: lessons, products, rank, menu, and the dialogs it opens by itself. */
public class HomeTest extends AppTest {

    /** Texts of the view with this id in each laid-out row of a list. */
    static List<String> rows(RecyclerView list, int id) {
        // Only laid-out children are read, not every adapter item, so a list longer than the
        // screen gives just the rows on screen, in on-screen order.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        return out;
    }

    /** The showing dialog that has a view with this id, or null. */
    static Dialog shown(int id) {
        // The shown-dialogs list keeps dialogs that were later dismissed, so each one is checked
        // with isShowing, and the first match found is returned.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.findViewById(id) != null)
                return d;
        return null;
    }

    @Test
    public void homeShowsLessonsProductsRankAndOpensScreens() {
        signIn();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView lessons = ((RecyclerViewWithEmptyView) a.findViewById(R.id.home_lessons)).getList();
        RecyclerView products = ((RecyclerViewWithEmptyView) a.findViewById(R.id.home_products)).getList();
        TextView centred = a.findViewById(R.id.home_lesson_title), rank = a.findViewById(R.id.home_rank);
        // Lessons and products load over the network after setup, so the test waits until there
        // are three lesson items and two laid-out product rows.
        waitFor(() -> lessons.getAdapter() != null && lessons.getAdapter().getItemCount() == 3 && products.getChildCount() == 2);
        assertEquals("همه تست‌های حقوق مدنی ›", centred.getText().toString());
        assertEquals(Arrays.asList("تست‌های اموال و مالکیت", "تم‌کارت حقوق مدنی"), rows(products, R.id.home_product_title));
        // A product tap starts TestActivity with the product id as the string extra "id" and no
        // "fromLesson" extra; the intent is taken from the started-activity queue, not run.
        products.getChildAt(0).performClick();
        Intent test = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), test.getComponent().getClassName());
        assertEquals("101", test.getStringExtra("id"));
        assertFalse(test.hasExtra("fromLesson"));
        // a tap brings the next lesson to the centre with its own products
        lessons.getChildAt(1).performClick();
        waitFor(() -> rows(products, R.id.home_product_title).equals(Arrays.asList("تست‌های صلاحیت دادگاه‌ها", "تست‌های دعوا و دادخواست")));
        assertEquals("همه تست‌های آیین دادرسی مدنی ›", centred.getText().toString());

        // seed rivals answered 18, 11 and 6 right today, the new user none
        waitFor(() -> rank.getText().toString().equals(UiUtils.NumberToFa(a.getString(R.string.home_rank, 4, 0))));
        // The rank dialog is found by its test_count1 view and dismissed, so it does not hide the
        // menu taps that follow.
        rank.performClick();
        waitFor(() -> shown(R.id.test_count1) != null);
        shown(R.id.test_count1).dismiss();

        // Each pair holds a menu button id and the fragment class expected in home_container after
        // the tap.
        Object[][] menu = {{R.id.home_menu_fav, MyFavFragment.class}, {R.id.home_menu_shop, ShopFragment.class},
                {R.id.home_menu_plan, PlanFragment.class}, {R.id.home_menu_exam, ExamListFragment.class},
                {R.id.home_menu_temhide, TemhideListFragmnet.class}, {R.id.home_menu_profile, PublicSetting.class}};
        for (Object[] m : menu) {
            a.findViewById((Integer) m[0]).performClick();
            waitFor(() -> ((Class<?>) m[1]).isInstance(a.getSupportFragmentManager().findFragmentById(R.id.home_container)));
            // While a menu fragment is shown, home_content is GONE. After back empties the back
            // stack it must be VISIBLE again before the next entry is tried.
            assertEquals(View.GONE, a.findViewById(R.id.home_content).getVisibility());
            a.onBackPressed();
            waitFor(() -> a.getSupportFragmentManager().getBackStackEntryCount() == 0);
            assertEquals(View.VISIBLE, a.findViewById(R.id.home_content).getVisibility());
        }
        a.findViewById(R.id.home_menu_support).performClick();
        // Support opens as a dialog fragment under the tag "DialogFragment" and not in
        // home_container, so it is looked up by tag.
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("DialogFragment") instanceof SupportFragment);
        a.findViewById(R.id.home_menu_setting).performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Builds home: the sheet of both orders shows by itself (one ends in 5 days); returns the message dialog. */
    private static Dialog openHome(ActivityController<MainActivity> c, long extraMillis) {
        // setup creates, starts and resumes the activity, so the startup sheet must show before
        // the message dialog is awaited.
        c.setup();
        waitFor(() -> shown(R.id.rc_jozve) != null);
        assertEquals(2, ((RecyclerView) shown(R.id.rc_jozve).findViewById(R.id.rc_jozve)).getAdapter().getItemCount());
        // The deadline is counted from when the sheet shows. With 1500 the wait gives up 1.5 s
        // later and returns null if no message dialog appeared; with 10000 it allows ten seconds.
        long end = System.currentTimeMillis() + extraMillis;
        waitFor(() -> shown(R.id.permit_chekbox) != null || System.currentTimeMillis() > end);
        // The sheet is dismissed first, then the message dialog is looked up again, so the result
        // is null when it never showed.
        shown(R.id.rc_jozve).dismiss();
        return shown(R.id.permit_chekbox);
    }

    @Test
    public void startupDialogsHonourShowAgainAndUnreadCount() throws Exception {
        signIn();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
        Dialog message = openHome(c, 10000);
        assertEquals("پیام مدیریت", ((TextView) message.findViewById(R.id.title)).getText().toString());
        ((CompoundButton) message.findViewById(R.id.permit_chekbox)).setChecked(true);
        message.findViewById(R.id.reset).performClick();
        assertFalse(message.isShowing());

        // an answered support question counts as unread when home comes back
        TextView unread = c.get().findViewById(R.id.home_support);
        assertEquals("✉ ۰", unread.getText().toString());
        // The question is sent right away on the test thread. pause then resume makes home fetch
        // the unread count again.
        WebService.getInstance(c.get()).getApiService().sendMessage(new MessageRequest("q-1", "چرا؟")).execute();
        c.pause().resume();
        waitFor(() -> unread.getText().toString().equals("✉ ۱"));

        // closed ticked "show again" the message comes again; closed unticked it does not
        message = openHome(Robolectric.buildActivity(MainActivity.class), 10000);
        message.findViewById(R.id.reset).performClick();
        // The short 1500 ms window is enough here, because the message is expected not to come at
        // all.
        assertNull(openHome(Robolectric.buildActivity(MainActivity.class), 1500));
    }
}
