/*
 * Declares an empty type with no fields or behaviour.
 */
package unnamed;

public class Metadata {
}
