/*
 * Wraps one object; startPortal wraps the web view pool in it.
 */
package unnamed;

public final class SessionHolder {
    public final Object source;

    public SessionHolder(Object source) {
        this.source = source;
    }
}
