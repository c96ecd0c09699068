/*
 * Shows app updates from the updates database, one row each, with name, size, changelog text and
 * ignore and install buttons. In init it takes its dependencies from AppHost.component and then
 * fills the list. reloadUpdates swaps in a different query and redraws. getView and
 * getDropDownView both use bindItemView, which reuses row views through a holder kept in each
 * view's tag.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.seldalor.tv.R
import java.util.Locale

class UpdateListAdapter(val ctx: Context) :
    ArrayAdapter<AppUpdate?>(ctx, R.layout.update_list_item) {
    val layoutResId: Int = R.layout.update_list_item
    /**
     * Holds the last value passed to reloadUpdates; it is false right after construction.
     */
    var filterNew: Boolean = false
    lateinit var appUpdateManager: AppUpdateManager
    lateinit var updatesRepository: UpdatesRepository
    lateinit var newsRepository: NewsRepository

    /**
     * Dependencies come from AppHost.component, and the list is filled at construction with
     * filterNew false.
     */
    init {
        val component = AppHost.component
        this.appUpdateManager = component.appUpdateManagerProvider.get()
        this.updatesRepository = component.updatesRepositoryProvider.get()
        this.newsRepository = component.newsRepositoryProvider.get()
        reloadUpdates(false)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return bindItemView(position, convertView, parent)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return bindItemView(position, convertView, parent)
    }

    fun bindItemView(position: Int, convertView: View?, parent: ViewGroup): View {
        val localView: View
        val holder: UpdateItemHolder
        // New rows are inflated without attaching to parent, and their child views are cached in a
        // holder on the tag. Recycled rows reuse that holder, so each field below is set again for
        // every position.
        if (convertView == null) {
          // ctx is cast to Activity to reach its layoutInflater; any other Context type throws
          // ClassCastException here.
          localView = (ctx as Activity).layoutInflater
            .inflate(layoutResId, parent, false)
          holder = UpdateItemHolder(
            localView.findViewById(R.id.update_item_name),
            localView.findViewById(R.id.update_item_size),
            localView.findViewById(R.id.update_item_timestamp),
            localView.findViewById(R.id.btn_install_update),
            localView.findViewById(R.id.btn_show_update_info),
            localView.findViewById(R.id.btn_ignore_update),
            localView.findViewById(R.id.app_update_news)
          )
          localView.tag = holder
        } else {
          localView = convertView
          holder = convertView.tag as UpdateItemHolder
        }

        val newsView = holder.newsView
        val ignoreView = holder.ignoreButton

        // A null item at a requested position throws rather than drawing a blank row.
        val item = getItem(position)
            ?: throw IllegalStateException("Item not found at position $position")
        holder.nameView.setText(item.title())
        holder.sizeView.text = ctx.getString(R.string.app_update_size,
          SizeFormatter.format(item.size())
        )
        holder.timestampView.visibility = View.GONE
        holder.infoButton.setOnClickListener(HolderClickListener(3, holder, this))

        // The news language is the user's setting, or the device language when the setting is
        // "default". Anything other than en, ru or uk falls back to en. For example, a "default"
        // setting on a device whose language is "de" queries news in "en".
        var lang = appUpdateManager.settingsProvider.settings().language
        if ("default" == lang) {
          lang = Locale.getDefault().language
        }
        val availableLangs = arrayOf("en", "ru", "uk")
        val locale = availableLangs.firstOrNull { it == lang } ?: "en"
        // The database query runs during view binding; the first row mapped by MapperFunction(21)
        // becomes the changelog, and the not-available string is used when there are no rows.
        val newsText = DbCalls.runQuery(newsRepository.dao.database, true, false, NewsQueryBlock(item.id(), locale, 0))
          .stream()
          .map(MapperFunction(21))
          .findFirst().orElse(ctx.getString(R.string.app_update_news_not_available))

        newsView.text = ctx.getString(R.string.app_update_changelog, newsText)
        // The changelog text is filled in but hidden again on every bind.
        newsView.visibility = View.GONE

        // Ignored updates show a restore label instead of ignore; the ignore and install buttons
        // get the same listener class and differ only in its integer argument.
        if (item.isIgnored()) {
          ignoreView.text = ctx.getString(R.string.app_update_action_restore)
        } else {
          ignoreView.text = ctx.getString(R.string.app_update_action_ignore)
        }
        ignoreView.setOnClickListener(UpdateItemClickListener(this, item, 0))
        holder.installButton.setOnClickListener(UpdateItemClickListener(this, item, 1))

        return localView
    }

    fun reloadUpdates(filterNew: Boolean) {
        this.filterNew = filterNew

        // The list is cleared and fully refilled rather than diffed; filterNew chooses query block
        // 6, otherwise 5.
        clear()
        if (filterNew) {
            addAll(DbCalls.runQuery(updatesRepository.dao.database,
                true,
                false,
                UpdatesQueryBlock(6)))
        } else {
            addAll(DbCalls.runQuery(updatesRepository.dao.database,
                true,
                false,
                UpdatesQueryBlock(5)))
        }

        // Attached list views redraw from the new contents.
        notifyDataSetChanged()
    }
}
