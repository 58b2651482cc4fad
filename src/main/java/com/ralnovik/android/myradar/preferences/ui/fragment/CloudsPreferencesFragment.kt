/*
 * Shows the clouds layer settings: a View-based picker for the cloud imagery embedded in Compose,
 * followed by the shared opacity slider. The companion provides the defaults for both prefs.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.viewinterop.AndroidView
import app.prefs2.CloudPrefs
import com.ralnovik.android.myradar.preferences.ui.view.CloudTypePreferenceView
import com.ralnovik.android.myradar.prefs.model.PrefKey

/**
 * Settings of the clouds layer: which cloud imagery it shows and its opacity.
 */
class CloudsPreferencesFragment : ComposePrefFragment() {

    /**
     * The imagery of the clouds layer; value is what CloudPrefs.cloudsType stores.
     */
    enum class CloudTypes(val value: Int) {
        CLOUD_TYPE_CLOUDS(0),
        CLOUD_TYPE_AVIATION(1),
        CLOUD_TYPE_RAINBOW(2),
        CLOUD_TYPE_WATER_VAPOR(3);

        companion object {
            /**
             * Matches on the stored int, not on enum position, and falls back to clouds for an
             * unknown value. For example, 2 gives CLOUD_TYPE_RAINBOW and 7 gives
             * CLOUD_TYPE_CLOUDS.
             */
            fun fromValue(value: Int): CloudTypes = entries.firstOrNull { it.value == value } ?: CLOUD_TYPE_CLOUDS
        }
    }

    override val content: @Composable () -> Unit = {
        var cloudType by remember { mutableIntStateOf(prefRepository.get(CloudPrefs.cloudsType, CloudTypes.CLOUD_TYPE_CLOUDS.value)) }
        Column {
            // factory builds the picker once. update runs again whenever cloudType changes, which
            // keeps the picker's selection in step with the state.
            AndroidView(
                factory = { context ->
                    CloudTypePreferenceView(context, null).apply {
                        setOnCloudTypeChangedListener {
                            // Persists the choice, then mirrors it in cloudType so that update
                            // re-selects it on recomposition.
                            prefRepository.put(CloudPrefs.cloudsType, it.value)
                            cloudType = it.value
                        }
                    }
                },
                update = { it.selectType(CloudTypes.fromValue(cloudType)) },
            )
            // Starts from 0.6, the same value that defaults gives cloudsAlpha.
            LayerOpacitySetting(CloudPrefs.cloudsAlpha, CLOUDS_ALPHA)
        }
    }

    companion object {
        private const val CLOUDS_ALPHA = 0.6f

        fun defaults(): Map<PrefKey, Any> = mapOf(
            CloudPrefs.cloudsType to CloudTypes.CLOUD_TYPE_CLOUDS.value,
            CloudPrefs.cloudsAlpha to CLOUDS_ALPHA,
        )
    }
}
