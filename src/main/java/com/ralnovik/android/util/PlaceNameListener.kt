/*
 * Receives the asynchronous Geocoder result on API 33 and newer and resumes the coroutine waiting
 * in getPlaceNameOrNull with a place name or null. The first address goes through
 * getBestAddressLine when isForAuto is set, and through formatPlaceName otherwise, as on the older
 * path.
 */
package com.ralnovik.android.util

import android.location.Address
import android.location.Geocoder
import kotlinx.coroutines.CancellableContinuation
import timber.log.Timber
import kotlin.coroutines.resume

class PlaceNameListener(
        private val continuation: CancellableContinuation<String?>,
        private val isForAuto: Boolean
) : Geocoder.GeocodeListener {

    /**
     * An error is never rethrown; it is logged and the waiting caller receives null.
     */
    override fun onError(errorMessage: String?) {
        val errorException = Exception(errorMessage ?: "Unable to fetch place name from location")
        Timber.e(errorException)
        Timber.wtf("Unable to fetch place name from location. Error message: $errorMessage")
        continuation.resume(null)
    }

    override fun onGeocode(addresses: MutableList<Address>) {
        // An empty address list resumes the continuation with null.
        addresses.getOrNull(0)?.let { address ->
            if (isForAuto) {
                address.getBestAddressLine()
                    .also {
                        Timber.d("getPlaceName -> address: $address")
                    }
            } else {
                address.formatPlaceName()
            }
        }
            .also {
                Timber.d("getPlaceName -> place name is: %s", it)
            }
            .let {
                continuation.resume(it)
            }
    }
}
