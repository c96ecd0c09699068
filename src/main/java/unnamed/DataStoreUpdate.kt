package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.withContext

internal suspend fun FlowCollector<Any?>.dataStoreUpdate(store: nw) {
    // Reads the starting state in the context from store.c.coroutineContext before anything is emitted.
    val startState = withContext(store.c.coroutineContext, dw(store, false, null))
    // Only a data state is emitted; Finished ends quietly, Failure rethrows, Uninitialized is
    // never expected.
    when (startState) {
        is gv -> {
            emit(startState.b)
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

    // Follow the in-memory state after the initial read.
    emitAll(
        dL(tw(YU(14, oL(fL(Jv(store, null), store.h.a), Kv(2, null)), Lv(startState, null))), Mv(store, null))
    )
}
