package com.ralnovik.android.myradar.aviation

import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.ralnovik.android.myradar.app.MyRadarApplication
import com.ralnovik.android.myradar.app.activity.MyRadarActivity
import com.ralnovik.android.myradar.aviation.ui.AirportInfoFragment
import com.ralnovik.android.myradar.aviation.ui.AirportsOnboardingDialogFragment
import com.ralnovik.android.myradar.slidein.assertOnScreen
import com.ralnovik.android.myradarpro.R
import com.ralnovik.android.tectonic.PrefKeys
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.aviation.AviationStubServer

/**
 * The aviation job on the map screen as a new user meets it: standing at an airport of the app's
 * aviation database, the map offers the airport (AirportsModule's onboarding dialog); showing its
 * flights opens the airport info pane with the status from the aviation stand-in (port 8097).
 */
@RunWith(RobolectricTestRunner::class)
class AirportsOnTheMapTest {
    private val app: MyRadarApplication = ApplicationProvider.getApplicationContext()
    private lateinit var server: AviationStubServer

    @Before
    fun setUp() {
        server = AviationStubServer.start(8097)
    }

    @After
    fun tearDown() = server.stop()

    private fun <T : Any> await(find: () -> T?): T {
        repeat(300) {
            find()?.let { return it }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        return find() ?: error("nothing came")
    }

    @Test
    fun airportNearTheUserOpensItsStatusAndFlights() {
        // the user stands at the Seattle airport
        app.prefRepository.put(PrefKeys.locationLatitude, 47.4485f)
        app.prefRepository.put(PrefKeys.locationLongitude, -122.3080f)
        val map = Robolectric.buildActivity(MyRadarActivity::class.java).setup().get()

        val offer = await { map.supportFragmentManager.fragments.filterIsInstance<AirportsOnboardingDialogFragment>().firstOrNull()?.view }
        assertEquals("Seattle Tacoma Intl", offer.findViewById<TextView>(R.id.airportName).text.toString())
        offer.findViewById<View>(R.id.closeButton).performClick()

        val info = await { map.supportFragmentManager.fragments.filterIsInstance<AirportInfoFragment>().firstOrNull()?.view }
        val name = info.findViewById<TextView>(R.id.airportName)
        await { name.text.toString().takeIf { it == "SEA International Airport (SEA)" } }
        assertOnScreen(info)
    }
}
