/*
 * Turns an Android Address or a Location into a short, readable place name. getPlaceNameOrNull
 * rounds the coordinates and asks the Geocoder for one address. It passes the first result to
 * getBestAddressLine when isForAuto is set, and to formatPlaceName otherwise. On API 33 and newer
 * that step runs in PlaceNameListener; on older versions it runs inline. formatPlaceName picks a
 * format from the device default locale and the address's country, and uses the two private maps
 * to shorten German and US state names. Lookup failures and empty results resume the coroutine
 * with null instead of throwing.
 */
package com.ralnovik.android.util

import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Build
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber
import java.util.Locale
import kotlin.coroutines.resume

/**
 * Maps German state names, exactly as they appear in adminArea (case-sensitive, with umlauts), to
 * two-letter codes; names not in the map are shown in full by the German branch.
 */
private val germanStateCodes = mapOf(
        "Baden-Württemberg" to "BW",
        "Hessen" to "HE",
        "Berlin" to "BE",
        "Brandenburg" to "BB",
        "Sachsen" to "SN",
        "Bayern" to "BY",
        "Nordrhein-Westfalen" to "NW",
        "Hamburg" to "HH",
        "Mecklenburg-Vorpommern" to "MV",
        "Niedersachsen" to "NI",
        "Bremen" to "HB",
        "Thüringen" to "TH",
        "Saarland" to "SL",
        "Sachsen-Anhalt" to "ST",
        "Rheinland-Pfalz" to "RP",
        "Schleswig-Holstein" to "SH"
)

/**
 * Keys are upper-case so the US branch can match adminArea after uppercasing it.
 */
private val usStateCodes = mapOf(
        "FEDERATED STATES OF MICRONESIA" to "FM",
        "MICHIGAN" to "MI",
        "AMERICAN SAMOA" to "AS",
        "WASHINGTON" to "WA",
        "PUERTO RICO" to "PR",
        "RHODE ISLAND" to "RI",
        "ALASKA" to "AK",
        "WEST VIRGINIA" to "WV",
        "NORTH CAROLINA" to "NC",
        "NEVADA" to "NV",
        "PENNSYLVANIA" to "PA",
        "OREGON" to "OR",
        "NORTHERN MARIANA ISLANDS" to "MP",
        "WYOMING" to "WY",
        "FLORIDA" to "FL",
        "OHIO" to "OH",
        "CONNECTICUT" to "CT",
        "UTAH" to "UT",
        "DISTRICT OF COLUMBIA" to "DC",
        "LOUISIANA" to "LA",
        "MISSOURI" to "MO",
        "NEBRASKA" to "NE",
        "MISSISSIPPI" to "MS",
        "GEORGIA" to "GA",
        "IDAHO" to "ID",
        "INDIANA" to "IN",
        "TENNESSEE" to "TN",
        "NEW MEXICO" to "NM",
        "VIRGIN ISLANDS" to "VI",
        "MARSHALL ISLANDS" to "MH",
        "CALIFORNIA" to "CA",
        "KANSAS" to "KS",
        "TEXAS" to "TX",
        "MASSACHUSETTS" to "MA",
        "GUAM" to "GU",
        "COLORADO" to "CO",
        "NEW JERSEY" to "NJ",
        "MINNESOTA" to "MN",
        "MONTANA" to "MT",
        "ALABAMA" to "AL",
        "IOWA" to "IA",
        "VERMONT" to "VT",
        "NEW HAMPSHIRE" to "NH",
        "MARYLAND" to "MD",
        "VIRGINIA" to "VA",
        "ARKANSAS" to "AR",
        "NORTH DAKOTA" to "ND",
        "ILLINOIS" to "IL",
        "NEW YORK" to "NY",
        "PALAU" to "PW",
        "ARIZONA" to "AZ",
        "MAINE" to "ME",
        "WISCONSIN" to "WI",
        "DELAWARE" to "DE",
        "OKLAHOMA" to "OK",
        "HAWAII" to "HI",
        "KENTUCKY" to "KY",
        "SOUTH DAKOTA" to "SD",
        "SOUTH CAROLINA" to "SC"
)

/**
 * Takes the first non-null field, from the full address line down to the country name, and falls
 * back to an empty string, so it never returns null.
 */
fun Address.getBestAddressLine(): String {
    return getAddressLine(0) ?:
            thoroughfare ?:
            featureName ?:
            locality ?:
            subAdminArea ?:
            adminArea ?:
            countryName ?:
            ""
}

/**
 * Branch order matters because the device locale is checked before the address country. A device
 * set exactly to en_US takes the US branch even for foreign addresses. A German device with a
 * German address takes the German branch before the generic same-country branch. Returns null when
 * no usable field is found.
 */
