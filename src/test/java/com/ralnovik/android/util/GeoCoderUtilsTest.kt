/*
 * Checks formatPlaceName under a Japanese default locale. Locality and admin area join with a
 * comma. An address with only a country code gives null. A French address with a country name and
 * a bare number as feature name gives just the country name. The default locale is process-wide,
 * so it is restored in finally to keep other tests unaffected.
 */
package com.ralnovik.android.util

import android.location.Address
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The place names that the forecast, widgets, notifications and drives show for a geocoded address. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GeoCoderUtilsTest {

    @Test
    fun onAJapaneseDeviceAPlaceNameHoldsOnlyTheFieldsTheAddressHas() {
        val defaultLocale = Locale.getDefault()
        Locale.setDefault(Locale.JAPAN)
        try {
            val shibuya = Address(Locale.JAPAN).apply {
                countryCode = "JP"
                locality = "Shibuya"
                adminArea = "Tokyo"
            }
            assertEquals("Shibuya, Tokyo", shibuya.formatPlaceName())
            assertNull(Address(Locale.JAPAN).apply { countryCode = "JP" }.formatPlaceName())
            val paris = Address(Locale.JAPAN).apply {
                countryCode = "FR"
                countryName = "France"
                featureName = "12"
            }
            assertEquals("France", paris.formatPlaceName())
        } finally {
            Locale.setDefault(defaultLocale)
        }
    }
}
