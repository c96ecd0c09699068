/*
 * One callback that reports a response's outcome, status, error, body, request id and pending
 * list.
 */
package unnamed;

import java.util.ArrayList;

public interface ResponseSink {
    void respond(boolean failed, int statusCode, Throwable error, byte[] body, String requestId, ArrayList pending);
}
