/*
 * Adds a centered map reticle and a search animation to the activity's reticle container once the
 * activity is created, then drives both from two activity-scoped view models. Each non-null event
 * from the loading flow makes the solid reticle fully opaque and schedules a fade-out. Each
 * non-null search result tap plays the animation over it. The fade-out runs in one shared
 * coroutine job, so a new event cancels the pending fade before it starts another.
 */
package com.ralnovik.android.myradar.forecast.ui

import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import com.ralnovik.android.myradarpro.R.raw as RawRes
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradarpro.R.drawable as WidgetDrawableIds
import app.tectonic.MapMovedEvent
import com.ralnovik.android.myradar.search.viewmodel.LocationSearchViewModel
import com.ralnovik.android.myradar.tectonic.viewmodel.TectonicControlViewModel
import com.ralnovik.android.search.model.SearchResult
import com.ralnovik.android.util.dpToPx
import com.airbnb.lottie.LottieAnimationView
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ReticleModule(
    private val activity: AppCompatActivity
) {

    private val tectonicControlViewModel: TectonicControlViewModel by activity.viewModels()
    private val locationSearchViewModel: LocationSearchViewModel by activity.viewModels()

    /**
     * Holds the pending delayed fade so a later map event can cancel it; it is null until the
     * first event.
     */
    private var fadeoutJob: Job? = null

    init {
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                // Used as both width and height, so both views are an 80 dp square centered in the
                // container.
                val padding = 80.dpToPx()
                val reticleImage = ImageView(activity).apply {
                    setImageResource(WidgetDrawableIds.reticle)
                    layoutParams = FrameLayout.LayoutParams(padding, padding, Gravity.CENTER)
                }
                val reticleAnim = LottieAnimationView(activity).apply {
                    setAnimation(RawRes.searchAnimation)
                    layoutParams = FrameLayout.LayoutParams(padding, padding, Gravity.CENTER)
                }

                // solid reticle
                // overlaid by anim

                val frameLayout = activity.findViewById<FrameLayout>(ResourceIds.reticleContainer)
                frameLayout.addView(reticleImage)
                // Added after the image so the animation is drawn on top of the solid reticle.
                frameLayout.addView(reticleAnim)

                /** On each event, show the reticle again and then fade it out */
                tectonicControlViewModel.loadingFlow.asLiveData().observe(activity) { event: MapMovedEvent? ->
                    if (event != null) {
                        reticleImage.alpha = 1f
                        startFadeoutAnimation(reticleImage)
                    }
                }

                /** When a search result arrives, play the search animation */
                locationSearchViewModel.getResultTapFlow().asLiveData()
                    .observe(activity) { searchResult: SearchResult? ->
                        if (searchResult != null) reticleAnim.playAnimation()
                    }
            }
        })

    }

    private fun startFadeoutAnimation(view: ImageView) {
        // Cancelling both the wait and any running fade restarts the timer at full opacity, so
        // events 500 ms apart keep the reticle visible.
        fadeoutJob?.cancel()
        view.animate().cancel()
        // Launched in the activity's lifecycle scope, so the pending fade is cancelled when the
        // activity is destroyed.
        fadeoutJob = activity.lifecycleScope.launch {
            // One event hides the reticle about 1.7 s later: a 700 ms wait, then the alpha falls
            // from 1 to 0 over 1000 ms.
            delay(700)
            view.animate()
                .setDuration(1000L)
                .alpha(0f)
                .start()
        }
    }

}
