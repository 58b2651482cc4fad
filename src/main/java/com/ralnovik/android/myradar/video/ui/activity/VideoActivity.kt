/*
 * Plays one HLS video passed in by intent extras and shows its live viewer count. onCreate builds
 * an ImaPlayer in the video frame and posts delayed runnables on the main handler: playback starts
 * after 500 ms and a load check runs after 10 s. While the screen is resumed, a one-second loop
 * re-registers the media button receiver. The player listener stores playbackState and updates the
 * error text, spinner and viewer count, and the load check reads that state. onResume and onPause
 * start and stop these runnables, and onStop clears playbackStarted so that the next onResume
 * schedules playback and tracking again.
 */
package com.ralnovik.android.myradar.video.ui.activity

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.ShareActionProvider
import androidx.core.content.ContextCompat
import androidx.core.view.MenuItemCompat
import com.ralnovik.android.analytics.Analytics
import com.ralnovik.android.common.tectonic.model.mapitems.LiveStream
import com.ralnovik.android.myradar.app.ui.ToolbarLogoHelper
import com.ralnovik.android.myradar.video.viewmodel.VideoViewModel
import com.ralnovik.android.myradartv.MediaButtonReceiver
import com.ralnovik.android.util.isValidUrl
import com.ralnovik.android.util.logOrThrow
import com.google.android.libraries.mediaframework.exoplayerextensions.Video
import com.google.android.libraries.mediaframework.exoplayerextensions.ExoplayerWrapper
import device.info.AppInfo
import com.ralnovik.android.myradarpro.R.color as ColorRes
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradarpro.R.string as StringRes
import com.ralnovik.android.myradarpro.R
import com.google.googlemediaframeworkdemo.demo.adplayer.ImaPlayer
import javax.inject.Inject

class VideoActivity : VideoActivityComponentBase() {

    private val viewModel: VideoViewModel by viewModels()
    private lateinit var imaPlayer: ImaPlayer
    /**
     * Last state reported by playerListener, which loadTimeoutRunnable compares against 3. It
     * starts at 0, so a player that never reports a state counts as not ready.
     */
    private var playbackState: Int = 0
    private lateinit var videoFrame: FrameLayout
    private lateinit var errorText: TextView
    private lateinit var viewerCountText: TextView
    private lateinit var videoLoadSpinner: ProgressBar
    private var mediaButtonReceiver: ComponentName? = null
    /**
     * Bound to the main looper, so every runnable posted here runs on the UI thread and may touch
     * views directly.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Set by startPlaybackRunnable and cleared in onStop. onResume checks it to decide whether
     * playback still has to be scheduled.
     */
    private var playbackStarted = false

    @Inject
    lateinit var analytics: Analytics

