package com.selrator.coreengine.obfuscated

import tj.c_2

data class SdkInfo2(
        @c_2("version") val version: String?,
        @c_2("engineMode") val engineMode: Int,
        @c_2("cachedTripCount") val cachedTripCount: Int,
        @c_2("uploadedTripCount") val uploadedTripCount: Int,
        @c_2("invalidTripCount") val invalidTripCount: Int,
        @c_2("recordedTripCount") val recordedTripCount: Int,
        @c_2("remoteConfig") val remoteConfig: RemoteConfig2,
        @c_2("permissions") val permissions: Permissions,
) {
    /**
     * Replaces the generated data-class text so logs read "Sdk(...)" instead of the class name; a
     * new property is left out unless added here.
     */
    override fun toString(): String =
        "Sdk(version=$version, engineMode=$engineMode, cachedTripCount=$cachedTripCount, " +
            "uploadedTripCount=$uploadedTripCount, invalidTripCount=$invalidTripCount, " +
            "recordedTripCount=$recordedTripCount, remoteConfig=$remoteConfig, permissions=$permissions)"
}
