/*
 * Declares the two switches of the Mars screen, pairing each stored preference key with its switch
 * id in the prefs_mars_fragment layout. The list reaches BasePrefFragment through the getPrefData
 * override, and the companion's defaults give each key its starting value.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralnovik.android.myradarpro.R
import com.ralnovik.android.myradar.prefs.PrefItem

class MarsPreferencesFragment : BasePrefFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.prefs_mars_fragment, container, false)

    override fun getPrefData(): List<PrefItem> = listOf(
        PrefItem.SwitchPrefItem("rover_track", R.id.switchCuriosityTrackMarsPref),
        PrefItem.SwitchPrefItem("kMarsLandingSitesStatusKey", R.id.switchLandingSitesMarsPref)
    )

    /**
     * Keys match getPrefData, and both layers start enabled.
     */
    companion object {
        // Default values of the preferences shown on this screen
        val defaults: Map<String, Any> = mapOf(
            "kMarsLandingSitesStatusKey" to true,
            "rover_track" to true
        )
    }
}
