/*
 * A one-shot observable; observeOn wraps it so each delivery is posted through an executor.
 */
package unnamed;

import java.util.concurrent.Executor;

/**
 * A source of one result or one error, given to the observer that subscribes.
 */
public abstract class RxObservable {
    public abstract void subscribe(ObserverPair observer);

    // The result or error reaches the observer through the executor.
    public RxObservable observeOn(Executor executor) {
        RxObservable source = this;
        return new RxObservable() {
            @Override
            public void subscribe(ObserverPair observer) {
                // Each subscription to the wrapper subscribes the source again, and both error and
                // result go through executor.execute rather than calling the observer directly.
                source.subscribe(new ObserverPair(null, error -> executor.execute(() -> observer.onError(error)), result -> executor.execute(() -> observer.onResult(result))));
            }
        };
    }
}
