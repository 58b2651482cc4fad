/*
 * Shows earthquake settings: severity and recency are each picked from a single-choice dialog, and
 * the faults-and-plates entries are handed to BasePrefFragment through getPrefData. The chosen
 * indexes live in severityIndex and recencyIndex. They start from defaultPrefs, are reloaded from
 * prefViewModel in onViewCreated, and are saved through prefViewModel.setInt when a dialog item is
 * picked. Each PreferenceView shows its label with the entry at the current index as summary, and
 * a click on it opens the matching dialog.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.ralnovik.android.myradar.preferences.ui.view.PreferenceView
import com.ralnovik.android.tectonic.PrefKeys
import com.ralnovik.android.myradarpro.R.string as StringResources
import com.ralnovik.android.myradar.prefs.PrefItem
import app.prefs2.EarthquakePrefs
import com.ralnovik.android.myradarpro.R.array as ArrayRes
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradarpro.R.string as StringRes

class EarthquakesPreferencesFragment : BasePrefFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(LayoutIds.earthquakesPreferences, container, false)

    /**
     * These are lazy because getString and resources need an attached fragment, and a plain
     * initializer would run at construction, before that.
     */
    private val severityLabel by lazy { getString(StringRes.earthquakeSeverityLabel) }
    private val severityEntries by lazy { resources.getStringArray(ArrayRes.earthquakeSeverityEntries).toList() }
    private val recencyLabel by lazy { getString(StringRes.earthquakeRecencyLabel) }
    private val recencyEntries by lazy { resources.getStringArray(ArrayRes.earthquakeRecencyEntries).toList() }

    private lateinit var severityPrefView: PreferenceView
    private lateinit var recencyPrefView: PreferenceView

    /**
     * These are construction-time values from the companion map, whose values mix Int, Boolean and
     * Float, hence the cast. onViewCreated replaces them with the stored values before any dialog
     * can open.
     */
    private var severityIndex = defaultPrefs[EarthquakePrefs.earthquakesSeveritySetting] as Int
    private var recencyIndex = defaultPrefs[EarthquakePrefs.earthquakesRecencySetting] as Int

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        severityPrefView = view.findViewById(ResourceIds.earthquakeSeverityPref)
        recencyPrefView = view.findViewById(ResourceIds.earthquakeRecencyPref)

        severityIndex = prefViewModel.getIntValue(EarthquakePrefs.earthquakesSeveritySetting)
        recencyIndex = prefViewModel.getIntValue(EarthquakePrefs.earthquakesRecencySetting)

        // getOrElse guards against a stored index outside the entries array: with three entries, a
        // stored 5 shows an empty summary instead of throwing.
        severityPrefView.setup(severityLabel, severityEntries.getOrElse(severityIndex) { "" }) { openSeverityDialog() }
        recencyPrefView.setup(recencyLabel, recencyEntries.getOrElse(recencyIndex) { "" }) { openRecencyDialog() }
    }

    /**
     * Severity and recency are not listed here, because this class reads and writes them itself
     * through prefViewModel.
     */
    override fun getPrefData() = listOf(
        PrefItem.Entry(PrefKeys.faultsPlatesStatus, ResourceIds.faultsPlatesSwitch),
        PrefItem.FloatPrefData(PrefKeys.faultsPlatesOpacity, ResourceIds.faultsPlatesOpacity)
    )

    private fun openRecencyDialog() {
        // The current index marks the checked item, so the dialog opens on the stored choice, and
        // updating recencyIndex on a pick makes the next opening show the new one. Cancel only
        // closes the dialog and leaves the setting unchanged.
        AlertDialog.Builder(requireContext())
            .setTitle(recencyLabel)
            .setSingleChoiceItems(ArrayRes.earthquakeRecencyEntries, recencyIndex) { dialog, which ->
                recencyIndex = which
                // The dialog lists the same array resource as recencyEntries, so which is always a
                // valid index here.
                recencyPrefView.setSummary(recencyEntries[which])
                prefViewModel.setInt(EarthquakePrefs.earthquakesRecencySetting, which)
                dialog.dismiss()
            }
            .setNegativeButton(StringResources.cancel) { _, _ -> }
            .show()
    }

    private fun openSeverityDialog() {
        // This works the same way as openRecencyDialog, but for the severity key and its arrays.
        AlertDialog.Builder(requireContext())
            .setTitle(severityLabel)
            .setSingleChoiceItems(ArrayRes.earthquakeSeverityEntries, severityIndex) { dialog, which ->
                severityIndex = which
                // Same array as the dialog items, so which always indexes severityEntries safely.
                severityPrefView.setSummary(severityEntries[which])
                prefViewModel.setInt(EarthquakePrefs.earthquakesSeveritySetting, which)
                dialog.dismiss()
            }
            .setNegativeButton(StringResources.cancel) { _, _ -> }
            .show()
    }

    companion object {
        /**
         * Severity defaults to the first entry (index 0) and recency to the second (index 1).
         */
        val defaultPrefs = mapOf(
            EarthquakePrefs.earthquakesSeveritySetting to 0,
            EarthquakePrefs.earthquakesRecencySetting to 1,
            PrefKeys.faultsPlatesStatus to false,
            PrefKeys.faultsPlatesOpacity to 0.4f,
        )
    }
}
