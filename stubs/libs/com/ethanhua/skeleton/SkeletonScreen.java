// Small stand-in for the library "com.ethanhua:skeleton", written from the app's calls.
package com.ethanhua.skeleton;

/**
 * A loading placeholder shown over a view until hide() is called.
 */
public interface SkeletonScreen {

    void hide();
}
