/*
 * Supplies the tutorial pages as fragments that share one base class, which inflates the layout
 * passed to its constructor. create turns a pager position into the matching subclass. Each
 * subclass has a no-argument constructor that fixes its layout, which is the form the fragment
 * framework needs to recreate it. The last-page subclass also connects four buttons in its layout
 * to external pages, opened through the host activity.
 */
package com.ralnovik.android.myradar.tutorial.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ralnovik.android.util.openUrl
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds

abstract class TutorialFragment(private val layoutResId: Int) : Fragment() {
    companion object {
        /**
         * Position 0 and any unlisted value fall back to the forecast page; for example, 4 gives
         * the connect page and 7 gives forecast.
         */
        fun create(position: Int) = when (position) {
            1 -> TutorialToolbar()
            2 -> TutorialPhotos()
            3 -> TutorialAviation()
            4 -> TutorialConnect()
            else -> TutorialForecast()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(layoutResId, container, false)
    }

    class TutorialForecast : TutorialFragment(LayoutIds.tutorialForecast)
    class TutorialToolbar : TutorialFragment(LayoutIds.tutorialToolbar)
    class TutorialPhotos : TutorialFragment(LayoutIds.tutorialPhotos)
    class TutorialAviation : TutorialFragment(LayoutIds.tutorialAviation)
    class TutorialConnect : TutorialFragment(LayoutIds.tutorialConnect) {
        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            // If the base inflation returns null, no listeners are wired.
            val fragmentView = super.onCreateView(inflater, container, savedInstanceState) ?: return null

            // Each of the four buttons opens its own fixed page.
            fragmentView.findViewById<View>(ResourceIds.twitterButton).setOnClickListener {
                openUrl("http://twitter.com/example-app")
            }
            fragmentView.findViewById<View>(ResourceIds.facebookButton).setOnClickListener {
                openUrl("http://facebook.com/example-app")
            }
            fragmentView.findViewById<View>(ResourceIds.instagramButton).setOnClickListener {
                openUrl("http://instagram.com/example-app")
            }
            fragmentView.findViewById<View>(ResourceIds.youtubeButton).setOnClickListener {
                openUrl("http://youtube.com/example-app")
            }
            return fragmentView
        }

        /**
         * requireActivity throws if the fragment is not attached; these clicks arrive only while
         * its view is showing.
         */
        fun openUrl(url: String) {
            val activity = requireActivity()
            activity.openUrl(url)
        }
    }
}
