/*
 * Edit text that, during construction, applies the app typeface from UiUtils and hands itself to
 * UiUtils.farsiNumberEdittext.
 */
package jalderex.temdad.view.textview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import jalderex.temdad.helper.UiUtils;

public class EditTextEx extends AppCompatEditText {

    public EditTextEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public EditTextEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public EditTextEx(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * Assigned in each constructor after the superclass constructor returns and before init, which
     * reads it.
     */
    Context context;

    private void init() {
        setTypeface(UiUtils.getTypeface(context));
        UiUtils.farsiNumberEdittext(this);
    }
}
