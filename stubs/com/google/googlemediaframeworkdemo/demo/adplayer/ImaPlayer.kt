/*
 * Stand-in for the Google media framework demo's ImaPlayer (an IMA ads player from a source-only
 * sample, not on Maven Central): plays the content video in the given container through the
 * ExoplayerWrapper stand-in (media3), with no ad (the IMA SDK isn't served): the constructor,
 * play, pause, release, the play-icon colour and the content player that the live player calls.
 */
package com.google.googlemediaframeworkdemo.demo.adplayer

import android.app.Activity
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.FrameLayout
import com.google.android.libraries.mediaframework.exoplayerextensions.ExoplayerUtil
import com.google.android.libraries.mediaframework.exoplayerextensions.ExoplayerWrapper
import com.google.android.libraries.mediaframework.exoplayerextensions.Video

class ImaPlayer(
    activity: Activity,
    container: FrameLayout,
    video: Video,
    val videoTitle: String?,
    val adTagUrl: String?,
) {

    /** The content player; its listeners hear the content's state changes and errors. */
    val player: ExoplayerWrapper = ExoplayerWrapper(ExoplayerUtil.createRendererBuilder(activity, video))

    var playIconColor: Int = 0
        private set

    private val surfaceView = SurfaceView(activity).also { view ->
        view.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                player.surface = holder.surface
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) = Unit

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                player.surface = null
            }
        })
        container.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
    }

    private var isPrepared = false

    fun setPlayIconColor(color: Int) {
        playIconColor = color
    }

    fun play() {
        if (!isPrepared) {
            player.prepare()
            isPrepared = true
        }
        player.playWhenReady = true
    }

    fun pause() {
        player.playWhenReady = false
    }

    fun release() {
        player.release()
        isPrepared = false
        (surfaceView.parent as? FrameLayout)?.removeView(surfaceView)
    }
}
