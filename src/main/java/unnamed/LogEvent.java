/*
 * An immutable pair of a level string and a message string.
 */
package unnamed;

public record LogEvent(String level, String message) {
}
