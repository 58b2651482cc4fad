package com.ralnovik.android.myradar.tectonic.binding

import android.content.Context
import android.content.SharedPreferences
import com.ralnovik.android.myradar.config.WuConfig
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.myradar.tectonic.binding.TectonicBinding.Lookup
import com.ralnovik.android.myradar.tectonic.binding.TectonicBinding.Pref
import com.ralnovik.android.myradar.tectonic.binding.TectonicBinding.PrefWithDefault
import com.ralnovik.android.myradar.tectonic.binding.TectonicBinding.Value
import com.ralnovik.android.tectonic.TectonicPreferenceDelegate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.*

class TectonicBindingProvider(
    context: Context,
    val tectonicBindings: TectonicBindings,
    val prefRepository: PrefRepository,
    private val wuConfig: WuConfig
) : TectonicPreferenceDelegate {

    // Copy of the remote config values, replaced on each emission of [wuRawTectonicPrefChangeFlow]
    val overrides = wuConfig.configFlow.value.toMutableMap()

    // Bindings must be initialized before any getter or hasKey reads keyBindings().
    init {
        tectonicBindings.initialize(context)
    }

    /**
     * Returns a flow that will emit Tectonic Keys whenever
     * their pref backed by tectonicKeyPrefBinding has changed.
     * Key types expected are [TectonicBinding.Pref] and [TectonicBinding.PrefWithDefault]
     */
    private fun tectonicKeyPrefChangeFlow(): Flow<String> = callbackFlow<String> {
        // trySend does not suspend, so a full or closed channel drops the key instead of blocking
        // the preference callback.
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            runCatching { trySend(key) } // send failures are ignored
        }
        prefRepository.registerOnSharedPreferenceChangeListener(listener)
        // The listener is registered only while the flow is being collected, and is removed when
        // collection is cancelled.
        awaitClose { prefRepository.unregisterOnSharedPreferenceChangeListener(listener) }
    }.flatMapConcat { prefKey ->
        // lookup tectonic keys where the prefKey used to store them
        // then emit all their keys
        tectonicBindings.tectonicKeysByPrefKey()[prefKey]?.asFlow() ?: emptyFlow()
    }

    /**
     * @return A [Flow] that will emit the keys added, changed or removed by each new config
     * compared with [overrides], after replacing [overrides] with that config
     */
    private fun wuRawTectonicPrefChangeFlow(): Flow<String> = wuConfig.configFlow.map { newPrefs ->
        // The comparison, clear and refill run under the map's own lock, so two configs cannot
        // interleave their writes.
        val changedKeys = synchronized(overrides) {
            val keys = (newPrefs.keys + overrides.keys).filter { newPrefs[it] != overrides[it] }
            overrides.clear()
            overrides.putAll(newPrefs)
            keys
        }
        // Keys added, removed or given a new value are emitted. For example, old keys {a, b} and
        // new keys {b, c} emit a and c, plus b if its value changed.
        changedKeys.asFlow()
    }.flattenConcat()

    /**
     * Reads [key] from the [PrefRepository] with the getter matching the type of [default]
     */
    @Suppress("UNCHECKED_CAST")
    private inline fun <reified T : Any> PrefRepository.valueTyped(key: String, default: T): T =
        when (default) {
            is String -> getString(key, default) as T
            is Int -> getInt(key, default) as T
            is Long -> getLong(key, default) as T
            is Boolean -> getBoolean(key, default) as T
            is Float -> getFloat(key, default) as T
            else -> throw IllegalArgumentException("Type not supported for key: $key, ${T::class.simpleName}")
        }

    /**
     * Returns the value stored in [overrides] for the key, else whatever
     * value is backing the key's binding
     */
    override fun getInt(tectonicKey: String): Int {
        val binding = tectonicBindings.keyBindings()[tectonicKey]
        return when {
            // A remote config value takes precedence over any binding, even for a key that has no
            // binding.
            overrides.containsKey(tectonicKey) -> {
                @Suppress("UNCHECKED_CAST")
                try {
                    // A value of another type gives 0 instead of throwing.
                    overrides.getOrDefault(tectonicKey, 0) as Int
                } catch (e: ClassCastException) {
                    0
                }
            }

            else -> {
                @Suppress("UNCHECKED_CAST")
                try {
                    // Pref and PrefWithDefault are read the same way; a missing or non-Int default
                    // falls back to 0.
                    when (binding) {
                        is Value -> binding.value as Int
                        is Pref -> prefRepository.valueTyped(binding.prefKey, binding.defaultValue as? Int ?: 0)
                        is PrefWithDefault ->
                            prefRepository.valueTyped(binding.prefKey, binding.defaultValue as? Int ?: 0)
                        is Lookup -> binding.lookup.invoke(prefRepository) as Int
                        // A key with no binding and no override reads as 0.
                        null -> 0
                    }
                } catch (e: ClassCastException) {
                    0
                }
            }
        }
    }

    override fun getBoolean(tectonicKey: String): Boolean {
        val binding = tectonicBindings.keyBindings()[tectonicKey]
        return when {
            // Same precedence as getInt: overrides first, then the binding, with false as the
            // fallback for a wrong type or missing binding.
            overrides.containsKey(tectonicKey) -> {
                @Suppress("UNCHECKED_CAST")
                try {
                    overrides.getOrDefault(tectonicKey, false) as Boolean
                } catch (e: ClassCastException) {
                    false
                }
            }
            else ->
                try {
                    when (binding) {
                        is Value -> binding.value as Boolean
                        is Pref ->
                            prefRepository.valueTyped(binding.prefKey, binding.defaultValue as? Boolean ?: false)
                        is PrefWithDefault ->
                            prefRepository.valueTyped(binding.prefKey, binding.defaultValue as? Boolean ?: false)
                        is Lookup -> binding.lookup.invoke(prefRepository) as Boolean
                        null -> false
                    }
                } catch (e: ClassCastException) {
                    false
                }
        }
    }

    /**
     * @return True
     * if [overrides] contains [tectonicKey], if its binding is a value or lookup binding,
     * or if its pref is set or the binding has a default value
     */
    override fun hasKey(tectonicKey: String) : Boolean {
        if(overrides.containsKey(tectonicKey)) return true
        // Value and Lookup bindings always count as present, because they need no stored pref to
        // produce a value.
        return when(val binding = tectonicBindings.keyBindings()[tectonicKey]) {
            is Value -> true
            is Pref -> prefRepository.contains(binding.prefKey) || binding.defaultValue != null
            is PrefWithDefault -> prefRepository.contains(binding.prefKey) || binding.defaultValue != null
            is Lookup -> true
            null -> false
        }
    }

    override fun getString(tectonicKey: String): String {
        val binding = tectonicBindings.keyBindings()[tectonicKey]
        return when {
            // Same precedence as getInt, with "" as the fallback.
            overrides.containsKey(tectonicKey) ->
                try {
                    overrides.getOrDefault(tectonicKey, "") as String
                } catch (e: ClassCastException) {
                    ""
                }
            else ->
                try {
                    when (binding) {
                        is Value -> binding.value as String
                        is Pref -> prefRepository.valueTyped(binding.prefKey, binding.defaultValue as? String ?: "")
                        is PrefWithDefault -> prefRepository.valueTyped(binding.prefKey, binding.defaultValue as? String ?: "")
                        is Lookup -> binding.lookup.invoke(prefRepository) as String
                        null -> ""
                    }
                } catch (e: ClassCastException) {
                    ""
                }
        }
    }

    override fun getFloat(tectonicKey: String): Float {
        val binding = tectonicBindings.keyBindings()[tectonicKey]
        return when {
            // Same precedence as getInt, with 0f as the fallback.
            overrides.containsKey(tectonicKey) ->
                try {
                    overrides.getOrDefault(tectonicKey, 0f) as Float
                } catch (e: ClassCastException) {
                    0f
                }
            else ->
                try {
                    when (binding) {
                        is Value -> binding.value as Float
                        is Pref -> prefRepository.valueTyped(binding.prefKey, binding.defaultValue as? Float ?: 0f)
                        is PrefWithDefault ->
                            prefRepository.valueTyped(binding.prefKey, binding.defaultValue as? Float ?: 0f)
                        is Lookup -> binding.lookup.invoke(prefRepository) as Float
                        null -> 0f
                    }
                } catch (e: ClassCastException) {
                    0f
                }
        }
    }

    // Merges pref changes and remote config changes into one callback, run in the given scope;
    // cancel the returned Job to stop both. Each pref change's keys are all sent before the next
    // change's keys.
    fun setTectonicKeyChangeCallback(scope: CoroutineScope, callback: (tectonicKey: String) -> Unit): Job {
        return merge(
            tectonicKeyPrefChangeFlow(),
            wuRawTectonicPrefChangeFlow()
        ).onEach { callback(it) }.launchIn(scope)
    }
}
