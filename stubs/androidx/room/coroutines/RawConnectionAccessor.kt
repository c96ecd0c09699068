// Stand-in for Room 2.7's androidx.room.coroutines.RawConnectionAccessor, which Room 2.6.1 lacks: a scope that gives its raw connection.
package androidx.room.coroutines

import unnamed.SQLiteConnection

interface RawConnectionAccessor {
    val connection: SQLiteConnection
}
