package com.selrator.coreengine.obfuscated

/**
 * The engine log under the names this package uses: info and error lines, each naming the
 * component (tag) and the method they come from.
 */
object Logger {

    @JvmStatic
    fun info(important: Boolean, tag: String, method: String, message: String?) =
        com.selrator.coreEngine.common.Logger.log(important, tag, method, message)

    @JvmStatic
    fun error(important: Boolean, tag: String, method: String, message: String?) =
        logging.Logger.e("%s.%s: %s", tag, method, message.orEmpty())
}
