/*
 * Runs the builder lambda during construction to fill the binding list, then validates the list
 * and builds two name-based lookups from it. check throws IllegalStateException on the first
 * invalid binding.
 */
package com.ralnovik.android.common.tectonic.binding

import com.ralnovik.android.myradar.prefs.model.PrefKey

class TectonicBindings(
    bindings: TectonicBindings.() -> Unit
) {
    val bindings = mutableListOf<TectonicBinding>()

    /**
     * These typed helpers always pair the value with a matching key subtype.
     */
    fun addBoolean(tectonicKey: PrefKey.BooleanKey, value: Boolean) = bindings.add(TectonicBinding.ValueBinding(tectonicKey, value))

    fun addFloat(tectonicKey: PrefKey.FloatKey, value: Float) = bindings.add(TectonicBinding.ValueBinding(tectonicKey, value))

    fun addInt(tectonicKey: PrefKey.IntKey, value: Int) = bindings.add(TectonicBinding.ValueBinding(tectonicKey, value))

    val bindingsByKey: Map<String, TectonicBinding>
    val keyGroups: Map<String, List<String>>

    init {
        // Must run first, since validation and both maps read the list it fills.
        bindings()

        this.bindings.forEach {
            check(it.isValid()) { "Invalid Tectonic binding: $it: ${it.key.name}" }
        }

        // toMap keeps the last binding when two share a key name.
        bindingsByKey = this.bindings.map { it.key.name to it }.toMap()

        // Maps each watched key name to the names of the Tectonic keys bound to it.
        keyGroups = this.bindings.map { binding ->
            (binding.keys.map { tectonicKey -> tectonicKey.name to binding.key.name }.run {
                // Presence bindings group under their own key name, and KeyTypeBinding under its
                // prefKey. For example, KeyTypeBinding(A, B) with addKeys(C) gives B→[A] and
                // C→[A].
                when (binding) {
                    is TectonicBinding.PresenceBinding, is TectonicBinding.StringPresenceBinding -> listOf(binding.key.name to binding.key.name) + this
                    is TectonicBinding.KeyTypeBinding -> listOf(binding.prefKey.name to binding.key.name) + this
                    else -> this
                }
            })
        }.flatten().groupBy({ it.first }, { it.second })
    }
}
