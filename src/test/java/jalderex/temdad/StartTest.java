/*
 * Tests the start path and the update path. The first test launches Splash with the launcher
 * intent and reads the next started activity: LoginActivity with checkVersion set before sign-in,
 * and MainActivity after it. The second test raises LatestVersion on the stub server and fakes the
 * running task and matching signatures. It then opens LoginActivity with checkVersion and accepts
 * the update dialog. Finally it checks that the install intent points at the FileProvider URI of
 * the downloaded file and that the file's bytes match the server's.
 */
package jalderex.temdad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.widget.TextView;

import jalderex.temdad.viewModel.home.MainActivity;
import jalderex.temdad.viewModel.login.LoginActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AccountRoutes;

/**
 * The launcher intent leads to sign-in or home; a newer version on the server is offered,
 * downloaded and handed to the package installer through the FileProvider.
 */
public class StartTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launcherOpensSignInWithoutTokenAndHomeWithOne() {
        // The launch intent resolves through the package manager, so the test enters Splash the
        // way the launcher does.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(Splash.class, launch).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The sign-in screen must be told to check for a newer version.
        assertTrue(next.getBooleanExtra("checkVersion", false));

        signIn();
        Robolectric.buildActivity(Splash.class, launch).setup();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        AccountRoutes.App offer = server.shared("app", AccountRoutes.App::new);
        // Raising LatestVersion on the server's shared app record makes an update available to
        // offer.
        offer.LatestVersion = 508;
        // Android reports the sign-in screen as the top task while it shows.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, LoginActivity.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(top));
        // Installed app and offered package share a certificate (Robolectric reads no APK signatures).
        Signature cert = new Signature("3082");
        // The installed package and the downloaded archive are given the same certificate so their
        // signatures compare equal.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{cert};
        File apk = new File(app.getExternalFilesDir(null), "temdad.apk");
        PackageInfo offered = new PackageInfo();
        offered.signatures = new Signature[]{cert};
        // The archive info is registered for the exact path the download is saved to, so another
        // file name would find none.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), offered);

        Intent start = new Intent(app, LoginActivity.class).putExtra("checkVersion", true);
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, start).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(offer.Message, ((TextView) d.findViewById(R.id.title)).getText().toString());
        d.findViewById(R.id.download).performClick();
        // Login finishing signals that the download was handed off.
        waitFor(a::isFinishing);

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The provider authority plus the files path maps to the external files directory where
        // the APK was written.
        assertEquals("content://jalderex.temdad.provider/files/temdad.apk", install.getData().toString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Fetches the APK straight from the server and compares it byte for byte with the saved
        // file.
        try (InputStream in = new URL(server.url() + "App/Apk").openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(apk.toPath()));
        }
    }
}
