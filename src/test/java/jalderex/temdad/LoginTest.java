/*
 * Fills the login screens in LoginActivity with views found by id and checks the results against
 * the test server's accounts: snackbar texts, the next started activity and the token kept in
 * PrefManager. The second test makes the stored token stale by replacing the server, then changes
 * a setting and checks the three outcomes of the re-login that the resulting 401 triggers.
 */
package jalderex.temdad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import jalderex.temdad.helper.PrefManager;
import jalderex.temdad.viewModel.home.MainActivity;
import jalderex.temdad.viewModel.login.LoginActivity;
import jalderex.temdad.viewModel.setting.SettingActivity;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Account;
import stubserver.Resp;
import stubserver.Server;

/**
 * Sign-in, sign-up and forgotten password typed into LoginFrame, SignUpFrame and the
 * forget-password dialog; TokenAuthenticator's re-login after a 401.
 */
public class LoginTest extends AppTest {

    @Test
    public void signInSignUpAndForgottenPassword() {
        // With a wrong password the login fails: an exact snackbar text shows and no activity is
        // started.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.phone, "09120000000");
        type(a, R.id.pass, "wrong");
        a.findViewById(R.id.login).performClick();
        waitFor(() -> !Snack.text(a).isEmpty());
        assertEquals("\u0634\u0645\u0627\u0631\u0647 \u0645\u0648\u0628\u0627\u06cc\u0644 \u06cc\u0627 \u0631\u0645\u0632 \u0639\u0628\u0648\u0631 \u0627\u0634\u062a\u0628\u0627\u0647 \u0627\u0633\u062a", Snack.text(a));
        assertNull(next());

        a.findViewById(R.id.remember).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.phone)).setText("\u06f0\u06f9\u06f1\u06f2\u06f0\u06f0\u06f0\u06f0\u06f0\u06f0\u06f0");
        d.findViewById(R.id.reset).performClick();
        waitFor(() -> Snack.text(a).startsWith("\u0631\u0645\u0632 \u0639\u0628\u0648\u0631 \u0628\u0647"));
        assertFalse(d.isShowing());

        type(a, R.id.pass, "123456");
        a.findViewById(R.id.login).performClick();
        // Success finishes LoginActivity, and the next started activity is MainActivity.
        waitFor(() -> a.isFinishing());
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        // The token kept in PrefManager must equal the one the server holds for that account.
        assertEquals(server.byMobile("09120000000").token, PrefManager.getInstance(a).getToken());

        LoginActivity b = Robolectric.buildActivity(LoginActivity.class).setup().get();
        b.findViewById(R.id.register).performClick();
        // Advances the main looper clock by 600 ms so that work posted by the register tap runs
        // before the sign-up fields are typed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        type(b, R.id.name, "\u0633\u0627\u0631\u0627");
        type(b, R.id.family, "\u0646\u0648\u0631\u06cc");
        type(b, R.id.phone, "09351234567");
        type(b, R.id.pass, "pw1");
        type(b, R.id.re_pass, "pw1");
        b.findViewById(R.id.rules).performClick();
        b.findViewById(R.id.login).performClick();
        waitFor(() -> b.isFinishing());
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        Account added = server.byMobile("09351234567");
        assertEquals("\u0633\u0627\u0631\u0627", added.firstName);
        assertEquals(added.token, PrefManager.getInstance(b).getToken());
    }

    /** A 401 signs in again and the call goes through; a refused re-login goes where M Return says. */
    @Test
    public void staleTokenSignsInAgainOrLeavesAsServerSays() throws Exception {
        // After sign-in the server is replaced, so the stored token is unknown to it and the next
        // call gets a 401.
        signIn();
        restartServer();
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        s.findViewById(R.id.notif_plan).performClick();
        waitFor(() -> !server.byMobile("09120000000").notifPlan);
        assertEquals(server.byMobile("09120000000").token, PrefManager.getInstance(s).getToken());

        restartServer();
        // Every later login now fails with "Return" set to "Splash". The app opens Splash, and the
        // old token stays stored.
        server.route("Account/Login", r -> Resp.fail("x", Collections.singletonMap("Return", "Splash")));
        s.findViewById(R.id.notif_plan).performClick();
        waitFor(s::isFinishing);
        assertEquals(Splash.class.getName(), next().getComponent().getClassName());
        assertFalse(PrefManager.getInstance(s).getToken().isEmpty());

        restartServer();
        // A changed password makes the re-login fail with no route override. This sends the user
        // to LoginActivity with the token cleared, and notifPlan stays unchanged.
        server.byMobile("09120000000").password = "changed";
        SettingActivity t = Robolectric.buildActivity(SettingActivity.class).setup().get();
        t.findViewById(R.id.notif_plan).performClick();
        waitFor(t::isFinishing);
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(PrefManager.getInstance(t).getToken().isEmpty());
        assertTrue(server.byMobile("09120000000").notifPlan);
    }

    /** A new server instance: the same seed, and no token it ever gave is known any more. */
    private void restartServer() throws InterruptedException {
        server.stop();
        server = null;
        // server is set to null first so the loop runs. Server.start is retried every 100 ms, with
        // no limit, for as long as it throws IllegalStateException.
        while (server == null)
            try {
                server = Server.start(8765);
            } catch (IllegalStateException e) {
                Thread.sleep(100);
            }
    }

    private static void type(Activity a, int id, String text) {
        TextView v = a.findViewById(id);
        // A wrong id fails here with a clear assertion instead of a NullPointerException on
        // setText.
        assertNotNull(v);
        v.setText(text);
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void assertNull(Object o) {
        org.junit.Assert.assertNull(o);
    }
}
