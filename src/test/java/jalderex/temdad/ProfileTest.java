/*
 * Covers the profile page, which MainActivity hosts as a PublicSetting fragment. Loading fills the
 * national-id field and both spinners, and saving pushes email, timer and the two spinner choices
 * to the stub server. The reset dialog restarts the Leitner box. The second test checks that the
 * form is rebuilt after back navigation, that a server exception reaches the UiUtils log, and that
 * leaving while the account request is held leaves no page behind. page() finds the fragment's
 * view by type and returns null once the fragment is gone.
 */
package jalderex.temdad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import jalderex.temdad.helper.UiUtils;
import jalderex.temdad.viewModel.home.MainActivity;
import jalderex.temdad.viewModel.home.frag.publicsetting.PublicSetting;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.CountDownLatch;

import stubserver.Account;
import stubserver.Resp;

/**
 * The profile opened from the home menu loads the account, saves edits and spinner
 * choices through userEdit, and resets the Leitner box.
 */
public class ProfileTest extends AppTest {

    @Test
    public void profileLoadsSavesAndResetsLeitner() {
        signIn();
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        m.findViewById(R.id.home_menu_profile).performClick();
        // A non-empty meli field marks that the account reply has been applied to the page.
        waitFor(() -> page(m) != null && ((TextView) page(m).findViewById(R.id.meli)).length() > 0);
        View p = page(m);
        assertEquals("\u06f0\u06f0\u06f1\u06f2\u06f3\u06f4\u06f5\u06f6\u06f7\u06f8", ((TextView) p.findViewById(R.id.meli)).getText().toString());
        Spinner count = p.findViewById(R.id.litner_spinner), repeat = p.findViewById(R.id.repet_spinner);
        // The spinner positions reflect the seed account's stored values: position 2 for the count
        // and 0 for the repeat.
        assertEquals(2, count.getSelectedItemPosition());
        assertEquals(0, repeat.getSelectedItemPosition());

        ((TextView) p.findViewById(R.id.email)).setText("ali@mail.ir");
        ((TextView) p.findViewById(R.id.timing)).setText("45");
        // Count position 4 is saved as leitnerCounter 5 and repeat position 1 as leitnerTimer 24,
        // as the asserts below trace.
        count.setSelection(4);
        repeat.setSelection(1);
        p.findViewById(R.id.save).performClick();
        // Waiting on the success snackbar makes sure the server has stored the edit before the
        // account is read back.
        waitFor(() -> Snack.text(m).equals(m.getString(R.string.opt_suc)));
        Account a = server.byMobile("09120000000");
        assertEquals("ali@mail.ir", a.mail);
        assertEquals(45, a.timer);
        assertEquals(5, a.leitnerCounter);
        assertEquals(24, a.leitnerTimer);

        // The page's reset button opens a confirmation dialog, and that dialog's button with the
        // same id sends the request.
        p.findViewById(R.id.reset).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.reset).performClick();
        waitFor(() -> Snack.text(m).equals(m.getString(R.string.opt_restart)));
    }

    /**
     * Back from another screen rebuilds the form with the same labels; a failed save reports the
     * server's error text; leaving before the profile's reply is harmless.
     */
    @Test
    public void profileComesBackWholeAndReportsErrors() throws Exception {
        signIn();
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        m.findViewById(R.id.home_menu_profile).performClick();
        waitFor(() -> page(m) != null && ((TextView) page(m).findViewById(R.id.meli)).length() > 0);
        // Switching to favourites replaces the profile, so page returns null once no PublicSetting
        // is attached.
        m.findViewById(R.id.home_menu_fav).performClick();
        waitFor(() -> page(m) == null);
        m.onBackPressed();
        waitFor(() -> page(m) != null && ((TextView) page(m).findViewById(R.id.meli)).length() > 0);
        Spinner count = page(m).findViewById(R.id.litner_spinner);
        // After returning, the first count label must still be built from 1, bar and litner_count
        // with its digits converted, proving the adapter was refilled with its labels.
        assertEquals(UiUtils.NumberToFa("1 " + m.getString(R.string.bar) + " " + m.getString(R.string.litner_count)),
                count.getAdapter().getItem(0).toString());

        // From here on the EditUser route throws on the server side, and the test expects the
        // message in the log under the UiUtils tag.
        server.route("Account/EditUser", r -> {
            throw new IllegalStateException("edit store down");
        });
        page(m).findViewById(R.id.save).performClick();
        waitFor(() -> ShadowLog.getLogsForTag("UiUtils").stream().anyMatch(l -> l.msg.contains("edit store down")));

        // The latch holds the Login reply open, so the profile's account request is still pending
        // when the user leaves. Counting it down later lets the late failure arrive with no page
        // left to update.
        CountDownLatch reply = new CountDownLatch(1);
        server.route("Account/Login", r -> {
            reply.await();
            return Resp.fail("x");
        });
        m.onBackPressed();
        m.findViewById(R.id.home_menu_profile).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the profile shows and asks for the account
        m.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        reply.countDown();
        // Polls for one second of wall time so the released reply can be handled before the test
        // checks that the page stays gone.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(null, page(m));
    }

    /**
     * Returns the view of the first PublicSetting found. A fragment without a view, or no such
     * fragment at all, gives null.
     */
    private static View page(MainActivity m) {
        for (Fragment f : m.getSupportFragmentManager().getFragments())
            if (f instanceof PublicSetting)
                return f.getView();
        return null;
    }
}
