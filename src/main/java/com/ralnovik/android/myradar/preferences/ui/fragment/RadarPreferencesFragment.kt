/*
 * Builds the radar settings screen. getPrefData maps each listed preference key to the view id
 * showing it. The loop interval row is wired by hand instead. It stores an Int taken from
 * loopIntervals, picks it in a single-choice dialog, and keeps the chosen position in
 * radarLoopIntervalIndex. The entries of the loopIntervalValues string array must line up with
 * loopIntervals by position, because the same index is used in both. The lightning row also gets a
 * link to a separate lightning settings destination.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.ralnovik.android.myradarpro.R.array as ArrayRes
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradarpro.R.string as StringRes
import com.ralnovik.android.myradar.preferences.ui.view.PreferenceView
import com.ralnovik.android.myradar.preferences.ui.view.SwitchPreferenceView
import com.ralnovik.android.tectonic.PrefKeys
import com.ralnovik.android.myradarpro.R.string as StringResources
import com.ralnovik.android.myradar.prefs.PrefItem
import app.prefs2.RadarPrefs

class RadarPreferencesFragment : Hilt_RadarPreferencesFragment() {

    private lateinit var navController: NavController
    private lateinit var radarLoopIntervalPrefView: PreferenceView
    /**
     * Position of the current choice in both loopIntervals and radarLoopIntervalValues. Because it
     * lives on the fragment, the dialog reopens with the last pick preselected.
     */
    private var radarLoopIntervalIndex: Int = 0

    /**
     * Only the lightning entry carries the two extra key lists, and lightningEffectStatus appears
     * in both.
     */
    override fun getPrefData(): List<PrefItem> = listOf(
            PrefItem.FloatPrefData(RadarPrefs.radarAlpha, ResourceIds.radarAlphaPref),
            PrefItem.FloatPrefData(RadarPrefs.animateRate, ResourceIds.animateRatePref),
            PrefItem.FloatPrefData(RadarPrefs.radarLayers, ResourceIds.radarLayersPref),
            PrefItem.Entry(RadarPrefs.radarScrubberEnabled, ResourceIds.radarScrubberPref),
            PrefItem.Entry(RadarPrefs.stormCenters, ResourceIds.stormCentersPref),
            PrefItem.Entry(PrefKeys.weatherAnimationUseGlobalRadar, ResourceIds.globalRadarPref),
            PrefItem.Entry(PrefKeys.futureRadarStatus2, ResourceIds.futureRadarPref),
            PrefItem.Entry(
                RadarPrefs.lightningEnabled,
                ResourceIds.lightningPref,
                listOf(PrefKeys.lightningEffectStatus, PrefKeys.lightningMarkersStatus),
                listOf(PrefKeys.lightningEffectStatus)
            ),
            PrefItem.Entry(PrefKeys.faultsPlatesStatus2, ResourceIds.faultsPlatesPref),
        )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(LayoutIds.fragmentRadarPreferences, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navController = findNavController()
        setupRadarLoopIntervalPrefView(view)

        view.findViewById<SwitchPreferenceView>(ResourceIds.lightningPref).apply {
            setOnMoreSettingsClickListener {
                navController.navigate(ResourceIds.lightningSettings)
            }
        }

    }

    private fun setupRadarLoopIntervalPrefView(view: View) {
        radarLoopIntervalPrefView = view.findViewById(ResourceIds.radarLoopIntervalPref)

        val currentValue = prefViewModel.getIntValue(RadarPrefs.radarInterval)
        // A stored 10 gives index 1. A stored value not in the list, such as 7, makes indexOf
        // return -1 and falls back to 0. The summary then shows the first label, but storage keeps
        // 7 until the user picks an entry.
        radarLoopIntervalIndex = loopIntervals.indexOf(currentValue).takeIf { it >= 0 } ?: 0

        radarLoopIntervalPrefView.setup(
            title = radarLoopIntervalTitle,
            summary = radarLoopIntervalValues.getOrElse(radarLoopIntervalIndex) { "" },
            onClick = {
                val context = requireContext()
                val choice = radarLoopIntervalIndex

                AlertDialog.Builder(context)
                    .setTitle(radarLoopIntervalTitle)
                    .setSingleChoiceItems(ArrayRes.loopIntervalValues, choice) { dialog, which ->
                        radarLoopIntervalIndex = which
                        // which comes from the array resource. If that array had more entries than
                        // loopIntervals, this lookup would throw.
                        val newValue = loopIntervals[which]
                        prefViewModel.setInt(RadarPrefs.radarInterval, newValue)

                        // The summary is set directly because nothing rereads the stored value
                        // after the write.
                        radarLoopIntervalPrefView.summary = radarLoopIntervalValues.getOrElse(radarLoopIntervalIndex) { "" }
                        dialog.dismiss()
                    }
                    .setNegativeButton(StringResources.cancel) { _, _ -> }
                    .show()
            }
        )
    }

    /**
     * Lazy, and getString needs an attached fragment. The first read happens in
     * setupRadarLoopIntervalPrefView during onViewCreated.
     */
    val radarLoopIntervalTitle by lazy {
        getString(StringRes.radarLoopIntervalTitle)
    }

    val radarLoopIntervalValues by lazy { resources.getStringArray(ArrayRes.loopIntervalValues).toList() }

    companion object {
        val loopIntervals = listOf(5, 10)

        /**
         * radarInterval defaults to loopIntervals[0], which is 5. That matches the index-0
         * fallback used when the stored value is not found.
         */
        val defaultValues = mapOf(
            RadarPrefs.radarInterval to loopIntervals[0],
            RadarPrefs.radarAlpha to 0.65f,
            RadarPrefs.animateRate to 0f,
            RadarPrefs.radarLayers to 120f,
            RadarPrefs.radarScrubberEnabled to false,
            RadarPrefs.stormCenters to false,
            RadarPrefs.lightningEnabled to false,
            PrefKeys.faultsPlatesStatus2 to true,
            PrefKeys.weatherAnimationUseGlobalRadar to true,
            PrefKeys.futureRadarStatus2 to false,
        )
    }
}
