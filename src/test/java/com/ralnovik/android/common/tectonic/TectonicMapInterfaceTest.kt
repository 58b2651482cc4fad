/*
 * Feeds JSON strings to the renderer callbacks of TectonicMapInterface and checks what each of its
 * flows then carries: selections, decoded map items, animation load state, scrubber position,
 * palette and blue-dot follow state. Most flows are read with first() inside an async block
 * started before the callback. UnconfinedTestDispatcher runs that block at once, up to its
 * suspension, so the collector is already waiting when the value is sent.
 */
package com.ralnovik.android.common.tectonic

import android.app.Application
import android.graphics.PointF
import app.tectonic.MapItemSelection
import app.tectonic.RadarLoadState
import com.ralnovik.android.common.tectonic.model.mapitems.RadarStation
import com.ralnovik.android.common.tectonic.model.mapitems.TectonicMapItem
import com.ralnovik.android.common.tectonic.model.mapitems.Warning
import com.ralnovik.android.tectonic.TectonicDelegate.TectonicWeatherAnimationFrameStatus
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.runTest
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TectonicMapInterfaceTest {
    /**
     * ignoreUnknownKeys lets the renderer's JSON carry fields that the item classes do not
     * declare.
     */
    private val map = TectonicMapInterface(Json { ignoreUnknownKeys = true })

    @Test
    fun rendererTapOnARadarStationReachesTheSelectionFlow() = runTest(UnconfinedTestDispatcher()) {
        val selection = async { map.selectionFlow.first() }
        // A one-element array whose object type is station must decode to a RadarStation named by
        // its Name field.
        map.onTextTapped("""[{"tectonic_object_type":"station","Name":"KTLX"}]""", PointF(3f, 4f))

        val tap = selection.await() as MapItemSelection.MapItemTap
        assertEquals("KTLX", (tap.items.single() as RadarStation).stationName)
        assertEquals(PointF(3f, 4f), tap.point)
    }

    @Test
    fun unknownItemsAndBareWarningsDecodeWithoutDroppingTheList() = runTest(UnconfinedTestDispatcher()) {
        val items = async { map.mapItemsFlow.first() }
        // A title change carries the map items; both an unknown object type and a warning with no
        // type field are expected in the list.
        map.onTitleChanged(
            """[{"tectonic_object_type":"flying_saucer"},
                {"details_url":"https://example.test/w/1","color":"00FF00","phenomenon_string":"Flood"}]"""
        )

        val list = items.await()
        // The unknown type becomes UnknownItem in its place instead of failing the whole list.
        assertEquals(TectonicMapItem.UnknownItem, list[0])
        val warning = list[1] as Warning
        assertEquals("https://example.test/w/1", warning.getLabel())
        // The six-digit colour 00FF00 gains a full alpha byte, giving 0xFF00FF00.
        assertEquals(0xFF00FF00.toInt(), warning.getColor())
    }

    @Test
    fun frameTimesScrubberAndPaletteFollowTheRenderer() = runTest(UnconfinedTestDispatcher()) {
        val frame = async { map.getAnimationFrameFlow().first() }
        // An Ok status with an empty payload is expected to report Loading.
        map.onAnimationFrameReady(0L, TectonicWeatherAnimationFrameStatus.TectonicWeatherAnimationFrameStatusOk, "")
        assertEquals(RadarLoadState.Loading, frame.await())

        val scrubber = async { map.scrubberUpdates.first() }
        map.onScaleChanged(1.3f)
        // 1.3 is expected back as 1.0, the top of the scrubber range.
        assertEquals(1.0f, scrubber.await().scrubberPosition)

        val palette = async { map.paletteFlow.first() }
        map.onTextReceived("not a palette")
        // Text that is not a palette yields null and not an exception.
        assertNull(palette.await())
    }

    @Test
    fun stateReportsKeepTheLatestBlueDotFollowState() = runTest(UnconfinedTestDispatcher()) {
        map.onSubtitleChanged("""[{"tectonic_state_type":"blue_dot","blue_dot_module_following":true}]""")
        // Read after the report, with no async: the flow must hold the last state and not only
        // pass on new ones.
        assertTrue(map.getBlueDotEnabledFlow().first())
    }
}
