/*
 * Runs an immediate-mode transaction with the owner's block, returning an empty set when the scope
 * is closed or SQL fails.
 */
package unnamed

import android.database.SQLException

class DatabaseTransaction(private val owner: DatabaseOwner) {
    suspend fun run(scope: TransactionScope): Set<*> {
        if (scope.isClosed()) return emptySet<Any?>()
        return try {
            scope.transaction(TransactionMode.IMMEDIATE, TransactionBlock(owner = owner))
        } catch (e: SQLException) {
            emptySet<Any?>()
        }
    }
}
