package collections.entryset

internal abstract class MapEntrySet<K, V> : AbstractMutableSet<Map.Entry<K, V>>() {
    /**
     * Returns true if entry is contained in this MapEntrySet.
     */
    abstract fun matchesEntry(entry: Map.Entry<K, V>): Boolean

    /**
     * Final, so every membership check goes through matchesEntry.
     */
    final override fun contains(element: Map.Entry<K, V>): Boolean = matchesEntry(element)

    public override fun remove(element: Map.Entry<K, V>): Boolean = super.remove(element)
}
