package jalderex.temdad.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import jalderex.temdad.Ss;

/**
 * Started by Ss; when the user removes the app's task from recents it stops Ss and itself.
 */
public class onCleareFromRecentservice extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY means the system does not recreate this service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Playback stops with the task, and then this watcher ends itself.
        stopService(new Intent(this, Ss.class));
        stopSelf();
    }
}
