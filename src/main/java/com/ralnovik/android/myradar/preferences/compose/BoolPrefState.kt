/*
 * Keeps one boolean preference as observable Compose state, read from the store once at
 * construction; setValue updates the state first, then writes through to the store.
 */
package com.ralnovik.android.myradar.preferences.compose

import androidx.compose.runtime.mutableStateOf
import com.ralnovik.android.myradar.prefs.PrefStore
import com.ralnovik.android.myradar.prefs.model.PrefKey

class BoolPrefState(
    val prefProvider: PrefStore,
    val key: PrefKey.BooleanKey,
    val initialValue: Boolean
) : PrefState<Boolean> {

    private val state = mutableStateOf(
        prefProvider.get(key, initialValue)
    )

    override fun getValue(): Boolean = getCurrentValue()

    override fun setValue(value: Boolean) {
        setCurrentValue(value)
        prefProvider.put(key, value)
    }

    fun getCurrentValue(): Boolean {
        return state.value
    }

    /**
     * Updates only the Compose state and skips the store, so a later construction reads the old
     * stored value.
     */
    fun setCurrentValue(value: Boolean) {
        state.value = value
    }
}
