// Small stand-in for the library "com.uncopt:android.justified", written from the app's calls.
package com.uncopt.android.widget.text.justify;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView with justified lines (the platform's inter-word justification on API 26+).
 */
public class JustifiedTextView extends AppCompatTextView {

    public JustifiedTextView(Context context) {
        super(context);
        justify();
    }

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        justify();
    }

    private void justify() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
    }

    /**
     * Extra line spacing in pixels and a whole-number multiplier.
     */
    public void setLineSpacing(int add, int mult) {
        super.setLineSpacing((float) add, (float) mult);
    }
}
