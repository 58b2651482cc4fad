/*
 * Adapts the listener-based reverseGeocode on Location to one lambda callback: success arrives as
 * (address, null), failure as (null, exception).
 */
package com.selrator.appex.extension

import android.util.Log
import com.selrator.appex.core.api.common.Location
import com.selrator.appex.core.api.geocode.ReverseGeocoder

fun Location.reverseGeocode(resultCallback: (rgAddress: ReverseGeocoder.RGAddress?, exception: Exception?) -> Unit) =
    reverseGeocode(object : ReverseGeocoder.ReverseGeocodeListener {
        override fun onResult(rgAddress: ReverseGeocoder.RGAddress?) {
            resultCallback(rgAddress, null)
        }

        override fun onFailure(latitude: Double, longitude: Double, exception: Exception) {
            resultCallback(null, exception)
            // The failure is logged with its coordinates only after the callback has returned.
            Log.e("Arity", "Failed to reverse geocode: $latitude, $longitude")

        }

    })
