/*
 * Base activity with multi-back-stack support that shows messages as white snackbars with black,
 * centered text in the app typeface, or as long toasts. Each message helper swaps the literal text
 * "error" (in any case) for the connection_error string and passes the text through
 * UiUtils.NumberToFa before showing it. On resume it requests garbage collection. On low memory it
 * starts Splash and finishes itself.
 */
package jalderex.temdad;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.jetradar.multibackstack.BackStackActivity;

import jalderex.temdad.helper.UiUtils;

public class ParentActivity extends BackStackActivity {

    public void showSnackBar(String text) {
        // The comparison ignores case, so "Error" and "ERROR" are replaced too; text must not be
        // null because the method is called on it.
        if (text.equalsIgnoreCase("error"))
            text = getResources().getString(R.string.connection_error);

        View parentLayout = findViewById(android.R.id.content);
        Snackbar snackbar = Snackbar.make(parentLayout, UiUtils.NumberToFa(text), Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(Color.WHITE);
        // Restyles the snackbar's own message view, which is found by its id inside the snackbar
        // layout.
        TextView tv = snackbar.getView().findViewById(R.id.snackbar_text);
        tv.setTextColor(Color.BLACK);
        tv.setTypeface(UiUtils.getTypeface(this));
        // setTextAlignment is used only from API 23 up; older versions center the text with
        // gravity instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        } else
            tv.setGravity(Gravity.CENTER);
        // Empty text still builds and styles a snackbar, but it is never shown.
        if (text.length() > 0)
            snackbar.show();
    }

    /**
     * Same as showSnackBar with two differences: the snackbar is shown even when the text is
     * empty, and before API 23 the text is centered only horizontally.
     */
    public void showSnackBarLong(String text) {
        if (text.equalsIgnoreCase("error"))
            text = getResources().getString(R.string.connection_error);
        View parentLayout = findViewById(android.R.id.content);
        Snackbar snackbar = Snackbar.make(parentLayout, UiUtils.NumberToFa(text), Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(Color.WHITE);
        TextView tv = snackbar.getView().findViewById(R.id.snackbar_text);
        tv.setTextColor(Color.BLACK);
        tv.setTypeface(UiUtils.getTypeface(this));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        } else
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
        snackbar.show();
    }


    public void showToast(String text) {
        if (text.equalsIgnoreCase("error"))
            text = getResources().getString(R.string.connection_error);
        Toast.makeText(this, UiUtils.NumberToFa(text), Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onResume() {
        try {
            // Any Throwable from this block is swallowed, so super.onResume always runs.
            System.gc();
            this.finalize();
        } catch (Throwable throwable) {
        }

        super.onResume();
    }

    @Override
    public void onLowMemory() {
        try {
            System.gc();
            this.finalize();
        } catch (Throwable throwable) {
        }
        // Restarts the app at Splash and closes this activity before the superclass handles the
        // callback.
        startActivity(new Intent(this, Splash.class));
        this.finish();

        super.onLowMemory();
    }
}
