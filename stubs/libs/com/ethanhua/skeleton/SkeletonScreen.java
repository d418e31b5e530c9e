// Small stand-in for the library "com.ethanhua:skeleton", written from the app's calls.
package com.ethanhua.skeleton;

/**
 * A loading placeholder shown over a view (the type of an app field that is never set).
 */
public interface SkeletonScreen {
}
