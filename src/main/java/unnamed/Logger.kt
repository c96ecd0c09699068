/*
 * A single app-wide AppLogger instance, declared as a Kotlin object.
 */
package unnamed

object Logger : AppLogger()
