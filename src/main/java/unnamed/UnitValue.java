/*
 * A one-constant enum, so INSTANCE is the only value of this type and any two references to it are
 * identical.
 */
package unnamed;

public enum UnitValue {
    INSTANCE
}
