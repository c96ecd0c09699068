package unnamed

import androidx.room.coroutines.RawConnectionAccessor

class TransactionRunner(
    private val inTransaction: Boolean,
    private val isReadOnly: Boolean,
    private val internalPerform: hz0,
    private val block: (hB0) -> Any?
) {

    suspend operator fun invoke(u: lU0): Any? {

        // Outside a transaction the block runs directly on the raw connection
        if (!inTransaction) {
            return block((u as RawConnectionAccessor).c())
        }

        // Read-only work uses a deferred transaction, writes an immediate one.
        val type = if (isReadOnly) kU0.DEFERRED else kU0.IMMEDIATE
        // For writes with u.a() false, this pairs with the call after the block.
        if (!isReadOnly && !u.a()) {
            internalPerform.d().b.e()
        }
        val result = u.d(type, Tt(null, block))
        // Read-only results skip the post-write call.
        if (isReadOnly) {
            return result
        }
        if (!u.a()) {
            internalPerform.d().a()
        }
        return result
    }

}
