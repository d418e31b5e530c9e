package jalderex.temdad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose touch swipes can be limited to one direction or turned off; paging from code
 * (setCurrentItem) always works.
 */
public class ViewPagerX extends ViewPager {

    public enum SwipeDirection {all, left, right, none}

    private SwipeDirection direction = SwipeDirection.all;
    private float downX;

    public ViewPagerX(Context context) {
        super(context);
    }

    public ViewPagerX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAllowedSwipeDirection(SwipeDirection direction) {
        this.direction = direction;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return allowed(event) && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return allowed(event) && super.onTouchEvent(event);
    }

    /**
     * "left" lets the finger move left only (to the next page), "right" only to the right.
     */
    private boolean allowed(MotionEvent event) {
        if (direction == SwipeDirection.all)
            return true;
        if (direction == SwipeDirection.none)
            return false;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float diff = event.getX() - downX;
            if (diff > 0 && direction == SwipeDirection.left)
                return false;
            if (diff < 0 && direction == SwipeDirection.right)
                return false;
        }
        return true;
    }
}
