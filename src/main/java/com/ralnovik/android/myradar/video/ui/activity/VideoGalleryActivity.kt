package com.ralnovik.android.myradar.video.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ralnovik.android.myradar.video.ui.fragment.VideoGalleryFragment
import com.ralnovik.android.myradar.video.viewmodel.VideoGalleryViewModel
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Video portal on its own screen (the toolbar VIDEO button, the Mars screen and video pushes):
 * hosts VideoGalleryFragment, which shows the gallery page of the given video path. Back goes
 * through the fragment first (full screen, web history); the view model's activity back event
 * closes the screen.
 */
class VideoGalleryActivity : VideoGalleryActivityComponentBase() {

    companion object {
        const val EXTRA_VIDEO_PATH = "video_path"

        fun newIntent(context: Context, videoPath: String?): Intent =
            Intent(context, VideoGalleryActivity::class.java).putExtra(EXTRA_VIDEO_PATH, videoPath)
    }

    private val videoGalleryViewModel: VideoGalleryViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val videoPath = intent.getStringExtra(EXTRA_VIDEO_PATH).orEmpty()
            Timber.d("VideoGalleryActivity, videoPath: $videoPath")
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, VideoGalleryFragment.createWithVideoPath(videoPath))
                .commit()
        }

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                videoGalleryViewModel.onBackEvent()
            }
        })

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                videoGalleryViewModel.activityBackEvents.collect { finish() }
            }
        }
    }
}
