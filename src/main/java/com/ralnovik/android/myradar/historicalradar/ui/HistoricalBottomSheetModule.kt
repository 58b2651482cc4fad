/*
 * Drives the historical radar bottom sheet from a HistoricalRadarViewModel scoped to the activity.
 * Callers must invoke initialize once the activity's layout holds these views. Clicks on the date,
 * the arrow buttons and user slider moves go to the view model. The uiData LiveData comes back to
 * set the texts, button states and slider tick marks. Slider range, value and step are read only
 * once at setup, and the observer never resets them.
 */
package com.ralnovik.android.myradar.historicalradar.ui

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralnovik.android.myradar.historicalradar.HistoricalRadarViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.CompositeDateValidator
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import res.R

class HistoricalBottomSheetModule(private val activity: AppCompatActivity) {

    /**
     * Created lazily on first access, and shared with anything else that asks this activity for
     * the same view model class.
     */
    private val viewModel by activity.viewModels<HistoricalRadarViewModel>()

    /**
     * This and the other lateinit view fields are assigned only in bindViews, so touching them
     * before initialize throws.
     */
    private lateinit var rootLayout: ConstraintLayout

    private lateinit var behavior: BottomSheetBehavior<ConstraintLayout>

    private lateinit var tvDate: TextView
    private lateinit var tvDateRange: TextView
    private lateinit var imbLeft: ImageButton
    private lateinit var imbRight: ImageButton

    private lateinit var selectSliderView: HistoricalSelectSliderView

    /**
     * Order matters: setupViews and the observer use the views that bindViews assigns.
     */
    fun initialize() {
        bindViews()
        setupViews()
        startObservingRadarData()
    }

    private fun bindViews() {
        rootLayout = activity.findViewById(R.id.cl_weather_radar_view)
        // The sheet is forced open when it is bound.
        behavior = BottomSheetBehavior.from(rootLayout).apply {
            state = BottomSheetBehavior.STATE_EXPANDED
        }

        tvDate = rootLayout.findViewById(R.id.tv_date)
        tvDateRange = rootLayout.findViewById(R.id.tv_date_range)
        imbLeft = rootLayout.findViewById(R.id.imb_left)
        imbRight = rootLayout.findViewById(R.id.imb_right)

        selectSliderView = rootLayout.findViewById(R.id.select_slider_view)
    }

    private fun setupViews() {
        tvDate.setOnClickListener(::showDatePicker)
        imbLeft.setOnClickListener(::onLeftClick)
        imbRight.setOnClickListener(::onRightClick)

        selectSliderView.setSlider {
            valueFrom = viewModel.sliderValueFrom
            valueTo = viewModel.sliderValueTo
            value = viewModel.sliderValue
            stepSize = viewModel.sliderStepSize
            isTickVisible = false
            setLabelFormatter(viewModel::formatTimeLabel)
            addOnChangeListener { _, newValue, fromUser ->
                // Only user-driven changes are forwarded to the view model
                if (fromUser) {
                    viewModel.onTimeSliderChanged(newValue)
                }
            }
        }
    }

    /**
     * DateValidatorPointBackward.before accepts only days strictly before defaultDateMillis.
     */
    private fun createBeforeValidator(): CalendarConstraints.DateValidator =
        DateValidatorPointBackward.before(viewModel.defaultDateMillis)

    /**
     * DateValidatorPointForward.from accepts days on or after radarAvailabilityStartMillis.
     */
    private fun createFromValidator(): CalendarConstraints.DateValidator =
        DateValidatorPointForward.from(viewModel.radarAvailabilityStartMillis)

    /**
     * Start and end only bound the months the calendar shows. The composite validator enables a
     * day only if both validators pass, so with a start of 1000 and a default of 5000 the enabled
     * days fall in [1000, 5000).
     */
    private fun createConstraints(): CalendarConstraints =
        CalendarConstraints.Builder()
            .setStart(viewModel.radarAvailabilityStartMillis)
            .setEnd(viewModel.defaultDateMillis)
            .setValidator(CompositeDateValidator.allOf(listOf(createFromValidator(), createBeforeValidator())))
            .build()

    /**
     * A new picker is built on each click, so the constraints and preselected day reflect the view
     * model's current values. The positive button hands the chosen millis to onDatePicked.
     */
    private fun showDatePicker(view: View) {
        MaterialDatePicker.Builder.datePicker()
            .setTitleText(R.string.date_picker_title)
            .setCalendarConstraints(createConstraints())
            .setSelection(viewModel.selectedDateMillis)
            .build().also { picker ->
                picker.addOnPositiveButtonClickListener(viewModel::onDatePicked)
            }.show(activity.supportFragmentManager, "DatePicker")
    }

    /**
     * The unused View parameters exist only so these functions fit the click listener signature as
     * references.
     */
    private fun onLeftClick(view: View) = viewModel.selectPreviousDay()
    private fun onRightClick(view: View) = viewModel.selectNextDay()

    private fun startObservingRadarData() {
        // Tied to the activity's lifecycle, so updates reach the views only while the activity is
        // started.
        viewModel.uiData.observe(activity) { data ->
            with(data) {
                tvDate.text = dayString
                tvDateRange.text = timeIntervalString
                imbLeft.isEnabled = isNavigatingLeftEnabled
                imbRight.isEnabled = isNavigatingRightEnabled

                selectSliderView.setTickMarks(
                    startDayTickMark,
                    sixAmTickMark,
                    twelvePmTickMark,
                    sixPmTickMark,
                    endDayTickMark,
                )
            }
        }

        // Asks for a refresh only after the observer is registered, which fills the sheet on first
        // show.
        viewModel.updateUiData()
    }
}
