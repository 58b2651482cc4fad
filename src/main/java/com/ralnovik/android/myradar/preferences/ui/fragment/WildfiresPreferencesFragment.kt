/*
 * Builds the wildfire settings screen by inflating its layout, binding a two-button size control
 * straight to an integer pref, and handing three toggle entries to the base fragment. The size
 * control reads its stored index once when the view is created. Each time the user taps a button,
 * the control writes that button's index back through prefViewModel. The companion map supplies
 * defaults for the size setting and all three toggles.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.prefs2.WildfirePrefs
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradar.preferences.ui.view.TwoButtonChoice
import com.ralnovik.android.myradar.preferences.ui.view.TwoButtonSegmentedPreferenceView
import com.ralnovik.android.myradar.prefs.PrefItem

/**
 * The size control is wired by hand in onViewCreated. The three layer toggles are listed in
 * getPrefData instead.
 */
class WildfiresPreferencesFragment : BasePrefFragment() {
    /**
     * Assigned in onViewCreated, so reading it before the view exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var wildfireSizePrefView: TwoButtonSegmentedPreferenceView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(LayoutIds.wildfiresPreferencesFragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        wildfireSizePrefView = view.findViewById(ResourceIds.wildfireSizePrefView)
        // The stored int goes through TwoButtonChoice.fromIndex and is selected before the
        // listener below is attached, so this listener never writes the initial selection back.
        wildfireSizePrefView.selectButton(TwoButtonChoice.fromIndex(prefViewModel.getIntValue(WildfirePrefs.wildfiresSizeSetting)))
        // Saves event.index unchanged, so the stored value uses the same numbering that fromIndex
        // reads back on the next open.
        wildfireSizePrefView.setOnRadioButtonCheckedChangedListener { event ->
            prefViewModel.setInt(WildfirePrefs.wildfiresSizeSetting, event.index)
        }
    }

    override fun getPrefData(): List<PrefItem> = listOf(
            PrefItem.Entry(
                prefKey = WildfirePrefs.wildfiresKnownEnabled,
                id = ResourceIds.wildfiresKnownPrefView
            ),
            PrefItem.Entry(
                prefKey = WildfirePrefs.wildfiresHotspotsEnabled,
                id = ResourceIds.wildfiresHotspotsPrefView
            ),
            PrefItem.Entry(
                prefKey = WildfirePrefs.wildfiresSmokeEnabled,
                id = ResourceIds.wildfiresSmokePrefView
            )
        )

    companion object {
        // Two size values match the two buttons, and the default SIZE_OPTIONS[1] is 1, the second
        // button.
        private val SIZE_OPTIONS = listOf(0, 1)

        // Each of the three layer toggles starts off.
        private val DEFAULT_VALUES = mapOf(
            WildfirePrefs.wildfiresSizeSetting to SIZE_OPTIONS[1],
            WildfirePrefs.wildfiresKnownEnabled to false,
            WildfirePrefs.wildfiresHotspotsEnabled to false,
            WildfirePrefs.wildfiresSmokeEnabled to false
        )

        fun getDefaultValues() = DEFAULT_VALUES
    }
}
