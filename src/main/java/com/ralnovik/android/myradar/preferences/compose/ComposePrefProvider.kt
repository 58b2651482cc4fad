/*
 * Supplies a PrefStore to composables through a composition local. ComposePrefs installs the real
 * repository, while PreviewPrefProvider installs a store backed by a map in memory, for previews.
 * Composables below either provider read the store from LocalPrefProvider.
 */
package com.ralnovik.android.myradar.preferences.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.myradar.prefs.PrefStore
import com.ralnovik.android.myradar.prefs.model.PrefKey
import java.time.Instant

val LocalPrefProvider = staticCompositionLocalOf<PrefStore> {
    // Runs only when no provider is above the reader, so reading the local outside ComposePrefs or
    // PreviewPrefProvider throws.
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

    // The copy keeps puts from touching the caller's map; it is not remembered, so each
    // recomposition of this function starts again from initialValues.
    val values = initialValues.toMutableMap()

    val prefStore = object : PrefStore {
        override fun put(key: PrefKey.BooleanKey, value: Boolean) {
            values[key] = value
        }

        override fun put(key: PrefKey.FloatKey, value: Float) {
            values[key] = value
        }

        override fun put(key: PrefKey.StringSetKey, value: Set<String>) {
            values[key] = value
        }

        // The as? casts yield null when the key is absent or holds another type, so the default is
        // returned; for example, a Float stored under a boolean key gives defaultValue.
        override fun get(key: PrefKey.BooleanKey, defaultValue: Boolean) = values[key] as? Boolean ?: defaultValue

        override fun get(key: PrefKey.FloatKey, defaultValue: Float) = values[key] as? Float ?: defaultValue

        override fun get(key: PrefKey.StringSetKey, defaultValue: Set<String>) = values[key] as? Set<String> ?: defaultValue

        // No put exists for InstantKey here, so instants come only from initialValues.
        override fun get(key: PrefKey.InstantKey, defaultValue: Instant) = values[key] as? Instant ?: defaultValue
    }

    CompositionLocalProvider(
        LocalPrefProvider provides prefStore
    ) {
        content()
    }
}
