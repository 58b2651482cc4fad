package com.selrator.coreengine.obfuscated

import tj.c_2

/**
 * Every property has a default, so an instance can be built with no arguments.
 */
data class DeviceInfo2(
        @c_2("os") val os: String? = "A",
        @c_2("name") val name: String? = "",
        @c_2("osVersion") val osVersion: String? = "",
        @c_2("carrier") val carrier: String? = "",
        @c_2("devicePowerSaver") val devicePowerSaver: Boolean = false ,
        @c_2("uptimeMs") val uptimeMs: Long = 0
) {
    /**
     * Hand-written so logs read "Device(...)"; a new property is left out unless added here.
     */
    override fun toString(): String =
        "Device(os=$os, name=$name, osVersion=$osVersion, carrier=$carrier, " +
            "devicePowerSaver=$devicePowerSaver, uptimeMs=$uptimeMs)"
}
