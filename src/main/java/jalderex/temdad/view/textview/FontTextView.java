package jalderex.temdad.view.textview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import jalderex.temdad.helper.UiUtils;

/**
 * Shows an icon glyph (the ic_* strings) in the DejaVu font; the solid look uses the bold face and
 * the outline look the regular one.
 */
public class FontTextView extends AppCompatTextView {

    public FontTextView(Context context) {
        super(context);
        // Both constructors start with the regular (outline) face, so views built in code and in
        // XML look the same.
        setSolidIcon(false);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSolidIcon(false);
    }

    public void setSolidIcon(boolean solid) {
        // The bold face gives the solid look of the glyph.
        setTypeface(solid ? UiUtils.getBoldTypeface(getContext()) : UiUtils.getTypeface(getContext()));
    }
}
