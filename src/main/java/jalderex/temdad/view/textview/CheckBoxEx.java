/*
 * Compound view that inflates a layout holding a text view and an icon-font view. It sizes the
 * text from the font-size and line-spacing preferences and switches the icon between plain, green
 * checked and red wrong states.
 */
package jalderex.temdad.view.textview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import jalderex.temdad.R;
import jalderex.temdad.helper.PrefManager;
import jalderex.temdad.helper.UiUtils;

public class CheckBoxEx extends FrameLayout {

    private Context context;
    protected TextViewEx text;
    protected FontTextView checkBox;
    int back;

    public CheckBoxEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public CheckBoxEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CheckBoxEx(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * Runs from every constructor. The text and checkBox references must be set here before any
     * setter is used, and subclasses may reassign them after inflating another layout.
     */
    private void init() {
        inflate(context, R.layout.cv_check_box, this);

        text = findViewById(R.id.text);
        checkBox = findViewById(R.id.checkBox);


        // The preference values are in dp and are converted to pixels first, so the size is given
        // with COMPLEX_UNIT_PX to avoid scaling it twice.
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dpToPx(context, PrefManager.getInstance(context).getFontSize()));
        text.setLineSpacing(UiUtils.dpToPx(context, PrefManager.getInstance(context).getFontSpaceSize()), 1.0f);
    }

    public void setText(String txt) {
        text.setText(UiUtils.NumberToFa(txt));

    }

    public void setChecked() {
        checkBox.setSolidIcon(true);
        checkBox.setText(R.string.ic_circle_check);
        checkBox.setTextColor(getResources().getColor(R.color.green));
    }

    public void setTextSize(int size) {
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dpToPx(context, size));

    }

    public void setWrongChecked() {
        checkBox.setSolidIcon(true);
        checkBox.setText(R.string.ic_circle_wrong);
        checkBox.setTextColor(Color.RED);
    }

    /**
     * Only swaps the glyph; the solid style and colour left by setChecked or setWrongChecked stay
     * as they were.
     */
    public void setemptyChecked() {
        checkBox.setText(R.string.ic_circle);
    }
}
