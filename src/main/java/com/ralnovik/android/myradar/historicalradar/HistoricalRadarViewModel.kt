/*
 * Holds the historical radar screen's selected day and time-slider offset, and turns them into
 * labels, a stored API timestamp and analytics events. Each day or slider change goes through
 * updateUiData, which posts a HistoricalUiData to uiData and emits a compact UTC timestamp into a
 * shared flow. The init collector writes that timestamp to preferences once a second passes with
 * no newer value. The slider offset counts minutes from 22:00 on the day before the selected day.
 * Date and offset are read from preferences at construction and written back by saveSelectedDate,
 * while map center and map type go through the repositories separately.
 */
package com.ralnovik.android.myradar.historicalradar

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralnovik.android.analytics.Analytics
import com.ralnovik.android.common.tectonic.TectonicMapInterface
import com.ralnovik.android.common.tectonic.model.MapTileType
import com.ralnovik.android.myradar.analytics.model.ToolbarButtonEvent
import com.ralnovik.android.myradar.historicalradar.tectonic.historicalMapTypeKey
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.myradar.savedlocations.MapCenterRepository
import com.ralnovik.android.myradar.toolbar.model.ToolbarButton
import com.ralnovik.android.tectonic.PrefKeys
import com.ralnovik.android.util.formatLocalizedShortDateTime
import com.ralnovik.android.util.formatLowerCaseTime
import com.ralnovik.android.util.formatMonthDay
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZoneOffset
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

/**
 * Functionality for controlling UI for Historical Radar, including covering all user interactions
 * other than swipes on the map.
 */
