package com.ralnovik.android.myradar.tectonic

import android.graphics.PointF
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.prefs2.WeatherLayerPrefs
import app.tectonic.RadarType
import com.ralnovik.android.myradar.app.MyRadarApplication
import com.ralnovik.android.myradar.app.activity.MyRadarActivity
import com.ralnovik.android.myradar.billing.model.Entitlement
import com.ralnovik.android.myradar.billing.ui.SubscriptionActivity
import com.ralnovik.android.myradar.dialog.ui.fragment.PerStationInfoDialogFragment
import com.ralnovik.android.myradar.radar.ui.view.PerStationControlView
import com.ralnovik.android.myradar.video.ui.activity.VideoActivity
import com.ralnovik.android.myradarpro.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/**
 * What a tap or a long press on the map's items opens. The renderer reports the
 * items under the finger as JSON to the map screen's delegate (TectonicMapInterface); here the
 * test speaks for the native renderer, which the stand-in does not draw.
 */
@RunWith(RobolectricTestRunner::class)
class MapItemsTest {

    private val activity by lazy { Robolectric.buildActivity(MyRadarActivity::class.java).setup().get() }

    private fun rendererReports(itemsJson: String, longPress: Boolean = false) {
        val delegate = activity.myRadarTectonicInterface
        if (longPress) delegate.onLabelTapped(itemsJson, PointF(200f, 300f)) else delegate.onTextTapped(itemsJson, PointF(200f, 300f))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    private fun topmostViewAt(view: View, x: Int, y: Int): View? {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        if (!view.isShown || x !in at[0] until at[0] + view.width || y !in at[1] until at[1] + view.height) return null
        if (view !is ViewGroup) return view
        return (view.childCount - 1 downTo 0).firstNotNullOfOrNull { topmostViewAt(view.getChildAt(it), x, y) } ?: view
    }

    @Test
    fun aTappedLiveStreamPlaysAndATappedHurricaneOpensItsPaywall() {
        val liveStream = """{"tectonic_object_type":"live_stream","id":"41","httplivestreamurl":"https://video.example/41.m3u8","streamerorganization":"KWTV"}"""
        rendererReports("[$liveStream]")
        val video = shadowOf(activity).nextStartedActivity
        assertEquals(VideoActivity::class.java.name, video.component?.className)
        assertEquals("41", video.getStringExtra("video_id"))

        rendererReports("""[{"tectonic_object_type":"hurricanes_lite_icon","properties":{"display_name":"Milton"}}]""")
        val paywall = shadowOf(activity).nextStartedActivity
        assertEquals(SubscriptionActivity::class.java.name, paywall.component?.className)
        assertEquals(Entitlement.HURRICANES.ordinal, paywall.getIntExtra("ENTITLEMENT_KEY", -1))

        // A tap on two items at once picks neither.
        rendererReports("[$liveStream,$liveStream]")
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aRadarStationTapShowsItsProductsAndALongPressItsInfo() {
        val prefs = ApplicationProvider.getApplicationContext<MyRadarApplication>().prefRepository
        prefs.put(WeatherLayerPrefs.radarEnabled, true)
        prefs.put(WeatherLayerPrefs.weatherAnimType, RadarType.PerStation.code)
        val station = """[{"tectonic_object_type":"station","Name":"KTLX"}]"""

        rendererReports(station)
        val controls = activity.findViewById<PerStationControlView>(R.id.perStationControlView)
        assertTrue(controls.isShown)
        assertEquals("KTLX", controls.findViewById<TextView>(R.id.tvStationName).text.toString())
        // The station name reads on one line (the panel took its Radar button's 48dp width).
        assertEquals(1, controls.findViewById<TextView>(R.id.tvStationName).lineCount)
        // The panel's cancel button shows (it had no image, so it took no room), on top at its place
        // (the forecast's view was drawn over the panel).
        val cancel = controls.findViewById<ImageView>(R.id.imvCancel)
        assertTrue(cancel.drawable != null && cancel.width > 0)
        val at = IntArray(2).also { cancel.getLocationInWindow(it) }
        assertSame(cancel, topmostViewAt(activity.window.decorView, at[0] + cancel.width / 2, at[1] + cancel.height / 2))

        rendererReports(station, longPress = true)
        assertTrue(activity.supportFragmentManager.findFragmentByTag("dialog_tag") is PerStationInfoDialogFragment)
    }
}
