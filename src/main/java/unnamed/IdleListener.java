/*
 * A callback with one method, onIdle, that takes no arguments and returns nothing.
 */
package unnamed;

public interface IdleListener {
    void onIdle();
}
