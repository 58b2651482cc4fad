package viewmodel.extras

/**
 * Extras kept as key-value pairs using [Key] objects as keys.
 */
abstract class CreationExtras internal constructor() {
    /**
     * Key for the [CreationExtras]
     *
     * Keys are used as a unique identifier to store and retrieve elements inside [CreationExtras].
     */
    interface Key

    /**
     * Empty [CreationExtras] that don't contain any extras
     */
    object Empty : CreationExtras() {
        /**
         * Empty never stores entries, so every lookup returns null whatever the key.
         */
        override operator fun <T> get(key: Key): T? = null
    }

    /**
     * The shown code only reads Empty's map, when copying it, so it stays empty.
     */
    internal val map: MutableMap<Key, Any?> = mutableMapOf()

    /**
     * Get a value for the given key.
     *
     * It invokes an unchecked cast under the hood and might result in [ClassCastException]
     *
     * @param key the key for which to get the value
     * @return value or `null` if there is no such key in the container
     */
    abstract operator fun <T> get(key: Key): T?
}
