/*
 * Wires the extended forecast list to its adapter and keeps that adapter fed from view models and
 * callers. Construction configures the RecyclerView, may start a MyDrives controller and begins
 * observing favorites. Callers then push forecasts, place names and ad modules through the
 * adapter. Loading and error dim the list to 0.2 alpha, and showForecast restores full opacity.
 */
package com.ralnovik.android.myradar.forecast.ui

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.asLiveData
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.ralnovik.android.myradar.ads.AdPlacementModule
import com.ralnovik.android.myradar.billing.ui.SubscriptionActivity
import com.ralnovik.android.myradar.forecast.ForecastUiViewModel
import com.ralnovik.android.myradar.forecast.adapter.ExtendedForecastRvAdapter
import com.ralnovik.android.myradar.forecast.model.forecast.Forecast
import com.ralnovik.android.myradar.mydrives.ui.activity.MyDrivesAccountActivity
import com.ralnovik.android.myradar.mydrives.viewmodel.ArityViewModel
import com.ralnovik.android.myradar.permissions.model.PermissionsEntryPoint
import com.ralnovik.android.myradar.permissions.ui.PermissionsActivity
import com.ralnovik.android.myradar.savedlocations.SavedLocationsViewModel
import com.ralnovik.android.myradarpro.R.drawable as DrawableRes

class ExtendedForecastController(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val rvExtendedForecast: RecyclerView,
    private val savedLocationsViewModel: SavedLocationsViewModel,
    private val forecastUiViewModel: ForecastUiViewModel,
    private val arityViewModel: ArityViewModel,
) {
    /**
     * myRoutesEnabled is read once here, so later availability changes do not reach the adapter.
     */
    private val adapter = ExtendedForecastRvAdapter(
        myRoutesEnabled = arityViewModel.isAvailable(),
        onEnableMyDrivesBtnClicked = { MyDrivesAccountActivity.start(context, isUserAccountOptedIn = false) },
        onFixPermissionBtnClicked = { PermissionsActivity.start(context, PermissionsEntryPoint.MYDRIVES) },
        onMyDrivesCommuteItemClicked = arityViewModel::onCommuteItemTapped,
        onPromoBannerShown = forecastUiViewModel::trackForecastViewed,
        onPromoBannerClicked = {
            forecastUiViewModel.trackPullDownHint()
            SubscriptionActivity.startWithoutEntitlement(context)
        }
    )

    /**
     * Runs after the adapter property above is initialised, since Kotlin runs initialisers and
     * init blocks in declaration order, so every step here can use it.
     */
    init {
        initRecyclerView()
        initMyDrives()
        startObservingData()
    }

    fun setAdModule(adModule: AdPlacementModule) {
        adapter.setAdModule(adModule)
    }

    fun dimRecyclerView() {
        rvExtendedForecast.alpha = 0.2f
    }

    /**
     * The controller is not stored; it stays alive through the lifecycle observer it registers.
     * Each call while the feature is available registers one more.
     */
    fun initMyDrives() {
        if (arityViewModel.isAvailable()) {
            MyDrivesViewController(
                context = context,
                lifecycleOwner = lifecycleOwner,
                arityViewModel = arityViewModel,
                onUpdateState = adapter::setMyRoutesViewState,
                onRetrieveMyDriveCommutesResult = adapter::setResult,
            )
        }
    }

    fun startObservingData() {
        // asLiveData ties delivery to lifecycleOwner, so icon updates arrive only while it is at
        // least started. Each call adds another observer.
        savedLocationsViewModel.favoritesFlow.asLiveData().observe(lifecycleOwner) { isFavorite ->
            adapter.setFavoriteIconRes(if (isFavorite) DrawableRes.IMG_FORECAST_FAVORITE_ON
            else DrawableRes.IMG_FORECAST_FAVORITE_OFF)
        }
    }

    fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(rvExtendedForecast.context)

        rvExtendedForecast.layoutManager = layoutManager
        // Declares that adapter changes do not resize the RecyclerView, letting it skip a full
        // relayout on item updates.
        rvExtendedForecast.setHasFixedSize(true)
        rvExtendedForecast.adapter = adapter

        // Change animations are turned off so updated items redraw in place without a cross-fade.
        // This applies only when the animator is a SimpleItemAnimator; otherwise it is left as is.
        rvExtendedForecast.itemAnimator?.let {
            it as? SimpleItemAnimator
        }?.apply {
            supportsChangeAnimations = false
        }

        // The divider follows the layout manager's orientation, vertical by default for
        // LinearLayoutManager.
        rvExtendedForecast.addItemDecoration(
            DividerItemDecoration(
                rvExtendedForecast.context,
                layoutManager.orientation
            )
        )

        // Sizes the off-screen view cache to the adapter's count of item types.
        rvExtendedForecast.setItemViewCacheSize(adapter.getItemTypeCount())
    }

    fun showForecast(forecast: Forecast) {
        // Undoes the 0.2 alpha that loading or error states set before the new data is shown.
        rvExtendedForecast.alpha = 1f
        adapter.setForecast(forecast)
    }

    fun updateLocationName(placeName: String?) {
        adapter.setPlaceName(placeName)
    }

    /**
     * Only the ad module is cleared; the forecast, place name and favorite icon stay in the
     * adapter.
     */
    fun resetAdapter() {
        adapter.clearAdModule()
    }

    fun scrollToTop() {
        rvExtendedForecast.scrollToPosition(0)
    }

    fun onForecastLoading() {
        dimRecyclerView()
    }

    fun onForecastError() {
        dimRecyclerView()
    }

    /**
     * The flag only sets whether the adapter shows the promo banner.
     */
    fun setAdapterEnabled(enabled: Boolean) {
        adapter.setPromoBannerShown(enabled)
    }
}
