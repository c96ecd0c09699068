/*
 * The states a store's data can be in, as plain classes: a value read, a read that failed, nothing
 * read yet, and a scope that finished. The generic aliases do not use their type parameters, so
 * CloseMessage<A> and CloseMessage<B> both mean Finished.
 */
package unnamed

/** The store's data: the value, its hash and the store's version when it was read or written. */
class ValueMessage<T>(val value: T, val hash: Int, val version: Int)

/** A read that failed. */
class Failure(val exception: Throwable) {
    /**
     * Returns the same throwable as exception, under the name cause.
     */
    val cause: Throwable get() = exception
}

/** Nothing read yet. */
object Uninitialized

/** The store's scope ended. */
class Finished(val cause: Throwable?)

typealias StoreData = ValueMessage<Any?>
typealias FailureMessage = Failure
@Suppress("UNUSED_TYPEALIAS_PARAMETER")
typealias CloseMessage<T> = Finished
@Suppress("UNUSED_TYPEALIAS_PARAMETER")
typealias ResetMessage<T> = Uninitialized

class ClosedSignal : IllegalStateException("The store's data flow is closed")
