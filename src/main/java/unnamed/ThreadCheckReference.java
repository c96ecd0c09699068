/*
 * Wraps one of ThreadChecker's tests as a call with no arguments, returning its boolean boxed as
 * an Object.
 */
package unnamed;

/**
 * A reference to one of the checker's tests: 1 the background test, 2 the blocking test.
 */
public final class ThreadCheckReference {
    private final ThreadChecker checker;
    private final int which;

    /**
     * Only the checker and the selector are kept; the other arguments are accepted and then
     * dropped.
     */
    public ThreadCheckReference(int arity, ThreadChecker checker, Class owner, String name, String signature, int flags, int which) {
        this.checker = checker;
        this.which = which;
    }

    public Object invoke() {
        // Any selector other than 1, not only 2, runs the blocking test.
        return which == 1 ? checker.isBackgroundThread() : checker.isBlockingThread();
    }
}
