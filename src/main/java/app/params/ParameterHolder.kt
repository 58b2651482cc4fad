/*
 * Looks up a value in a list by type match, either at a moving cursor or as the first match
 * anywhere in the list. The cursor moves forward only when the value under it matches, and get
 * picks the strategy from firstOnly.
 */
package app.params

import reflection.Interpolation

open class ParameterHolder(
    val _values: List<Any?> = arrayListOf(),
    private val firstOnly: Boolean? = null
) {
    private var index = 0

    fun findFirst(clazz: Interpolation): Any? {
        val value = _values.firstOrNull { clazz.isInstance(it) }
        return value
    }

    fun findAtIndex(clazz: Interpolation): Any? {
        val value = _values[index]
            .takeIf { clazz.isInstance(it) }
        value?.let { incrementIndex() }
        return value
    }

    open operator fun get(clazz: Interpolation): Any? {
        // Without this guard, findAtIndex would index into an empty list.
        if (_values.isEmpty()) return null
        // With firstOnly null, given values [a, 5] at cursor 0 and a type that matches only 5,
        // index 0 fails, so findFirst returns 5 and the cursor stays at 0.
        return if (firstOnly == null) findAtIndex(clazz) ?: findFirst(clazz)
        else if (firstOnly) findAtIndex(clazz)
        else findFirst(clazz)
    }

    fun incrementIndex() {
        // The cursor stops at the last index, so findAtIndex never reads out of range.
        if (index < _values.lastIndex)
            ++index
    }

    override fun toString(): String = "DefinitionParameters${_values.toList()}"
}
