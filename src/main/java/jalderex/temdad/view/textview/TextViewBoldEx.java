/*
 * Text view subclass that replaces the regular typeface, set by the parent constructor, with the
 * bold typeface from UiUtils.
 */
package jalderex.temdad.view.textview;

import android.content.Context;
import android.util.AttributeSet;

import jalderex.temdad.helper.UiUtils;

public class TextViewBoldEx extends TextViewEx {

    public TextViewBoldEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public TextViewBoldEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public TextViewBoldEx(Context context) {
        super(context);
        this.context = context;
        init();
    }

    Context context;

    /**
     * Runs after TextViewEx's own init has finished, so the bold face overrides the regular one.
     */
    private void init() {
        setTypeface(UiUtils.getBoldTypeface(context));
    }
}
