/*
 * Publishes the Logger object to Java as a static field through JvmField.
 */
package unnamed

object LogRegistry {
    @JvmField
    val logger: AppLogger = Logger
}
