/*
 * Checks how NavIntent.parseIntent sorts car navigate intents, under Robolectric so that Intent
 * and Uri parse for real.
 */
package app.navigation.state

import android.content.Intent
import android.net.Uri
import androidx.car.app.CarContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NavIntentTest {

    /**
     * Each case goes through the car host's ACTION_NAVIGATE action with the URI as data.
     */
    private fun navigate(uri: String) = NavIntent.parseIntent(Intent(CarContext.ACTION_NAVIGATE, Uri.parse(uri)))

    @Test
    fun geoIntentsBecomeSearchOrCoordinateNavigation() {
        // A q parameter makes a search, with its plus signs read as spaces.
        assertEquals(NavIntent.SearchIntent("coffee shop"), navigate("geo:37.42,-122.08?q=coffee+shop"))

        val coordinate = navigate("geo:37.42,-122.08") as NavIntent.CoordinateIntent
        assertEquals(37.42, coordinate.location.latitude, 1e-9)
        assertEquals(-122.08, coordinate.location.longitude, 1e-9)
        // Coordinates without a query give a coordinate intent whose isNavigation is true.
        assertTrue(coordinate.isNavigation)
    }

    @Test
    fun otherIntentsAreNotNavigation() {
        // Each case fails one condition: a VIEW action, a non-geo scheme, a geo URI without
        // numbers, or no data at all.
        val notNav = listOf(
            NavIntent.parseIntent(Intent(Intent.ACTION_VIEW, Uri.parse("geo:37.42,-122.08"))),
            navigate("https://example.org/37.42,-122.08"),
            navigate("geo:somewhere"),
            NavIntent.parseIntent(Intent(CarContext.ACTION_NAVIGATE)),
        )
        notNav.forEach { assertEquals(NavIntent.NotNav, it) }
        assertFalse(NavIntent.NotNav.isNavigation)
    }
}
