/*
 * Request body asking to register an identity as a photo publisher; the locale defaults to the
 * device's default language when the request is built.
 */
package com.ralnovik.android.myradar.photos.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.util.Locale

@Serializable
data class PhotoRegistrationRequest(
    val identity: String,
    val locale: String = Locale.getDefault().language,
    @SerialName("requested_roles") val requestedRoles: List<String> = listOf("photos:publisher"),
    @SerialName("source_app") val sourceApp: String = "MyRadar Android",
    @SerialName("verify_method") val verifyMethod: String = "Email"
)
