/*
 * A sealed hierarchy of bindings that tie a Tectonic preference key to a second key of the same
 * type, a fixed value, a transforming block, or its mere presence. Each subclass sets its own
 * isValid rule, and TectonicBindings checks every binding when it is built.
 */
package com.ralnovik.android.common.tectonic.binding

import com.ralnovik.android.myradar.prefs.model.PrefKey

sealed class TectonicBinding(val key: PrefKey) {

    /**
     * A set, so the same key added twice is kept once. TectonicBindings groups each of these keys
     * under this binding's key.
     */
    val keys = mutableSetOf<PrefKey>()
    fun addKeys(vararg keys: PrefKey) {
        this.keys.addAll(keys)
    }

    abstract fun isValid(): Boolean

    class KeyTypeBinding(tectonicKey: PrefKey, val prefKey: PrefKey) : TectonicBinding(tectonicKey) {
        /**
         * Valid only when both keys are the same PrefKey subtype. Any other subtype of key is
         * invalid.
         */
        override fun isValid(): Boolean = when (key) {
            is PrefKey.BooleanKey -> prefKey is PrefKey.BooleanKey
            is PrefKey.FloatKey -> prefKey is PrefKey.FloatKey
            is PrefKey.IntKey -> prefKey is PrefKey.IntKey
            is PrefKey.LongKey -> prefKey is PrefKey.LongKey
            is PrefKey.StringKey -> prefKey is PrefKey.StringKey
            else -> false
        }
    }

    class StringPresenceBinding(tectonicKey: PrefKey.StringKey) : TectonicBinding(tectonicKey) {
        override fun isValid(): Boolean = true
    }

    class PresenceBinding(tectonicKey: PrefKey) : TectonicBinding(tectonicKey) {
        override fun isValid(): Boolean = true
    }

    /**
     * Invalid until block(...) has been called, because the property setter is private.
     */
    class BlockBinding(tectonicKey: PrefKey) : TectonicBinding(tectonicKey) {
        var block: ((Any?) -> Any?)? = null
            private set

        fun block(block: (Any?) -> Any?) {
            this.block = block
        }

        override fun isValid() = block != null
    }

    class ValueBinding(tectonicKey: PrefKey, val value: Any?) : TectonicBinding(tectonicKey) {
        /**
         * Compares the runtime type of value with the key subtype. For example, 3L with an IntKey
         * is invalid, and a null value is always invalid.
         */
        override fun isValid(): Boolean = when (value) {
            is Boolean -> key is PrefKey.BooleanKey
            is Float -> key is PrefKey.FloatKey
            is Int -> key is PrefKey.IntKey
            is Long -> key is PrefKey.LongKey
            is String -> key is PrefKey.StringKey
            else -> false
        }
    }
}
