/*
 * A CompletableFuture that finish completes; only the first result counts.
 */
package unnamed;

import java.util.concurrent.CompletableFuture;

public class ResultTask extends CompletableFuture<Object> {
    public void finish(Object result) {
        complete(result);
    }
}
