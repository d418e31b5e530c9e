/*
 * Walks an activity's view tree depth first and returns the text of the last snackbar_text view
 * met in traversal order, or an empty string when there is none.
 */
package jalderex.temdad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Reads the text of the latest snackbar that ParentActivity.showSnackBar put on an activity's
 * window ("" if none).
 */
final class Snack {
    private Snack() {
    }

    static String text(Activity a) {
        return last(a.getWindow().getDecorView());
    }

    private static String last(View v) {
        String found = "";
        if (v.getId() == R.id.snackbar_text && v instanceof TextView)
            found = ((TextView) v).getText().toString();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = last(((ViewGroup) v).getChildAt(i));
                // A non-empty child result replaces any earlier one, so the last match in child
                // order wins and empty snackbar texts are skipped.
                if (!t.isEmpty())
                    found = t;
            }
        return found;
    }
}
