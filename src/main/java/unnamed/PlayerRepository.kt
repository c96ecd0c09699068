/*
 * Holds the SQL steps for moving a profile to the end of the id order. DefaultJsonSupplier reads
 * the highest id in profiles, and PlayerUpdateBlock sets the profile with the given identity to
 * that id plus one.
 */
package unnamed

import androidx.room.RoomDatabase

/** Reorders profiles: the player named by identity moves after the last one. */
class PlayerRepository(val queryDao: PlayerQueryDao, val updateDao: PlayerUpdateDao)

class PlayerQueryDao(val database: RoomDatabase)

class PlayerUpdateDao(val database: RoomDatabase)

/** The highest profile id, 0 when there is none. */
class DefaultJsonSupplier(id: Int) : (SQLiteConnection) -> Long {
    override fun invoke(connection: SQLiteConnection): Long =
        connection.db.query("SELECT IFNULL(MAX(id), 0) FROM profiles").use { it.moveToFirst(); it.getLong(0) }
}

class PlayerUpdateBlock(private val playerId: String, private val lastId: Long, id: Int) : (SQLiteConnection) -> Unit {
    override fun invoke(connection: SQLiteConnection) {
        connection.db.execSQL("UPDATE profiles SET id = ? WHERE identity = ?", arrayOf(lastId + 1, playerId))
    }
}
