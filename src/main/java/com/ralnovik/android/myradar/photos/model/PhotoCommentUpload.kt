/*
 * Carries only a message for serialization, with no display name field.
 */
package com.ralnovik.android.myradar.photos.model

import kotlinx.serialization.Serializable

@Serializable
data class PhotoCommentUpload(val message: String)
