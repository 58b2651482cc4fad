/*
 * Map item holding one fixed coordinate pair, read from a graphic's JSON latitude and longitude,
 * drawn with a fixed drawable and an empty title. A Location is built from the pair on first
 * request and reused after that.
 */
package com.ralnovik.android.myradar.tectonic.model.mapitems

import android.content.Context
import android.graphics.Bitmap
import android.location.Location
import androidx.core.content.ContextCompat
import com.ralnovik.android.myradarpro.R
import com.ralnovik.android.tectonic.FwJsonGraphic
import com.ralnovik.android.util.toBitmap

class FavoriteLocation(private val latitude: Double, private val longitude: Double) : MapItem() {
    /**
     * Built on the first getLocation call and cached, so later calls return the same Location
     * instance.
     */
    private val locationLazy = lazy {
        Location("").apply {
            // Qualified with this@FavoriteLocation because inside apply a bare latitude means the
            // Location's own property.
            latitude = this@FavoriteLocation.getLatitude()
            longitude = this@FavoriteLocation.getLongitude()
        }
    }

    override fun createIcon(context: Context): Bitmap? {
        val drawable =
            ContextCompat.getDrawable(context, R.drawable.ic_favorite_selected)

        return drawable?.let { d -> d.toBitmap() }
    }

    override fun getTitle(context: Context): String = ""

    fun getLatitude(): Double = latitude
    fun getLocation(): Location = locationLazy.value
    fun getLongitude(): Double = longitude

    companion object {
        fun fromGraphic(fwJsonGraphic: FwJsonGraphic) =
            FavoriteLocation(
                fwJsonGraphic.json["latitude"].let {
                    // A missing key or any non-numeric type gives 0.0. For example, Int 45 becomes
                    // 45.0, but a Long or String value gives 0.0.
                    when (it) {
                        null -> 0.0
                        is Double -> it
                        is Int -> it.toDouble()
                        else -> 0.0
                    }
                },
                fwJsonGraphic.json["longitude"].let {
                    when (it) {
                        null -> 0.0
                        is Double -> it
                        is Int -> it.toDouble()
                        else -> 0.0
                    }
                }
            )
    }
}
