/*
 * Text view that uses the app typeface and can draw a red diagonal strike across itself when
 * addStrike is set.
 */
package jalderex.temdad.view.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import jalderex.temdad.helper.UiUtils;

public class TextViewEx extends AppCompatTextView {

    public TextViewEx(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public TextViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public TextViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    Context context;

    Paint paint;
    /**
     * Read only in onDraw. Changing it does not redraw the view, so the line appears or disappears
     * on the next draw pass.
     */
    public boolean addStrike = false;

    private void init() {
        setTypeface(UiUtils.getTypeface(context));
        paint = new Paint();
        paint.setColor(Color.RED);
        // The stroke is 2 dp wide, scaled by the screen density.
        paint.setStrokeWidth(2f * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (addStrike) {
            // Runs from the left edge at two thirds of the height to the right edge at one third,
            // using integer division: a height of 90 gives 60 to 30.
            canvas.drawLine(0, getHeight() * 2 / 3, getWidth(), getHeight() / 3, paint);
        }
    }
}
