package com.ralnovik.android.myradar.photos.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/*
 * User profile information.
 */
@Serializable
data class UserProfile(
        val id: String? = null,
        val created: String? = null,
        @SerialName("display_name") val displayName: String? = null)
