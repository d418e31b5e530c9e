// Small stand-in for the library "br.com.simplepass:loading-button-android", written from the app's calls.
package br.com.simplepass.loading_button_lib.customViews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Button with a loading state: startAnimation() disables it and shows "…" in place of its text,
 * revertAnimation() restores the text and enables it again.
 */
public class CircularProgressButton extends AppCompatButton {

    private CharSequence savedText;
    private boolean loading;

    public CircularProgressButton(Context context) {
        super(context);
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation() {
        if (loading)
            return;
        loading = true;
        savedText = getText();
        setEnabled(false);
        setText("…");
    }

    public void revertAnimation() {
        if (!loading)
            return;
        loading = false;
        setText(savedText);
        setEnabled(true);
    }
}
