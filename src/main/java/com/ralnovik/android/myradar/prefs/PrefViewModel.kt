/*
 * Wraps PrefRepository for the UI layer, and each method forwards to it; only observeKeys adds
 * work, turning the repository's change flow into LiveData. Writes come in two forms: raw String
 * keys (putBoolean, putLong, remove) and typed PrefKey setters routed through put. Reads come as
 * default, nullable or required variants.
 */
package com.ralnovik.android.myradar.prefs

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.flow.map
import com.ralnovik.android.myradar.prefs.model.PrefKey

class PrefViewModel(val prefRepository: PrefRepository) : ViewModel() {
    /**
     * Each emitted map of changed keys becomes the set of their names, so changes to keys named a
     * and b give {"a", "b"}; asLiveData starts collecting once the LiveData gains an observer.
     */
    fun observeKeys(keysToWatch: List<PrefKey>): LiveData<Set<String>?> {
        return prefRepository.getValueChangeFlowForPrefKeys(keysToWatch).map { changed -> changed.keys.map { it.name }.toSet() }.asLiveData()
    }

    /**
     * Two contains overloads: one takes a typed PrefKey, the other a raw key string.
     */
    fun hasPref(key: PrefKey) = prefRepository.contains(key)
    fun hasKey(key: String) = prefRepository.contains(key)

    fun remove(key: String) {
        prefRepository.remove(key)
    }

    fun putBoolean(key: String, value: Boolean) {
        prefRepository.putBoolean(key, value)
    }

    fun putLong(key: String, value: Long) {
        prefRepository.putLong(key, value)
    }

    fun buildTagsFilter(allEnabledTags: Set<String>, categoryDependantTagsMap: Map<PrefKey.BooleanKey, List<String>>): String {
        return prefRepository.joinEnabledTags(allEnabledTags, categoryDependantTagsMap)
    }

    fun setString(key: PrefKey.StringKey, value: String) {
        prefRepository.put(key, value)
    }

    fun setBoolean(key: PrefKey.BooleanKey, value: Boolean) {
        prefRepository.put(key, value)
    }

    fun setInt(key: PrefKey.IntKey, value: Int) {
        prefRepository.put(key, value)
    }

    fun setFloat(key: PrefKey.FloatKey, value: Float) {
        prefRepository.put(key, value)
    }

    fun setStringSet(key: PrefKey.StringSetKey, value: Set<String>) {
        prefRepository.put(key, value)
    }

    fun getStringOrDefault(key: PrefKey.StringKey, default: String): String {
        return prefRepository.get(key, default)
    }

    fun getStringOrNull(key: PrefKey.StringKey): String? {
        return prefRepository.getOrNull(key)
    }

    /**
     * Unlike getStringOrNull and getStringOrDefault, there is no fallback here; a missing value is
     * handled by getRequiredString.
     */
    fun getStringValue(key: PrefKey.StringKey): String {
        return prefRepository.getRequiredString(key)
    }

    fun getBooleanOrDefault(key: PrefKey.BooleanKey, default: Boolean): Boolean {
        return prefRepository.get(key, default)
    }

    fun getBooleanValue(key: PrefKey.BooleanKey): Boolean {
        return prefRepository.getRequiredBoolean(key)
    }

    fun getIntOrDefault(key: PrefKey.IntKey, default: Int): Int {
        return prefRepository.get(key, default)
    }

    fun getIntValue(key: PrefKey.IntKey): Int {
        return prefRepository.getRequiredInt(key)
    }

    fun getFloatOrDefault(key: PrefKey.FloatKey, default: Float): Float {
        return prefRepository.get(key, default)
    }

    fun getFloatValue(key: PrefKey.FloatKey): Float {
        return prefRepository.getRequiredFloat(key)
    }

    /**
     * String sets have only this required getter, with no default or nullable variant.
     */
    fun getStringSet(key: PrefKey.StringSetKey): Set<String> {
        return prefRepository.getRequiredStringSet(key)
    }
}
