package jalderex.temdad.view.textview;

import android.content.Context;
import android.util.AttributeSet;

import jalderex.temdad.R;
import jalderex.temdad.helper.PrefManager;
import jalderex.temdad.helper.UiUtils;

/**
 * Dark-theme variant using its own layout and dark text colour.
 */
public class CheckBoxExDark extends CheckBoxEx {

    private Context context;
    private TextViewEx text;
    private FontTextView checkBox;
    int back;

    public CheckBoxExDark(Context context, AttributeSet attrs, int defStyle) {
        // The parent constructor runs its own init first, so this init inflates a second layout
        // into the same frame.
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
     * The fields here shadow the parent's, so the parent's setters still act on the views from the
     * parent's layout.
     */
    private void init() {
        inflate(context, R.layout.cv_check_box_dark, this);

        text = findViewById(R.id.text);
        checkBox = findViewById(R.id.checkBox);
        text.setTextSize(UiUtils.dpToPx(context, PrefManager.getInstance(context).getFontSize()));
        text.setLineSpacing(UiUtils.dpToPx(context, PrefManager.getInstance(context).getFontSpaceSize()), 1.0f);
        text.setTextColor(context.getResources().getColor(R.color.dark_text));
    }
}
