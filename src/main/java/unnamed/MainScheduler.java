/*
 * Posts tasks to a main-looper Handler. They run on the main thread in posting order, later even
 * when execute is called from that thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs work on the main thread.
 */
public final class MainScheduler implements Executor {
    private static final MainScheduler instance = new MainScheduler();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static MainScheduler get() {
        return instance;
    }

    @Override
    public void execute(Runnable task) {
        handler.post(task);
    }
}
