/*
 * Describes navigation from the photo grid to the detail screen, carrying only the photo's
 * position; the factory returns the action typed as NavDirections.
 */
package com.ralnovik.android.myradar.photos.ui.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ralnovik.android.myradarpro.R.id as ActionIds

abstract class PhotoGridFragmentDirections private constructor() {
  data class ToPhotoDetailAction(
    val photoPosition: Int
  ) : NavDirections {
    override val actionId: Int get() = ActionIds.actionPhotoGridToPhotoDetail

    override val arguments: Bundle get() {
      val result = Bundle()
      // The Bundle key is the capitalized string PhotoPosition, not the camelCase property name.
      result.putInt("PhotoPosition", this.photoPosition)
      return result
    }

    override fun toString(): String =
      "ActionPhotoGridFragmentToPhotoDetailFragment(PhotoPosition=" + photoPosition + ")"
  }

  companion object {
    public fun actionToPhotoDetail(photoPosition: Int): NavDirections = ToPhotoDetailAction(photoPosition)
  }
}
