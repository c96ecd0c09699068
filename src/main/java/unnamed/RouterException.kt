package unnamed

class RouterException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)

/**
 * The innermost cause of a chain of exceptions.
 */
fun rootCause(e: Throwable): Throwable {
    var cause = e
    while (cause.cause != null && cause.cause !== cause) {
        cause = cause.cause!!
    }
    return cause
}
