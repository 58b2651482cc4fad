/*
 * Binds a float pref to a Material3 slider through a remembered, pref-backed state, so the slider
 * shows the stored value and moving it writes the value back.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ralnovik.android.myradar.preferences.compose.getValue
import com.ralnovik.android.myradar.preferences.compose.rememberPrefSettingState
import com.ralnovik.android.myradar.preferences.compose.setValue
import com.ralnovik.android.myradar.prefs.model.PrefKey
import com.ralnovik.android.myradarpro.R.string as StringRes

/**
 * The opacity slider of a layer's settings screen: 0 (hidden) to 1 (opaque), written to the
 * layer's opacity pref as it moves.
 */
@Composable
internal fun LayerOpacitySetting(prefKey: PrefKey.FloatKey, initialValue: Float) {
    // Reads and writes go through the getValue and setValue helpers imported from the preferences
    // compose package. Because of that, assigning opacity is what writes the pref.
    var opacity by rememberPrefSettingState(prefKey, initialValue)
    Column(modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
        Text(text = stringResource(StringRes.layerOpacity))
        // No steps are set, so the slider moves continuously from 0 to 1. For example, halfway
        // gives 0.5.
        Slider(value = opacity, onValueChange = { opacity = it }, valueRange = 0f..1f)
    }
}
