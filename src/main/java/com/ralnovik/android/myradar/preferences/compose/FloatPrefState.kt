/*
 * Float counterpart of the boolean preference state: loaded from the store once at construction,
 * read from Compose state, and on setValue written to state, then to the store.
 */
package com.ralnovik.android.myradar.preferences.compose

import androidx.compose.runtime.mutableFloatStateOf
import com.ralnovik.android.myradar.prefs.PrefStore
import com.ralnovik.android.myradar.prefs.model.PrefKey

class FloatPrefState(
    val prefProvider: PrefStore,
    val key: PrefKey.FloatKey,
    val initialValue: Float
) : PrefState<Float> {

    /**
     * Holds a primitive float, avoiding boxing on each read and write.
     */
    private val state = mutableFloatStateOf(
        prefProvider.get(key, initialValue)
    )

    override fun getValue(): Float = getCurrentValue()

    override fun setValue(value: Float) {
        setCurrentValue(value)
        prefProvider.put(key, value)
    }

    fun getCurrentValue(): Float {
        return state.floatValue
    }

    fun setCurrentValue(value: Float) {
        state.floatValue = value
    }
}
