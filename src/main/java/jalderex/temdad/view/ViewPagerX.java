package jalderex.temdad.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager with a swipe-direction setting; the app only allows swipes in all directions, which
 * is the plain ViewPager behaviour.
 */
public class ViewPagerX extends ViewPager {

    public enum SwipeDirection {all}

    public ViewPagerX(Context context) {
        super(context);
    }

    public ViewPagerX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This does nothing. SwipeDirection only has "all", so ViewPager's own swiping always applies.
     */
    public void setAllowedSwipeDirection(SwipeDirection direction) {
    }
}
