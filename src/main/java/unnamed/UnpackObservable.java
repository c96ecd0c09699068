/*
 * Runs its task on the subscribing thread each time subscribe is called, and reports either the
 * result or the failure to the observer, never both.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class UnpackObservable extends RxObservable {
    private final Callable<?> task;

    public UnpackObservable(Callable<?> task) {
        this.task = task;
    }

    @Override
    public void subscribe(ObserverPair observer) {
        Object result;
        try {
            // Any Throwable, including Errors, goes to onError.
            result = task.call();
        } catch (Throwable e) {
            observer.onError(e);
            return;
        }
        // Called outside the try, so an exception thrown by the observer's own onResult is not
        // passed back to it as onError.
        observer.onResult(result);
    }
}
