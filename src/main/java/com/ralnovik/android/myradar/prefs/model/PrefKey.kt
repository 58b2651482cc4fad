/*
 * Pairs each preference name with the typed DataStore key built from it, so callers pass one
 * sealed type and branch on the subclass to learn the stored value type. Subclasses are data
 * classes, so two keys of the same subclass and name are equal. InstantKey and LongKey both build
 * a long key, so giving them one name makes them address the same stored entry.
 */
package com.ralnovik.android.myradar.prefs.model

import android.os.Parcelable
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import kotlinx.parcelize.Parcelize

sealed class PrefKey {

    /**
     * The stored entry's name, handed unchanged to the DataStore key builder.
     */
    abstract val name: String

    /**
     * Star-projected, so the value type is known only by checking which subclass holds it.
     */
    abstract val key: Preferences.Key<*>

    @Parcelize
    data class StringSetKey(override val name: String) : PrefKey(), Parcelable {
        // A getter with no backing field, so the key is rebuilt on every read and only the
        // constructor's name is written when parcelled.
        override val key get() = stringSetPreferencesKey(name)
    }

    data class StringKey(override val name: String) : PrefKey() {
        override val key = stringPreferencesKey(name)
    }

    data class LongKey(override val name: String) : PrefKey() {
        override val key = longPreferencesKey(name)
    }

    data class IntKey(override val name: String) : PrefKey() {
        override val key = intPreferencesKey(name)
    }

    data class FloatKey(override val name: String) : PrefKey() {
        override val key = floatPreferencesKey(name)
    }

    data class BooleanKey(override val name: String) : PrefKey() {
        override val key = booleanPreferencesKey(name)
    }

    // Instants are stored as long values
    data class InstantKey(override val name: String) : PrefKey() {
        override val key = longPreferencesKey(name)
    }
}
