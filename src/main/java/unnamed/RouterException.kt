/*
 * rootCause follows cause links until one has none, so A→B→C returns C.
 */
package unnamed

class RouterException : Exception()

/**
 * The innermost cause of a chain of exceptions.
 */
fun rootCause(e: Throwable): Throwable = e.cause?.let { rootCause(it) } ?: e
