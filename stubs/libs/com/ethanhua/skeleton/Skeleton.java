// Small stand-in for the library "com.ethanhua:skeleton", written from the app's calls.
package com.ethanhua.skeleton;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Entry point: Skeleton.bind(recyclerView) gives a builder for a list of loading placeholders.
 */
public class Skeleton {

    public static RecyclerViewSkeletonScreen.Builder bind(RecyclerView recyclerView) {
        return new RecyclerViewSkeletonScreen.Builder();
    }
}
