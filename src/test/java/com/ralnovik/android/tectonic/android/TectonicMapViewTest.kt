/*
 * Exercises TectonicMapSurfaceView's center setters and TectonicMapViewAdapter's drag tracking. A
 * center near 0,0 is reported through Logger: with debuggable false the error goes to
 * errorListener, and with it true the call throws the same message. The @After method resets
 * Logger's global fields so later tests do not inherit them.
 */
package com.ralnovik.android.tectonic.android

import android.app.Application
import android.location.Location
import org.robolectric.RuntimeEnvironment
import app.util.Logger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TectonicMapViewTest {

    @After
    fun resetLogger() {
        Logger.debuggable = null
        Logger.errorListener = null
    }

    @Test
    fun surfaceViewCentersTheMapAndReportsNullIsland() {
        val view = TectonicMapSurfaceView(RuntimeEnvironment.getApplication())
        val errors = mutableListOf<Throwable>()
        Logger.debuggable = false
        Logger.errorListener = Logger.ErrorListener { errors += it }

        view.setMapCenter(Location("test").apply { latitude = 35.4; longitude = -97.5 })
        assertEquals(35.4, view.mapCenter.latitude, 0.001)
        assertEquals(-97.5, view.mapCenter.longitude, 0.001)
        assertTrue(errors.isEmpty())

        // 0.005, -0.003 is not exactly zero yet is still reported, so the null-island check
        // applies a tolerance around 0,0.
        view.setMapCenterCoords(0.005f, -0.003f)
        assertEquals("null island is not a good center, probably a bug", errors.single().message)

        Logger.debuggable = true
        assertEquals(
            "null island is not a good center, probably a bug",
            runCatching { view.setMapCenterCoords(0f, 0f) }.exceptionOrNull()?.message
        )
    }

    @Test
    fun adapterDragCarriesThePositionAfterEachDeltaAndEndResetsIt() {
        val adapter = TectonicMapViewAdapter(RuntimeEnvironment.getApplication())
        // The assertions show each delta subtracted from the point: x = 0−5−2 = −7, y = 0−3−1 =
        // −4.
        adapter.dragTouch(5f, 3f)
        adapter.dragTouch(2f, 1f)
        assertTrue(adapter.touchActive)
        assertEquals(-7f, adapter.touchPoint.x)
        assertEquals(-4f, adapter.touchPoint.y)

        // The coordinates passed to endTouch are not kept; the point returns to 0,0 and
        // touchActive clears.
        adapter.endTouch(100f, 100f)
        assertFalse(adapter.touchActive)
        assertEquals(0f, adapter.touchPoint.x)
        assertEquals(0f, adapter.touchPoint.y)
    }
}
