/*
 * Unbound background service that streams one remote audio track with MediaPlayer and posts a
 * notification with two action buttons. On creation it builds broadcast PendingIntents for play
 * and next aimed at NotificationService, creates the notification channel, registers a receiver
 * for "TRACKS_TRACKS", starts onCleareFromRecentservice and posts the notification. It then
 * prepares the player asynchronously and starts playback when preparation completes. Broadcasts
 * carrying an "actionname" extra either toggle play/pause or jump 15 seconds ahead through the
 * playable methods. onDestroy unregisters the receiver and releases the player.
 */
package jalderex.temdad;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import jalderex.temdad.Service.NotificationService;
import jalderex.temdad.Service.onCleareFromRecentservice;

public class Ss extends Service implements playable {
    /**
     * Created in initializeMediaPlayer and set to null in onDestroy; onTrackPlay and onTracknext
     * dereference it, so they may only run between those two points.
     */
    MediaPlayer player;
    NotificationManager notifManager;
    /**
     * The same id is used by createNotifChannel and showPlayerNotification, so the two must keep
     * matching.
     */
    String offerChannelId = "Offers";
    PendingIntent pendingIntentplay,pendingIntentnext;
    /**
     * These values serve both as the actions of the pending intents and as the "actionname" values
     * the receiver matches.
     */
    public static final String ACTIONPLAY = "actionplay";
    public static final String ACTIONNEXT = "actionnext";
    private static final String TAG = null;

    // Handles the play/next actions sent from the notification buttons
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Senders must include an "actionname" extra, because a switch on a null String throws
            // NullPointerException; any unmatched value is ignored.
            String action = intent.getExtras().getString("actionname");
            switch (action) {
                case ACTIONNEXT:
                    onTracknext();
                    break;
                case ACTIONPLAY:
                    onTrackPlay();
                    break;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        initializeMediaPlayer();
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; the intent
        // itself is not read.
        return START_STICKY;
    }

    @Override
    public void onStart(Intent intent, int startId) {
    }

    public IBinder onUnBind(Intent intent) {
        return null;
    }

    public void onPause() {

    }
    @Override
    public void onDestroy() {
        // Throws if player is already null.
        unregisterReceiver(broadcastReceiver);
        player.stop();
        player.release();
        player = null;
    }

    @Override
    public void onLowMemory() {

    }
    private void initializeMediaPlayer() {
        notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intentplay = new Intent(getApplicationContext(), NotificationService.class)
                .setAction(ACTIONPLAY);
        // Both pending intents use request code 0 with FLAG_UPDATE_CURRENT; their different
        // actions keep them as two distinct PendingIntents instead of one overwriting the other.
        pendingIntentplay = PendingIntent.getBroadcast(getApplicationContext(),0,intentplay
                ,PendingIntent.FLAG_UPDATE_CURRENT);

        Intent intentnext = new Intent(getApplicationContext(), NotificationService.class)
                .setAction(ACTIONNEXT);
        pendingIntentnext = PendingIntent.getBroadcast(getApplicationContext(),0,intentnext
                ,PendingIntent.FLAG_UPDATE_CURRENT);
        // The channel must exist before showPlayerNotification posts to offerChannelId, or the
        // notification is dropped on API 26 and up.
        createNotifChannel();
        // The receiver reacts only to broadcasts whose action is "TRACKS_TRACKS".
        IntentFilter filter = new IntentFilter("TRACKS_TRACKS");
        registerReceiver(broadcastReceiver,filter);

        startService( new Intent(getBaseContext(), onCleareFromRecentservice.class));

         
        // The notification is posted before the player exists, so its buttons are visible while
        // the player is still being created and prepared.
        showPlayerNotification();

        player = new MediaPlayer();
        // Uses AudioAttributes from API 21 up and falls back to the legacy stream type below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            player.setAudioAttributes(
                    new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                            .build());
        } else {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        try {
            // The listener is set before prepareAsync so playback starts as soon as preparation
            // completes; if setDataSource throws, the stack trace is printed and the player stays
            // unprepared.
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            String songUrl = "https://audio-host.example/App/Budget/track.mp3";
            player.setDataSource(songUrl);
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public void onTrackPlay() {
        // Toggles playback: pauses if the track is playing, otherwise starts or resumes it.
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.start();
        }

    }

    @Override
    public void onTracknext() {
        // Jumps 15000 ms ahead of the current position, for example from 42000 ms to 57000 ms.
        player.seekTo(player.getCurrentPosition() + 15000);

    }

    @Override
    public void onTrackprevious() {

    }

    private void createNotifChannel() {
        // Notification channels exist only from API 26; below that, the builder ignores the
        // channel id.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Create a notification channel
            CharSequence name = "Shop offers";
            String desription = "Best offers for customers";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel notifChannel;
            notifChannel = new NotificationChannel(offerChannelId, name, importance);
            notifChannel.setDescription(desription);
            notifChannel.enableLights(true);
            notifChannel.setLightColor(Color.GREEN);

            // Creating a channel whose id already exists does not add a second channel, so
            // repeated onCreate calls are harmless here.
            notifManager.createNotificationChannel(notifChannel);
        }
    }

    public void showPlayerNotification() {
        // A fixed id means each new post replaces the earlier notification instead of adding
        // another one.
        final int Offer_Notif_id = 2;
        String textTitle = "تخفیف پنجاه درصدی!";
        String textContent = "پنجاه درصد تخفیف به مناسبت طلوع خورشید";
        Bitmap imageIcon = BitmapFactory.decodeResource(getResources(), R.drawable.app_bar_temdad);
        // The first action button fires pendingIntentplay and the second fires pendingIntentnext;
        // auto-cancel dismisses the notification when its body is tapped.
        NotificationCompat.Builder pNotifBuilder = new NotificationCompat.Builder(this, offerChannelId)
                .setSmallIcon(R.drawable.app_bar_temdad)
                .setContentTitle(textTitle)
                .setContentText(textContent)
                .setLargeIcon(imageIcon)
                .addAction(R.drawable.app_bar_temdad, "پخش/توقف",pendingIntentplay)
                .addAction(R.drawable.icon, "15ثانیه بعد",pendingIntentnext)
                .setAutoCancel(true);

        notifManager.notify(Offer_Notif_id, pNotifBuilder.build());


    }


}
