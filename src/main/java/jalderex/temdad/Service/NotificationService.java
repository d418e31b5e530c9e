package jalderex.temdad.Service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Target of the audio notification's buttons: passes the button's action ("actionplay" or
 * "actionnext") on to the playing Ss service as a "TRACKS_TRACKS" broadcast with extra
 * "actionname".
 */
public class NotificationService extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without an action has nothing to forward, so it is dropped here.
        if (intent.getAction() == null)
            return;
        // setPackage keeps the forwarded broadcast inside this app.
        context.sendBroadcast(new Intent("TRACKS_TRACKS")
                .setPackage(context.getPackageName())
                .putExtra("actionname", intent.getAction()));
    }
}
