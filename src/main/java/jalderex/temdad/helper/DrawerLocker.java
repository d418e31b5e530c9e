/*
 * Lets a caller ask the implementer to lock or unlock its drawer.
 */
package jalderex.temdad.helper;

public interface DrawerLocker {
    public void setDrawerLocked(boolean shouldLock);
}
