/*
 * Carries the position argument for the photo detail screen, read from a navigation Bundle. The
 * value is 0 whenever the key is absent.
 */
package com.ralnovik.android.myradar.photos.ui.fragment

import android.os.Bundle
import androidx.navigation.NavArgs

data class PhotoDetailFragmentArgs(
    val PhotoPosition: Int = 0
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PhotoDetailFragmentArgs {
            bundle.setClassLoader(PhotoDetailFragmentArgs::class.java.classLoader)
            val __photoPosition : Int
            // A missing key falls back to 0, which matches the constructor default.
            if (bundle.containsKey("PhotoPosition")) {
                __photoPosition = bundle.getInt("PhotoPosition")
            } else {
                __photoPosition = 0
            }
            return PhotoDetailFragmentArgs(__photoPosition)
        }
    }
}