class HistoricalRadarViewModel(
    private val context: Context,
    private val prefRepository: PrefRepository,
    private val mapInterface: TectonicMapInterface,
    private val mapCenterRepository: MapCenterRepository,
    private val analytics: Analytics
) : ViewModel() {

    companion object

    /**
     * Only this class can set it, and nothing here does, so it stays 0 and the fallback offset in
     * loadSavedTimeOffset is 840.
     */
    var defaultTimeOffset: Float = 0F
        private set

    /**
     * One slot of extra buffer lets tryEmit hand off a value without suspending, so updateUiData
     * can stay a plain function.
     */
    private val dateStringFlow = MutableSharedFlow<String>(
        extraBufferCapacity = 1
    )

    private val mutableUiData = MutableLiveData<HistoricalUiData>()
    val uiData: LiveData<HistoricalUiData> = mutableUiData

    private var selectedDate = loadSavedDate()

    private val radarAvailabilityStart: LocalDate by lazy {
        LocalDate.from(
            Instant.parse("1993-01-01T00:00:00.00Z").atZone(ZoneOffset.UTC)
        )
    }

    /**
     * Uses the same UTC-midnight convention as selectedDateMillis and defaultDateMillis, so the
     * three can be compared directly.
     */
    val radarAvailabilityStartMillis: Long by lazy {
        radarAvailabilityStart.atStartOfDay(ZoneOffset.UTC)
            .toEpochSecond() * 1000
    }

    val minZoom: Float = 5f
    val maxZoom: Float = 1560f
    /**
     * Initialized after defaultTimeOffset, which is still 0 here, so with nothing saved the offset
     * is 840 minutes, which is 12:00 on the selected day.
     */
    private var selectedTimeOffset: Long = loadSavedTimeOffset()

    init {
        // Each new timestamp restarts the 1000 ms wait, so a drag across the slider produces one
        // preference write with the last value.
        viewModelScope.launch {
            dateStringFlow
                .debounce(1000)
                .collect { date ->
                    prefRepository.put(
                        PrefKeys.weatherAnimationHistoricalRadarTimeStamp,
                        date
                    )
                }
        }
    }

    /**
     * Origin of the time slider: two hours before the start of the selected day.
     */
    private val radarStartDateTime: LocalDateTime
        get() = selectedDate.atStartOfDay().minusHours(2)

    /**
     * The value is in UTC and onDatePicked also reads millis at UTC, so passing this value back
     * maps to the same selectedDate.
     */
    val selectedDateMillis: Long
        get() = selectedDate.atStartOfDay(ZoneOffset.UTC).toEpochSecond() * 1000

    /**
     * Default day is yesterday, unless it's between midnight and 3am, then it is the day
     * before yesterday.
     */
    val defaultDate: LocalDate
        get() {
            val localNow = LocalTime.now()
            return if (localNow.hour > 2) {
                LocalDate.now().minusDays(1)
            } else {
                LocalDate.now().minusDays(2)
            }
        }

    val defaultDateMillis: Long
        get() = defaultDate.atStartOfDay(ZoneOffset.UTC).toEpochSecond() * 1000

    /**
     * Strict comparison, so radarAvailabilityStart itself is the earliest day the previous arrow
     * reaches.
     */
    fun canSelectPreviousDay() = selectedDate.isAfter(radarAvailabilityStart)

    /**
     * defaultDate is recomputed from the clock on every call, so the limit can move while the
     * screen is open.
     */
    fun canSelectNextDay() = selectedDate.isBefore(defaultDate)

    fun trackToolbarButton(button: ToolbarButton) {
        analytics.logEvent(ToolbarButtonEvent.HistoricalRadarButtonEvent(button))
    }

    fun onDatePicked(pickedLong: Long) {
        // Read at UTC, so millis at UTC midnight give the intended calendar day whatever the
        // device's zone is.
        val localDate = Instant.ofEpochMilli(pickedLong).atZone(ZoneOffset.UTC).toLocalDate()
        // Returning here also skips the analytics event, so re-picking the current day is not
        // logged.
        if (localDate == selectedDate) {
            // user picked date that is already selected, ignore any updating
            return
        } else {
            selectedDate = localDate
            updateUiData()
            analytics.logEventWithParams(
                "historical_radar_date_selected",
                "action_name",
                "datepicker"
            )
        }
    }

    fun selectPreviousDay() {
        if (canSelectPreviousDay()) {
            selectedDate = selectedDate.minusDays(1)
            updateUiData()
            analytics.logEventWithParams(
                "historical_radar_date_selected",
                "action_name",
                "previous"
            )
        }
    }

    fun selectNextDay() {
        if (canSelectNextDay()) {
            selectedDate = selectedDate.plusDays(1)
            updateUiData()
            analytics.logEventWithParams(
                "historical_radar_date_selected",
                "action_name",
                "next"
            )
        }
    }

    /**
     * The time slider's range, in minutes from radarStartDateTime: the 28 hours from 22:00 the day
     * before to 02:00 the day after, in the radar's 5-minute frames.
     */
    val sliderValueFrom = 0f
    val sliderValueTo = 1680f
    val sliderStepSize = 5f
    val sliderValue: Float get() = selectedTimeOffset.toFloat()

    /**
     * The value is minutes from radarStartDateTime; for example, 840 maps to 12:00 on
     * selectedDate.
     */
    fun onTimeSliderChanged(value: Float) {
        selectedTimeOffset = value.toLong()
        updateUiData()
        analytics.sendEvent("historical_radar_time_selected")
    }

    fun restoreMapCenter() {
        val mapType = MapTileType.fromIndex(
            prefRepository.get(historicalMapTypeKey, MapTileType.EarthTileTypeGray.ordinal)
        )

        // Writing back the value just read stores the gray default when no type was saved yet.
        prefRepository.put(historicalMapTypeKey, mapType.ordinal)

        viewModelScope.launch {
            // Runs in viewModelScope, so a restore still pending when the ViewModel is cleared is
            // cancelled.
            val mapCenter = mapCenterRepository.getMapCenter(mapType, true)
            mapInterface.centerOnLocation(mapCenter.toLocation())
            mapInterface.zoomLevel = mapCenter.zoom
        }
    }

    fun storeMapCenter() {
        val mapType = MapTileType.fromIndex(
            prefRepository.get(historicalMapTypeKey, MapTileType.EarthTileTypeGray.ordinal)
        )

        // If either location or zoom is null, nothing is stored, and that includes the map type
        // write below.
        val mapLocation = mapInterface.getMapLocation() ?: return
        val mapZoom = mapInterface.zoomLevel ?: return
        viewModelScope.launch {
            mapCenterRepository.storeMapCenter(mapType, mapLocation, mapZoom, true)
        }
        prefRepository.put(historicalMapTypeKey, mapType.ordinal)
    }

    fun saveSelectedDate() {
        // Both saving and loadSavedDate use the system zone at local midnight, so the calendar day
        // survives the round trip while the zone stays the same.
        val dateLong = selectedDate.atStartOfDay(ZoneId.systemDefault())
            .toInstant()
            .toEpochMilli()
        prefRepository.putLong("historical_selected_date", dateLong)
        prefRepository.putLong("historical_selected_offset", selectedTimeOffset)
    }

    fun updateUiData() {
        // This is 02:00 after the selected day, the same instant the slider's upper bound reaches.
        val endDateTime = selectedDate.plusDays(1).atStartOfDay().plusHours(2)
        val startDateTime = radarStartDateTime.plusMinutes(selectedTimeOffset)
        // Shows a two-hour window clamped to the slider's end. For example, offset 1620 starts at
        // 01:00 the next day and ends at 02:00, not 03:00.
        val displayEndDate = minOf(startDateTime.plusMinutes(120), endDateTime)
        val startDate = startDateTime.formatDateTime(context)
        val endDate = displayEndDate.formatDateTime(context)

        val timeString = "$startDate - $endDate"

        // startDateTime is treated as device-local wall time and re-expressed in UTC, so the
        // stored timestamp is in UTC.
        val apiTime =
            startDateTime.atZone(ZoneId.systemDefault())
                .toInstant()
                .atZone(ZoneOffset.UTC)
        dateStringFlow.tryEmit(compactFormatter.format(apiTime))

        val historicalUiData = HistoricalUiData(
            startDayTickMark = selectedDate.formatMonthDay(),
            sixAmTickMark = LocalTime.of(6, 0).formatLowerCaseTime(context) ?: "",
            twelvePmTickMark = LocalTime.of(12, 0).formatLowerCaseTime(context) ?: "",
            sixPmTickMark = LocalTime.of(18, 0).formatLowerCaseTime(context) ?: "",
            endDayTickMark = selectedDate.plusDays(1).formatMonthDay(),
            dayString = selectedDate.formatDate() ?: "",
            timeIntervalString = timeString,
            isNavigatingLeftEnabled = canSelectPreviousDay(),
            isNavigatingRightEnabled = canSelectNextDay(),
        )
        // postValue delivers on the main thread; when calls come in faster than delivery, only the
        // latest value reaches observers.
        mutableUiData.postValue(historicalUiData)
    }

    fun formatTimeLabel(value: Float): String {
        // Uses the same origin as updateUiData; for example, a value of 120 labels 00:00 on
        // selectedDate.
        val labelText = radarStartDateTime.plusMinutes(value.toLong())
            .formatLocalizedShortDateTime(context) ?: ""
        return labelText
    }

    private fun loadSavedDate(): LocalDate {
        val currentOrSavedDateLong = prefRepository.getLong("historical_selected_date", -1)

        return when {
            // Both the -1 default and 0 fall through to the default day, the latest the arrows reach.
            currentOrSavedDateLong > 0 -> {
                LocalDate.from(
                    Instant.ofEpochMilli(currentOrSavedDateLong)
                        .atZone(ZoneId.systemDefault())
                )
            }
            else -> defaultDate
        }
    }

    private fun loadSavedTimeOffset(): Long {
        val currentOrSavedDateLong = prefRepository.getLong("historical_selected_offset", -1)

        return when {
            // Only the -1 default counts as nothing saved; any stored value, including 0, is used
            // as it is.
            currentOrSavedDateLong == -1L -> {
                (defaultTimeOffset + 840).toLong()
            }
            else -> currentOrSavedDateLong
        }
    }
}
