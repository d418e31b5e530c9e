/*
 * Exercises SettingActivity. Notification check boxes are sent to the stub server one change at a
 * time, and dark mode and the font slider are written to PrefManager. The debug switch stays
 * hidden for the regular account. A second test signs in with a test account, for which the switch
 * is visible, toggles it off and on, and checks that a sendNotif reply names the debug server's
 * address. tap feeds a down/up pair into a view and then advances the main looper.
 */
package jalderex.temdad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.rey.material.widget.Slider;

import jalderex.temdad.helper.PrefManager;
import jalderex.temdad.viewModel.setting.SettingActivity;
import jalderex.temdad.webservice.WebService;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.Account;

/**
 * Font size and dark mode kept in PrefManager, the notification boxes sent through
 * sendNotif as labelled, and the debug switch of test accounts pointing calls at the debug server.
 */
public class SettingTest extends AppTest {

    @Test
    public void settingsAreKeptAndNotificationsSentAsLabelled() {
        signIn();
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        PrefManager prefs = PrefManager.getInstance(s);
        CompoundButton karname = s.findViewById(R.id.notif_karname), tabligh = s.findViewById(R.id.notif_tabligh);
        // seed account: report card notices on, advertising off
        assertTrue(karname.isChecked());
        assertFalse(tabligh.isChecked());
        Account a = server.byMobile("09120000000");
        tabligh.performClick(); // each box is sent when it alone changes
        waitFor(() -> a.notifTabligh);
        // Each server field is awaited before the next click, so the changes never overlap.
        karname.performClick();
        waitFor(() -> !a.notifKarname);
        s.findViewById(R.id.notif_plan).performClick();
        waitFor(() -> !a.notifPlan);
        // Rechecked after all three clicks to show a later send did not undo an earlier field.
        assertFalse(a.notifKarname);
        assertTrue(a.notifTabligh);

        s.findViewById(R.id.dark_mode).performClick();
        // The click stores the setting at once, with no server round trip to wait for.
        assertFalse(prefs.getDayNight());

        Slider size = s.findViewById(R.id.font_size);
        // Taps at 10% and 90% of the width move the slider. The stored size must then differ from
        // 9 and equal the slider's final value.
        tap(size, size.getWidth() / 10f);
        tap(size, size.getWidth() * 9 / 10f);
        assertNotEquals(9, prefs.getFontSize());
        assertEquals(size.getValue(), prefs.getFontSize());
        // The debug switch is hidden for this ordinary account.
        assertEquals(View.GONE, s.findViewById(R.id.debug).getVisibility());
    }

    /** The switch (on by default: BuildConfig.DEBUG) points the service at base_url_debug. */
    @Test
    public void debugSwitchPointsTheServiceAtTheDebugServer() {
        // This mobile and code sign in as a test account, for which the debug switch is shown.
        signIn("09000000001", "000001");
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        CompoundButton debug = s.findViewById(R.id.debug);
        assertEquals(View.VISIBLE, debug.getVisibility());
        WebService ws = WebService.getInstance(s);
        // Switching off and then on again shows that isDebug follows the switch in both
        // directions.
        debug.performClick();
        assertFalse(PrefManager.getInstance(s).isDebug());
        debug.performClick();
        assertTrue(PrefManager.getInstance(s).isDebug());
        Object[] answer = new Object[1];
        // The one-element array lets the lambda store the reply, since a lambda can only capture
        // an effectively final reference.
        ws.sendNotif(false, false, false).observe(s, r -> answer[0] = r);
        waitFor(() -> answer[0] != null);
        // The reply's text is included as the failure message, so a wrong host shows what was
        // actually called.
        assertTrue(answer[0].toString(), answer[0].toString().contains("127.0.0.1:8766"));
        assertTrue(server.byMobile("09000000001").notifPlan);
        assertFalse(s.isFinishing());
    }

    private static void tap(View v, float x) {
        // Both events share one down time, and the up event comes 50 ms later. The y value is the
        // vertical middle so the touch lands on the slider. Idling one second lets queued
        // main-looper work finish before values are read.
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
