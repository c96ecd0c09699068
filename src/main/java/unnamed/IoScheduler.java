/*
 * Hands tasks to a cached thread pool, which reuses idle threads and adds new ones rather than
 * queueing tasks.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs blocking work on a pool of background threads.
 */
public final class IoScheduler implements Executor {
    private final ExecutorService pool = Executors.newCachedThreadPool();

    @Override
    public void execute(Runnable task) {
        pool.execute(task);
    }
}
