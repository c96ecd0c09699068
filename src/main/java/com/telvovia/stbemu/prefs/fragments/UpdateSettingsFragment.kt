/*
 * Builds the updates page as a vertical column: the preferences from update_settings at their
 * natural height, with a list of stored updates filling the space below. Changing the new-only
 * switch reloads the list with the new value and refreshes the switch's summary. The summary is
 * also filled once when the preferences are created.
 */
package com.telvovia.stbemu.prefs.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.seldalor.tv.R
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import unnamed.UpdateListAdapter
import unnamed.updatePreference

/**
 * The app updates page: the new-only switch above the stored updates.
 */
class UpdateSettingsFragment : PreferenceFragmentCompat() {
    /**
     * Assigned in onCreateView. Only the switch's change listener reads it, and that fires on user
     * input after the view exists.
     */
    lateinit var adapter: UpdateListAdapter

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.update_settings, rootKey)
        val onlyNew = findPreference<Preference>("updates_only_new")!!
        onlyNew.setOnPreferenceChangeListener { preference, value ->
            adapter.reloadUpdates(value as Boolean)
            MainScope().launch { updatePreference(preference) }
            // Returning true lets the preference keep the new value.
            true
        }
        MainScope().launch { updatePreference(onlyNew) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val preferences = super.onCreateView(inflater, container, savedInstanceState)
        adapter = UpdateListAdapter(requireActivity())
        val list = ListView(requireContext())
        list.adapter = adapter
        val page = LinearLayout(requireContext())
        page.orientation = LinearLayout.VERTICAL
        page.addView(preferences, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // Height 0 with weight 1 gives the list all the height the preferences leave.
        page.addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        return page
    }
}
