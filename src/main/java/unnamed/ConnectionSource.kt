/*
 * A single suspending call that yields a connection as an untyped value.
 */
package unnamed

import kotlin.jvm.internal.Ref

typealias ValueHolder = Ref.ObjectRef<Any?>

fun interface ConnectionSource {
    suspend fun connect(): Any?
}
