package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.withContext

internal suspend fun FlowCollector<Any?>.dataStoreUpdate(store: PreferencesStore) {
    // Reads the starting state in the store's scope before anything is emitted.
    val startState = withContext(store.scope.coroutineContext, ReadState(store, false))
    // Only a data state is emitted; Finished ends quietly, Failure rethrows, Uninitialized is
    // never expected.
    when (startState) {
        is ValueMessage<*> -> {
            emit(startState.value)
        }
        is Uninitialized -> {
            throw IllegalStateException(
                    "This is a bug in DataStore. Please file a bug at: " +
                            "https://issuetracker.google.com/issues/new?component=907884&template=1466542"
            )
        }
        is Finished -> {
            return
        }
        is Failure -> {
            throw startState.exception
        }
    }

    // Follow the in-memory state after the initial read: its collectors are counted, it ends with
    // the store, and states not newer than the first one are skipped.
    emitAll(
        store.inMemoryCache.currentState
            .onStart { store.collectors.incrementAndGet() }
            .takeWhile { it !is Finished }
            .dropWhile { it is ValueMessage<*> && it.version <= (startState as ValueMessage<*>).version }
            .let { states -> flow { states.collect(DataStoreEmitter(this)) } }
            .onCompletion { store.collectors.decrementAndGet() }
    )
}
