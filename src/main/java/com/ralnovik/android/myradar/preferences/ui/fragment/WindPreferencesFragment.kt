/*
 * Builds the wind settings screen from three controls: an altitude selector, a palette picker and
 * an opacity entry. The altitude selector and palette picker are wired by hand, while the opacity
 * entry goes to the base fragment through getPrefData. Altitude and palette each load their stored
 * int in onViewCreated and write a new value when the user chooses one. The palette index is
 * cached in selectedPaletteIndex, which sets both the summary text and the row the dialog opens
 * with checked. Defaults are altitude 0, palette 0 and opacity 0.85.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import app.prefs2.ThemeKeys
import com.ralnovik.android.myradarpro.R.array as ArrayRes
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradarpro.R.string as StringRes
import com.ralnovik.android.myradar.preferences.ui.view.PreferenceView
import com.ralnovik.android.myradar.preferences.ui.view.TwoButtonChoice
import com.ralnovik.android.myradar.preferences.ui.view.TwoButtonSegmentedPreferenceView
import com.ralnovik.android.myradarpro.R.string as StringResources
import com.ralnovik.android.myradar.prefs.PrefItem

class WindPreferencesFragment : BasePrefFragment() {
    private lateinit var windAltitudeView: TwoButtonSegmentedPreferenceView
    private lateinit var palettePrefView: PreferenceView

    /**
     * Lazy so resources are only read once the fragment is attached; a name's position in this
     * list is the int stored under windPaletteKey.
     */
    private val paletteValues by lazy {
        resources.getStringArray(ArrayRes.windPaletteValues)
            .toList()
    }

    private val paletteTitle by lazy { getString(StringRes.windPalettePrefTitle) }

    /**
     * Cached copy of the stored palette index, updated whenever a dialog row is picked so the next
     * dialog opens on that row.
     */
    private var selectedPaletteIndex = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(LayoutIds.windPreferencesFragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        windAltitudeView = view.findViewById(ResourceIds.windAltitudeView)
        palettePrefView = view.findViewById(ResourceIds.palettePrefView)

        // The altitude index is selected before its listener is attached, so this listener never
        // writes the initial selection back.
        windAltitudeView.selectButton(
            TwoButtonChoice.fromIndex(prefViewModel.getIntValue(ThemeKeys.windAltitudeKey))
        )
        windAltitudeView.setOnRadioButtonCheckedChangedListener { event ->
            prefViewModel.setInt(ThemeKeys.windAltitudeKey, event.index)
        }

        // The stored int is used directly as a position in paletteValues, so stored index 2 shows
        // the third palette name.
        selectedPaletteIndex = prefViewModel.getIntValue(ThemeKeys.windPaletteKey)

        palettePrefView.setSummary(paletteValues[selectedPaletteIndex])
        // Each click builds a fresh dialog from the same array resource as paletteValues, so the
        // dialog's which argument indexes that list directly.
        palettePrefView.setup(
            title = paletteTitle,
            summary = paletteValues.getOrElse(selectedPaletteIndex) { "" },
            onClick = {
                AlertDialog
                    .Builder(requireContext())
                    .setTitle(paletteTitle)
                    .setSingleChoiceItems(ArrayRes.windPaletteValues, selectedPaletteIndex) { dialog, which ->
                        selectedPaletteIndex = which

                        // The summary is refreshed before the index is saved; picking row 1, for
                        // example, shows paletteValues[1] and then stores 1.
                        palettePrefView.setSummary(paletteValues[selectedPaletteIndex])
                        prefViewModel.setInt(ThemeKeys.windPaletteKey, selectedPaletteIndex)

                        // Closing right after a tap applies a pick at once with no confirm button,
                        // and the empty Cancel handler only closes the dialog, leaving the stored
                        // palette untouched.
                        dialog.dismiss()
                    }
                    .setNegativeButton(StringResources.cancel) { _, _ -> }
                    .show()
            }
        )
    }

    /**
     * Opacity is a float pref read and written by the base fragment through this entry, not by
     * code in this class.
     */
    override fun getPrefData(): List<PrefItem> = listOf(
            PrefItem.FloatPrefData(
                prefKey = ThemeKeys.windOpacityKey,
                id = ResourceIds.windOpacityPrefView
            )
        )

    companion object {
        // Opacity starts at 0.85f, while altitude and palette both start at index 0.
        private val DEFAULT_VALUES = mapOf(
            ThemeKeys.windAltitudeKey to 0,
            ThemeKeys.windPaletteKey to 0,
            ThemeKeys.windOpacityKey to 0.85f
        )

        // The getter returns the same map on every call.
        val defaultValues get() = DEFAULT_VALUES
    }
}
