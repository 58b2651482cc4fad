package com.ralnovik.android.myradartv.geolocation

import com.ralnovik.android.net.NetworkConfig

class GeolocationDataSource(
    ipGeolocationApi: GeolocationHost,
    zipCodeGeolocationApi: GeolocationServiceHost,
    private val secretRepository: NetworkConfig
) {

    /**
     * Looked up on first access only, then reused for this instance.
     */
    private val geocodeApiKey: String by lazy {
        secretRepository.getConfigValue("mOKxrYWlkY/hhDEIfaJ/S9O1Ai4ZLQ8Y8PZLoqnlTSk=")
    }
}
