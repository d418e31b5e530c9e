/*
 * Media-control callbacks for play, next and previous, implemented by Ss.
 */
package jalderex.temdad;

public interface playable {
    void onTrackPlay();

    void onTracknext();

    void onTrackprevious();
}
