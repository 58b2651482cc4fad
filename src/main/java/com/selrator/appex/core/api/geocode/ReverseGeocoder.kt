/*
 * Looks up an address for a latitude and longitude, either by a direct call or on a background
 * coroutine that reports back to a listener on the main thread. The listener overload runs the
 * overridable direct lookup on Dispatchers.Default. It then posts onResult for a non-null address,
 * or onFailure when the result is null or the lookup throws. RGAddress carries the result as a
 * parcelable, serializable value that may instead hold an error message.
 */
package com.selrator.appex.core.api.geocode

import android.os.Parcelable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
open class ReverseGeocoder() : Parcelable {
    /**
     * Listener to handle reverse geocode results
     *
     */
    interface ReverseGeocodeListener {
        /**
         * The listener overload only ever passes a non-null address here, and calls it on the main
         * dispatcher.
         */
        fun onResult(address: RGAddress?)
        /**
         * Receives the original coordinates with either the thrown exception or a generic one
         * created when the lookup returned null.
         */
        fun onFailure(latitude: Double, longitude: Double, exception: Exception)
    }

    /**
     * Both scopes are skipped when parceling, so a recreated instance starts with fresh scopes.
     */
    @IgnoredOnParcel
    private val backgroundScope = CoroutineScope(Dispatchers.Default)
    @IgnoredOnParcel
    private val mainScope = CoroutineScope(Dispatchers.Main)

    /**
     * This is where the lookup itself is done. The base version returns null, so without an
     * override every listener request ends in onFailure.
     */
    open fun reverseGeocode(latitude: Double, longitude: Double): RGAddress? {
        return null
    }

    /**
     * Returns at once and the outcome arrives later. The try covers only the lookup, because the
     * listener callbacks run in separate main-scope coroutines outside it.
     */
    fun reverseGeocode(latitude: Double, longitude: Double, listener: ReverseGeocodeListener) {
        backgroundScope.launch {
            try {
                reverseGeocode(latitude, longitude)?.let {
                    notifySuccess(listener, it)
                } ?: run {
                    notifyFailure(listener, latitude, longitude, Exception("Reverse Geocode failed"))
                }
            } catch (e: Exception) {
                notifyFailure(listener, latitude, longitude, e)
            }
        }
    }

    private fun notifyFailure(
        listener: ReverseGeocodeListener,
        latitude: Double,
        longitude: Double,
        exception: Exception
    ): Job {
        return mainScope.launch { listener.onFailure(latitude, longitude, exception) }
    }

    private fun notifySuccess(listener: ReverseGeocodeListener, address: RGAddress): Job {
        return mainScope.launch { listener.onResult(address) }
    }

    @Parcelize
    @Serializable
    data class RGAddress(
        val addressId: String?,
        val nickname: String?,
        val streetAddress: String,
        val city: String,
        val region: String,
        val postalCode: String,
        val countryCode: String,
        val countryName: String,
        val rawString: String? = null
    ) : Parcelable {

        /**
         * Builds an error instance with all required fields blank. errorMessage is set after the
         * primary constructor, so it is not compared by equals and is skipped when parceling.
         */
        constructor(errorMessage: String) : this(null, null, "", "", "", "", "", "") {
            this.errorMessage = errorMessage
        }

        /**
         * Builds an error instance whose toString gives "Not geocoded".
         */
        constructor() : this("Not geocoded")

        @IgnoredOnParcel
        var errorMessage: String? = null
            private set

        override fun toString(): String {
            // The text is chosen in order: errorMessage, then rawString, then composed fields. For
            // example, a null nickname with "1 Main St", "Springfield", "IL", "62701", "United
            // States" and "US" gives "null - 1 Main St, Springfield, IL 62701, United States
            // (US)". trim removes only outer whitespace.
            return errorMessage ?: rawString ?: "$nickname - $streetAddress, $city, $region $postalCode, $countryName ($countryCode)".trim()
        }

        /**
         * Compares only the nine constructor fields, ignoring errorMessage, so any two error
         * instances compare equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RGAddress) return false

            if (addressId != other.addressId) return false
            if (nickname != other.nickname) return false
            if (streetAddress != other.streetAddress) return false
            if (city != other.city) return false
            if (region != other.region) return false
            if (postalCode != other.postalCode) return false
            if (countryCode != other.countryCode) return false
            if (countryName != other.countryName) return false
            if (rawString != other.rawString) return false

            return true
        }

        override fun hashCode(): Int {
            // Hashes the same nine fields as equals, with 0 for null, so equal addresses share a
            // hash.
            var result = addressId?.hashCode() ?: 0
            result = 31 * result + (nickname?.hashCode() ?: 0)
            result = 31 * result + streetAddress.hashCode()
            result = 31 * result + city.hashCode()
            result = 31 * result + region.hashCode()
            result = 31 * result + postalCode.hashCode()
            result = 31 * result + countryCode.hashCode()
            result = 31 * result + countryName.hashCode()
            result = 31 * result + (rawString?.hashCode() ?: 0)
            return result
        }

        /**
         * Each setter returns this same Builder for chaining. Null required strings become empty,
         * while addressId and nickname keep null.
         */
        class Builder {
            private var addressId: String? = null
            private var nickname: String? = null
            private var streetAddress: String = ""
            private var city: String = ""
            private var region: String = ""
            private var postalCode: String = ""
            private var countryCode: String = ""
            private var countryName: String = ""
            /**
             * Starts empty. An empty value is built as null, so a built address's toString falls
             * back to the composed form.
             */
            private var rawString: String = ""

            fun build(): RGAddress {
                return RGAddress(addressId, nickname, streetAddress, city, region, postalCode, countryCode, countryName, rawString.ifEmpty { null })
            }

            fun setAddressId(addressId: String?): Builder {
                this.addressId = addressId
                return this
            }

            fun setNickname(nickname: String?): Builder {
                this.nickname = nickname
                return this
            }

            fun setStreetAddress(streetAddress: String?): Builder {
                this.streetAddress = streetAddress ?: ""
                return this
            }

            fun setCity(city: String?): Builder {
                this.city = city ?: ""
                return this
            }

            fun setRegion(region: String?): Builder {
                this.region = region ?: ""
                return this
            }

            fun setPostalCode(postalCode: String?): Builder {
                this.postalCode = postalCode ?: ""
                return this
            }

            fun setCountryCode(countryCode: String?): Builder {
                this.countryCode = countryCode ?: ""
                return this
            }

            fun setCountryName(countryName: String?): Builder {
                this.countryName = countryName ?: ""
                return this
            }

            fun setRawString(addressString: String?): Builder {
                this.rawString = addressString ?: ""
                return this
            }
        }
    }

    /**
     * Both values are skipped when parceling, so after unparceling they hold these initial values
     * unless a subclass overrides them.
     */
    @IgnoredOnParcel
    open val arrayPosition: Int = 0
    @IgnoredOnParcel
    open val maxResults: Int = 1

}
