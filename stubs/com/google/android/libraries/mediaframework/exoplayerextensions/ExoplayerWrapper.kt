/*
 * Stand-in for the Google media framework's ExoplayerWrapper (a source-only sample library, not on
 * Maven Central), playing through media3's ExoPlayer: the listener, prepare, MediaPlayerControl,
 * surface, play-when-ready and release that the app's video screens call.
 */
package com.google.android.libraries.mediaframework.exoplayerextensions

import android.content.Context
import android.view.Surface
import android.widget.MediaController
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.ExoPlayer
import java.util.concurrent.CopyOnWriteArrayList

class ExoplayerWrapper(private val rendererBuilder: RendererBuilder) {

    class RendererBuilder(val context: Context, val mediaItem: MediaItem)

    interface PlaybackListener {
        fun onStateChanged(playWhenReady: Boolean, playbackState: Int)
        fun onError(e: Exception)
        fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float)
    }

    private val listeners = CopyOnWriteArrayList<PlaybackListener>()
    private var player: ExoPlayer? = null
    private var pendingSurface: Surface? = null
    private var pendingPlayWhenReady = false

    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            listeners.forEach { it.onStateChanged(playWhenReady, wrapperState(playbackState)) }
        }

        override fun onPlayerError(error: PlaybackException) {
            listeners.forEach { it.onError(error) }
        }

        override fun onVideoSizeChanged(videoSize: VideoSize) {
            listeners.forEach {
                it.onVideoSizeChanged(
                    videoSize.width, videoSize.height,
                    videoSize.unappliedRotationDegrees, videoSize.pixelWidthHeightRatio
                )
            }
        }
    }

    fun addListener(listener: PlaybackListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: PlaybackListener) {
        listeners.remove(listener)
    }

    /**
     * Builds the player on first use and loads the stream; a stream the player can't take is
     * reported to the listeners.
     */
    fun prepare() {
        val exoPlayer = player ?: ExoPlayer.Builder(rendererBuilder.context).build().also {
            it.addListener(playerListener)
            it.setVideoSurface(pendingSurface)
            it.playWhenReady = pendingPlayWhenReady
            player = it
        }
        try {
            exoPlayer.setMediaItem(rendererBuilder.mediaItem)
            exoPlayer.prepare()
        } catch (e: IllegalStateException) {
            listeners.forEach { it.onError(e) }
        }
    }

    var surface: Surface?
        get() = pendingSurface
        set(value) {
            pendingSurface = value
            player?.setVideoSurface(value)
        }

    var playWhenReady: Boolean
        get() = player?.playWhenReady ?: pendingPlayWhenReady
        set(value) {
            pendingPlayWhenReady = value
            player?.playWhenReady = value
        }

    /** The wrapper's own numbering: 1 idle, 2 preparing, 3 buffering, 4 ready, 5 ended. */
    val playbackState: Int get() = wrapperState(player?.playbackState ?: Player.STATE_IDLE)

    /**
     * No media3 state maps to STATE_PREPARING, so this stub never reports 2, while the real
     * wrapper reports it as long as it is still building its renderers.
     */
    private fun wrapperState(media3State: Int): Int = when (media3State) {
        Player.STATE_BUFFERING -> STATE_BUFFERING
        Player.STATE_READY -> STATE_READY
        Player.STATE_ENDED -> STATE_ENDED
        else -> STATE_IDLE
    }

    fun seekTo(positionMs: Long) {
        player?.seekTo(positionMs)
    }

    fun release() {
        player?.removeListener(playerListener)
        player?.release()
        player = null
    }

    val playerControl: MediaController.MediaPlayerControl = object : MediaController.MediaPlayerControl {
        override fun start() { playWhenReady = true }
        override fun pause() { playWhenReady = false }
        override fun getDuration(): Int = player?.duration?.takeIf { it >= 0 }?.toInt() ?: 0
        override fun getCurrentPosition(): Int = player?.currentPosition?.toInt() ?: 0
        override fun seekTo(pos: Int) = this@ExoplayerWrapper.seekTo(pos.toLong())
        override fun isPlaying(): Boolean = player?.isPlaying ?: false
        override fun getBufferPercentage(): Int = player?.bufferedPercentage ?: 0
        override fun canPause(): Boolean = true
        override fun canSeekBackward(): Boolean = true
        override fun canSeekForward(): Boolean = true
        override fun getAudioSessionId(): Int = player?.audioSessionId ?: 0
    }

    companion object {
        const val STATE_IDLE = 1
        const val STATE_PREPARING = 2
        const val STATE_BUFFERING = 3
        const val STATE_READY = 4
        const val STATE_ENDED = 5
    }
}
