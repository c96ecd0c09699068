/*
 * An untyped mutable holder, so any dialog object can be stored.
 */
package unnamed;

/**
 * Holds the progress dialog that a screen shows, if any.
 */
public class DialogOwner {
    public Object progressDialog;
}
