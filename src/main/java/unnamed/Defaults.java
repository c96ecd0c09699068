/*
 * A shared constant, EMPTY, for code that needs it by name.
 */
package unnamed;

public final class Defaults {
    public static final String EMPTY = "";
}
