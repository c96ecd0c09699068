/*
 * One shared IoScheduler, created when the class first loads.
 */
package unnamed;

public final class Schedulers {
    public static final IoScheduler io = new IoScheduler();
}
