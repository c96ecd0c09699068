/*
 * Routes a result or error to its callback, running the finish action first; disposed is volatile,
 * so a dispose from another thread is seen.
 */
package unnamed;

import java.util.function.Consumer;

/**
 * Runs the finish action, then the error or result action, unless disposed first.
 */
public final class ObserverPair {
    private final Runnable onFinish;
    private final Consumer<Throwable> onError;
    private final Consumer<Object> onResult;
    private volatile boolean disposed;

    public ObserverPair(Runnable onFinish, Consumer<Throwable> onError, Consumer<Object> onResult) {
        this.onFinish = onFinish;
        this.onError = onError;
        this.onResult = onResult;
    }

    public void onResult(Object result) {
        if (finish()) {
            onResult.accept(result);
        }
    }

    public void onError(Throwable error) {
        if (finish()) {
            onError.accept(error);
        }
    }

    private boolean finish() {
        if (!disposed && onFinish != null) {
            onFinish.run();
        }
        // disposed is read again after onFinish, so a dispose during the finish action drops the
        // outcome even though onFinish ran; a null onFinish is skipped.
        return !disposed;
    }

    public void dispose() {
        disposed = true;
    }

    public boolean isDisposed() {
        return disposed;
    }
}
