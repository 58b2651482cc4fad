/*
 * Gson-mapped record of an exception's name, message and count, with empty or zero defaults.
 */
package com.selrator.coreengine.obfuscated

import com.google.gson.annotations.SerializedName

internal data class CoreEngineExceptions(
    @SerializedName("name") val name: String? = "",
    @SerializedName("message") val message: String? = "",
    @SerializedName("count") val count: Int = 0
)
