package jalderex.temdad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import jalderex.temdad.helper.PrefManager;
import jalderex.temdad.helper.UiUtils;
import jalderex.temdad.viewModel.home.MainActivity;
import jalderex.temdad.viewModel.login.LoginActivity;

/**
 * Launcher: shows the app name, then opens home when a sign-in token is saved, otherwise the
 * sign-in screen (started with an extra, so it checks for a newer version).
 */
public class Splash extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        ((TextView) findViewById(R.id.splash_title)).setTypeface(UiUtils.getBoldTypeface(this));

        String token = PrefManager.getInstance(this).getToken();
        Intent intent;
        // An empty token counts as signed out, just like a missing one.
        if (token != null && token.length() > 0) {
            intent = new Intent(this, MainActivity.class);
        } else {
            intent = new Intent(this, LoginActivity.class);
            // Only the sign-in path carries checkVersion, so only that path checks for a newer
            // version.
            intent.putExtra("checkVersion", true);
        }
        startActivity(intent);
        // finish() keeps Splash off the back stack, so back from the next screen leaves the app.
        finish();
    }
}
