package localconfig

import java.util.Properties

/**
 * Config values kept with the app rather than served by remote config: read from the
 * localconfig.properties resource on the class path, under the same keys that remote config uses.
 * A key that the file doesn't hold gives an empty value.
 */
object LocalConfig {
    private val values: Properties by lazy {
        Properties().apply {
            LocalConfig::class.java.getResourceAsStream("/localconfig.properties")?.use(::load)
        }
    }

    fun get(key: String): String = values.getProperty(key).orEmpty()
}
