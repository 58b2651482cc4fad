/*
 * Shows a web-based video gallery in a WebView, loading either a deep-link URL from the arguments
 * or a URL supplied by the activity-scoped VideoGalleryViewModel. FullScreenChromeClient handles
 * the page's full-screen video by hiding the WebView and placing the page's custom view in a
 * separate container, tracked through customView and customViewCallback. Back events from the view
 * model are handled in order: leave full screen, then go back in WebView history, then pass the
 * event back to the view model. Link navigations inside the page are opened through openUrl
 * instead of loading in the WebView.
 */
package com.ralnovik.android.myradar.video.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ralnovik.android.analytics.Analytics
import com.ralnovik.android.myradar.slidein.SlideInViewModel
import com.ralnovik.android.myradar.video.viewmodel.VideoGalleryViewModel
import com.ralnovik.android.net.UserAgentProvider
import com.ralnovik.android.util.openUrl
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import timber.log.Timber
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds

@AndroidEntryPoint
class VideoGalleryFragment : Hilt_VideoGalleryFragment() {

    companion object {

        /**
         * The path is read in onStart, where a blank string counts as no path.
         */
        fun createWithVideoPath(videoPathString: String): VideoGalleryFragment {
            return VideoGalleryFragment().apply {
                arguments = Bundle().apply {
                    putString("video_path_key", videoPathString)
                }
            }
        }

        /**
         * In onStart a non-blank deep link wins over any video path, so the gallery URL is not
         * requested from the view model.
         */
        fun createWithVideoUrl(videoUrlString: String): VideoGalleryFragment {
            return VideoGalleryFragment().apply {
                arguments = Bundle().apply {
                    putString("video_deep_link_key", videoUrlString)
                }
            }
        }
    }

    @Inject
    lateinit var analytics: Analytics

    private lateinit var webView: WebView
    private lateinit var fullScreenCustomViewContainer: FrameLayout

    private var customView: View? = null
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null
    /**
     * Stops onStart from reloading the page on every return to the foreground; onDestroyView
     * resets it so a recreated view loads again.
     */
    private var isGalleryLoaded = false

    /**
     * A single instance is kept so onStop and handleBackEvent can call its onHideCustomView
     * directly to leave full screen.
     */
    private val fullScreenChromeClient = FullScreenChromeClient()

    private val videoGalleryViewModel: VideoGalleryViewModel by activityViewModels()
    private val slideInViewModel: SlideInViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        Timber.d("onCreateView")
        val view = inflater.inflate(
            LayoutIds.fragment_video_gallery,
            container,
            false
        ).also {
            webView = it.findViewById(ResourceIds.web_view)
            fullScreenCustomViewContainer = it.findViewById(ResourceIds.full_screen_custom_view_container)
        }

        configureWebView()

