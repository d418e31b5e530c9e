package jalderex.temdad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android would: the launcher activity of the manifest, then each activity it
 * starts in turn, against the server stand-in that the README's server command runs. Each screen
 * it reaches is written to target/screen-N-Name.png. Not a test of surefire's default includes;
 * run with: mvn -B -q test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // At most five screens, so a chain of activities that loops still ends. A null intent
        // means the last screen started nothing.
        for (int n = 0; intent != null && n < 5; n++) {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            System.out.println("Screen " + n + ": " + cls.getName());
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // Network answers arrive on other threads, so the looper runs for a while before
            // drawing.
            settle();
            View root = activity.getWindow().getDecorView();
            // The decor view was laid out by setup, so its size is the configured screen. NATIVE
            // graphics mode makes draw produce real pixels.
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            String file = "target/screen-" + n + "-" + cls.getSimpleName() + ".png";
            try (FileOutputStream out = new FileOutputStream(file)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Wrote " + file);
            // Only an activity started by the screen just shown continues the chain.
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    /** Runs the main looper, with its clock, while network answers come in. */
    private static void settle() throws InterruptedException {
        // Thirty rounds give 6 s of looper clock against about 3 s of real time, so posted timers
        // fire while the network threads answer.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
        }
    }
}
