/*
 * Wraps a Preferences DataStore with blocking typed getters and setters, plus flows that report
 * which preferences changed. Construction first runs a version check. It reads the stored version,
 * compares it with the app's version code, notifies the listener and records the new code, then
 * finishes by resetting one flag. Every read takes the first snapshot of dataStore.data inside
 * runBlocking, and every write runs dataStore.edit inside runBlocking, so each call blocks its
 * thread until the store answers. The change flows keep the previous snapshot and send only the
 * entries that differ from it, while the required getters rely on requireDefault to insist on a
 * stored value in debuggable builds.
 */
package com.ralnovik.android.myradar.prefs

import android.content.Context
import android.content.pm.ApplicationInfo
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import device.info.AppInfo
import com.ralnovik.android.myradar.prefs.model.PrefKey
import com.ralnovik.android.tectonic.PrefKeys
import java.time.DateTimeException
import java.time.Instant
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

/**
 * The context is used only for the version code in init and for the debuggable flag; the listener
 * may be null, in which case the version is still recorded.
 */
class PrefRepository(
    context: Context,
    val dataStore: DataStore<Preferences>,
    listener: PrefMigrationListener?,
) : PrefStore {

    /**
     * onMigrationStart is called only when the stored version differs from the current one, while
     * onMigrationComplete is called on every construction.
     */
    interface PrefMigrationListener {
        fun onMigrationStart(prefRepository: PrefRepository)
        fun onMigrationComplete(prefRepository: PrefRepository)
    }

    init {
        // A store that has never been written reads as 0, so a fresh install goes through the
        // migration path unless the version code is itself 0.
        val lastSetDefaultValuesVersion = get(
            DefaultsPrefKeys.lastSetDefaultValuesVersionKey,
            0
        )

        // The version code is narrowed with toInt before comparison; for example, a stored 41
        // against a current 42 triggers onMigrationStart and then writes 42.
        val currentVersionCode = AppInfo.getVersionCode(context).toInt()

        // After an app update, let the listener migrate and remember the new version
        if (lastSetDefaultValuesVersion != currentVersionCode) {
            // The listener runs before the new version is written, so if it throws, the old
            // version stays stored and the next construction takes this path again.
            listener?.onMigrationStart(this)
            put(
                DefaultsPrefKeys.lastSetDefaultValuesVersionKey,
                currentVersionCode
            )
        }

        // Runs whether or not a migration happened.
        listener?.onMigrationComplete(this)

        // The scrubber status is forced to false on every construction, so its stored value never
        // survives a new repository instance.
        put(PrefKeys.weatherAnimationScrubberStatus, false)
    }

    fun getValueChangeFlowForPrefKey(
        prefKeyToWatch: PrefKey
    ): Flow<Map<Preferences.Key<*>, Any>> {
        return getValueChangeFlowForPrefKeys(listOf(prefKeyToWatch))
    }

    fun getValueChangeFlowForPrefKeys(
        prefKeysToWatch: List<PrefKey>
    ): Flow<Map<Preferences.Key<*>, Any>> {
        // Keys are matched by name alone, so stored entries of any type with that name are
        // watched.
        val stringKeys = prefKeysToWatch.map { it.name }
        return getValueChangeFlow(stringKeys)
    }

    fun getValueChangeFlow(
        keyToWatch: String
    ): Flow<Map<Preferences.Key<*>, Any>> {
        return getValueChangeFlow(listOf(keyToWatch))
    }

    fun getValueChangeFlow(
        keysToWatch: List<String>
    ): Flow<Map<Preferences.Key<*>, Any>> {
        // The first snapshot is the baseline, and each emission collected afterwards is compared
        // against the one before it. The value collected first usually equals the baseline, so
        // nothing is sent until something actually changes.
        return channelFlow {
            var lastValue = dataStore.data.firstOrNull()?.asMap()
                ?.filterKeys { keysToWatch.contains(it.name) }

            dataStore.data
                .map { preferences ->
                    preferences.asMap().filterKeys { keysToWatch.contains(it.name) }
                }
                .collect { newValue ->

                    // Only entries that are new or whose value changed since the last snapshot
                    val changedKeys = newValue.mapNotNull { entry ->
                        return@mapNotNull when {
                            // For a key seen before, the entry is kept only if its value differs.
                            // For example, last {a=1, b=2} and new {a=1, b=3, c=5} sends {b=3,
                            // c=5}.
                            lastValue?.containsKey(entry.key) == true -> {
                                if (lastValue?.get(entry.key) != entry.value) entry.toPair() else null
                            }
                            else -> {
                                // A key absent from the last snapshot is reported as new. Keys
                                // that disappear are never reported, because only entries of
                                // newValue are examined.
                                entry.toPair()
                            }
                        }
                    }.toMap()

                    // Snapshots whose watched entries are unchanged, or which only lost entries,
                    // send nothing.
                    if (changedKeys.isNotEmpty()) {
                        send(changedKeys)
                    }

                    // The baseline advances on every snapshot, including those that sent nothing.
                    lastValue = newValue
                }
        }
    }

    fun getValueChangeFlowForAllKeys(): Flow<Map<Preferences.Key<*>, Any>> {
        // Same diffing as getValueChangeFlow, but over the whole preference map with no name
        // filter.
        return channelFlow {
            var lastValue = dataStore.data.firstOrNull()?.asMap()

            dataStore.data
                .map { preferences ->
                    preferences.asMap()
                }
                .collect { newValue ->

                    // Only entries that are new or whose value changed since the last snapshot
                    val changedKeys = newValue.mapNotNull { entry ->
                        return@mapNotNull when {
                            lastValue?.containsKey(entry.key) == true -> if (lastValue?.get(entry.key) != entry.value) entry.toPair() else null
                            else -> entry.toPair()
                        }
                    }.toMap()

                    if (changedKeys.isNotEmpty()) {
                        send(changedKeys)
                    }

                    lastValue = newValue
                }
        }
    }

    /**
     * Computed once on first use from the application's FLAG_DEBUGGABLE bit; a null application
     * context counts as not debuggable.
     */
    private val debugBuild : Boolean by lazy {
        val applicationContext = context.applicationContext
        ( 0 != ( applicationContext?.run { applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE } ?: 0 ) )
    }

    fun isDebugBuild() : Boolean {
        return debugBuild
    }

    /* String */

    fun get(key: PrefKey.StringKey, default: String): String {
        // If dataStore.data yields no snapshot or lacks the key, the default is returned.
        return runBlocking {
            dataStore.data.firstOrNull()?.get(key.key) ?: default
        }
    }

    fun getOrNull(key: PrefKey.StringKey): String? {
        return runBlocking {
            dataStore.data.firstOrNull()?.get(key.key)
        }
    }

    fun put(key: PrefKey.StringKey, value: String) {
        runBlocking {
            // Rebuilds a string key from the PrefKey's name rather than writing through key.key;
            // the stored entry ends up under the same name.
            val stringKey = stringPreferencesKey(name = key.key.name)
            dataStore.edit { editable ->
                editable[stringKey] = value
            }
        }
    }

    fun get(key: PrefKey.IntKey, default: Int): Int {
        return runBlocking {
            dataStore.data.firstOrNull()?.get(key.key) ?: default
        }
    }

    fun getOrNull(key: PrefKey.IntKey): Int? {
        return runBlocking {
            dataStore.data.firstOrNull()?.get(key.key)
        }
    }

    fun put(key: PrefKey.IntKey, value: Int) {
        runBlocking {
            val intKey = intPreferencesKey(name = key.key.name)
            dataStore.edit { editable ->
                editable[intKey] = value
            }
        }
    }

    fun get(key: PrefKey.LongKey, default: Long): Long {
        return runBlocking {
            dataStore.data.firstOrNull()?.get(key.key) ?: default
        }
    }

    fun put(key: PrefKey.LongKey, value: Long) {
        runBlocking {
            val longKey = longPreferencesKey(name = key.key.name)
            dataStore.edit { editable ->
                editable[longKey] = value
            }
        }
    }

    /**
     * The raw-string methods from here on build a typed key from the given name on each call, so
     * the caller picks the stored type.
     */
    fun getBoolean(keyString: String, default: Boolean): Boolean {
        return runBlocking {
            val booleanKey = booleanPreferencesKey(name = keyString)
            dataStore.data.firstOrNull()?.get(booleanKey) ?: default
        }
    }

    fun putBoolean(keyString: String, value: Boolean) {
        runBlocking {
            val booleanKey = booleanPreferencesKey(name = keyString)
            dataStore.edit { editable ->
                editable[booleanKey] = value
            }
        }
    }

    fun getStringOrDefault(key: String, default: String): String {
        // Delegates to getStringOrNull, so a missing value and a missing snapshot both give the
        // default.
        return getStringOrNull(key) ?: default
    }

    fun getStringSet(key: String, default: Set<String>): Set<String> {
        return runBlocking {
            val stringSetKey = stringSetPreferencesKey(name = key)
            dataStore.data.firstOrNull()?.get(stringSetKey) ?: default
        }
    }

    fun getStringOrNull(keyString: String): String? {
        return runBlocking {
            val stringKey = stringPreferencesKey(name = keyString)
            dataStore.data.firstOrNull()?.get(stringKey)
        }
    }

    fun getFloat(keyString: String, default: Float): Float {
        return runBlocking {
            val floatKey = floatPreferencesKey(name = keyString)
            dataStore.data.firstOrNull()?.get(floatKey) ?: default
        }
    }

    fun putFloat(keyString: String, value: Float) {
        runBlocking {
            val floatKey = floatPreferencesKey(name = keyString)
            dataStore.edit { editable ->
                editable[floatKey] = value
            }
        }
    }

    fun getInt(keyString: String, default: Int): Int {
        return runBlocking {
            val intKey = intPreferencesKey(name = keyString)
            dataStore.data.firstOrNull()?.get(intKey) ?: default
        }
    }

    fun putInt(keyString: String, value: Int) {
        runBlocking {
            val intKey = intPreferencesKey(name = keyString)
            dataStore.edit { editable ->
                editable[intKey] = value
            }
        }
    }

    fun getLong(key: String, default: Long): Long {
        return runBlocking {
            val longKey = longPreferencesKey(name = key)
            dataStore.data.firstOrNull()?.get(longKey) ?: default
        }
    }

    fun putLong(keyString: String, value: Long) {
        runBlocking {
            val longKey = longPreferencesKey(name = keyString)
            dataStore.edit { editable ->
                editable[longKey] = value
            }
        }
    }

    fun putString(keyString: String, value: String) {
        runBlocking {
            val stringKey = stringPreferencesKey(name = keyString)
            dataStore.edit { editable ->
                editable[stringKey] = value
            }
        }
    }

    fun putStringSet(keyString: String, value: Set<String>) {
        runBlocking {
            val stringSetKey = stringSetPreferencesKey(name = keyString)
            dataStore.edit { editable ->
                editable[stringSetKey] = value
            }
        }
    }

    /**
     * Issues a remove under the name for each of the six preference types in one edit; removing a
     * name that is not stored leaves the preferences unchanged.
     */
    fun remove(key: PrefKey) {
        runBlocking {
            val preferencesKey = key.key.name
            dataStore.edit { editable ->
                editable.remove(
                    booleanPreferencesKey(preferencesKey)
                )
                editable.remove(
                    floatPreferencesKey(preferencesKey)
                )
                editable.remove(
                    intPreferencesKey(preferencesKey)
                )
                editable.remove(
                    longPreferencesKey(preferencesKey)
                )
                editable.remove(
                    stringPreferencesKey(preferencesKey)
                )
                editable.remove(
                    stringSetPreferencesKey(preferencesKey)
                )
            }
        }
    }

    fun remove(stringKey: String) {
        runBlocking {
            // Looks the stored key up by name in a snapshot, so the entry is removed whatever its
            // type; when no entry has that name, no edit is made.
            val preferences = dataStore.data.firstOrNull()
            val associatedKey = preferences?.asMap()?.keys?.firstOrNull { key ->
                key.name == stringKey
            }
            return@runBlocking associatedKey?.let {
                dataStore.edit { editable ->
                    editable.remove(it)
                }
            }
        }
    }

    fun getRequiredBoolean(key: PrefKey.BooleanKey): Boolean {
        // In debuggable builds a missing value fails here; elsewhere a missing value reads as
        // false.
        requireDefault(key)

        return get(key, false)
    }

    override fun put(key: PrefKey.BooleanKey, value: Boolean) {
        runBlocking {
            dataStore.edit { editable ->
                editable[key.key] = value
            }
        }
    }

    // DO NOT AUTOFORMAT
    // @formatter:off
    override fun put(key: PrefKey.StringSetKey, value: Set<String>) {
        runBlocking {
            dataStore.edit { editable ->
                editable[key.key] = value
            }
        }
    }
    override fun get(key: PrefKey.FloatKey, default: Float): Float {
        return runBlocking {
            dataStore.data.firstOrNull()?.get(key.key) ?: default
        }
    }

    override fun get(key: PrefKey.InstantKey, default: Instant): Instant {
        // Instants are stored as epoch milliseconds in a long, and a missing entry falls back to
        // the default's own milliseconds.
        val epochMillis: Long = runBlocking {
            dataStore.data.firstOrNull()?.get(key.key) ?: default.toEpochMilli()
        }
        return try {
            // If the conversion throws DateTimeException, the default is returned instead.
            Instant.ofEpochMilli(epochMillis)
        } catch (ex: DateTimeException) {
            default
        }
    }

    override fun get(key: PrefKey.BooleanKey, default: Boolean): Boolean {
        return runBlocking {
            dataStore.data.firstOrNull()?.get(key.key) ?: default
        }
    }

    override fun get(key: PrefKey.StringSetKey, default: Set<String>): Set<String> {
        return runBlocking {
            dataStore.data.firstOrNull()?.get(key.key) ?: default
        }
    }

    override fun put(key: PrefKey.FloatKey, value: Float) {
        runBlocking {
            dataStore.edit { editable ->
                editable[key.key] = value
            }
        }
    }

    fun put(key: PrefKey.InstantKey, value: Instant) {
        runBlocking {
            dataStore.edit { editable ->
                editable[key.key] = value.toEpochMilli()
            }
        }
    }

    fun getAll(): Map<String, Any?> {
        return runBlocking {
            // Keys are flattened to their names, and no snapshot yields an empty mutable map.
            val preferencesMap = dataStore.data.firstOrNull()?.asMap()
            preferencesMap?.mapKeys {
                it.key.name
            }?.toMutableMap() ?: mutableMapOf()
        }
    }

    fun getRequiredFloat(key: PrefKey.FloatKey): Float {
        requireDefault(key)
        // When the value is missing in a non-debuggable build, this returns 0f.
        return get(key, 0f)
    }

    fun getRequiredInt(key: PrefKey.IntKey): Int {
        requireDefault(key)
        // A missing value returns -1 outside debuggable builds.
        return get(key, -1)
    }

    fun getRequiredString(key: PrefKey.StringKey): String {
        requireDefault(key)
        // A missing value returns an empty string outside debuggable builds.
        return get(key, "")
    }

    fun getRequiredStringSet(key: PrefKey.StringSetKey): Set<String> {
        requireDefault(key)
        // A missing value returns an empty set outside debuggable builds.
        return get(key, emptySet())
    }
    // @formatter:on

    fun contains(key: PrefKey): Boolean {
        return  runBlocking {
            // No snapshot counts as absent.
            dataStore.data.firstOrNull()?.contains(key.key) == true
        }
    }

    fun contains(stringKey: String): Boolean {
        return  runBlocking {
            val preferences = dataStore.data.firstOrNull()
            // Compares names only, so a match on any stored type counts.
            val keyNames = preferences?.asMap()?.keys?.map { key ->
                key.name
            }
            return@runBlocking keyNames?.contains(stringKey) == true
        }
    }

    fun joinEnabledTags(
        allEnabledTags: Set<String>,
        categoryDependantTagsMap: Map<PrefKey.BooleanKey, List<String>>
    ): String {

        // The input set is copied, so the caller's set is not modified.
        val mutableTags = allEnabledTags.toMutableSet()

        // Each category key is read with getRequiredBoolean, so in debuggable builds every
        // category key must already have a stored value. For example, tags {a, b, c}, with k1
        // mapped to [b] and k1 false, gives "a,c".
        categoryDependantTagsMap.forEach { entry ->
            if (!getRequiredBoolean(entry.key)) {
                mutableTags.removeAll(entry.value.toSet())
            }
        }

        // The join follows the copy's iteration order, and an empty result gives an empty string.
        return mutableTags.joinToString(separator = ",")
    }

    /**
     * Both keys share one name, so the int replaces the string; if the stored value is not a string
     * (already migrated) or not a valid int, nothing is written.
     */
    fun migrateStringToInt(intPrefKey: PrefKey.IntKey) {
        val dataStoreKey = stringPreferencesKey(name = intPrefKey.name)
        runBlocking {
            dataStore.edit { editable ->
                // Copy a parsable string value over to the int key
                val migratedIntValue = (editable.asMap()[dataStoreKey] as? String)?.toIntOrNull()
                if (migratedIntValue != null) {
                    editable[intPrefKey.key] = migratedIntValue
                }
            }
        }
    }

    // DO NOT AUTOFORMAT
    // @formatter:off
    fun requireDefault(key: PrefKey) {
        // Throws IllegalStateException only in debuggable builds; elsewhere the short-circuit
        // skips the contains lookup entirely.
        check(!isDebugBuild() || contains(key)) { "No default value for key $key" }
    }
    // @formatter:on
}
