package json

import com.google.gson.GsonBuilder

/**
 * Writes the engine's objects as readable JSON.
 */
object JsonConverter {
    @JvmStatic
    fun toJson(value: Any?): String = GsonBuilder().setPrettyPrinting().create().toJson(value)
}
