/*
 * Unwraps DataStore messages for a downstream collector: a value message forwards its value, a
 * failure rethrows its cause, close and reset messages raise IllegalStateException, and anything
 * else throws ClosedSignal.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

internal class DataStoreEmitter(val upstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when(value) {
            is FailureMessage -> throw value.cause
            is ValueMessage<*> -> upstream.emit(value.value)
            is CloseMessage<*> -> error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
            is ResetMessage<*> -> error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
            else -> throw ClosedSignal()
        }
    }
}
