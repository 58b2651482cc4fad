/*
 * Keeps a sliding brief-forecast panel in step with forecast data, slide progress and
 * saved-location state held by SavedLocationsViewModel. Constructing the controller wires
 * everything at once: lock and favorite taps and vertical swipes go to the view model, three
 * view-model flows are observed for the lifecycle owner, and periodic updates are stopped when the
 * owner stops. Callers push data in through showForecast, showError, updateHeaderState and
 * setLocationLabel, and push slide position in through onSlideProgress. Two fields link these
 * calls: onSlideProgress sets uiState, which showForecast reads to decide whether to show the lock
 * icon, and showForecast clears isEmpty, which updateHeaderState reads to pick the loading alpha.
 */
package com.ralnovik.android.myradar.forecast.ui

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralnovik.android.myradar.R
import com.ralnovik.android.myradar.forecast.adapter.ForecastAdapter
import com.ralnovik.android.myradar.forecast.model.forecast.Forecast
import com.ralnovik.android.myradar.forecast.model.units.WeatherCondition
import com.ralnovik.android.myradar.forecast.ui.view.CircularColorBar
import com.ralnovik.android.myradar.forecast.ui.view.DayMaxMinTempView
import com.ralnovik.android.myradar.savedlocations.SavedLocationsViewModel
import com.ralnovik.android.util.formatCompactHour
import com.ralnovik.android.util.setBackgroundTint
import com.ralnovik.android.util.setContrastTextColor
import com.ralnovik.android.myradar.savedlocations.model.SavedLocationsInfo
import logging.Logger as Ln
import java.time.ZoneId

/**
 * The init block registers a lifecycle observer and LiveData observers, which AndroidX requires to
 * happen on the main thread, so this constructor must run there.
 */
