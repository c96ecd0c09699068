/*
 * Turns text in the standard UUID form into a UUID; malformed text makes UUID.fromString throw
 * IllegalArgumentException.
 */
package unnamed;

import java.util.UUID;

public final class UuidParser {
    public static UUID parse(String text) {
        return UUID.fromString(text);
    }
}