fun Address.formatPlaceName(): String? {
    val address = this
    val currentLocale = Locale.getDefault()
    return when {
        // US
        currentLocale == Locale.US -> {

            // The country is matched by name, case-insensitive, not by countryCode.
            val isUS: Boolean = address.countryName?.equals("United States", true)
                    ?: false
            // Strips a trailing county word in either case, so "Travis County" becomes "Travis";
            // the rows below add " County" back.
            val subAdminArea =
                    address.subAdminArea?.removeSuffix(" county")?.removeSuffix(" County")
            // Holds the two-letter code, not the full name: "Texas" uppercases to "TEXAS" and maps
            // to "TX"; a name missing from the map gives null.
            val adminArea = address.adminArea?.run {
                val upperCaseAdminArea = uppercase(currentLocale)
                usStateCodes[upperCaseAdminArea]
            }
            when {
                // Rows are tried top to bottom. A US address with locality Austin and adminArea
                // Texas gives "Austin, TX", while a foreign one gives "Paris, France".
                isUS && address.locality != null -> "${address.locality}, $adminArea"
                !isUS && address.locality != null && address.countryName != null -> "${address.locality}, ${address.countryName}"
                !isUS && address.locality != null -> address.locality
                isUS && subAdminArea != null && adminArea != null -> "$subAdminArea County, $adminArea"
                isUS && subAdminArea != null -> "$subAdminArea County, ${address.countryName}"
                // This row returns the full adminArea, not the code.
                isUS && adminArea != null -> address.adminArea
                address.countryName != null -> address.countryName
                else -> null
            }
        }
        // Japan
        currentLocale.language == Locale.JAPAN.language && "JP" == address.countryCode -> {
            // Joins whichever of locality, adminArea and subAdminArea are present; an all-null
            // list joins to an empty string, which becomes null.
            listOfNotNull(address.locality, address.adminArea, address.subAdminArea).joinToString(
                    ", "
            ).let { placeName ->
                if (placeName.isBlank()) null
                else placeName
            }
        }
        // Germany
        "DE".equals(currentLocale.country, true) && "DE".equals(
                address.countryCode,
                true
        ) -> {
            // Falls back from locality to subAdminArea to featureName, and rejects any featureName
            // containing a digit, such as a house number like "12".
            val locality = when {
                !address.locality.isNullOrBlank() -> address.locality
                !address.subAdminArea.isNullOrBlank() -> address.subAdminArea
                else -> address.featureName?.takeIf { !it.matches(".*[0-9].*".toRegex()) }
            }
            // The lookup uses the original adminArea, so "Bayern" becomes "BY", and a name not in
            // the map is kept as it is.
            val adminAreaShortName = address.adminArea?.run {
                germanStateCodes[address.adminArea]
                        ?: address.adminArea
            }
            listOfNotNull(locality, adminAreaShortName).joinToString(", ").let { placeName ->
                if (placeName.isBlank()) null
                else placeName
            }
        }
        // Any other address in the device's own country is shown as the locality alone, without a
        // country name.
        currentLocale.country.equals(
                address.countryCode,
                true
        ) -> {
            when {
                !address.locality.isNullOrBlank() -> address.locality
                !address.subAdminArea.isNullOrBlank() -> address.subAdminArea
                else -> address.featureName?.takeIf { !it.matches(".*[0-9].*".toRegex()) }
            }
        }
        else -> {
            // For a foreign address the country is appended, e.g. "Lyon, France"; if only the
            // country is known, the result is just the country name.
            val locality = when {
                !address.locality.isNullOrBlank() -> address.locality
                !address.subAdminArea.isNullOrBlank() -> address.subAdminArea
                else -> address.featureName?.takeIf { !it.matches(".*[0-9].*".toRegex()) }
            }
            listOfNotNull(
                    locality,
                    address.countryName
            ).joinToString(", ").let { placeName ->
                if (placeName.isBlank()) null
                else placeName
            }
        }
    }
}

/**
 * Returns null when the lookup fails or finds no address. Dispatchers.Default keeps the blocking
 * pre-33 Geocoder call off the caller's thread.
 */
suspend fun Location.getPlaceNameOrNull(geoCoder: Geocoder, isForAuto: Boolean = false): String? {
    val location = this

    return withContext(Dispatchers.Default) {

        suspendCancellableCoroutine<String?> { cont ->

            // Coordinates are rounded to three decimal places before the lookup.
            val lat = Math.round(location.latitude * 1000.0) / 1000.0
            // Example: latitude 52.52064 times 1000 is 52520.64, which rounds to 52521 and gives
            // 52.521, roughly a hundred-metre grid.
            val lon = Math.round(location.longitude * 1000.0) / 1000.0

            // From API 33 the result arrives through PlaceNameListener, which resumes cont; older
            // versions call the blocking overload and resume here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                geoCoder.getFromLocation(
                        lat, lon, 1,
                        PlaceNameListener(cont, isForAuto)
                )
            } else {
                // runCatching turns an exception from the blocking call, such as an IOException
                // when the geocoding service is unreachable, into a null result.
                runCatching {
                    @Suppress("DEPRECATION")
                    geoCoder.getFromLocation(
                            lat,
                            lon,
                            1
                    )
                }.fold(
                        onSuccess = { addresses ->
                            val placeName = addresses?.getOrNull(0)?.let { address ->
                                if (isForAuto) {
                                    address.getBestAddressLine().also {
                                        Timber.d("getPlaceName -> address: $address")
                                    }
                                } else {
                                    address.formatPlaceName()
                                }
                            }
                            cont.resume(placeName)
                        },
                        onFailure = { e ->
                            Timber.e(e)
                            Timber.wtf("Unable to fetch place name from location, $e")
                            cont.resume(null)
                        }
                )
            }
        }
    }
}
