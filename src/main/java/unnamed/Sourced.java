/*
 * Declares two calls: one reports a failed request with its url, status, error, body and headers,
 * and one gathers a zip file's entries into a set and may throw IOException.
 */
package unnamed;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.zip.ZipFile;

public interface Sourced {
    void reportFailure(String url, int statusCode, Throwable error, byte[] body, Map headers);

    void collectZipEntries(ZipFile zipFile, HashSet entries) throws IOException;
}
