package com.ralnovik.android.myradar.preferences.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.myradar.prefs.PrefStore
import com.ralnovik.android.myradar.prefs.model.PrefKey

/**
 * Has no usable default: reading this outside ComposePrefs or PreviewPrefProvider throws.
 */
val LocalPrefProvider = staticCompositionLocalOf<PrefStore> {
    error("PrefProvider required!")
}

@Composable
fun ComposePrefs(
    prefRepository: PrefRepository,
    content: @Composable () -> Unit
) {
    CompositionLocalProvider(
        LocalPrefProvider provides prefRepository
    ) {
        content()
    }
}

@Composable
fun PreviewPrefProvider(
    initialValues: Map<PrefKey, Any>,
    content: @Composable () -> Unit
) {

    // Writes go into this copy, never into initialValues.
    val values = initialValues.toMutableMap()

    val prefStore = object : PrefStore {
        override fun putBoolean(key: PrefKey.BooleanKey, value: Boolean) {
            values[key] = value
        }

        override fun putStringSet(key: PrefKey.StringSetKey, value: Set<String>) {
            values[key] = value
        }

        // Falls back to the default when the key is missing or holds a value of another type.
        override fun getBoolean(key: PrefKey.BooleanKey, defaultValue: Boolean) = values[key] as? Boolean ?: defaultValue

        override fun getStringSet(key: PrefKey.StringSetKey, default: Set<String>) = values[key] as? Set<String> ?: default
    }

    CompositionLocalProvider(
        LocalPrefProvider provides prefStore
    ) {
        content()
    }
}
