/*
 * Gson model holding the last config timestamp, which defaults to 0; toString labels it
 * RemoteConfig.
 */
package com.selrator.coreengine.obfuscated

import com.google.gson.annotations.SerializedName

internal data class RemoteConfig2(@SerializedName("lastConfigTs") val lastConfigTs: Long = 0) {
    override fun toString(): String = "RemoteConfig(lastConfigTs=$lastConfigTs)"
}
