/*
 * Holds the three string arguments for the photo comment screen and rebuilds them from a
 * navigation Bundle. Any argument that is absent or null is rejected, so the resulting object
 * never carries a missing value.
 */
package com.ralnovik.android.myradar.photos.ui.fragment

import android.os.Bundle
import androidx.navigation.NavArgs

data class PhotoCommentFragmentArgs(
    val photoId: String,
    val photoUrl: String,
    val photoUser: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PhotoCommentFragmentArgs {
            // Sets the bundle's class loader before reading, so its contents are unpacked with the
            // loader of this class.
            bundle.setClassLoader(PhotoCommentFragmentArgs::class.java.classLoader)
            // The keys are checked in turn: photoId, then photoUrl, then photoUser. The first key
            // that is missing or holds null throws IllegalArgumentException, and the keys after it
            // are not read.
            val __photoId : String?
            if (bundle.containsKey("photoId")) {
                __photoId = bundle.getString("photoId")
                if (__photoId == null) {
                    throw IllegalArgumentException("Argument \"photoId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"photoId\" is missing and does not have an android:defaultValue")
            }
            val __photoUrl : String?
            if (bundle.containsKey("photoUrl")) {
                __photoUrl = bundle.getString("photoUrl")
                if (__photoUrl == null) {
                    throw IllegalArgumentException("Argument \"photoUrl\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"photoUrl\" is missing and does not have an android:defaultValue")
            }
            val __photoUser : String?
            if (bundle.containsKey("photoUser")) {
                __photoUser = bundle.getString("photoUser")
                if (__photoUser == null) {
                    throw IllegalArgumentException("Argument \"photoUser\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"photoUser\" is missing and does not have an android:defaultValue")
            }
            // Reaching this line means all three strings were present and non-null.
            return PhotoCommentFragmentArgs(__photoId, __photoUrl, __photoUser)
        }
    }
}
