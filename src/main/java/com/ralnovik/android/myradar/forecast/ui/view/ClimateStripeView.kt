/*
 * Shows a temperature-stripe image for a forecast's location, loaded over the network, with a
 * caption. Both views start invisible; loadStripe fills the URL template with the floored
 * coordinates, hands the request to Coil with the image view as target, and then reveals the
 * caption.
 */
package com.ralnovik.android.myradar.forecast.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import coil.Coil
import coil.request.ImageRequest
import com.ralnovik.android.myradar.forecast.model.forecast.Forecast
import java.util.Locale
import kotlin.math.floor

@SuppressLint("ViewConstructor")
internal class ClimateStripeView(context: Context) : ConstraintLayout(context) {
    /**
     * Takes two integers, latitude first and longitude second.
     */
    private val urlTemplate = "https://stripes.example/images/tempstripes/%d_%d"
    private val stripeImage: ImageView
    private val captionView: TextView

    init {
        val inflater = View.inflate(context, LayoutIds.view_climate_stripe, this)

        stripeImage = inflater.findViewById(ResourceIds.ivClimateStripe)
        captionView = inflater.findViewById(ResourceIds.tvClimateStripe)

        // Both stay hidden until loadStripe runs for a forecast that has a location.
        stripeImage.visibility = View.INVISIBLE
        captionView.visibility = View.INVISIBLE
    }

    /**
     * floor rounds toward negative infinity, so latitude -33.9 gives -34 and 51.5 gives 51;
     * Locale.US keeps the digits in plain ASCII form.
     */
    fun buildUrl(location: Location): String =
        urlTemplate.format(Locale.US, floor(location.latitude).toInt(), floor(location.longitude).toInt())

    fun loadStripe(forecast: Forecast) {
        val location = forecast.location ?: return
        stripeImage.visibility = View.VISIBLE

        val url = buildUrl(location)
        Coil
            .imageLoader(stripeImage.context)
            .enqueue(
                ImageRequest.Builder(stripeImage.context)
                    .data(url)
                    .target(stripeImage)
                    .build()
            )

        captionView.visibility = View.VISIBLE
    }
}