class BriefForecastViewController(
    forecastView: View,
    private val lifecycleOwner: LifecycleOwner,
    private val savedLocationsViewModel: SavedLocationsViewModel
) {
    /**
     * Collapsed and Expanded are set only for slide offsets of exactly 0 and 1; any other offset
     * counts as Moving.
     */
    enum class ForecastUIState { Collapsed, Moving, Expanded }

    private val rootView = forecastView

    /**
     * Each view is looked up once, on first access, and then reused. Only the lock icon, favorite
     * icon and indicators are touched during construction.
     */
    private val favoriteIcon: ImageView by lazy { rootView.findViewById(R.id.favorite_icon) }
    private val lockIcon: ImageView by lazy { rootView.findViewById(R.id.lock_icon) }
    private val handleBarTop: View by lazy { rootView.findViewById(R.id.handle_bar_top) }
    private val handleBarBottom: View by lazy { rootView.findViewById(R.id.handle_bar_bottom) }
    private val locationLabel: TextView by lazy { rootView.findViewById(R.id.location_label) }
    private val indicators: RecyclerView by lazy { rootView.findViewById(R.id.carousel_indicators) }
    private val dividerVertical: View by lazy { rootView.findViewById(R.id.divider_vertical) }
    private val circularColorBar: CircularColorBar by lazy { rootView.findViewById(R.id.circular_color_bar) }
    private val maxTempValue: TextView by lazy { rootView.findViewById(R.id.max_temp_value) }
    private val maxTempHour: TextView by lazy { rootView.findViewById(R.id.max_temp_hour) }
    private val minTempValue: TextView by lazy { rootView.findViewById(R.id.min_temp_value) }
    private val minTempHour: TextView by lazy { rootView.findViewById(R.id.min_temp_hour) }
    private val todayForecastIcon: ImageView by lazy { rootView.findViewById(R.id.today_forecast_icon) }
    private val precipitationProbability: TextView by lazy { rootView.findViewById(R.id.precipitation_probability) }
    private val dropsIcon: ImageView by lazy { rootView.findViewById(R.id.drops_icon) }
    private val firstDayMaxMinTemp: DayMaxMinTempView by lazy { rootView.findViewById(R.id.first_day_max_min_temp) }
    private val secondDayMaxMinTemp: DayMaxMinTempView by lazy { rootView.findViewById(R.id.second_day_max_min_temp) }
    private val progressBar: ProgressBar by lazy { rootView.findViewById(R.id.loading_forecast_pb) }
    private val errorLabel: TextView by lazy { rootView.findViewById(R.id.forecast_error_label) }

    private val placeholderText = "--"
    /**
     * Sets the largest guide percent of the two handle-bar guidelines; updateGuidelineBias moves
     * this offset from the bottom bar to the top bar as the panel opens.
     */
    private val guidelineBias = 0.13f
    private val indicatorAdapter = ForecastAdapter()

    /**
     * Only showForecast sets this to false, and nothing here sets it back to true.
     */
    private var isEmpty = true
    private var uiState = ForecastUIState.Collapsed

    /**
     * The listeners and the indicator list are set up before observing, so flow values that arrive
     * at once find a ready adapter.
     */
    init {
        lockIcon.setOnClickListener { savedLocationsViewModel.onLockBtnClicked() }
        favoriteIcon.setOnClickListener { savedLocationsViewModel.onFavoriteBtnClicked() }
        indicators.layoutManager = LinearLayoutManager(indicators.context, LinearLayoutManager.HORIZONTAL, false)
        indicators.setHasFixedSize(true)
        indicators.adapter = indicatorAdapter

        registerLifecycleObserver()
        observeData()
        setupSwipeListener()
    }

    /**
     * Forwards each swipe-flow value to the indicator adapter.
     */
    private fun onSavedLocationsInfoChanged(state: SavedLocationsInfo) {
        Ln.d("onSavedLocationsInfoChanged, savedLocationsInfo: %s", state)
        indicatorAdapter.updateSavedLocations(state)
    }

    /**
     * Example: an offset of 0.25 gives Moving, a favorite alpha of 0.75, a bottom guide of 0.0975
     * and a top guide of 0.0325. At in-between offsets the favorite icon keeps whatever visibility
     * it had before.
     */
    fun onSlideProgress(slideOffset: Float) {
        when {
            slideOffset == 0f -> {
                uiState = ForecastUIState.Collapsed
                favoriteIcon.visibility = View.VISIBLE
            }
            slideOffset == 1f -> {
                uiState = ForecastUIState.Expanded
                favoriteIcon.visibility = View.INVISIBLE
            }
            else -> uiState = ForecastUIState.Moving
        }

        // fade out favorite icon
        favoriteIcon.alpha = 1 - slideOffset
        updateGuidelineBias(slideOffset)
    }

    /**
     * Content is hidden through alpha 0 rather than visibility. The favorite icon becomes GONE,
     * and the lock icon is left as it is.
     */
    fun showError() {
        setContentAlpha(0f)
        favoriteIcon.visibility = View.GONE
        progressBar.visibility = View.INVISIBLE
        errorLabel.visibility = View.VISIBLE
        dividerVertical.visibility = View.INVISIBLE
    }

    /**
     * Completes a load: updateHeaderState runs first with isProgress false, and then the progress
     * bar it made visible is hidden again.
     */
    fun showForecast(forecast: Forecast) {
        isEmpty = false
        // The lock icon is kept visible only if the panel is fully expanded.
        val showLockIcon = uiState == ForecastUIState.Expanded
        updateHeaderState(isProgress = false, showLockIcon = showLockIcon, hideContent = false)
        errorLabel.visibility = View.INVISIBLE
        progressBar.visibility = View.INVISIBLE

        // All hour labels are shown in the forecast's zone, or in the device zone when the
        // forecast has none.
        val zoneId = forecast.timeZone ?: ZoneId.systemDefault()
        // Daily entries 0, 1 and 2 are read as today and the next two days. A missing entry gives
        // null, which leads to placeholders or a skipped bind.
        val todayForecast = forecast.dailyForecasts.values.getOrNull(0)
        val currentConditions = forecast.currentConditions

        circularColorBar.updateForecast(forecast)
        maxTempValue.text = todayForecast?.tempMax?.toString() ?: placeholderText
        // The temperature color becomes both the background tint and the basis for a readable text
        // color.
        todayForecast?.tempMax?.let {
            val color = it.getTemperatureColor()
            maxTempValue.setBackgroundTint(color)
            maxTempValue.setContrastTextColor(color)
        }

        minTempValue.text = todayForecast?.tempMin?.toString() ?: placeholderText
        todayForecast?.tempMin?.let {
            val color = it.getTemperatureColor()
            minTempValue.setBackgroundTint(color)
            minTempValue.setContrastTextColor(color)
        }

        maxTempHour.text = todayForecast?.tempMaxTime?.withZoneSameInstant(zoneId)
            ?.formatCompactHour(maxTempHour.context)
            ?: placeholderText
        minTempHour.text = todayForecast?.tempMinTime?.withZoneSameInstant(zoneId)
            ?.formatCompactHour(minTempHour.context)
            ?: placeholderText
        // A missing condition icon falls back to the Unknown condition's drawable.
        todayForecastIcon.setImageResource(
            (currentConditions.icon ?: WeatherCondition.Unknown).iconResId
        )
        precipitationProbability.text = currentConditions.humidity?.toString() ?: placeholderText

        // set up the forecasts of the next two days
        val hourlyForecasts = forecast.hourlyForecasts.values

        val firstDayForecast = forecast.dailyForecasts.values.getOrNull(1)
        firstDayForecast?.let {
            // Hours 24 to 47 of the hourly list color the first following day. With fewer than 48
            // hours the bar gets no colors, and hours with a null temperature are dropped, so the
            // array can hold fewer than 24 values. Example: with 60 hourly entries, day one gets
            // up to 24 colors and day two gets none.
            val colorInt = if (hourlyForecasts.size < 48) intArrayOf()
            else hourlyForecasts.subList(24, 48).mapNotNull { it.temperature }
                .map { it.getTemperatureColor() }.toIntArray()
            firstDayMaxMinTemp.bindForecast(it, colorInt, zoneId)
        }

        val secondDayForecast = forecast.dailyForecasts.values.getOrNull(2)
        secondDayForecast?.let {
            // This is the same as above for hours 48 to 71, so 72 or more hourly entries are
            // needed.
            val colorInt = if (hourlyForecasts.size < 72) intArrayOf()
            else hourlyForecasts.subList(48, 72).mapNotNull { it.temperature }
                .map { it.getTemperatureColor() }.toIntArray()
            secondDayMaxMinTemp.bindForecast(it, colorInt, zoneId)
        }
    }

    fun setLocationLabel(locationLabelText: String?) {
        locationLabel.text = locationLabelText ?: placeholderText
    }

    /**
     * asLiveData collects each flow only while the owner is at least started, and the observers
     * are removed when the owner is destroyed.
     */
    private fun observeData() {
        savedLocationsViewModel.favoritesFlow.asLiveData()
            .observe(lifecycleOwner, FunctionObserver(::updateFavoriteIconView))
        savedLocationsViewModel.selectedFlow.asLiveData()
            .observe(lifecycleOwner, FunctionObserver(::updateLockIconView))
        savedLocationsViewModel.swipeFlow.asLiveData()
            .observe(lifecycleOwner, FunctionObserver(::onSavedLocationsInfoChanged))
    }

    /**
     * When the lock icon is shown, the favorite icon's visibility is left untouched. Both icon
     * updates are posted to the view queue, so they run after the current work on the UI thread.
     * This always shows the progress bar and hides the error label, so callers that finish loading
     * must hide the bar afterwards.
     */
    fun updateHeaderState(isProgress: Boolean, showLockIcon: Boolean, hideContent: Boolean) {
        if (!showLockIcon) {
            favoriteIcon.post { setFavoriteIconState(isProgress) }
        }

        lockIcon.post { setLockIconState(isProgress, show = showLockIcon) }

        // null leaves the content alpha unchanged
        val alpha = when {
            hideContent -> null
            isProgress -> {
                if (isEmpty) 0f else 0.20f
            }
            else -> 1f
        }
        alpha?.let { setContentAlpha(it) }

        progressBar.visibility = View.VISIBLE
        errorLabel.visibility = View.INVISIBLE
    }

    /**
     * Swiping up moves to the next saved location and swiping down moves to the previous one.
     */
    private fun setupSwipeListener() {
        rootView.setOnTouchListener(
            OnSwipeTouchListener(
                rootView.context,
                onSwipeTop = { savedLocationsViewModel.onNextSwipe() },
                onSwipeBottom = { savedLocationsViewModel.onPreviousSwipe() }
            )
        )
    }

    /**
     * The favorite and lock icons, indicators, progress bar and error label are left out, so they
     * keep their own alpha and visibility.
     */
    private fun setContentAlpha(alpha: Float) {
        locationLabel.alpha = alpha
        handleBarTop.alpha = alpha
        handleBarBottom.alpha = alpha

        circularColorBar.alpha = alpha
        maxTempValue.alpha = alpha
        maxTempHour.alpha = alpha
        minTempValue.alpha = alpha
        minTempHour.alpha = alpha
        todayForecastIcon.alpha = alpha
        precipitationProbability.alpha = alpha
        dropsIcon.alpha = alpha

        dividerVertical.alpha = alpha

        firstDayMaxMinTemp.alpha = alpha
        secondDayMaxMinTemp.alpha = alpha
    }

    /**
     * Callers pass isProgress here, so the icon is invisible during loading.
     */
    private fun setFavoriteIconState(isHidden: Boolean) {
        favoriteIcon.visibility = when (isHidden) {
            true -> View.INVISIBLE
            false -> View.VISIBLE
        }
    }

    /**
     * The icon becomes invisible only while loading and not meant to be shown; in every other case
     * it is visible.
     */
    private fun setLockIconState(isHidden: Boolean, show: Boolean) {
        lockIcon.visibility = when {
            isHidden && !show -> View.INVISIBLE
            else -> View.VISIBLE
        }
    }

    private fun updateFavoriteIconView(isFavorite: Boolean) {
        val state = if (isFavorite) R.drawable.ic_favorite_on else R.drawable.ic_favorite_off
        favoriteIcon.setImageResource(state)
    }

    private fun updateLockIconView(isLocked: Boolean) {
        val state = if (isLocked) R.drawable.ic_locked else R.drawable.ic_unlocked
        lockIcon.setImageResource(state)
    }

    /**
     * The bottom guide goes from guidelineBias to 0 while the top guide goes from 0 to
     * guidelineBias. The params are assigned back and layout is requested so the new percents take
     * effect.
     */
    private fun updateGuidelineBias(progress: Float) {
        (handleBarBottom.layoutParams as ConstraintLayout.LayoutParams).let { layoutParams ->
            layoutParams.guidePercent = guidelineBias * (1 - progress)
            handleBarBottom.layoutParams = layoutParams
        }
        (handleBarTop.layoutParams as ConstraintLayout.LayoutParams).let { layoutParams ->
            layoutParams.guidePercent = guidelineBias * progress
            handleBarTop.layoutParams = layoutParams
        }

        handleBarTop.requestLayout()
        handleBarBottom.requestLayout()
    }

    /**
     * Only onStop is handled, and it halts the view model's periodic updates.
     */
    private fun registerLifecycleObserver() {
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStop(owner: LifecycleOwner) {
                savedLocationsViewModel.stopPeriodicUpdates()
            }
        })
    }

    /**
     * Wraps a function reference as an Observer. Equality and hash code follow the wrapped
     * function, so wrappers around equal functions compare as the same observer.
     */
    private class FunctionObserver<T>(private val function: (T) -> Unit) :
        Observer<T> {
        override fun onChanged(value: T) {
            function(value)
        }

        override fun equals(other: Any?): Boolean {
            return other is Observer<*> &&
                    other is FunctionObserver<*> && function == other.function
        }

        override fun hashCode(): Int {
            return function.hashCode()
        }
    }
}
