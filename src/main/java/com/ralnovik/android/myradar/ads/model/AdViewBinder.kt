/*
 * Stateless helpers that put native-ad assets onto views and hide a view when its asset is
 * missing.
 */
package com.ralnovik.android.myradar.ads.model

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd

object AdViewBinder {

    fun bindImage(
        nativeAdImage: NativeAd.Image?,
        view: ImageView
    ) {
        when (nativeAdImage) {
            // INVISIBLE rather than GONE keeps the view's space, so a missing image does not shift
            // its neighbours.
            null -> view.visibility = View.INVISIBLE
            else -> {
                view.setImageDrawable(nativeAdImage.drawable)
                view.visibility = View.VISIBLE
            }
        }
    }

    fun setupMediaView(mainImage: MediaView?) {
        mainImage?.setOnHierarchyChangeListener(object :
            ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewRemoved(parent: View?, child: View?) = Unit
            // Image views added to the media view later are made to keep their aspect ratio within
            // their bounds.
            override fun onChildViewAdded(parent: View?, child: View?) {
                (child as? ImageView)?.adjustViewBounds = true
            }
        })
    }

    fun bindText(headline: String?, view: TextView) {
        when {
            // Null and empty text are treated alike: both hide the view and leave its previous
            // text in place.
            headline?.isNotEmpty() == true -> {
                view.text = headline
                view.visibility = View.VISIBLE
            }
            else -> view.visibility = View.INVISIBLE
        }
    }

}
