// Small stand-in for the library "com.ethanhua:skeleton", written from the app's calls.
package com.ethanhua.skeleton;

import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;

/**
 * Skeleton loading screen of a RecyclerView. The app only configures its Builder and never shows
 * it, so the Builder keeps no settings.
 */
public class RecyclerViewSkeletonScreen implements SkeletonScreen {

    /**
     * Chainable settings of the screen.
     */
    public static class Builder {

        public Builder count(int count) {
            return this;
        }

        public Builder shimmer(boolean shimmer) {
            return this;
        }

        public Builder angle(int angle) {
            return this;
        }

        public Builder color(@ColorRes int color) {
            return this;
        }

        public Builder duration(int duration) {
            return this;
        }

        public Builder load(@LayoutRes int layout) {
            return this;
        }
    }
}
