package jalderex.temdad;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import jalderex.temdad.helper.DialogHelper;
import jalderex.temdad.helper.PrefManager;
import jalderex.temdad.viewModel.login.model.LoginResponse;
import jalderex.temdad.webservice.WebService;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.Server;

/**
 * Base of the Robolectric tests: a fresh stand-in server on 127.0.0.1:8765 (the app's base_url)
 * for every test, a helper that runs the main looper until a condition holds, and sign-in of a
 * seed account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {
    protected Server server;

    @Before
    public void startServer() throws Exception {
        // Statics outlive a test in Robolectric's shared sandbox: drop the service and the
        // preferences bound to the previous test's application.
        WebService.release();
        // Looked up by name, so renaming prefManager makes every test fail here with
        // NoSuchFieldException.
        java.lang.reflect.Field f = PrefManager.class.getDeclaredField("prefManager");
        f.setAccessible(true);
        f.set(null, null);
        // a rule sheet left showing by an earlier test would be toggled off instead of opened
        f = DialogHelper.class.getDeclaredField("bottomSheetDialog");
        f.setAccessible(true);
        f.set(null, null);
        // Another test JVM on this machine may hold the port for a while: wait for it up to 60 s.
        long end = System.currentTimeMillis() + 60000;
        // Only IllegalStateException is retried. Any other failure ends the test at once.
        while (server == null) {
            try {
                server = Server.start(8765);
            } catch (IllegalStateException e) {
                // Retries every 200 ms; once 60 s have passed the last failure is thrown.
                if (System.currentTimeMillis() > end)
                    throw e;
                Thread.sleep(200);
            }
        }
    }

    @After
    public void stopServer() {
        // Null when startServer gave up, so there is nothing to stop.
        if (server != null)
            server.stop();
    }

    /** Runs the main looper with short sleeps until cond holds; fails after about 10 s. */
    protected static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Answers are posted to the main looper, so it must be run for them to arrive. The
            // sleep gives OkHttp's threads time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            // Checked after each idle pass, so a condition already true returns after a single
            // pass.
            if (cond.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("condition not met within 10 s");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Signs in seed user 09120000000 over HTTP and stores account and token as LoginActivity does. */
    protected void signIn() {
        signIn("09120000000", "123456");
    }

    /** Signs in a seed account over HTTP and stores account and token as LoginActivity does. */
    protected void signIn(String mobile, String password) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "Account/Login").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                // Mobile and password go into the JSON as they are, so they must not contain a
                // quote or a backslash.
                out.write(("{\"Username\":\"" + mobile + "\",\"Password\":\"" + password + "\"}").getBytes(StandardCharsets.UTF_8));
            }
            String body;
            // The \A delimiter makes next() return the whole body as one token. An empty body
            // throws NoSuchElementException.
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                body = s.next();
            }
            JsonObject res = JsonParser.parseString(body).getAsJsonObject();
            if (!res.get("Sucess").getAsBoolean())
                throw new AssertionError("sign-in failed: " + body);
            Gson gson = new Gson();
            // Parsed into LoginResponse and written back with Gson, so the stored account has the
            // JSON shape of that class.
            LoginResponse user = gson.fromJson(res.get("Data"), LoginResponse.class);
            PrefManager prefs = PrefManager.getInstance(RuntimeEnvironment.getApplication());
            prefs.setUserAccount(gson.toJson(user));
            prefs.setToken(user.getToken());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
