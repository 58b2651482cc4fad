/*
 * Shows a forecast screen as a RecyclerView whose rows are a fixed order of sections, rebuilt by
 * buildItemTypes on every call from myRoutesEnabled and promoBannerShown. The item count, view
 * types, holder creation, binding and every change notice all look positions up in that list, so a
 * section is found by identity rather than a fixed index. The public setters store place,
 * forecast, nowcast, ad and my-routes state in adapter fields and notify only the rows that show
 * it. The inner view holders read those fields each time they bind instead of keeping copies, so a
 * field must be set before its row is notified.
 */
package com.ralnovik.android.myradar.forecast.adapter

import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.LayoutParams
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.ralnovik.android.myradar.ads.AdPlacementModule
import com.ralnovik.android.myradar.billing.model.Entitlement
import com.ralnovik.android.myradar.billing.ui.SubscriptionActivity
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
import com.ralnovik.android.myradar.forecast.model.NowCast
import com.ralnovik.android.myradar.forecast.model.forecast.Forecast
import com.ralnovik.android.myradar.forecast.ui.view.AqiView
import com.ralnovik.android.myradar.forecast.ui.view.ClimateStripeView
import com.ralnovik.android.myradar.forecast.ui.view.DetailsForecastView
import com.ralnovik.android.myradar.forecast.ui.view.ExtendedAdView
import com.ralnovik.android.myradar.forecast.ui.view.HourlyForecastView
import com.ralnovik.android.myradar.forecast.ui.view.HourlyPrecipitationView
import com.ralnovik.android.myradar.forecast.ui.view.PlaceHeaderView
import com.ralnovik.android.myradar.forecast.ui.view.WeekAtGlanceView
import com.ralnovik.android.myradar.forecast.ui.view.detailedday.DetailedDayForecast
import com.ralnovik.android.myradar.mydrives.model.MyDrivesCommute
import com.ralnovik.android.myradar.mydrives.ui.view.MyRoutesView
import com.ralnovik.android.myradar.promobanners.ui.PromoBanner
import com.ralnovik.android.util.TimeFormatting
import com.ralnovik.android.util.dpToPx
import com.ralnovik.android.util.visibleOrGone
import com.ralnovik.android.myradarpro.R.string as LocalizedStrings
import app.flow.LaunchState
import com.ralnovik.android.myradarpro.R.drawable as Drawables
import com.ralnovik.android.myradarpro.R.string as Strings
import java.time.ZoneId
import java.time.ZonedDateTime

/**
 * The constructor callbacks are handed on: the three my-routes ones go into each
 * MyRoutesViewHolder, the banner click goes into PromoBannerViewHolder, and onPromoBannerShown is
 * called from onViewAttachedToWindow. myRoutesEnabled is a val, so the my-routes row is either
 * always in the list or never.
 */
