/*
 * Drives the service with Robolectric controllers and shadows. A registered media info lets the
 * shadow player prepare the track, and notification 2's actions are fired as pending intents with
 * the looper idled after each. The watcher service is then built from the recorded start request,
 * so its onTaskRemoved can be called directly.
 */
package jalderex.temdad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import jalderex.temdad.Service.onCleareFromRecentservice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Ss started by an intent plays its track and posts its notification; the notification's
 * buttons reach it through NotificationService; removing the task stops it.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioServiceTest {

    @Test
    public void playsAndObeysNotificationButtonsUntilTaskRemoved() throws Exception {
        // ShadowMediaPlayer prepares only data sources it has info for; this one is a 120000 ms
        // track with a preparation delay of 0, so playback can begin as soon as the looper idles.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://audio-host.example/App/Budget/track.mp3"),
                new ShadowMediaPlayer.MediaInfo(120000, 0));
        Application app = RuntimeEnvironment.getApplication();
        // startCommand(0, 1) passes flags 0 and start id 1, as a first start would.
        ServiceController<Ss> c = Robolectric.buildService(Ss.class, new Intent(app, Ss.class)).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayer player = c.get().player;
        assertTrue(player.isPlaying());

        // getNotification returns null when nothing was posted under id 2, so the actions check
        // would then fail with a NullPointerException rather than an assertion message.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2);
        assertEquals(2, n.actions.length);
        n.actions[0].actionIntent.send(); // play/pause
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isPlaying());
        n.actions[1].actionIntent.send(); // 15 s ahead
        shadowOf(Looper.getMainLooper()).idle();
        // No shadow clock time passes while paused, so the player still sits at 0 and one forward
        // action is expected to land exactly at 15000 of the 120000 ms.
        assertEquals(15000, player.getCurrentPosition());
        n.actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlaying());

        // Ss started the task watcher; the task goes from recents: the watcher stops Ss and itself
        Intent watch = shadowOf(app).getNextStartedService();
        assertEquals(onCleareFromRecentservice.class.getName(), watch.getComponent().getClassName());
        ServiceController<onCleareFromRecentservice> w = Robolectric.buildService(onCleareFromRecentservice.class, watch).create().startCommand(0, 1);
        w.get().onTaskRemoved(new Intent());
        // getNextStoppedService takes the oldest recorded stop request, so this checks the first
        // service stopped after the task was removed.
        assertEquals(Ss.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(shadowOf(w.get()).isStoppedBySelf());
        // Destroying runs onDestroy; the player reference taken earlier must then be stopped, and
        // the field read again must be null.
        c.destroy();
        assertFalse(player.isPlaying());
        assertNull(c.get().player);
    }
}
