/*
 * Presents membership of tags in a stored string set as one boolean Compose state, so each tag can
 * act as a toggle. The state is seeded from the store once; setValue adds or removes the tags in
 * the stored set, then updates the state.
 */
package com.ralnovik.android.myradar.preferences.compose

import androidx.compose.runtime.mutableStateOf
import com.ralnovik.android.myradar.prefs.PrefStore
import com.ralnovik.android.myradar.prefs.model.PrefKey

class StringSetPrefState(
    val prefProvider: PrefStore,
    val key: PrefKey.StringSetKey,
    val tags: Set<String>,
    val initiallySelected: Boolean
) : PrefState<Boolean> {

    // Selected when any of the tags is stored in the set
    private val state = mutableStateOf(
        !prefProvider.get(key, emptySet()).intersect(tags).isEmpty()
    )

    private fun getCurrentValue(): Boolean {
        return state.value
    }

    private fun setCurrentValue(value: Boolean) {
        state.value = value
    }

    override fun getValue(): Boolean = getCurrentValue()

    override fun setValue(value: Boolean) {
        // Rereads the stored set instead of keeping a copy, so tags written by other states on the
        // same key survive; for example, stored {a, b} with tags {b} and value false stores {a}.
        val currentValues = prefProvider.get(key, emptySet()).toMutableSet()
        if (value) {
            currentValues.addAll(tags)
        } else {
            currentValues.removeAll(tags)
        }

        prefProvider.put(key, currentValues)
        setCurrentValue(value)
    }
}
