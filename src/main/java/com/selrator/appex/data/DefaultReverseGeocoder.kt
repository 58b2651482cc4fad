/*
 * Turns a latitude and longitude into an RGAddress using the platform Geocoder. The Geocoder is
 * built lazily from a context that provideContext must set before the first reverseGeocode call.
 * The chosen match's parts are copied into the builder, with missing fields set to empty strings.
 * No match, or any thrown exception, yields an RGAddress holding only a message.
 */
package com.selrator.appex.data

import android.content.Context
import android.location.Geocoder
import com.selrator.appex.core.api.geocode.ReverseGeocoder
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
class DefaultReverseGeocoder : ReverseGeocoder() {

    @IgnoredOnParcel
    private lateinit var context: Context

    @IgnoredOnParcel
    internal val id: String = "default_reverse_geocoder"

    /**
     * Created on first use, so reading it before provideContext throws, and reverseGeocode catches
     * that and returns it as a message.
     */
    @IgnoredOnParcel
    private val geocoder by lazy { Geocoder(context) }

    internal fun provideContext(context: Context): ReverseGeocoder = apply {
        this.context = context
    }

    override fun reverseGeocode(latitude: Double, longitude: Double): RGAddress {

        try {
            // A null result is treated like no matches.
            val addresses = geocoder.getFromLocation(latitude, longitude, maxResults) ?: listOf()
            val addressString = if (addresses.isNotEmpty()) {
                val address = try {
                    // An out-of-range index falls back to the first match, which exists because
                    // the list is non-empty here.
                    addresses[arrayPosition]
                } catch (e: Exception) {
                    addresses.first()
                }
                RGAddress.Builder()
                    .setNickname(address.featureName)
                    .setStreetAddress(
                        "${address.subThoroughfare ?: ""} ${address.thoroughfare ?: ""}".trim()
                    )
                    .setCity(
                        address.locality ?: ""
                    )
                    .setRegion(
                        address.adminArea ?: ""
                    )
                    .setPostalCode(
                        address.postalCode ?: ""
                    )
                    .setCountryCode(
                        address.countryCode ?: ""
                    )
                    .setCountryName(
                        address.countryName ?: ""
                    )
                    .setRawString(
                        address.toString()
                    )
                    .build()
            } else {
                RGAddress("Failed to find an address matching provided geocode")
            }

            return addressString
        } catch (e: Exception) {
            return RGAddress(e.message ?: "Reverse Geocode Exception Occurred")

        }

    }
}
