package com.ralnovik.android.net

import com.ralnovik.android.config.RemoteConfig
import localconfig.LocalConfig

class NetworkConfig(private val remoteConfig: RemoteConfig) {
    fun getConfigValue(key: String, firebaseKey: String = ""): String {
        // The remote value is used only when a nonempty firebaseKey is passed and remote config
        // has firebaseKey; otherwise local.
        return if (!firebaseKey.isNullOrEmpty() && remoteConfig.hasKey(firebaseKey)) {
            remoteConfig.getString(firebaseKey).orEmpty()
        } else {
            LocalConfig.get(key).orEmpty()
        }
    }

    /**
     * An empty remote API key falls back to the local value.
     */
    fun getApiKey(): String = remoteConfig.serviceConfig.locationSearchToken.takeIf(String::isNotEmpty)
        ?: LocalConfig.get("Md5c2pQ+PgVt8qWwqyswghG2N7aU0uROjHg25NZmUGU=")
}
