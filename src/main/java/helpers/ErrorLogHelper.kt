/*
 * Builds log messages in a StringBuilder and logs exceptions with their message through the engine
 * Logger.
 */
package helpers

import com.selrator.coreEngine.common.Logger

/**
 * Message building and exception logging for the engine's services.
 */
object ErrorLogHelper {

    @JvmStatic
    fun startMessage(text: String): StringBuilder = StringBuilder(text)

    @JvmStatic
    fun concat(builder: StringBuilder, vararg parts: String): String {
        // Appends to the caller's builder, so it keeps the parts after this call.
        parts.forEach { builder.append(it) }
        return builder.toString()
    }

    @JvmStatic
    fun logException(e: Exception, message: CharSequence, important: Boolean, tag: String, method: String) {
        // No separator is added: "Upload failed: " and "timeout" give "Upload failed: timeout".
        Logger.log(important, tag, method, "$message${e.message}")
    }
}
