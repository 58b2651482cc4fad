/*
 * Shows one banner at a time inside a FrameLayout, picking a layout by the Banner subtype passed
 * to showBanner. Plain text, network-down and tutorial banners all go through showMessage, which
 * inflates a message layout and may add a read-more link. Commute banners inflate a separate
 * details layout filled from the commute's place names. Each path adds the inflated view as a
 * child and makes this view visible. Dismiss and link taps are only reported through the two
 * callback fields, and this class never hides itself.
 */
package com.ralnovik.android.myradar.toolbar.ui.view

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.util.AttributeSet
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import banner.Banner
import com.ralnovik.android.myradarpro.R
import java.util.Locale
import logging.Logger

class MessageBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs) {


    /**
     * Returns after logging when the text is null or empty, so nothing is added and visibility is
     * left unchanged. The layout is inflated with a null root and attached later by addView.
     */
    private fun showMessage(banner: Banner.TextBanner) {
        Logger.Companion.run {
            info("Attempting to show banner: $banner")

            if (banner.text.isNullOrEmpty()) {
                error("Empty banner, not showing")
                return
            }

            LayoutInflater.from(context)
                .inflate(R.layout.message_banner, null)?.run {
                    val textBanner = findViewById<TextView>(R.id.textBanner)
                    val cancel = findViewById<ImageView>(R.id.imvCancelBanner)
                    val clickArea = findViewById<View>(R.id.dismisClickAreaView).apply {
                        setOnClickListener {
                            onBannerDismissed?.invoke()
                        }
                    }

                    // Inside run, this is the inflated banner, so the color goes on that child and
                    // not on MessageBannerView.
                    setBackgroundColor(banner.backgroundColor)

                    // Only a url that matches the WEB_URL pattern gets the link. Any other url
                    // shows plain text, and tapping it does nothing here.
                    if (Patterns.WEB_URL.matcher(banner.url).matches()) {
                        val anchorHtml = "<a href=\"${banner.url}\">(Read more...)</a>"

                        // fromHtml parses the whole string as HTML, so any markup in banner.text
                        // is interpreted as well.
                        textBanner.text = Html.fromHtml("${banner.text}\n$anchorHtml")
                        // A tap first reports the url and then simulates a tap on the dismiss
                        // area, so opening the link also fires onBannerDismissed.
                        textBanner.setOnClickListener {
                            onLaunchUrl?.invoke(banner.url)
                            clickArea.performClick()
                        }
                    } else {
                        textBanner.text = banner.text

                    }

                    textBanner.setTextColor(banner.textColor)
                    // The cancel icon is tinted with the text color so it matches the text on the
                    // same background.
                    cancel.setColorFilter(banner.textColor)

                    addView(this)
                    this@MessageBannerView.visibility = View.VISIBLE
                }
        }
    }

    private fun showCommuteDetails(banner: Banner.CommuteBanner) {
        // Destructuring is positional: components three to six are the origin and destination full
        // names and short names. If any of them is blank, a warning is logged and nothing is
        // shown.
        val (_, _, originName, destinationName, originShortName, destinationShortName) = banner.commute
        if (originName.isBlank() || destinationName.isBlank() || originShortName.isBlank()
            || destinationShortName.isBlank()
        ) {
            Logger.warn("Can't display details - not enough information provided: ${banner.commute}")
            return
        }

        val backgroundColor = ContextCompat.getColor(context, R.color.myradar_darkgray)

        LayoutInflater.from(context)
            .inflate(R.layout.mydrives_commute_details, null)?.run {
                setBackgroundColor(backgroundColor)

                // Safe calls mean that a layout lacking one of these ids just skips that field
                // instead of failing.
                findViewById<TextView>(R.id.tvCancelMyDrivesCommuteDetails)?.apply {
                    setTextColor(Color.WHITE)
                    setOnClickListener {
                        onBannerDismissed?.invoke()
                    }
                }

                findViewById<TextView>(R.id.tvTitleMyDrivesCommuteDetails)?.apply {
                    setTextColor(Color.WHITE)
                    // The title formats the two short names into the summary string, while the
                    // full names go to the place rows below.
                    text =
                        context.getString(R.string.mydrives_commute_details_summary, originShortName, destinationShortName)
                }

                findViewById<TextView>(R.id.tvOriginPlaceNameMyDrivesCommuteDetails)?.apply {
                    setTextColor(Color.WHITE)
                    text = originName
                }

                findViewById<TextView>(R.id.tvDestinationPlaceNameMyDrivesCommuteDetails)?.apply {
                    setTextColor(Color.WHITE)
                    text = destinationName
                }

                findViewById<TextView>(R.id.tvOriginLabelMyDrivesCommuteDetails)?.run {
                    // Only the first character of the localized label is uppercased, using
                    // root-locale rules; for example "from" becomes "From".
                    text = context.getString(R.string.generic_from).replaceFirstChar { char ->
                        char.uppercase(Locale.ROOT)
                    }
                    setTextColor(Color.WHITE)
                }

                findViewById<TextView>(R.id.tvDestinationLabelMyDrivesCommuteDetails)?.run {
                    text = context.getString(R.string.generic_to).replaceFirstChar { char ->
                        char.uppercase(Locale.ROOT)
                    }

                    setTextColor(Color.WHITE)
                }

                addView(this)
                this@MessageBannerView.visibility = View.VISIBLE
            }
    }

    private fun showNetworkDownBanner() {
        // Reuses the text path with a fixed string, a red background and white text, and has no
        // link.
        showMessage(
            Banner.TextBanner(
                text = context.getString(R.string.network_down_warning),
                backgroundColor = ContextCompat.getColor(
                    context,
                    R.color.myradar_radarred
                ),
                textColor = Color.WHITE
            )
        )
    }

    private fun showTutorialBanner() {
        showMessage(
            Banner.TextBanner(
                text = context.getString(R.string.tutorial_perstation_banner),
                backgroundColor = ContextCompat.getColor(
                    context,
                    R.color.myradar_blue
                ),
                textColor = Color.WHITE
            )
        )
    }

    /**
     * Clears the previous children first so that banners never stack. An OtherBanner therefore
     * leaves the view empty without changing its visibility.
     */
    fun showBanner(banner: Banner) {
        removeAllViews()

        when (banner) {
            is Banner.TextBanner -> showMessage(banner)
            is Banner.CommuteBanner -> showCommuteDetails(banner)
            is Banner.NetworkDownBanner -> showNetworkDownBanner()
            is Banner.TutorialBanner -> showTutorialBanner()
            is Banner.OtherBanner -> {}
        }
    }

    /**
     * Receives the banner url when linked text is tapped.
     */
    var onLaunchUrl: ((String) -> Unit)? = null

    /**
     * Called from the dismiss area or the commute cancel text. Hiding the view is left to whoever
     * sets this callback.
     */
    var onBannerDismissed: (() -> Unit)? = null
}