        // Back events are collected only while the view is at least STARTED; collection is
        // cancelled on stop and restarted on the next start.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                videoGalleryViewModel.backEvents.collect {
                    handleBackEvent()
                }
            }
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()

        Timber.d("onDestroyView")

        // The full-screen view and the WebView's children are detached before the WebView is torn
        // down.
        fullScreenCustomViewContainer.removeAllViews()
        webView.removeAllViews()

        customView = null
        isGalleryLoaded = false

        // WebView teardown failures are logged instead of being thrown out of onDestroyView.
        try {
            webView.webChromeClient = null
            webView.clearHistory()
            webView.clearCache(true)
            webView.destroy()
        } catch (t: Throwable) {
            Timber.e(t)
        }
    }

    override fun onStart() {
        super.onStart()
        // A blank argument becomes null, so an empty path behaves the same as a missing one.
        val videoPath = arguments?.getString("video_path_key")?.let {
            if (it.isNullOrBlank()) null else it
        }
        val deepLink = arguments?.getString("video_deep_link_key")?.let {
            if (it.isNullOrBlank()) null else it
        }
        Timber.d("onStart, videoPath: $videoPath, deepLink: $deepLink")
        if (isGalleryLoaded) return
        isGalleryLoaded = true

        // A deep link is loaded directly; otherwise the gallery URL comes from the view model
        if (deepLink != null) {
            webView.loadUrl(deepLink)
        } else {
            // Each URL emitted while the view lifecycle is active triggers another loadUrl, not
            // just the first one.
            videoGalleryViewModel.getVideoGalleryUrl(
                videoPath
            ).observe(
                viewLifecycleOwner
            ) { url ->
                webView.loadUrl(url)
            }
        }
    }

    override fun onStop() {
        super.onStop()

        Timber.d("onStop")
        // Leaving full screen on stop restores the WebView and notifies the page, so the page is
        // not still in full screen when the fragment returns.
        if (hasCustomView()) {
            fullScreenChromeClient.onHideCustomView()
        }
    }

    private fun hasCustomView(): Boolean = customView != null

    private fun isFullScreenEnabled(): Boolean = slideInViewModel.content.isPaneOpen()

    private fun handleBackEvent() {
        Timber.d("onBackEvent")
        // Full screen is handled before WebView history, so the first back press only exits
        // full-screen video; the view model is reached only when neither applies.
        when {
            hasCustomView() -> {
                Timber.d("Exiting full screen")
                fullScreenChromeClient.onHideCustomView()
            }
            webView.canGoBack() -> {
                Timber.d("WebView back")
                webView.goBack()
            }
            else -> {
                videoGalleryViewModel.onActivityBackEvent()
            }
        }
    }

    private fun setFullScreenViews(shouldGoFullScreen: Boolean) {
        if (shouldGoFullScreen) {
            Timber.d("Entering full screen")

            webView.visibility = View.GONE
            fullScreenCustomViewContainer.visibility = View.VISIBLE
        } else {
            Timber.d("Exiting full screen")

            webView.visibility = View.VISIBLE
            // If the slide-in pane is open, the gallery is reloaded with no path argument after
            // full screen ends.
            if (isFullScreenEnabled()) {
                videoGalleryViewModel.getVideoGalleryUrl().observe(viewLifecycleOwner) { url ->
                    webView.loadUrl(url)
                }
            }
            fullScreenCustomViewContainer.removeAllViews()
            fullScreenCustomViewContainer.visibility = View.GONE
        }
    }

    private fun configureWebView() {
        webView.webChromeClient = fullScreenChromeClient

        val settings: WebSettings = webView.settings

        // Lets the page start media without a tap, and enables the JavaScript the page runs.
        settings.mediaPlaybackRequiresUserGesture = false
        settings.javaScriptEnabled = true
        settings.userAgentString = UserAgentProvider.getUserAgent(requireContext())

        webView.webViewClient = object : WebViewClient() {

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                val errorMsg = "WebView gallery load fail: ${error?.errorCode} - ${error?.description} - ${request?.url}"
                Timber.wtf(errorMsg)

                val exception = Exception(errorMsg)
                analytics.recordException(exception)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                Timber.d("shouldOverrideUrlLoading, url: ${request?.url}")
                // Any request with a URL is opened externally and returns true so the WebView does
                // not load it; a null request returns false and is left to the WebView.
                return request?.url?.let {
                    url ->
                    requireActivity().openUrl(url.toString())
                    true
                } ?: false
            }
        }
    }

    inner class FullScreenChromeClient : WebChromeClient() {
        override fun onShowCustomView(view: View, callback: CustomViewCallback) {
            super.onShowCustomView(view, callback)

            // While one custom view is already shown, a second request is refused at once by
            // reporting it hidden through its own callback.
            if (hasCustomView()) {
                callback.onCustomViewHidden()
                return
            }

            setFullScreenViews(true)

            customView = view
            fullScreenCustomViewContainer.addView(view)
            customViewCallback = callback
        }

        override fun onHideCustomView() {
            super.onHideCustomView()

            // Returns early when nothing is shown, so repeated calls from onStop and back handling
            // are harmless; customView is cleared last so hasCustomView stays true until the views
            // are restored and the page is notified.
            if (!hasCustomView()) return
            setFullScreenViews(false)
            customViewCallback?.onCustomViewHidden()
            customView = null
        }

        /**
         * Console output is logged at wtf level, and returning true marks the message as handled.
         */
        override fun onConsoleMessage(message: ConsoleMessage): Boolean {
            val msgString =
                "WebView console: ${message.sourceId()}: ${message.lineNumber()}: ${message.message()}"
            Timber.wtf(msgString)
            return true
        }
    }
}
