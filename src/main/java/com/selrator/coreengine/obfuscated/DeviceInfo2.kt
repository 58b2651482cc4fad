/*
 * Holds a device description that Gson maps to and from JSON under keys equal to the property
 * names, with a default for every property.
 */
package com.selrator.coreengine.obfuscated

import com.google.gson.annotations.SerializedName

data class DeviceInfo2(
        @SerializedName("os") val os: String? = "A",
        @SerializedName("name") val name: String? = "",
        @SerializedName("osVersion") val osVersion: String? = "",
        @SerializedName("carrier") val carrier: String? = "",
        @SerializedName("devicePowerSaver") val devicePowerSaver: Boolean = false ,
        @SerializedName("uptimeMs") val uptimeMs: Long = 0
) {
    /**
     * Replaces the data-class default so the text is labelled Device instead of the class name.
     */
    override fun toString(): String =
        "Device(os=$os, name=$name, osVersion=$osVersion, carrier=$carrier, " +
            "devicePowerSaver=$devicePowerSaver, uptimeMs=$uptimeMs)"
}
