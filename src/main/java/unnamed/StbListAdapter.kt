/*
 * Fills an ArrayAdapter once, at construction, with what the profile repository's getAll returns,
 * sorted by MyTvGdnProfileOrder, and shows each profile as a row with a name button and a remove
 * button. Rows are recycled through a holder kept in the view tag, so views are looked up by id
 * only when a row is first inflated. Both buttons get a StbItemClickListener for the same adapter
 * and profile, differing only in the last argument.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageButton

import com.seldalor.tv.R

/**
 * Adapter for the STB profile list.
 */
class StbListAdapter(
    val activity: BaseActivity,
    val settingsRepository: SettingsRepository,
    val profileRepository: ProfileRepository,
) :
    ArrayAdapter<Profile>(activity, R.layout.stb_list_item) {

    private val layoutRes: Int = R.layout.stb_list_item

    /**
     * The list is filled only here; the common settings page makes a new adapter each time it
     * comes back.
     */
    init {
        clear()
        addAll(profileRepository.getAll().sortedWith(MyTvGdnProfileOrder()))
        notifyDataSetChanged()
    }

    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        var view = view
        val stbItemHolder: StbItemHolder
        if (view == null) {
            val layoutInflater = activity.layoutInflater
            view = layoutInflater.inflate(layoutRes, parent, false)
            val stbNameBut = view.findViewById<Button>(R.id.stb_name)
            val stbRemBtn = view.findViewById<ImageButton>(R.id.stb_rem_btn)
            stbItemHolder = StbItemHolder()
            stbItemHolder.nameButton = stbNameBut
            stbItemHolder.removeButton = stbRemBtn
            view.tag = stbItemHolder
        } else {
            stbItemHolder = view.tag as StbItemHolder
        }
        val button = stbItemHolder.nameButton
        val profile = getItem(position)
        // Listeners are set again on each bind, so a recycled row never acts on the profile it
        // showed before.
        if (profile != null) {
            button.text = profile.name
            button.setOnClickListener(StbItemClickListener(this, profile, 0))
            stbItemHolder.removeButton.setOnClickListener(StbItemClickListener(this, profile, 1))
        }
        return view
    }
}
