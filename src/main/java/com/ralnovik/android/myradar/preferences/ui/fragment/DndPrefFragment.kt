/*
 * Lets the user pick a start and an end hour from a fixed list of hour entries and stores them in
 * the activity-scoped DndTagViewModel. Each preference view shows the stored tag as its summary.
 * Tapping it opens a dialog with a NumberPicker over the entries. Confirming writes the chosen
 * entry back to the view model and the summary, but only when it changed.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment

import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import com.ralnovik.android.myradarpro.R.array as ArrayRes
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradarpro.R.string as StringRes
import com.ralnovik.android.myradarpro.R.style as StyleRes
import com.ralnovik.android.myradar.preferences.dnd.DndTagViewModel
import com.ralnovik.android.myradar.preferences.ui.view.HourPickerPreferenceView
import com.ralnovik.android.myradarpro.R.string as StringResources
import dagger.hilt.android.AndroidEntryPoint

/**
 * Screen to set the start and end hours held by [DndTagViewModel]
 */
@AndroidEntryPoint
class DndPrefFragment : Hilt_DndPrefFragment() {

    /**
     * Text for [StringRes.dnd_start_label]
     */
    private val startLabel by lazy { getString(StringRes.dnd_start_label) }

    /**
     * Text for [StringRes.dnd_end_label]
     */
    private val endLabel by lazy { getString(StringRes.dnd_end_label) }

    /**
     * Hour entries shown in the picker
     */
    private val hourEntries by lazy { resources.getStringArray(ArrayRes.dnd_hour_entries).toList() }
    /**
     * Scoped to the hosting activity, so the hour tags are shared with that activity and its other
     * fragments and outlive this fragment's view.
     */
    private val tagViewModel by activityViewModels<DndTagViewModel>()

    /**
     * Assigned in onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var startPrefView: HourPickerPreferenceView
    private lateinit var endPrefView: HourPickerPreferenceView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(LayoutIds.fragment_dnd_pref, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        startPrefView = view.findViewById(ResourceIds.dnd_start_pref)
        endPrefView = view.findViewById(ResourceIds.dnd_end_pref)

        // Must run after both findViewById assignments, since the setup functions read the
        // lateinit views.
        setupStartPrefView()
        setupEndPrefView()
    }

    /**
     * Builds a picker whose indices map one-to-one onto hourEntries, preselects initialHour's
     * index, and passes the selected entry string to onPositiveBtnClicked on confirm.
     */
    private fun showHourPicker(
        title: String,
        initialHour: String,
        onPositiveBtnClicked: (String) -> Unit
    ) {
        val lp = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER
        }

        val contextThemeWrapper = ContextThemeWrapper(context, StyleRes.number_picker_theme)
        val numberPicker = NumberPicker(contextThemeWrapper).apply {
            layoutParams = lp
            minValue = 0
            // The range matches the entries, so each index names one entry; with 24 entries the
            // picker spans 0 to 23.
            maxValue = hourEntries.size - 1
            displayedValues = hourEntries.toTypedArray()
            // Fall back to the first entry when the initial hour is not among the entries
            hourEntries.indexOf(initialHour).apply {
                value = if (this >= 0) this else 0
            }
        }

        // Wrapping the picker in a FrameLayout lets its centered layout params take effect inside
        // the dialog.
        FrameLayout(requireContext()).apply {
            addView(numberPicker)
        }.let {
            AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setPositiveButton(StringRes.dialog_positive_button) { _, _ ->
                    onPositiveBtnClicked(hourEntries[numberPicker.value])
                }.setNegativeButton(StringResources.dialog_negative_button) { _, _ -> }
                .setView(it)
                .show()
        }
    }

    /**
     * Shows the current start tag, then reopens the picker seeded with whatever tag is stored at
     * click time.
     */
    private fun setupStartPrefView() {
        startPrefView.setSummary(tagViewModel.startHourTag)
        startPrefView.setOnPrefClicked {
            showHourPicker(startLabel, tagViewModel.startHourTag) {
                // Skips both the view model write and the summary refresh when the user confirms
                // the same hour.
                if (it != tagViewModel.startHourTag) {
                    tagViewModel.setStartHourTag(it)
                    startPrefView.setSummary(it)
                }
            }
        }
    }

    /**
     * Same flow as the start view, applied to the end tag.
     */
    private fun setupEndPrefView() {
        endPrefView.setSummary(tagViewModel.endHourTag)
        endPrefView.setOnPrefClicked {
            showHourPicker(endLabel, tagViewModel.endHourTag) {
                if (it != tagViewModel.endHourTag) {
                    tagViewModel.setEndHourTag(it)
                    endPrefView.setSummary(it)
                }
            }
        }
    }

}
