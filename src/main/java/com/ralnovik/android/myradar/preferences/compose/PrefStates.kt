/*
 * Composable factories look up the current PrefStore and remember one state object per call site.
 * Delegate operators let a PrefState back a property declared with `by`. Because remember has no
 * keys, a later change of key, initial value or store keeps the first object.
 */
package com.ralnovik.android.myradar.preferences.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import com.ralnovik.android.myradar.prefs.model.PrefKey
import kotlin.reflect.KProperty

/**
 * The thisRef and property arguments are ignored, so every delegated property reads the same
 * state.
 */
operator fun <T> PrefState<T>.getValue(thisRef: Any?, property: KProperty<*>): T = value

operator fun <T> PrefState<T>.setValue(thisRef: Any?, property: KProperty<*>, value: T) {
    this.value = value
}

@Composable
fun rememberPrefSettingState(key: PrefKey.BooleanKey, initialValue: Boolean = false): PrefState<Boolean> {
    val prefProvider = PrefProviderGetter.INSTANCE.getPrefProvider(currentComposer, 0)
    return remember { BoolPrefState(prefProvider, key, initialValue) }
}

@Composable
fun rememberPrefSettingState(key: PrefKey.FloatKey, initialValue: Float = 0f): PrefState<Float> {
    val prefProvider = PrefProviderGetter.INSTANCE.getPrefProvider(currentComposer, 0)
    return remember { FloatPrefState(prefProvider, key, initialValue) }
}

@Composable
fun rememberTagPrefSettingState(key: PrefKey.StringSetKey, tag: String, initiallySelected: Boolean = false): PrefState<Boolean> {
    val prefProvider = PrefProviderGetter.INSTANCE.getPrefProvider(currentComposer, 0)
    // Wraps the single tag in a set, so the state is true exactly when the stored set contains
    // that tag.
    return remember { StringSetPrefState(prefProvider, key, setOf(tag), initiallySelected) }
}
