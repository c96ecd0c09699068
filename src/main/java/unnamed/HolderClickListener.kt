/*
 * Gathers the small callbacks of an update list: click listeners for a row's news and buttons,
 * Room query blocks that load updates or one update's news, and a mapper from news rows to their
 * text. The query blocks cast the given RoomDatabase to AppDatabase, so any other database makes
 * them throw ClassCastException.
 */
package unnamed

import android.view.View
import androidx.room.RoomDatabase
import com.telvovia.stbemu.core.db.room.AppDatabase
import java.util.function.Function

/**
 * Kind 3 shows the row's news.
 */
class HolderClickListener(val kind: Int, val holder: UpdateItemHolder, val adapter: UpdateListAdapter) : View.OnClickListener {
    override fun onClick(v: View) {
        holder.newsView.visibility = View.VISIBLE
    }
}

/**
 * Kind 0 toggles the update's ignored state and reloads the list; kind 1 installs the update.
 */
class UpdateItemClickListener(val adapter: UpdateListAdapter, val update: AppUpdate, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (kind == 0) {
            // The flag is flipped in memory and written through the adapter's repository. The list
            // is then reloaded with the adapter's current filterNew value, so toggling keeps the
            // filter the list already shows.
            update.ignored = !update.ignored
            adapter.updatesRepository.dao.update(update)
            adapter.reloadUpdates(adapter.filterNew)
        } else {
            adapter.appUpdateManager.install(adapter.ctx, update)
        }
    }
}

/**
 * Kind 6 reads the updates that are not ignored, any other kind every update.
 */
class UpdatesQueryBlock(val kind: Int) : (RoomDatabase) -> List<AppUpdate> {
    override fun invoke(database: RoomDatabase): List<AppUpdate> {
        val dao = (database as AppDatabase).updatesDao()
        return if (kind == 6) dao.fresh() else dao.all()
    }
}

/**
 * The news lines of one update in one language.
 */
class NewsQueryBlock(val updateId: Long, val language: String, val kind: Int) : (RoomDatabase) -> List<AppUpdateNews> {
    override fun invoke(database: RoomDatabase): List<AppUpdateNews> =
        (database as AppDatabase).updatesDao().news(updateId, language)
}

/**
 * Kind 21 gives a news line's text.
 */
class MapperFunction(val kind: Int) : Function<AppUpdateNews, String> {
    override fun apply(news: AppUpdateNews): String = news.text
}
