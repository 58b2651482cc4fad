package viewmodel.extras

/**
 * A mutable [CreationExtras] implementation.
 *
 * @param initialExtras Initial elements to initialize this [CreationExtras] with.
 */
class MutableCreationExtras(initialExtras: CreationExtras = CreationExtras.Empty) : CreationExtras() {
    init {
        // Entries are copied once at construction. Later changes to initialExtras are not seen
        // here, and values are shared, not copied.
        map.putAll(initialExtras.map)
    }

    override operator fun <T> get(key: Key): T? {
        // Erasure makes this cast unchecked, so a wrong T fails where the caller uses the value.
        @Suppress("UNCHECKED_CAST")
        return map[key] as T?
    }

    /**
     * Associates the specified [element] with the specified [key] in this [CreationExtras].
     */
    operator fun <T> set(key: Key, t: T) {
        map[key] = t
    }
}
