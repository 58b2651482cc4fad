/*
 * Drives the map screen end to end. Each test builds MyRadarActivity and feeds a JSON item array
 * to onLabelTapped, as the map renderer would. It then waits for the DetailsFragment pane to host
 * the matching child fragment. The details URLs point at a DetailsStubServer started for each test
 * instance, so ids it knows return content and unknown ids fail. awaitDetails polls the fragment
 * tree while idling the main looper, because the reply arrives off the main thread and is posted
 * back; texts then gathers the visible text for assertions.
 */
package com.ralnovik.android.myradar.details

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import com.ralnovik.android.myradar.app.activity.MyRadarActivity
import com.ralnovik.android.myradar.details.model.WeatherAlertDetails
import com.ralnovik.android.myradar.details.ui.fragment.DetailsFragment
import com.ralnovik.android.myradar.details.ui.fragment.EarthquakeDetailsFragment
import com.ralnovik.android.myradar.details.ui.fragment.HurricaneDetailsFragment
import com.ralnovik.android.myradar.details.ui.fragment.WeatherAlertDetailsFragment
import com.ralnovik.android.myradar.slidein.assertOnScreen
import com.ralnovik.android.myradarpro.R
import java.io.ByteArrayOutputStream
import java.time.ZonedDateTime
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.details.DetailsStubServer

/**
 * Map-item details: an earthquake, hurricane or weather alert that the map reports tapped
 * opens the details pane, which shows the item from its details URL; an item whose details fail
 * shows the error label.
 */
@RunWith(RobolectricTestRunner::class)
class MapItemDetailsTest {
    /**
     * Started as each test instance is built, and stopped in tearDown.
     */
    private val server = DetailsStubServer.start()

    @After
    fun tearDown() = server.stop()

    /**
     * Encodes a 2x2 PNG as Base64 with NO_WRAP, since a line break inside the JSON string literal
     * would break the payload.
     */
    private fun thumbnail(): String {
        val png = ByteArrayOutputStream()
        Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png)
        return Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP)
    }

    /** Starts the map screen and taps an item on the map, as the renderer reports it. */
    private fun tap(item: String, activity: MyRadarActivity = Robolectric.buildActivity(MyRadarActivity::class.java).setup().get()): MyRadarActivity {
        // The item is wrapped in brackets because onLabelTapped is given a JSON array; the tap
        // point is fixed at (10, 10).
        activity.myRadarTectonicInterface.onLabelTapped("[$item]", PointF(10f, 10f))
        return activity
    }

    /**
     * The last segment of the detail URL is the id the server looks up.
     */
    private fun tapEarthquake(id: String) = tap("""{"tectonic_object_type":"earthquake2","tectonic_thumbnail":"${thumbnail()}",
            "properties":{"title":"M 4","detail":"${server.baseUrl}earthquake/$id","datetime":"","display_elapsedtime":"1 h ago"}}""")

    /**
     * Collects text from shown TextViews, depth first. isShown is false under any hidden ancestor,
     * so a whole hidden branch is skipped.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Runs up to 100 rounds, each sleeping 50 ms and then running 50 ms of main-looper time. It
     * returns from inside the inline lambda at the first F that has a view and passes done;
     * otherwise it throws with the fragment's class name. reified is what lets filterIsInstance
     * and F::class see F.
     */
    private inline fun <reified F : Fragment> awaitDetails(activity: MyRadarActivity, done: (F) -> Boolean): F {
        repeat(100) {
            activity.supportFragmentManager.fragments.filterIsInstance<DetailsFragment>().firstOrNull()
                ?.childFragmentManager?.fragments?.filterIsInstance<F>()?.firstOrNull()
                ?.takeIf { it.view != null && done(it) }?.let { return it }
            Thread.sleep(50)
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        }
        error("No ${F::class.simpleName} shown")
    }

    @Test
    fun tappedEarthquakeOpensItsDetails() {
        val activity = tapEarthquake("us7000abcd")
        // A visible content group means the details have loaded.
        val details = awaitDetails<EarthquakeDetailsFragment>(activity) { it.groupContent.visibility == View.VISIBLE }
        assertOnScreen(details.requireParentFragment().requireView())
        val shown = texts(details.requireView())
        val magnitude = activity.getString(R.string.magnitudeLabel) + " - "
        // The magnitude line reads as the label, " - ", then a number; for example, a value of 4.5
        // parses to 4.5, which meets 2.0.
        assertTrue(shown.toString(), shown.any { it.startsWith(magnitude) && it.removePrefix(magnitude).toDouble() >= 2.0 })
        // The id from the URL is expected in upper case on screen.
        assertTrue(shown.toString(), shown.any { it.contains("of US7000ABCD") })
        assertTrue(shown.toString(), shown.contains("US7000ABCD earthquake report 1"))
        // On success the error label is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, details.tvErrorLabel.visibility)
    }

    @Test
    fun earthquakeWithoutDetailsShowsTheError() {
        val activity = tapEarthquake("unknown-id")
        val details = awaitDetails<EarthquakeDetailsFragment>(activity) { it.tvErrorLabel.visibility == View.VISIBLE }
        assertTrue(details.groupContent.visibility != View.VISIBLE)
        assertEquals(activity.getString(R.string.error_loading), details.tvErrorLabel.text.toString())
    }

    @Test
    fun tappedHurricanesAndWeatherAlertsShowTheirOwnDetails() {
        // Tapped one after another on one map screen: each shows its own details, an unknown id the error.
        val activity = Robolectric.buildActivity(MyRadarActivity::class.java).setup().get()
        // Reusing one activity means an earlier details fragment can still be found. The done
        // check therefore looks for the current id's text, or for the error label in the
        // unknown-id case.
        for (id in listOf("al052026", "ep122026", "unknown-id")) {
            tap("""{"tectonic_object_type":"hurricane2","details":"${server.baseUrl}hurricane/$id",
                "display_name":"$id","display_icon_glyph":"Hurricane","display_icon_color":"#FF0000"}""", activity)
            awaitDetails<HurricaneDetailsFragment>(activity) {
                if (id == "unknown-id") it.errorLabel.isShown else texts(it.requireView()).contains("Hurricane ${id.uppercase()}")
            }
        }
        for (id in listOf("txc201", "okc109", "unknown-id")) {
            // This JSON has no object type; the test expects details_url alone to open
            // WeatherAlertDetailsFragment.
            tap("""{"details_url":"${server.baseUrl}alert/$id","color":"FF0000"}""", activity)
            // The leading space makes the match start at the id word.
            val expected = if (id == "unknown-id") activity.getString(R.string.details_warning_discussion_error) else " ${id.uppercase()} in effect"
            awaitDetails<WeatherAlertDetailsFragment>(activity) { texts(it.requireView()).any { t -> t.contains(expected) } }
        }
    }

    @Test
    fun weatherAlertEndingInSixWeeksCountsAllItsDays() {
        // Between toEpochSecond dropping the fraction and the time that passes before the call,
        // just under 45 days remain. The test expects that to read as 45 days, not 44.
        val end = ZonedDateTime.now().plusDays(45).toEpochSecond().toInt()
        val context = ApplicationProvider.getApplicationContext<Context>()
        assertEquals(context.getString(R.string.endsInDays, 45), WeatherAlertDetails(endEpochSeconds = end).getRelativeEndTime(context))
    }
}
