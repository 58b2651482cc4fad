/*
 * Carries an SDK status snapshot for Gson to serialize under the listed keys: the version, the
 * engine mode, four trip counters, the remote configuration and the permissions.
 */
package com.selrator.coreengine.obfuscated

import com.google.gson.annotations.SerializedName

/**
 * Only version may be null, and no parameter has a default, so the nested config and permissions
 * must always be given.
 */
data class SdkInfo2(
        @SerializedName("version") val version: String?,
        @SerializedName("engineMode") val engineMode: Int,
        @SerializedName("cachedTripCount") val cachedTripCount: Int,
        @SerializedName("uploadedTripCount") val uploadedTripCount: Int,
        @SerializedName("invalidTripCount") val invalidTripCount: Int,
        @SerializedName("recordedTripCount") val recordedTripCount: Int,
        @SerializedName("remoteConfig") val remoteConfig: RemoteConfig2,
        @SerializedName("permissions") val permissions: Permissions,
) {
    /**
     * Prints under the label Sdk, and nested objects appear through their own toString.
     */
    override fun toString(): String =
        "Sdk(version=$version, engineMode=$engineMode, cachedTripCount=$cachedTripCount, " +
            "uploadedTripCount=$uploadedTripCount, invalidTripCount=$invalidTripCount, " +
            "recordedTripCount=$recordedTripCount, remoteConfig=$remoteConfig, permissions=$permissions)"
}
