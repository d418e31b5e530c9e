/*
 * A clickable radio-style control whose text can wrap: it inflates a layout with a title text and
 * a radio image, and keeps its checked state as the image's selected flag.
 */
package jalderex.temdad.viewModel.home.frag.exam;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jalderex.temdad.R;
import jalderex.temdad.view.textview.TextViewEx;

public class MultiLineRadioButton extends FrameLayout {

    TextViewEx txtTitle;
    ImageView imgRadio;

    public MultiLineRadioButton(@NonNull Context context) {
        super(context);
        init();
    }

    public MultiLineRadioButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MultiLineRadioButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor ends here. Because inflate is given this as the root, the layout is
     * attached to this FrameLayout, and the lookups search the inflated children.
     */
    private void init() {
        setClickable(true);
        View view = inflate(getContext(), R.layout.multi_line_checkbox, this);
        txtTitle = view.findViewById(R.id.txt_title);
        imgRadio = view.findViewById(R.id.img_radio);

    }

    public void setText(String choiceTitle) {
        txtTitle.setText(choiceTitle);
    }

    /**
     * No separate boolean is kept; isChecked and toggle read the same selected flag on the image.
     */
    public void setChecked(boolean checked) {
        imgRadio.setSelected(checked);
    }

    public boolean isChecked() {
        return imgRadio.isSelected();
    }

    public void setTextSize(int size) {
        txtTitle.setTextSize(size);
    }


    /**
     * Passed on to TextView.setLineSpacing.
     */
    public void setLineSpacing(int extraSpacing, int multiplier) {
        txtTitle.setLineSpacing(extraSpacing, multiplier);
    }

    /**
     * Not wired to clicks here; the state changes only when a caller runs toggle or setChecked.
     */
    public void toggle() {
        imgRadio.setSelected(!isChecked());
    }
}