    private var videoId: String? = null
    private var shareUrl: String? = null
    private var videoTitle: String? = null
    private var videoType: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activityVideo)
        ToolbarLogoHelper.applyLogoMode(this, true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        videoFrame = findViewById(ResourceIds.videoFrame)
        errorText = findViewById(ResourceIds.errorText)
        viewerCountText = findViewById(ResourceIds.viewerCountText)
        videoLoadSpinner = findViewById(ResourceIds.videoLoadSpinner)

        val url = intent.getStringExtra("video_url")
        videoId = intent.getStringExtra("video_id")
        shareUrl = intent.getStringExtra("share_url")
        videoTitle = intent.getStringExtra("video_title")
        videoType = intent.getStringExtra("video_type")

        timber.log.Timber.d("video url: $url")
        timber.log.Timber.d("video id: $videoId")

        // The stream is always built as HLS, whatever URL arrived.
        val video = Video(url, Video.VideoType.HLS)

        imaPlayer = ImaPlayer(this, videoFrame, video, videoTitle, null)
        imaPlayer.setPlayIconColor(ContextCompat.getColor(this, ColorRes.playIcon))
        imaPlayer.player.addListener(playerListener)

        // On first launch onResume runs right after this and replaces this post with its own, so
        // play is queued only once.
        mainHandler.postDelayed(startPlaybackRunnable, 500L)
        mainHandler.postDelayed(loadTimeoutRunnable, 10000L)

        fetchVideo()
        fetchViewerCountWithInterval()
    }

    private fun fetchVideo() {
        // Nothing is sent when the intent carried no video_id.
        videoId?.let { viewModel.addViewer(it) }
    }

    /**
     * Observes the viewer count of the current video, refreshed every 3 seconds.
     */
    private fun fetchViewerCountWithInterval() {
        // Without a video_id no count is observed, and viewerCountText keeps whatever the layout
        // gave it.
        videoId?.let { streamId ->
            viewModel.observeViewerCount(streamId, 3000L)
                .observe(this) { count ->
                    viewerCountText.text = "Viewers: $count"
                }
        }
    }

    private fun applyOrientation(newConfig: Configuration) {
        // Landscape hides the action bar, and every other orientation value shows it.
        supportActionBar?.let {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                it.hide()
            } else {
                it.show()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // onResume applies the same rule, so the bar also matches the orientation the screen opens
        // in.
        applyOrientation(newConfig)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Without a share URL no share item is added. start never sets share_url, so screens
        // opened through it have no share button.
        if (shareUrl.isNullOrEmpty()) return super.onCreateOptionsMenu(menu)

        val shareActionProvider = ShareActionProvider(this)

        // This id must match the 1234 branch in onOptionsItemSelected.
        val shareItemId = 1234
        menu.add(0, shareItemId, 0, StringRes.share)
        val shareItem = menu.findItem(shareItemId)
        shareItem.setIcon(android.R.drawable.ic_menu_share)
        shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM or MenuItem.SHOW_AS_ACTION_WITH_TEXT)
        MenuItemCompat.setActionProvider(shareItem, shareActionProvider)

        shareActionProvider.setShareIntent(Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, shareUrl)
            type = "text/plain"
        })

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        // The ShareActionProvider handles taps on the share item, so the default handling is
        // enough here.
        1234 -> super.onOptionsItemSelected(item)
        android.R.id.home -> {
            finish()
            true
        }
        else -> {
            // Any other id is unexpected. The debuggable flag is passed to logOrThrow before
            // falling back to the default handling.
            logOrThrow(AppInfo.isDebuggable(this))
            super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Stopping the re-registration loop before unregistering below keeps the receiver from
        // being registered again while paused.
        mainHandler.removeCallbacks(keepAliveRunnable)
        // The load check is posted only in onCreate, so once it is removed here it does not run
        // again for this activity instance.
        mainHandler.removeCallbacks(loadTimeoutRunnable)
        mainHandler.removeCallbacks(startPlaybackRunnable)
        val audio = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        mediaButtonReceiver?.let {
            audio.unregisterMediaButtonEventReceiver(it)
        }
        imaPlayer.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Registers the media button receiver at once, then re-posts itself every second until
        // onPause removes it.
        keepAliveRunnable.run()
        if (!playbackStarted) {
            // Removing first keeps the post from onCreate and this one from both calling play.
            mainHandler.removeCallbacks(startPlaybackRunnable)
            mainHandler.postDelayed(startPlaybackRunnable, 500L)
        }
        applyOrientation(resources.configuration)

        this.findViewById<View>(R.id.media_route_button)?.visibility = View.GONE
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onStop() {
        // Ends the analytics tracking that startPlaybackRunnable began, using the same video type.
        videoType?.let { analytics.endVideoTracking(it) }
        // Playback and tracking start again when the screen comes back.
        playbackStarted = false
        super.onStop()
    }

    override fun onDestroy() {
        imaPlayer.release()
        super.onDestroy()
    }

    private val playerListener = object : ExoplayerWrapper.PlaybackListener {
        override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
            // no-op
        }

        override fun onStateChanged(playWhenReady: Boolean, state: Int) {
            timber.log.Timber.d("state: $state")
            playbackState = state
            when (state) {
                // playback ended: close the screen after a short delay
                5 -> {
                    mainHandler.postDelayed({ finish() }, 5000L)
                }
                // playback ready
                4 -> {
                    errorText.visibility = View.GONE
                    videoLoadSpinner.visibility = View.GONE
                    viewerCountText.visibility = View.VISIBLE
                }
            }
        }

        override fun onError(e: Exception) {
            // Setting this message also makes errorText non-empty, which stops loadTimeoutRunnable
            // from replacing it with the generic failure text.
            val text = "ERROR: ${e.localizedMessage}"
            errorText.apply {
                visibility = View.VISIBLE
                setText(text)
            }
            videoLoadSpinner.visibility = View.GONE
        }
    }

    private val startPlaybackRunnable = Runnable {
        timber.log.Timber.d("starting playback")
        playbackStarted = true
        imaPlayer.play()
        videoType?.let { analytics.startVideoTracking(it) }
    }

    private val loadTimeoutRunnable = Runnable {
        // states up to 3 mean the video is not ready yet
        val isNotReadyOrBuffering = playbackState <= 3
        val isErrorTextEmpty = errorText.text.isNullOrEmpty()
        // For example, a player still at state 3 after 10 s with no error shown gets the generic
        // failure text. At state 4, or after onError has set text, nothing changes.
        if (isNotReadyOrBuffering && isErrorTextEmpty) {
            errorText.apply {
                setText(getString(StringRes.videoLoadFailed))
                visibility = View.VISIBLE
            }
            videoLoadSpinner.visibility = View.GONE
        }
    }

    private val keepAliveRunnable = object : Runnable {
        override fun run() {
            val audio = getSystemService(Context.AUDIO_SERVICE) as AudioManager
            if (mediaButtonReceiver == null) {
                mediaButtonReceiver = ComponentName(this@VideoActivity, MediaButtonReceiver::class.java)
            }
            // Registration repeats on every tick while resumed, not just once.
            audio.registerMediaButtonEventReceiver(mediaButtonReceiver)
            mainHandler.postDelayed(this, 1000L)
        }
    }

    companion object {
        fun start(activity: AppCompatActivity, liveStream: LiveStream) {
            // An invalid URL ends the call silently, and no screen opens.
            if (!liveStream.url.isValidUrl()) return
            Intent(activity, VideoActivity::class.java).apply {
                putExtra("video_id", liveStream.id)
                putExtra("video_url", liveStream.url)
                putExtra("video_title", liveStream.organizationTitle)
                // A fixed type for live streams. It is the key passed to analytics when tracking
                // starts and ends.
                putExtra("video_type", "v_livestream")
            }.also { activity.startActivity(it) }
        }
    }
}
