/*
 * Unit tests of SlideInRepository's pane rules under a plain Application, read through paneType,
 * which turns each SlideInState into a string naming the side and the pane type. The default
 * window comes from the 411x731 dp qualifiers and counts as a phone; onWindowSizeChanged switches
 * the form factor before a scenario. The fold test goes through SlideInViewModel, and its result
 * is checked only after the main looper is idled.
 */
package com.ralnovik.android.myradar.slidein

import android.app.Application
import android.graphics.Rect
import android.os.Looper
import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowLayoutInfo
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w411dp-h731dp")
class SlideInRepositoryTest {
    /**
     * JUnit builds a new instance per test, so each test gets its own repository.
     */
    private val repository = SlideInRepository(RuntimeEnvironment.getApplication())

    /**
     * The when has no else branch, so it must cover every SlideInState; a new state would need a
     * branch here.
     */
    private fun paneType() = when (val pane = repository.pane) {
        is SlideInState.LeftPaneShowing -> "left ${pane.paneType}"
        is SlideInState.RightPaneShowing -> "right ${pane.paneType}"
        is SlideInState.BottomPaneShowing -> "bottom ${pane.paneType}"
        is SlideInState.NoPanesShowing -> "none"
    }

    @Test
    fun toolbarButtonsOpenTheirPaneOnAPhoneAndASecondTapClosesIt() = runTest {
        assertTrue(repository.windowSize is WindowFormFactor.Phone)

        repository.onWeatherLayersTapped()
        assertEquals("left WeatherLayers", paneType())
        repository.onWeatherLayersTapped()
        assertEquals("none", paneType())

        repository.onMapTypesTapped()
        assertEquals("left MapTypes", paneType())
        // With another pane open, a settings tap only closes that pane; a second tap opens
        // settings.
        repository.onSettingsTapped()
        assertEquals("none", paneType())
        repository.onSettingsTapped()
        assertEquals("left Settings", paneType())
        // The same state is published through paneFlow, whose current value must match pane.
        assertEquals(repository.pane, repository.paneFlow.value)
    }

    @Test
    fun tabletOpensSettingsOnTheRightAndOnlyAForcedCloseClosesIt() = runTest {
        // An 800x1280 window counts as a tablet.
        repository.onWindowSizeChanged(800, 1280)
        assertTrue(repository.windowSize is WindowFormFactor.Tablet)

        repository.onSettingsTapped()
        assertEquals("right Settings", paneType())
        // An unforced close leaves the tablet's right settings pane open.
        repository.closePanes(false)
        assertEquals("right Settings", paneType())
        repository.closePanes(true)
        assertEquals("none", paneType())
    }

    @Test
    fun airportInfoOpensOnlyOverAnEmptyMapOfAKnownSize() = runTest {
        // At 200x250 the airport-info request is ignored.
        repository.onWindowSizeChanged(200, 250)
        repository.onDisplayAirportInfo()
        assertEquals("none", paneType())

        repository.onWindowSizeChanged(411, 731)
        repository.onWeatherLayersTapped()
        // With a pane already open, the request is ignored.
        repository.onDisplayAirportInfo()
        assertEquals("left WeatherLayers", paneType())

        repository.closePanes(true)
        repository.onDisplayAirportInfo()
        assertEquals("bottom AirportInfo", paneType())
    }

    /** A fold half opened along [foldOrientation], as the window tracker reports it. */
    private fun halfOpenedFold(foldOrientation: FoldingFeature.Orientation) = WindowLayoutInfo(listOf(object : FoldingFeature {
        // A zero-height line across the full 800 width at y 640, the middle of the 1280-tall
        // window passed below.
        override val bounds = Rect(0, 640, 800, 640)
        override val isSeparating = true
        override val occlusionType = FoldingFeature.OcclusionType.NONE
        override val orientation = foldOrientation
        override val state = FoldingFeature.State.HALF_OPENED
    }))

    @Test
    fun aTabletHalfOpenedOnAHorizontalFoldShowsTheBottomPaneAndOnAVerticalFoldTheLeftOne() = runTest {
        repository.onWindowSizeChanged(800, 1280)
        val viewModel = SlideInViewModel(repository)

        viewModel.onWindowLayoutInfo(halfOpenedFold(FoldingFeature.Orientation.HORIZONTAL), Rect(0, 0, 800, 1280))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("bottom VideoPortal", paneType())

        viewModel.onWindowLayoutInfo(halfOpenedFold(FoldingFeature.Orientation.VERTICAL), Rect(0, 0, 800, 1280))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("left WeatherLayers", paneType())
    }
}
