/*
 * Being an IOException, it reaches any handler that catches I/O failures.
 */
package unnamed;

import java.io.IOException;

/**
 * Stored data that can't be read back.
 */
public class DataCorruptionException extends IOException {
    public DataCorruptionException(String message) {
        super(message);
    }
}
