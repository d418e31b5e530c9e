/*
 * Draws a translucent white band over the view's background that sweeps left to right every 1200
 * ms between show and hide. While the view is shown, each frame schedules the next one.
 */
package jalderex.temdad.view.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Placeholder block of a loading layout: a solid block (its background, or light grey) with a
 * highlight band moving across it while shown.
 */
public class ShimmerView extends View {

    private final Paint paint = new Paint();
    private boolean running;
    private long start;

    public ShimmerView(Context context) {
        this(context, null);
    }

    public ShimmerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null)
            setBackgroundColor(Color.parseColor("#E0E0E0"));
        paint.setColor(Color.argb(90, 255, 255, 255));
    }

    public void show() {
        running = true;
        start = System.currentTimeMillis();
        invalidate();
    }

    public void hide() {
        running = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!running || getWidth() == 0)
            return;
        float band = getWidth() / 3f;
        // The band starts one band-width off the left edge and ends at the right edge. At width
        // 300 the band is 100, and 600 ms into a cycle x = 0.5 × 400 − 100 = 100.
        float x = ((System.currentTimeMillis() - start) % 1200) / 1200f * (getWidth() + band) - band;
        canvas.drawRect(x, 0, x + band, getHeight(), paint);
        if (isShown())
            postInvalidateOnAnimation();
    }
}
