/*
 * Answers questions about threads by comparing the main looper's thread with the current thread
 * and reading the current thread's name; it has no state.
 */
package unnamed;

import android.os.Looper;

/**
 * Tells which kind of thread the caller runs on.
 */
public final class ThreadChecker {
    public boolean isBackgroundThread() {
        return Looper.getMainLooper().getThread() != Thread.currentThread();
    }

    public boolean isBlockingThread() {
        // The main thread never counts as blocking, even if its name contains "Blocking".
        return isBackgroundThread() && Thread.currentThread().getName().contains("Blocking");
    }
}
