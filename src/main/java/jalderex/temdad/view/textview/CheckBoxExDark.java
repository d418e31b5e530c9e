/*
 * Dark variant of the check-box view. After the parent constructor has built the light layout, it
 * discards it and inflates the dark layout. It then repeats the text sizing and line spacing and
 * adds the dark text colour.
 */
package jalderex.temdad.view.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import jalderex.temdad.R;
import jalderex.temdad.helper.PrefManager;
import jalderex.temdad.helper.UiUtils;

public class CheckBoxExDark extends CheckBoxEx {

    /**
     * Kept separately because the parent's context field is private; it is set before init runs in
     * every constructor.
     */
    private Context context;
    int back;

    public CheckBoxExDark(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public CheckBoxExDark(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CheckBoxExDark(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * Replaces the light layout that the parent constructor inflated, so the parent's setters act
     * on the dark views.
     */
    private void init() {
        // Without clearing, the light views from the parent would remain as children beside the
        // dark ones.
        removeAllViews();
        inflate(context, R.layout.cv_check_box_dark, this);

        text = findViewById(R.id.text);
        checkBox = findViewById(R.id.checkBox);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dpToPx(context, PrefManager.getInstance(context).getFontSize()));
        text.setLineSpacing(UiUtils.dpToPx(context, PrefManager.getInstance(context).getFontSpaceSize()), 1.0f);
        text.setTextColor(context.getResources().getColor(R.color.dark_text));
    }
}
