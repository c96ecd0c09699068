/*
 * Exposes one shared instance and the Logger object as static fields.
 */
package unnamed;

/**
 * The app's logger.
 */
public final class Log2
{
    public static final Log2 instance = new Log2();
    public static final AppLogger logger = Logger.INSTANCE;
}
