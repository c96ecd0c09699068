/*
 * Defers a source's subscription to an IoScheduler, and keeps both the source and the scheduler
 * for the wrapper's whole life.
 */
package unnamed;

/**
 * Subscribes to the source on the scheduler's thread.
 */
public final class SubscribeOnObservable extends RxObservable {
    private final RxObservable source;
    private final IoScheduler scheduler;

    public SubscribeOnObservable(RxObservable source, IoScheduler scheduler) {
        this.source = source;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribe(ObserverPair observer) {
        // Returns without waiting; the observer receives its calls on whatever thread the
        // scheduler runs this task.
        scheduler.execute(() -> source.subscribe(observer));
    }
}
