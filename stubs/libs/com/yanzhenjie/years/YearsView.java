// Small stand-in for the library "com.yanzhenjie:years", written from the app's calls.
package com.yanzhenjie.years;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.yanzhenjie.wheel.adapters.AbstractWheelTextAdapter;

/**
 * A vertical wheel showing the selected item in the middle with two neighbours above and below.
 * Dragging moves one item per row height; a tap on a neighbour selects it. Edge shadows and a
 * centre drawable are painted over the rows.
 */
public class YearsView extends LinearLayout {

    /**
     * Called when the selected index changes.
     */
    public interface OnValueChangedListener {
        void onValueChanged(YearsView wheel, int newValue, int oldValue);
    }

    private static final int SIDE = 2;
    private AbstractWheelTextAdapter adapter;
    private int index;
    private OnValueChangedListener listener;
    private GradientDrawable topShadow, bottomShadow;
    private Drawable centerFilter;
    private float lastY, downY;
    private final int touchSlop;

    public YearsView(Context context) {
        this(context, null);
    }

    public YearsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShadow(int[] colors) {
        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
        invalidate();
    }

    public void setCenterFilter(Drawable drawable) {
        centerFilter = drawable;
        invalidate();
    }

    public void setYearAdapter(AbstractWheelTextAdapter adapter) {
        this.adapter = adapter;
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (index >= count)
            index = Math.max(0, count - 1);
    }

    public int getYearIndex() {
        return index;
    }

    /**
     * Selects an index of the adapter; an index outside it is ignored.
     */
    public void setYearIndex(int newIndex) {
        int count = adapter == null ? Integer.MAX_VALUE : adapter.getItemsCount();
        if (newIndex < 0 || newIndex >= count)
            return;
        int old = index;
        index = newIndex;
        showYear();
        if (old != newIndex && listener != null)
            listener.onValueChanged(this, newIndex, old);
    }

    public void setValueChangedListener(OnValueChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Rebuilds the visible rows around the selected index.
     */
    public void showYear() {
        removeAllViews();
        if (adapter == null)
            return;
        for (int i = index - SIDE; i <= index + SIDE; i++) {
            View row = adapter.getItem(i, null, this);
            boolean inRange = i >= 0 && i < adapter.getItemsCount();
            row.setVisibility(inRange ? VISIBLE : INVISIBLE);
            row.setAlpha(i == index ? 1f : 0.45f);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            addView(row, lp);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || getChildCount() == 0)
            return false;
        int rowHeight = Math.max(1, getHeight() / getChildCount());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                if (Math.abs(dy) >= rowHeight) {
                    int steps = (int) (dy / rowHeight);
                    lastY += steps * rowHeight;
                    move(-steps);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getY() - downY) < touchSlop) {
                    int row = (int) (event.getY() / rowHeight);
                    move(row - SIDE);
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    private void move(int steps) {
        if (steps == 0)
            return;
        int target = Math.max(0, Math.min(adapter.getItemsCount() - 1, index + steps));
        setYearIndex(target);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int w = getWidth(), h = getHeight();
        if (getChildCount() > SIDE && centerFilter != null) {
            View center = getChildAt(SIDE);
            centerFilter.setBounds(0, center.getTop(), w, center.getBottom());
            centerFilter.draw(canvas);
        }
        if (topShadow != null) {
            int band = h * SIDE / (2 * SIDE + 1);
            topShadow.setBounds(0, 0, w, band);
            topShadow.draw(canvas);
            bottomShadow.setBounds(0, h - band, w, h);
            bottomShadow.draw(canvas);
        }
    }
}
