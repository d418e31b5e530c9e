/*
 * Application subclass that installs a process-wide crash handler and fills the shared static
 * LoginRequest with device details. On a crash, the handler logs the exception, schedules Splash
 * to relaunch one second later through AlarmManager, then passes the crash to the handler that was
 * in place before. The device details (app version, SDK level, secure Android ID and a device
 * name) are filled asynchronously once DeviceName returns its result.
 */
package jalderex.temdad;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jaredrummler.android.device.DeviceName;

import jalderex.temdad.webservice.model.LoginRequest;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class G extends MultiDexApplication {
    /**
     * Captured in onCreate before the replacement is installed; mExHandler delegates to it, so it
     * must be set before any uncaught exception arrives.
     */
    private Thread.UncaughtExceptionHandler mDefaultExHandler;
    FirebaseAnalytics firebaseAnalytics;

    private Thread.UncaughtExceptionHandler mExHandler = new Thread.UncaughtExceptionHandler() {

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            final Writer stringWriter = new StringWriter();
            final PrintWriter printWriter = new PrintWriter(stringWriter);
            ex.printStackTrace(printWriter);

            // Uses the cause's message when a cause exists, otherwise the exception's own message;
            // the full throwable is attached either way.
            Log.e("exception", ex.getCause() != null ? ex.getCause().getMessage() : ex.getMessage(), ex);

            Intent intent = new Intent(getApplicationContext(), Splash.class);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Request code 0 with FLAG_ONE_SHOT, so this pending intent can fire only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(getBaseContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);
            AlarmManager mgr = (AlarmManager) getBaseContext().getSystemService(Context.ALARM_SERVICE);
            // RTC alarm one second from now, so the relaunch happens after the process has gone
            // down.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, pendingIntent);

            // Handing off to the saved handler lets the platform end the process as usual, while
            // the alarm scheduled above still fires.
            mDefaultExHandler.uncaughtException(thread, ex);

        }
    };

    public static final String DIR_SDCARD =
            Environment.getExternalStorageDirectory().getAbsolutePath();

    public static String
            DIR_APP = DIR_SDCARD,
            NotifID = "";

    public static LoginRequest loginRequest = new LoginRequest();

    @Override
    public void onCreate() {
        super.onCreate();
        firebaseAnalytics = FirebaseAnalytics.getInstance(this.getBaseContext());

        // Must run before setDefaultUncaughtExceptionHandler; reading it afterwards would return
        // mExHandler itself, and the handler would call itself.
        mDefaultExHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(mExHandler);

        // The callback runs later, so loginRequest's fields are only filled some time after
        // onCreate returns.
        DeviceName.with(this).request((info, error) -> {
            final String deviceName = info.getName();
            loginRequest.setAppVersionCode(BuildConfig.VERSION_CODE);
            // SDK level as a decimal string, for example 30 becomes "30".
            loginRequest.setClientOsVersion(Build.VERSION.SDK_INT + "");
            loginRequest.setDeviceID(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            loginRequest.setDeviceName(deviceName);
        });
    }
}
