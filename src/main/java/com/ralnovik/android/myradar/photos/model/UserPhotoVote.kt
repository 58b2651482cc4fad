package com.ralnovik.android.myradar.photos.model

import kotlinx.serialization.Serializable

/*
 * User vote status.
 */
@Serializable
data class UserPhotoVote(val vote: PhotoVoteType? = null)
