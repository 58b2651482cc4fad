package com.ralnovik.android.myradar.forecast.adapter

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralnovik.android.myradar.forecast.adapter.ForecastSection.AdSectionPrimary
import com.ralnovik.android.myradar.forecast.adapter.ForecastSection.AdSectionSecondary
import com.ralnovik.android.myradar.forecast.adapter.ForecastSection.AqiSection
import com.ralnovik.android.myradar.forecast.adapter.ForecastSection.DayForecastSection
import com.ralnovik.android.myradar.forecast.adapter.ForecastSection.DetailsSection
import com.ralnovik.android.myradar.forecast.adapter.ForecastSection.Header
import com.ralnovik.android.myradar.forecast.adapter.ForecastSection.HourlyForecastSection
import com.ralnovik.android.myradar.forecast.adapter.ForecastSection.MyRoutesSection
import com.ralnovik.android.myradar.forecast.adapter.ForecastSection.NowCastSection
import com.ralnovik.android.myradar.forecast.adapter.ForecastSection.PromoBannerSection
import com.ralnovik.android.myradar.forecast.adapter.ForecastSection.TemperatureTrendsSection
import com.ralnovik.android.myradar.forecast.adapter.ForecastSection.WeekAtGlanceSection
import com.ralnovik.android.myradar.forecast.ui.view.PlaceHeaderView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The extended forecast list under the panel: which rows it holds, and its header. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ExtendedForecastRvAdapterTest {

    private fun adapter(myRoutesEnabled: Boolean) = ExtendedForecastRvAdapter(
        myRoutesEnabled = myRoutesEnabled,
        onEnableMyDrivesBtnClicked = {},
        onFixPermissionBtnClicked = {},
        onMyDrivesCommuteItemClicked = {},
        onPromoBannerShown = {},
        onPromoBannerClicked = {}
    )

    @Test
    fun myRoutesAndThePromoBannerTakeTheirPlacesAmongTheSections() {
        val adapter = adapter(myRoutesEnabled = false)
        assertEquals(
            listOf(
                Header, AqiSection, NowCastSection, HourlyForecastSection, WeekAtGlanceSection, AdSectionPrimary,
                DayForecastSection, DetailsSection, TemperatureTrendsSection, AdSectionSecondary
            ),
            adapter.buildItemTypes()
        )

        val withBoth = adapter(myRoutesEnabled = true).apply { setPromoBannerShown(true) }
        assertEquals(
            listOf(
                Header, AqiSection, PromoBannerSection, NowCastSection, HourlyForecastSection, WeekAtGlanceSection,
                AdSectionPrimary, DayForecastSection, MyRoutesSection, DetailsSection, TemperatureTrendsSection,
                AdSectionSecondary
            ),
            withBoth.buildItemTypes()
        )
        assertEquals(12, withBoth.itemCount)
    }

    @Test
    fun headerShowsThePlaceNameOrNotAvailable() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adapter = adapter(myRoutesEnabled = false)
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            this.adapter = adapter
        }
        activity.setContentView(list)
        shadowOf(Looper.getMainLooper()).idle()

        fun header() = list.findViewHolderForAdapterPosition(0)!!.itemView as PlaceHeaderView
        assertEquals("N/A", header().placeNameText.text.toString())

        adapter.setPlaceName("Orlando, FL")
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        assertEquals("Orlando, FL", header().placeNameText.text.toString())
        assertEquals(true, header().localTimeText.text.startsWith("Local time: "))
    }
}
