/*
 * Callback with no arguments for reporting a click to whoever implements it.
 */
package jalderex.temdad.helper;

public interface ClickIFace {
    void click();
}
