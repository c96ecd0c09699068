/*
 * Publishes one "watch next" entry for the app on the Android TV launcher, titled with the current
 * profile's name and opening the Activation activity. Each update deletes the app's existing rows
 * first, so the new entry replaces the earlier ones.
 */
package unnamed

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.media.tv.TvContract.WatchNextPrograms
import android.os.Build
import com.seldalor.tv.Activation

/**
 * The app's entry in the launcher's "watch next" row.
 */
class Recommendations(private val context: Context) {
    /**
     * Replaces the app's entry with one that continues the current portal (the app's name when no
     * profile is current).
     */
    fun onUpdateNextProgramToWatch() {
        // The WatchNextPrograms contract needs API 26, so older devices skip the update.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        val title = AppHost.component?.settings?.get()?.profile?.name
            ?: context.applicationInfo.loadLabel(context.packageManager).toString()
        val values = ContentValues()
        values.put(WatchNextPrograms.COLUMN_TYPE, WatchNextPrograms.TYPE_CHANNEL)
        values.put(WatchNextPrograms.COLUMN_WATCH_NEXT_TYPE, WatchNextPrograms.WATCH_NEXT_TYPE_CONTINUE)
        values.put(WatchNextPrograms.COLUMN_TITLE, title)
        // The intent: URI form lets the launcher rebuild the explicit intent when the entry is
        // chosen.
        values.put(WatchNextPrograms.COLUMN_INTENT_URI,
            Intent(context, Activation::class.java).toUri(Intent.URI_INTENT_SCHEME))
        values.put(WatchNextPrograms.COLUMN_LAST_ENGAGEMENT_TIME_UTC_MILLIS, System.currentTimeMillis())
        try {
            // A null selection deletes every watch next row the app can reach.
            context.contentResolver.delete(WatchNextPrograms.CONTENT_URI, null, null)
            context.contentResolver.insert(WatchNextPrograms.CONTENT_URI, values)
        } catch (e: RuntimeException) {
            // Devices without the TV provider have no such row.
            Logger.error(e, "Cannot update the next program to watch")
        }
    }
}
