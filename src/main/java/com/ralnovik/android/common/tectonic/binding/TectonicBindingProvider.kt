/*
 * Answers typed preference lookups by Tectonic key string. Each lookup checks a live copy of the
 * WuConfig values first, then the binding registered in tectonicBindings.bindingsByKey. That
 * binding may hold a fixed value, point at a PrefRepository key or a FileStore key, or run a block
 * against the repository. The typed getters fall back to their type's zero or empty value when no
 * binding exists, the binding yields null, or a cast fails. setTectonicKeyChangeCallback merges
 * repository, file-store and WuConfig changes into Tectonic key names, and the WuConfig part also
 * refreshes the override map the getters read.
 */
package com.ralnovik.android.common.tectonic.binding

import android.content.Context
import com.ralnovik.android.config.WuConfig
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.myradar.prefs.filestore.FileStore
import com.ralnovik.android.myradar.prefs.model.PrefKey
import com.ralnovik.android.tectonic.TectonicPreferenceDelegate
import com.ralnovik.android.util.logOrThrow
import device.info.AppInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flattenConcat
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import logging.Logger

/**
 * All collaborators are injected. mainScope is used only to launch the debug-mode diagnostics in
 * the typed getters.
 */
class TectonicBindingProvider(
        private val context: Context,
        private val tectonicBindings: TectonicBindings,
        private val prefRepository: PrefRepository,
        private val fileStore: FileStore,
        private val wuConfig: WuConfig,
    private val mainScope: CoroutineScope
): TectonicPreferenceDelegate {

    // local copy of the WuConfig values, replaced whenever the WuConfig flow emits
    private val wuOverrides: MutableMap<String, Any?> = wuConfig.wuFlow.value.toMutableMap()

    /**
     * Lazy, so AppInfo.isDebuggable runs once, on the first getter call that gets past the
     * override check.
     */
    private val isDebugMode by lazy { AppInfo.isDebuggable(context) }

    /**
     * Resolution order is WuConfig override, then the bound source, then 0. With `with`, `this`
     * inside the body is the key string.
     */
    override fun getIntPreference(tectonicKeyString: String): Int = with(tectonicKeyString) {

        // Returned when the key has no binding, when the binding produces null, or when any cast
        // in the lookup throws ClassCastException.
        val defaultValue = 0

        // check the wu override
        (if (wuOverrides.containsKey(this)) wuOverrides.getOrDefault(this, null) else null)
            ?.let { it as? Int }
            ?.also {
                // An override of another type fails `as? Int` and falls through to the binding.
                // For example, the String "5" is not used as 5.
                Logger.log("wu override found for $this: $it")
                // A non-local return out of the inline `also` lambda ends getIntPreference here
                // with the override value.
                return it
            }

        // Null when no binding is registered for this key string.
        val binding = tectonicBindings.bindingsByKey[this]

        // These checks never stop the lookup. logOrThrow runs inside a coroutine launched on
        // mainScope, so anything it throws surfaces in that coroutine and not in this call.
        if (isDebugMode) {
            when {
                binding == null -> mainScope.launch {
                    logOrThrow(isDebugMode, "No binding exists for key: $tectonicKeyString")
                }
                // Checks the binding's own key type. For a KeyTypeBinding the value is actually
                // read from prefKey, chosen further down.
                binding.key !is PrefKey.IntKey -> mainScope.launch {
                    logOrThrow(isDebugMode, "Incorrect type for Tectonic request: $tectonicKeyString: $binding")
                }
            }
        }

        // Only ClassCastException is caught here. The IllegalArgumentException from an unsupported
        // key type propagates to the caller.
        try {
            return binding?.let {

                when (it) {
                    is TectonicBinding.ValueBinding -> it.value as Int
                    is TectonicBinding.KeyTypeBinding, is TectonicBinding.PresenceBinding -> {

                        // A KeyTypeBinding reads through its separate prefKey, while a
                        // PresenceBinding reads through the key it is registered with.
                        val prefKey = if (it is TectonicBinding.KeyTypeBinding) it.prefKey else it.key

                        // The IntKey branch reads the stored Int directly, with 0 as the fallback
                        // when nothing is stored.
                        when (prefKey) {
                            is PrefKey.IntKey -> prefRepository.get(prefKey, defaultValue)
                            is PrefKey.StringKey -> prefRepository.get(prefKey, defaultValue as String) as Int
                            is PrefKey.LongKey -> prefRepository.get(prefKey, defaultValue as Long) as Int
                            is PrefKey.BooleanKey -> prefRepository.get(prefKey, defaultValue as Boolean) as Int
                            is PrefKey.FloatKey -> prefRepository.get(prefKey, defaultValue as Float) as Int
                            else -> throw IllegalArgumentException("Type not supported for key: $prefKey, ${defaultValue::class.simpleName}")
                        }
                    }
                    is TectonicBinding.BlockBinding -> it.block?.invoke(prefRepository) as Int?
                    is TectonicBinding.StringPresenceBinding -> {
                        // The FileStore read is wrapped in runBlocking, so the calling thread
                        // waits for it and the getter stays synchronous.
                        runBlocking {
                            if ((defaultValue as Any) !is String) {
                                logOrThrow(isDebugMode, "Default value for directFileBinding must be a String: ${it.key}")
                            }

                            fileStore.get(it.key as PrefKey.StringKey, defaultValue as String) as Int
                        }
                    }
                }
            } ?: defaultValue

        } catch (exception: ClassCastException) {
            // Any ClassCastException raised while resolving the binding, including one from a
            // block's result, turns into 0.
            return defaultValue
        }
    }

    /**
     * Answers whether a value exists rather than what it is. Unknown keys give false.
     */
    override fun getBooleanPreference(tectonicKey: String): Boolean = with(tectonicKey) {

        // Presence of the key in the overrides alone returns true. The override's value is
        // ignored, so even a stored false yields true.
        if (wuOverrides.containsKey(this)) return true

        // ValueBinding and BlockBinding count as present unconditionally. The other bindings check
        // their storage for the key.
        fun getValue(tectonicBinding: TectonicBinding): Boolean? =
            when (tectonicBinding) {
                is TectonicBinding.ValueBinding -> true
                is TectonicBinding.PresenceBinding -> prefRepository.contains(tectonicBinding.key)
                is TectonicBinding.KeyTypeBinding -> prefRepository.contains(tectonicBinding.prefKey)
                is TectonicBinding.StringPresenceBinding -> fileStore.exists(tectonicBinding.key)
                is TectonicBinding.BlockBinding -> true
            }

        // A key with no binding gives false.
        return tectonicBindings.bindingsByKey[this]?.let { getValue(it) } ?: false
    }

    /**
     * Same resolution as getIntPreference with 0f as the default. An override must already be a
     * Float: a Double such as 1.5 fails `as? Float` and falls through.
     */
    override fun getFloatPreference(tectonicKeyString: String): Float = with(tectonicKeyString) {

        val defaultValue = 0f

        // check the wu override
        (if (wuOverrides.containsKey(this)) wuOverrides.getOrDefault(this, null) else null)
            ?.let { it as? Float }
            ?.also {
                Logger.log("wu override found for $this: $it")
                return it
            }

        val binding = tectonicBindings.bindingsByKey[this]

        if (isDebugMode) {
            when {
                binding == null -> mainScope.launch {
                    logOrThrow(isDebugMode, "No binding exists for key: $tectonicKeyString")
                }
                binding.key !is PrefKey.FloatKey -> mainScope.launch {
                    logOrThrow(isDebugMode, "Incorrect type for Tectonic request: $tectonicKeyString: $binding")
                }
            }
        }

        try {
            return binding?.let {

                when (it) {
                    is TectonicBinding.ValueBinding -> it.value as Float
                    is TectonicBinding.KeyTypeBinding, is TectonicBinding.PresenceBinding -> {

                        val prefKey = if (it is TectonicBinding.KeyTypeBinding) it.prefKey else it.key

                        when (prefKey) {
                            is PrefKey.IntKey -> prefRepository.get(prefKey, defaultValue as Int) as Float
                            is PrefKey.StringKey -> prefRepository.get(prefKey, defaultValue as String) as Float
                            is PrefKey.LongKey -> prefRepository.get(prefKey, defaultValue as Long) as Float
                            is PrefKey.BooleanKey -> prefRepository.get(prefKey, defaultValue as Boolean) as Float
                            is PrefKey.FloatKey -> prefRepository.get(prefKey, defaultValue)
                            else -> throw IllegalArgumentException("Type not supported for key: $prefKey, ${defaultValue::class.simpleName}")
                        }
                    }
                    is TectonicBinding.BlockBinding -> it.block?.invoke(prefRepository) as Float?
                    is TectonicBinding.StringPresenceBinding -> {
                        runBlocking {
                            if ((defaultValue as Any) !is String) {
                                logOrThrow(isDebugMode, "Default value for directFileBinding must be a String: ${it.key}")
                            }

                            fileStore.get(it.key as PrefKey.StringKey, defaultValue as String) as Float
                        }
                    }
                }
            } ?: defaultValue

        } catch (exception: ClassCastException) {
            return defaultValue
        }
    }

    /**
     * Unlike getBooleanPreference, this returns the actual Boolean from the override or storage,
     * not mere presence. It falls back to false.
     */
    override fun isPreferenceEnabled(tectonicKeyString: String): Boolean = with(tectonicKeyString) {
        // Returned for a missing binding, a null block result, or a failed cast.
        val defaultValue = false

        // check the wu override
        (if (wuOverrides.containsKey(this)) wuOverrides.getOrDefault(this, null) else null)
            ?.let { it as? Boolean }
            ?.also {
                Logger.log("wu override found for $this: $it")
                // The override is used only when it is a Boolean. Any other type falls through to
                // the binding.
                return it
            }

        val binding = tectonicBindings.bindingsByKey[this]

        if (isDebugMode) {
            when {
                binding == null -> mainScope.launch {
                    logOrThrow(isDebugMode, "No binding exists for key: $tectonicKeyString")
                }
                binding.key !is PrefKey.BooleanKey -> mainScope.launch {
                    logOrThrow(isDebugMode, "Incorrect type for Tectonic request: $tectonicKeyString: $binding")
                }
            }
        }

        try {
            return binding?.let {

                when (it) {
                    is TectonicBinding.ValueBinding -> it.value as Boolean
                    is TectonicBinding.KeyTypeBinding, is TectonicBinding.PresenceBinding -> {

                        val prefKey = if (it is TectonicBinding.KeyTypeBinding) it.prefKey else it.key

                        when (prefKey) {
                            is PrefKey.IntKey -> prefRepository.get(prefKey, defaultValue as Int) as Boolean
                            is PrefKey.StringKey -> prefRepository.get(prefKey, defaultValue as String) as Boolean
                            is PrefKey.LongKey -> prefRepository.get(prefKey, defaultValue as Long) as Boolean
                            is PrefKey.BooleanKey -> prefRepository.get(prefKey, defaultValue)
                            is PrefKey.FloatKey -> prefRepository.get(prefKey, defaultValue as Float) as Boolean
                            else -> throw IllegalArgumentException("Type not supported for key: $prefKey, ${defaultValue::class.simpleName}")
                        }
                    }
                    is TectonicBinding.BlockBinding -> it.block?.invoke(prefRepository) as Boolean?
                    is TectonicBinding.StringPresenceBinding -> {
                        runBlocking {
                            if ((defaultValue as Any) !is String) {
                                logOrThrow(isDebugMode, "Default value for directFileBinding must be a String: ${it.key}")
                            }

                            fileStore.get(it.key as PrefKey.StringKey, defaultValue as String) as Boolean
                        }
                    }
                }
            } ?: defaultValue

        } catch (exception: ClassCastException) {
            return defaultValue
        }
    }

    /**
     * Same resolution order as the other typed getters, with an empty string as the fallback.
     */
    override fun getStringPreference(tectonicKeyString: String): String = with(tectonicKeyString) {
        val defaultValue = ""

        // check the wu override
        (if (wuOverrides.containsKey(this)) wuOverrides.getOrDefault(this, null) else null)
            ?.let { it as? String }
            ?.also {
                Logger.log("wu override found for $this: $it")
                // The override is used only when it is a String.
                return it
            }

        val binding = tectonicBindings.bindingsByKey[this]

        if (isDebugMode) {
            when {
                binding == null -> mainScope.launch {
                    logOrThrow(isDebugMode, "No binding exists for key: $tectonicKeyString")
                }
                binding.key !is PrefKey.StringKey -> mainScope.launch {
                    logOrThrow(isDebugMode, "Incorrect type for Tectonic request: $tectonicKeyString: $binding")
                }
            }
        }

        try {
            return binding?.let {

                when (it) {
                    is TectonicBinding.ValueBinding -> it.value as String
                    is TectonicBinding.KeyTypeBinding, is TectonicBinding.PresenceBinding -> {

                        val prefKey = if (it is TectonicBinding.KeyTypeBinding) it.prefKey else it.key

                        when (prefKey) {
                            is PrefKey.IntKey -> prefRepository.get(prefKey, defaultValue as Int) as String
                            is PrefKey.StringKey -> prefRepository.get(prefKey, defaultValue) as String
                            is PrefKey.LongKey -> prefRepository.get(prefKey, defaultValue as Long) as String
                            is PrefKey.BooleanKey -> prefRepository.get(prefKey, defaultValue as Boolean) as String
                            is PrefKey.FloatKey -> prefRepository.get(prefKey, defaultValue as Float) as String
                            else -> throw IllegalArgumentException("Type not supported for key: $prefKey, ${defaultValue::class.simpleName}")
                        }
                    }
                    is TectonicBinding.BlockBinding -> it.block?.invoke(prefRepository) as String?
                    is TectonicBinding.StringPresenceBinding -> {
                        runBlocking {
                            // Reads the FileStore string directly, falling back to the empty
                            // default when nothing is stored.
                            fileStore.get(it.key as PrefKey.StringKey, defaultValue) as String
                        }
                    }
                }
            } ?: defaultValue

        } catch (exception: ClassCastException) {
            // A ClassCastException anywhere in the lookup yields the empty default.
            return defaultValue
        }
    }

    /**
     * Each call starts a new collection in the given scope, and it runs until that scope is
     * cancelled. The wuOverrides map is refreshed only while this collection runs the WuConfig
     * stream.
     */
    fun setTectonicKeyChangeCallback(scope: CoroutineScope, callback: (String) -> Unit) {
        merge(
            tectonicKeyPrefChangeFlow(),
            tectonicKeyFileStoreChangeFlow(),
            wuRawTectonicPrefChangeFlow(),
        )
                .onEach {
                    // Runs in the collecting coroutine. An exception thrown by the callback ends
                    // the launched job, which stops all three merged streams.
                    callback(it)
                }
                .launchIn(scope)
    }

    /**
     * Maps each changed FileStore key, by name, to its group in keyGroups. Names with no group
     * emit nothing. flatMapConcat finishes one group before starting the next.
     */
    private fun tectonicKeyFileStoreChangeFlow() =
        fileStore.changes.flatMapConcat { changedKey ->
            tectonicBindings.keyGroups[changedKey.name]?.let { foundKeys ->
                foundKeys.asFlow()
            } ?: emptyFlow()
        }

    /**
     * Each changed key's group is emitted in full before the group of the next changed key.
     */
    private fun tectonicKeyPrefChangeFlow() =
        prefRepository.getValueChangeFlowForAllKeys().flatMapConcat { changed -> changed.keys.map { it.name }.asFlow() }
            .flatMapConcat { changedKey ->
            tectonicBindings.keyGroups[changedKey]?.let { foundKeys ->
                foundKeys.asFlow()
            } ?: emptyFlow()
        }

    /**
     * Emits the union of the previous and new override keys, so keys that were removed are
     * reported as changed too. For example, old {a, b} and new {b, c} emit a, b and c.
     */
    private fun wuRawTectonicPrefChangeFlow() =
        wuConfig.wuFlow.map { newWuMap ->

            val uunion = newWuMap.keys union wuOverrides.keys

            // Locks on the map itself while replacing its contents. The union above is taken
            // before the clear, or keys dropped by this emission would be lost.
            synchronized(wuOverrides) {
                wuOverrides.clear()
                wuOverrides.putAll(newWuMap)
            }

            // flattenConcat emits each emission's keys in turn before the next WuConfig emission's
            // keys.
            uunion.asFlow()
        }.flattenConcat()
}
