/*
 * Lists backup files on the restore screen. setItems replaces the rows and refreshes the list, and
 * getView fills a reused or newly inflated row with a file's name, path, creation time and profile
 * count. RestoreFile holds one row's data plus a NamedAction, and only action 1 restores by name.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.seldalor.tv.R
import com.telvovia.stbemu.activities.RestoreSettingsActivity
import java.io.File
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit

/**
 * Rows of the backup files found: name, path, creation time and profile count.
 */
class RestoreListAdapter(private val activity: RestoreSettingsActivity) : BaseAdapter() {
    private var items = listOf<RestoreFile>()

    fun setItems(items: List<RestoreFile>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getCount() = items.size
    override fun getItem(position: Int) = items[position]
    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        // Reusing the recycled row avoids inflating a layout for every scroll step.
        val row = view ?: activity.layoutInflater.inflate(R.layout.restore_list_item, parent, false)
        val item = items[position]
        row.findViewById<TextView>(R.id.restore_name)!!.text = item.name
        row.findViewById<TextView>(R.id.restore_path)!!.text = item.path
        row.findViewById<TextView>(R.id.restore_created)!!.text =
            item.createdAt.truncatedTo(ChronoUnit.SECONDS).toString().replace('T', ' ')
        row.findViewById<TextView>(R.id.restore_profiles)!!.text =
            activity.getString(R.string.restore_profiles, item.profileCount)
        return row
    }
}

class RestoreFile(
    val file: File,
    val name: String,
    val path: String,
    val createdAt: LocalDateTime,
    val profileCount: Int,
    val restoreCallback: NamedAction
)

data class FileEntry(val file: File, val backup: BackupPayload?)

/**
 * Action 1 restores the backup file of that name.
 */
class NamedAction(private val name: String, private val action: Int) {
    fun run(activity: RestoreSettingsActivity) {
        // Any other action value does nothing.
        if (action == 1) activity.restore(name)
    }
}