class ExtendedForecastRvAdapter(
    private val myRoutesEnabled: Boolean,
    private val onEnableMyDrivesBtnClicked: () -> Unit,
    private val onFixPermissionBtnClicked: () -> Unit,
    private val onMyDrivesCommuteItemClicked: (MyDrivesCommute) -> Unit,
    private val onPromoBannerShown: () -> Unit,
    private val onPromoBannerClicked: () -> Unit
) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * While null, the header shows the not-available string instead of a place name.
     */
    private var placeName: String? = null
    private var favoriteIconRes: Int = Drawables.favoriteIcon
    /**
     * While null, every forecast-backed row skips binding, and the header uses the system default
     * time zone.
     */
    private var forecast: Forecast? = null
    private var nowCast: NowCast? = null
    /**
     * Read by the my-routes row only while result is null.
     */
    private var myRoutesViewState: LaunchState = LaunchState.Active
    /**
     * The outer null means no result is stored, either because none has arrived yet or because
     * setMyRoutesViewState cleared it.
     */
    private var result: Result<List<MyDrivesCommute>?>? = null

    /**
     * While null, bindAd hides both ad rows.
     */
    private var adModule: AdPlacementModule? = null
    /**
     * Gates the my-routes setters and that row's visibility. It starts true, and the shown code
     * only ever assigns true to it.
     */
    private var updateEnabled = true
    /**
     * Shared by both ad rows. It stays on from setAdModule until clearAdModule, whichever row's
     * placement fails, and onCreateViewHolder reads it for a new ad view's starting visibility.
     */
    private var adLoaded = false
    /**
     * When true, buildItemTypes adds PromoBannerSection at index 2.
     */
    private var promoBannerShown = false

    /**
     * This runs on every attach of the banner's view, so the callback can fire again after the row
     * scrolls out of view and back in.
     */
    override fun onViewAttachedToWindow(holder: ViewHolder) {
        if (holder is PromoBannerViewHolder) {
            onPromoBannerShown()
        }
    }

    /**
     * adLoaded is set before the refresh, so ad views created during this rebind start out
     * visible.
     */
    fun setAdModule(adModule: AdPlacementModule) {
        adLoaded = true
        this.adModule = adModule
        refreshAdItems()
    }

    fun clearAdModule() {
        adModule = null
        // If adLoaded is already false, the ad rows are not rebound, because they were already
        // left hidden.
        if (!adLoaded) return
        adLoaded = false
        refreshAdItems()
    }

    fun setPromoBannerShown(shown: Boolean) {
        if (promoBannerShown == shown) return
        // The banner's index is looked up while its row is in the list, whichever way the flag
        // then goes.
        promoBannerShown = true
        // The banner is always inserted at index 2, so bannerIndex is 2. For example, showing it
        // turns the list Header, Aqi, NowCast… into Header, Aqi, PromoBanner, NowCast….
        val bannerIndex = buildItemTypes().indexOf(PromoBannerSection)
        promoBannerShown = shown
        // Every row after index 2 moves by one position but keeps its view type, so RecyclerView
        // only animates the insert or the removal.
        if (shown) notifyItemInserted(bannerIndex) else notifyItemRemoved(bannerIndex)
    }

    fun setFavoriteIconRes(resId: Int) {
        // Returns early on an unchanged resource, which avoids rebinding the header.
        if (favoriteIconRes == resId) {
            return
        }
        favoriteIconRes = resId
        // Header is always first in buildItemTypes, so this index is 0.
        val headerIndex = buildItemTypes().indexOf(Header)
        if (headerIndex < 0) {
            return
        }
        notifyItemChanged(headerIndex)
    }

    fun setForecast(forecast: Forecast) {
        // The forecast is stored before any notification, so rows rebound from these notices read
        // the new value.
        this.forecast = forecast
        // Only sections whose isEnabled() returns true are marked changed. The positions come from
        // the current list, so a visible banner shifts them.
        buildItemTypes()
            .withIndex()
            .filter { it.value.isEnabled() }
            .map { it.index }
            .forEach { notifyItemChanged(it) }

        // The nowcast carried by the forecast is then applied, which notifies the NowCast row
        // unless both the old and the new nowcast are null.
        setNowCast(forecast.nowCast)
    }

    fun setResult(result: Result<List<MyDrivesCommute>?>) {
        // The result is ignored while updateEnabled is false. Otherwise it is stored and only the
        // my-routes row is rebound.
        if (updateEnabled.not()) return
        updateEnabled = true
        this.result = result
        refreshMyRoutes()
    }

    fun setMyRoutesViewState(myRoutesViewState: LaunchState) {
        // An unchanged state, or updates being off, leaves the row untouched.
        if (this.myRoutesViewState == myRoutesViewState || updateEnabled.not()) return
        this.myRoutesViewState = myRoutesViewState
        updateEnabled = true
        // Clearing result makes bindMyRoutes show the new view state rather than an older result.
        result = null
        refreshMyRoutes()
    }

    fun setNowCast(nowCast: NowCast?) {
        // Nothing is rebound only when the nowcast goes from null to null. Any other change,
        // including to or from null, rebinds the row, which hides itself when there are no time
        // steps.
        if (this.nowCast == null && nowCast == null) return

        this.nowCast = nowCast
        val precipitationIndex = buildItemTypes().indexOf(NowCastSection)
        notifyItemChanged(precipitationIndex)
    }

    fun setPlaceName(placeName: String?) {
        if (this.placeName == placeName) {
            return
        }
        this.placeName = placeName
        val headerIndex = buildItemTypes().indexOf(Header)
        if (headerIndex < 0) {
            return
        }
        notifyItemChanged(headerIndex)
    }

    /**
     * The count is 10 base rows plus one each for the my-routes row and the banner, so it ranges
     * from 10 to 12.
     */
    override fun getItemCount() = buildItemTypes().size

    // Every section has its own view type, which stays when the banner row moves it to another
    // position
    override fun getItemViewType(position: Int) = buildItemTypes()[position].hashCode()

    /**
     * The safe casts mean a holder of an unexpected type is not bound at all instead of throwing.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (buildItemTypes()[position]) {
            Header -> (holder as? HeaderViewHolder)?.bindHeader()
            AqiSection -> (holder as? AqiViewHolder)?.bindForecast()
            HourlyForecastSection -> (holder as? ForecastCardViewHolder)?.bindForecast()
            AdSectionPrimary -> (holder as? PrimaryAdViewHolder)?.bindAd()
            DayForecastSection -> (holder as? DetailedDayViewHolder)?.bindForecast()
            AdSectionSecondary -> (holder as? SecondaryAdViewHolder)?.bindAd()
            DetailsSection -> (holder as? DetailsViewHolder)?.bindForecast()
            TemperatureTrendsSection -> (holder as? SummaryViewHolder)?.bindForecast()
            WeekAtGlanceSection -> (holder as? WeekAtGlanceViewHolder)?.bindForecast()
            MyRoutesSection -> (holder as? MyRoutesViewHolder)?.bindMyRoutes()
            NowCastSection -> (holder as? PrecipitationViewHolder)?.bindPrecipitation()
            PromoBannerSection -> (holder as? PromoBannerViewHolder)?.bindPromoBanner()
        }
    }

    /**
     * first throws NoSuchElementException if no section in the current list has this hash, so
     * viewType must come from getItemViewType on the same list state.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        when (buildItemTypes().first { it.hashCode() == viewType }) {
            // Every content card gets 16dp side margins and bottom padding for spacing. The header
            // has no top margin because it is the first row.
            Header -> HeaderViewHolder(PlaceHeaderView(parent.context).apply {
                layoutParams =
                    LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        setMargins(16.dpToPx(), 0.dpToPx(), 16.dpToPx(), 0.dpToPx())
                    }
                setPadding(0, 0, 0, 32.dpToPx())
            })

            AqiSection -> AqiViewHolder(AqiView(parent.context).apply {
                layoutParams =
                    LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        setMargins(16.dpToPx(), 24.dpToPx(), 16.dpToPx(), 0.dpToPx())
                    }

                setPadding(0, 0, 0, 32.dpToPx())
            })

            HourlyForecastSection -> ForecastCardViewHolder(HourlyForecastView(parent.context).apply {
                layoutParams =
                    LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        setMargins(16.dpToPx(), 32.dpToPx(), 16.dpToPx(), 0.dpToPx())
                    }

                setPadding(0, 0, 0, 32.dpToPx())
            })

            DayForecastSection -> DetailedDayViewHolder(DetailedDayForecast(parent.context).apply {
                layoutParams =
                    LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        setMargins(16.dpToPx(), 32.dpToPx(), 16.dpToPx(), 0.dpToPx())
                    }

                setPadding(0, 0, 0, 32.dpToPx())
            })

            WeekAtGlanceSection -> WeekAtGlanceViewHolder(WeekAtGlanceView(parent.context).apply {
                layoutParams =
                    LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        setMargins(16.dpToPx(), 32.dpToPx(), 16.dpToPx(), 0)
                    }

                setPadding(0, 0, 0, 32.dpToPx())
            })

            // Ad rows are created with zero height. bindAd later gives them their real size or
            // keeps them collapsed.
            AdSectionPrimary -> PrimaryAdViewHolder(ExtendedAdView(parent.context).apply {
                visibility = adLoaded.visibleOrGone()
                layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0).apply {
                    setMargins(0, 0, 0, 0)
                }

                setPadding(0, 0, 0, 0)
            })

            AdSectionSecondary -> SecondaryAdViewHolder(ExtendedAdView(parent.context).apply {
                visibility = adLoaded.visibleOrGone()
                layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0).apply {
                    setMargins(0, 0, 0, 0)
                }

                setPadding(0, 0, 0, 0)
            })

            DetailsSection -> DetailsViewHolder(DetailsForecastView(parent.context).apply {
                layoutParams =
                    LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        setMargins(16.dpToPx(), 32.dpToPx(), 16.dpToPx(), 0.dpToPx())
                    }

                setPadding(0, 0, 0, 32.dpToPx())
            })

            TemperatureTrendsSection -> SummaryViewHolder(ClimateStripeView(parent.context).apply {
                layoutParams =
                    LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        setMargins(16.dpToPx(), 32.dpToPx(), 16.dpToPx(), 0)
                    }

                setPadding(0, 0, 0, 24.dpToPx())
            })

            // No layout params are set here. bindMyRoutes assigns them on every bind, depending on
            // updateEnabled.
            MyRoutesSection -> MyRoutesViewHolder(
                MyRoutesView(parent.context),
                onEnableMyDrivesBtnClicked,
                onFixPermissionBtnClicked,
                onMyDrivesCommuteItemClicked
            )

            // Layout params are set later by bindPrecipitation, which decides between a collapsed
            // row and a fixed-height row.
            NowCastSection -> PrecipitationViewHolder(HourlyPrecipitationView(parent.context))

            PromoBannerSection -> PromoBannerViewHolder(
                ComposeView(parent.context),
                onPromoBannerClicked
            )
        }

    inner class HeaderViewHolder(itemView: View) : ViewHolder(itemView) {
        /**
         * The lazy delegate looks this string up at most once per holder, and only when placeName
         * is null.
         */
        private val naString by lazy { itemView.context.getString(Strings.notAvailable) }

        val headerView = itemView as PlaceHeaderView

        fun bindHeader() {
            headerView.setPlaceName(placeName ?: naString)
            headerView.setFavoriteImage(favoriteIconRes)

            // The clock shown is the current time in the forecast's zone, not the device's zone,
            // whenever a forecast is set.
            val timeZone = forecast?.timeZone ?: ZoneId.systemDefault()
            val localZonedTime = ZonedDateTime.now(timeZone)
            // If the formatter returns null, an empty string is put into the localized template.
            val readableLocalTime = TimeFormatting.formatZonedDateTime(localZonedTime).orEmpty()
            headerView.setLocalTimeText(
                headerView.context.getString(LocalizedStrings.localTimeInterpolation, readableLocalTime)
            )
        }
    }

    inner class AqiViewHolder(itemView: View) : ViewHolder(itemView) {
        val aqiView = itemView as AqiView

        fun bindForecast() {
            // With no forecast, the method returns before binding, so a recycled view keeps
            // whatever it showed before.
            aqiView.bindForecast(forecast ?: return)
        }
    }

    inner class ForecastCardViewHolder(itemView: View) : ViewHolder(itemView) {
        val cardView = itemView as HourlyForecastView

        fun bindForecast() {
            cardView.updateHourlyForecast(forecast ?: return)
        }
    }

    inner class DetailedDayViewHolder(itemView: View) : ViewHolder(itemView) {
        val detailedDayView = itemView as DetailedDayForecast

        fun bindForecast() {
            detailedDayView.setForecast(forecast ?: return)
        }
    }

    inner class WeekAtGlanceViewHolder(itemView: View) : ViewHolder(itemView) {
        val weekAtGlanceView = itemView as WeekAtGlanceView

        fun bindForecast() {
            weekAtGlanceView.bindForecast(forecast ?: return)
        }
    }

    /**
     * Base class for both ad rows. Subclasses only choose which placement call fills adContainer,
     * and the result of that call drives the shared show and hide logic.
     */
    abstract inner class AdViewHolder(itemView: View) : ViewHolder(itemView) {
        val adView = itemView as ExtendedAdView

        /**
         * A hidden row gets zero height, no margins and no padding, so it takes up no space in the
         * list.
         */
        fun hideAd() {
            adView.apply {
                visibility = View.GONE
                layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0).apply {
                    setMargins(0, 0, 0, 0)
                }

                setPadding(0, 0, 0, 0)
            }
        }

        /**
         * A shown row uses the same margins and bottom padding as the content cards.
         */
        fun showAd() {
            adView.apply {
                visibility = View.VISIBLE
                layoutParams =
                    LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        setMargins(16.dpToPx(), 32.dpToPx(), 16.dpToPx(), 0.dpToPx())
                    }

                setPadding(0, 0, 0, 32.dpToPx())
            }
        }

        /**
         * Tries to place an ad into adView.adContainer and reports whether it succeeded. It is
         * called on every bind of a row that has a module.
         */
        abstract fun shouldShowAd(adModule: AdPlacementModule): Boolean

        /**
         * Without a module the row is hidden. With a module, whether the placement call succeeds
         * decides this row's visibility; the shared adLoaded is left on, as the other row may show
         * its ad.
         */
        fun bindAd() {
            if (adModule == null) hideAd()

            // The module is read into a local so the same instance is used for the placement call.
            val module = adModule ?: return
            val shown = shouldShowAd(module)

            if (!shown) {
                hideAd()
            } else {
                showAd()
            }

            // The removal icon's listener is set only when an ad is shown. It opens the
            // subscription screen for the NO_ADS entitlement.
            if (shown) {
                adView.imvAdRemoval.setOnClickListener {
                    SubscriptionActivity.start(
                        adView.context,
                        Entitlement.NO_ADS
                    )
                }
            }
        }
    }

    inner class PrimaryAdViewHolder(itemView: View) : AdViewHolder(itemView) {
        /**
         * The primary row uses the module's native-ad placement.
         */
        override fun shouldShowAd(adModule: AdPlacementModule): Boolean =
            adModule.placeNativeAd(adView.adContainer)
    }

    inner class SecondaryAdViewHolder(itemView: View) : AdViewHolder(itemView) {
        /**
         * The secondary row uses the module's map-ad placement.
         */
        override fun shouldShowAd(adModule: AdPlacementModule): Boolean =
            adModule.placeMapAd(adView.adContainer)
    }

    inner class SummaryViewHolder(itemView: View) : ViewHolder(itemView) {
        private val summaryView = itemView as ClimateStripeView

        fun bindForecast() {
            summaryView.loadStripe(forecast ?: return)
        }
    }

    inner class PrecipitationViewHolder(itemView: View) : ViewHolder(itemView) {
        val precipitationView = itemView as HourlyPrecipitationView

        fun bindPrecipitation() {
            // A null nowcast and a nowcast with null time steps are treated the same way: the row
            // is hidden.
            val timeSteps = nowCast?.timeSteps

            val visibility =
                if (timeSteps == null) View.GONE else View.VISIBLE
            precipitationView.visibility = visibility
            when (visibility) {
                // The hidden state uses zero height and no spacing, so the row leaves no gap
                // between its neighbours.
                View.GONE -> precipitationView.layoutParams =
                    LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        0
                    ).apply {
                        setMargins(0, 0, 0, 0)
                    }
                        .also { precipitationView.setPadding(0, 0, 0, 0) }

                // The visible state uses a fixed height of 175dp instead of wrap content, with a
                // 24dp top margin and 32dp bottom padding.
                View.VISIBLE -> precipitationView.layoutParams =
                    LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        175.dpToPx()
                    ).apply {
                        setMargins(16.dpToPx(), 24.dpToPx(), 16.dpToPx(), 0)
                    }
                        .also { precipitationView.setPadding(0, 0, 0, 32.dpToPx()) }
            }

            if (timeSteps != null) {
                // The summary is passed even when it is null. Only the time steps are required for
                // the row to show.
                precipitationView.setTimeSteps(timeSteps, nowCast?.summary)
            }
        }
    }

    inner class DetailsViewHolder(itemView: View) : ViewHolder(itemView) {
        val detailsView = itemView as DetailsForecastView

        fun bindForecast() {
            detailsView.bindForecast(forecast ?: return)
        }
    }

    inner class MyRoutesViewHolder(
        itemView: View,
        private val onEnableMyDrivesBtnClicked: () -> Unit,
        private val onFixPermissionBtnClicked: () -> Unit,
        private val onItemClicked: (MyDrivesCommute) -> Unit
    ) : ViewHolder(itemView) {
        val myRoutesView = itemView as MyRoutesView

        fun bindMyRoutes() {
            // When updateEnabled is false, the row is GONE and loses its margins and padding, but
            // its height stays WRAP_CONTENT.
            myRoutesView.visibility = updateEnabled.visibleOrGone()
            when (updateEnabled) {
                true -> myRoutesView.layoutParams =
                    LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        setMargins(16.dpToPx(), 32.dpToPx(), 16.dpToPx(), 0.dpToPx())
                    }
                    .also { myRoutesView.setPadding(0, 0, 0, 32.dpToPx()) }

                false -> myRoutesView.layoutParams =
                    LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        setMargins(0, 0, 0, 0)
                    }
                    .also { myRoutesView.setPadding(0, 0, 0, 0) }
            }

            if (updateEnabled) {
                // Callbacks are set again on every bind, because a recycled view may have carried
                // an older holder's callbacks.
                myRoutesView.setCallbacks(
                    onEnableMyDrivesBtnClicked, onFixPermissionBtnClicked, onItemClicked
                )
                // also returns its receiver, so the elvis branch runs only when result is null. A
                // stored result therefore takes precedence over the view state.
                result?.also {
                    myRoutesView.setResult(it)
                } ?: myRoutesView.setViewState(myRoutesViewState)
            }
        }
    }

    inner class PromoBannerViewHolder(
        itemView: View,
        private val onBannerClicked: () -> Unit
    ) : ViewHolder(itemView) {
        val composeView = itemView as ComposeView

        fun bindPromoBanner() {
            // Compose content is set only while the flag is on. When it is off, the banner row is
            // also absent from the list.
            if (promoBannerShown) {
                composeView.setContent {
                    PromoBanner(
                        modifier = Modifier
                            .height(50.dp)
                            .padding(vertical = 4.dp),
                        onBannerClicked = onBannerClicked
                    )
                }
            }
        }
    }

    /**
     * A new list is built on each call. With both flags on it becomes Header, Aqi, PromoBanner,
     * NowCast, Hourly, WeekAtGlance, AdPrimary, Day, MyRoutes, Details, TemperatureTrends,
     * AdSecondary, 12 rows in all.
     */
    fun buildItemTypes() = mutableListOf(
        Header,
        AqiSection,
        NowCastSection,
        HourlyForecastSection,
        WeekAtGlanceSection,
        AdSectionPrimary,
        DayForecastSection,
        DetailsSection,
        TemperatureTrendsSection,
        AdSectionSecondary
    ).apply {
        // The order of the two inserts matters. MyRoutes goes in at 7 of the base list, just
        // before Details. If the banner were added first, index 7 would fall before Day instead.
        if (myRoutesEnabled) add(7, MyRoutesSection)
        if (promoBannerShown) add(2, PromoBannerSection)
    }

    /**
     * Each call rebuilds the list, so both indices reflect the current banner and my-routes flags.
     */
    fun refreshAdItems() {
        notifyItemChanged(buildItemTypes().indexOf(AdSectionPrimary))
        notifyItemChanged(buildItemTypes().indexOf(AdSectionSecondary))
    }

    /**
     * The index comes from the current list, so it accounts for a visible banner.
     */
    fun refreshMyRoutes() {
        notifyItemChanged(buildItemTypes().indexOf(MyRoutesSection))
    }

    /**
     * Returns the same value as getItemCount, computed from a freshly built list.
     */
    fun getItemTypeCount(): Int = buildItemTypes().size
}
