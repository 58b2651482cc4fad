/*
 * Photo vote actions, encoded under capitalized names, so LIKE travels as "Like".
 */
package com.ralnovik.android.myradar.photos.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class PhotoVoteType {
    @SerialName("Like") LIKE,
    @SerialName("Unlike") UNLIKE,
    @SerialName("Flag") FLAG,
    @SerialName("Unflag") UNFLAG
}
