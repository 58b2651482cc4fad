package com.selrator.coreengine.obfuscated

import tj.c_2

/**
 * Every field has a default, so an empty instance has a count of zero.
 */
internal data class CoreEngineExceptions(
    @c_2("name") val name: String? = "",
    @c_2("message") val message: String? = "",
    @c_2("count") val count: Int = 0
)
