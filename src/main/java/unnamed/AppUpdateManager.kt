/*
 * install builds a view intent from a stored update's url. updatePreferenceInternal counts fresh
 * updates through the component's repository supplier and writes the count into the summary on the
 * main thread.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.preference.Preference
import androidx.room.RoomDatabase
import com.seldalor.tv.R
import com.telvovia.stbemu.prefs.fragments.UpdateSettingsFragment
import java.util.Locale
import java.util.function.Supplier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Installs app updates.
 */
class AppUpdateManager(val settingsProvider: DefaultSettingsProvider) {
    /**
     * Hands the update's package to the system installer.
     */
    fun install(context: Context, update: AppUpdate) {
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(Uri.parse(update.url), "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(intent)
    }
}

class DefaultSettingsProvider(private val settings: Supplier<Settings>) {
    /**
     * Reads the supplier on every call, so a changed Settings is seen at once.
     */
    fun settings(): Settings = settings.get()
}

class UpdatesRepository(database: com.telvovia.stbemu.core.db.room.AppDatabase) {
    val dao: UpdatesDao = database.updatesDao()
}

class NewsRepository(database: com.telvovia.stbemu.core.db.room.AppDatabase) {
    val dao: UpdatesDao = database.updatesDao()
}

object DbCalls {
    /**
     * Runs block on the database, inside a transaction when inTransaction is set.
     */
    @JvmStatic
    fun <T> runQuery(database: RoomDatabase, readOnly: Boolean, inTransaction: Boolean, block: (RoomDatabase) -> T): T =
        if (inTransaction) database.runInTransaction<T> { block(database) } else block(database)
}

object SizeFormatter {
    /**
     * Bytes in the largest unit that keeps the number at least 1, with one decimal: 1536 gives
     * "1.5 KB".
     */
    @JvmStatic
    fun format(bytes: Long): String {
        var value = bytes.toDouble()
        var unit = 0
        // The unit < 3 bound stops at GB: 5 TB comes out as 5120.0 GB.
        while (value >= 1024 && unit < 3) {
            value /= 1024
            unit++
        }
        // Below 1024 the plain count shows with no decimal, so 512 gives "512 B", while 1048576
        // divides twice to "1.0 MB". Locale.US keeps the point as the decimal mark.
        return if (unit == 0) "$bytes B" else String.format(Locale.US, "%.1f %s", value, arrayOf("B", "KB", "MB", "GB")[unit])
    }
}

/**
 * Shows the number of new updates as the preference's summary.
 */
suspend fun updatePreferenceInternal(fragment: UpdateSettingsFragment, preference: Preference) {
    val count = AppHost.component.updatesRepositoryProvider.get().dao.fresh().size
    // The summary belongs to a view, so it is set on the main thread.
    withContext(Dispatchers.Main) {
        preference.summary = fragment.getString(R.string.app_update_new_count, count)
    }
}
