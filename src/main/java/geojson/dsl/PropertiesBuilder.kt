/*
 * Collects key-value pairs through index assignment; repeated keys overwrite, and build returns
 * that same mutable map.
 */
package geojson.dsl

class PropertiesBuilder(block: PropertiesBuilder.() -> Unit) {

    val map = mutableMapOf<String, Any>()

    init {
        block()
    }

    operator fun set(key: String, value: Any) {
        map[key] = value
    }

    fun build(): MutableMap<String, Any> = map
}
