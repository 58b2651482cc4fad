package com.selrator.coreengine.obfuscated

import tj.c_2

/**
 * Both permission states default to UNKNOWN when they are not supplied.
 */
internal data class Permissions(
    @c_2("location") val location: String? = "UNKNOWN",
    @c_2("motion") val motion: String? = "UNKNOWN"
)
