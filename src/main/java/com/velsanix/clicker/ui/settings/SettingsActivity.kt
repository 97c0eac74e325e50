/*
 * Shows the settings screen, backed by shared preferences named "appPrefs". The fragment inflates
 * the preference XML and copies values from AppPreferences into the night-mode list and two
 * switches. Each control is enabled only when the hosting BaseActivity's isPro or isProPlus flag
 * is set, and every change goes through one listener that logs it, writes night mode back and
 * applies it. The activity refreshes the night-mode row on each onResumeFragments, so its enabled
 * state and summary track isPro. The fragment's lateinit prefs is assigned in onCreatePreferences.
 */
package com.velsanix.clicker.ui.settings

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroupAdapter
import androidx.preference.PreferenceGroup
import androidx.preference.PreferenceScreen
import androidx.preference.PreferenceViewHolder
import androidx.preference.SwitchPreferenceCompat
import androidx.recyclerview.widget.RecyclerView
import com.velsanix.presentationremotecontrol.R
import timber.log.Timber
import unnamed.AppInjector
import unnamed.AppPreferences
import unnamed.BaseActivity
import unnamed.ViewIds
import unnamed.applyNightMode

class SettingsActivity : BaseActivity() {

    override fun onResumeFragments() {
        super.onResumeFragments()
        // If no SettingsFragment is in R.id.container yet, the safe cast yields null and the
        // refresh is skipped.
        val fragment = supportFragmentManager.findFragmentById(R.id.container) as? SettingsFragment
        fragment?.apply {
            // The `!!` throws if the XML has no "nightMode" key. Neither the fragment nor
            // ListPreference declares isPro, so isPro here is the activity's own property.
            with(findPreference<ListPreference>("nightMode")!!) {
                isEnabled = isPro
                if (!isPro) {
                    summary = this@SettingsActivity.getString(R.string.settings_available_in_pro)
                } else {
                    // The stored mode must be one of the list's entry values, because a miss
                    // returns -1 and entries[-1] throws.
                    val index = findIndexOfValue(prefs.nightMode.toString())
                    setSummary(entries[index])
                }
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so injected members are already set when the base
        // class's onCreate executes.
        AppInjector.component().inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        setSupportActionBar(findViewById(ViewIds.toolbar))

        supportActionBar?.setTitle(R.string.settings)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    class SettingsFragment : PreferenceFragmentCompat() {

        /**
         * Assigned in onCreatePreferences. Reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var prefs: AppPreferences

        /**
         * One listener is shared by every bound preference. Returning true lets the framework also
         * persist newValue to "appPrefs".
         */
        private val preferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
            Timber.d("Preference changed: " + preference.key + " - " + newValue)
            when (preference.key) {
                "nightMode" -> {
                    // A non-numeric value falls back to MODE_NIGHT_NO, while "2" becomes 2.
                    prefs.nightMode = newValue.toString().toIntOrNull() ?: AppCompatDelegate.MODE_NIGHT_NO
                    val p = preference as ListPreference
                    // The cast holds because ListPreference reports its new value as a String.
                    val index = p.findIndexOfValue(newValue as String)
                    p.setValueIndex(index)
                    p.setSummary(p.entries[index])

                    requireActivity().applyNightMode("nightMode")
                }
                else -> {
                    // Switches keep their summaries. Any other preference shows its new value as
                    // its summary.
                    if (preference !is SwitchPreferenceCompat)
                        preference.summary = newValue.toString()
                }
            }
            true
        }

        /**
         * After the default binding, this hides the icon frame of non-category rows that have no
         * icon, so that space collapses.
         */
        class PreferenceAdapter(screen: PreferenceScreen?, group: PreferenceGroup?) : PreferenceGroupAdapter(group) {
            /**
             * Suppression is needed because getItem is restricted to the preference library.
             */
            @SuppressLint("RestrictedApi")
            override fun onBindViewHolder(holder: PreferenceViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)
                val preference = getItem(position)

                if (preference !is PreferenceCategory) {
                    // The `?.` skips row layouts that contain no icon_frame.
                    holder.itemView.findViewById<View>(R.id.icon_frame)?.apply {
                        visibility = if (preference.icon == null) View.GONE else View.VISIBLE
                    }
                }
            }
        }

        /**
         * The screen is passed as the root group, so every row is bound by PreferenceAdapter.
         */
        override fun onCreateAdapter(preferenceScreen: PreferenceScreen?): RecyclerView.Adapter<*> {
            return PreferenceAdapter(preferenceScreen, preferenceScreen)
        }

        private fun bindChangeListener(
            preference: Preference
        ) {
            preference.onPreferenceChangeListener = preferenceChangeListener

        }

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            // The name is set before inflation so the inflated preferences read and write the
            // "appPrefs" file.
            preferenceManager.sharedPreferencesName = "appPrefs"
            addPreferencesFromResource(R.xml.prefs)
            // The `!!` throws if the fragment is not attached to an activity.
            prefs = AppPreferences(activity!!)
            findPreference<ListPreference>("nightMode")?.apply {
                bindChangeListener(this)
                // The cast throws unless the host extends BaseActivity.
                val isPro = (activity as BaseActivity).isPro

                val index = findIndexOfValue(prefs.nightMode.toString())
                setValueIndex(index)
                isEnabled = isPro
                // The entry label is set first and then replaced by the pro notice when the
                // feature is locked.
                summary = entries[index]
                if (!isPro) {
                    summary = getString(R.string.settings_available_in_pro)
                }
            }

            findPreference<SwitchPreferenceCompat>("mouseTwoFingerRightClickEnabled")?.apply {
                bindChangeListener(this)
                // Both switches are gated on isProPlus, not isPro.
                val isPro = (activity as BaseActivity).isProPlus
                isEnabled = isPro
                isChecked = prefs.isMouseTwoFingerRightClickEnabled
                if (!isPro) {
                    summary = getString(R.string.settings_available_in_pro_plus)
                } else {
                    // The on/off texts are set only when the switch is enabled.
                    switchTextOn = getString(R.string.general_enabled)
                    switchTextOff = getString(R.string.general_disabled)
                }
            }

            findPreference<SwitchPreferenceCompat>("mouseScrollEnabled")?.apply {
                bindChangeListener(this)
                val isPro = (activity as BaseActivity).isProPlus
                isEnabled = isPro
                isChecked = prefs.isMouseScrollEnabled
                if (!isPro) {
                    summary = getString(R.string.settings_available_in_pro_plus)
                } else {
                    switchTextOn = getString(R.string.general_enabled)
                    switchTextOff = getString(R.string.general_disabled)
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Up finishes the activity, but the result still comes from super.
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
