/*
 * Describes navigation from the photo detail screen to the comment screen: the companion factory
 * wraps the photo id, URL and user in an action whose arguments getter copies them into a Bundle.
 */
package com.ralnovik.android.myradar.photos.ui.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ralnovik.android.myradarpro.R.id as ActionIds

abstract class PhotoDetailFragmentDirections private constructor() {
  data class ToPhotoCommentAction(
    val photoId: String,
    val photoUrl: String,
    val photoUser: String
  ) : NavDirections {
    override val actionId: Int get() = ActionIds.actionPhotoDetailToPhotoComment

    /**
     * Builds a new Bundle on every read, keyed by the literal names photoId, photoUrl and
     * photoUser.
     */
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("photoId", this.photoId)
      result.putString("photoUrl", this.photoUrl)
      result.putString("photoUser", this.photoUser)
      return result
    }

    override fun toString(): String =
      "ActionPhotoDetailFragmentToPhotoCommentFragment(photoId=" + photoId + ", photoUrl=" + photoUrl +
        ", photoUser=" + photoUser + ")"
  }

  companion object {
    public fun actionToPhotoComment(
      photoId: String,
      photoUrl: String,
      photoUser: String
    ): NavDirections = ToPhotoCommentAction(photoId, photoUrl, photoUser)
  }
}
