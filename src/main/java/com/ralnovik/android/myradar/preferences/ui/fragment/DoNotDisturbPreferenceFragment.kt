/*
 * Lets the user pick the start and end hour of a do-not-disturb window from a fixed list of
 * display strings. onViewCreated looks up the two HourPickerPreferenceView rows and then runs each
 * setup method. Each setup method loads the stored string through prefViewModel, caches it in a
 * field and shows it as the row summary. Tapping a row opens showPickerDialog. On OK the chosen
 * entry comes back through a callback that saves it, updates the cache and refreshes the summary,
 * but only when it differs from the cached value.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import com.ralnovik.android.myradar.preferences.ui.view.HourPickerPreferenceView
import com.ralnovik.android.myradar.prefs.model.stringKey
import com.ralnovik.android.myradarpro.R

class DoNotDisturbPreferenceFragment : BasePrefFragment() {

    private lateinit var startPrefView: HourPickerPreferenceView
    private lateinit var endPrefView: HourPickerPreferenceView

    private val startLabel: String by lazy { getString(R.string.prefs_push_do_not_disturb_start_label) }
    private val endLabel: String by lazy { getString(R.string.prefs_push_do_not_disturb_end_label) }

    /**
     * These are the choices shown in the picker. The picker value is an index into this list, and
     * the string itself, not the index, is what gets stored.
     */
    private val hourEntries: List<String> by lazy { resources.getStringArray(R.array.prefs_push_do_not_disturb_display).asList() }

    /**
     * Cached copies of the stored values, empty until the setup methods run; the dialog preselects
     * from them and the save callbacks compare against them.
     */
    private var startSetting = ""
    private var endSetting = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.prefs_dnd_fragment, container, false)

    /**
     * run makes findViewById look inside the fragment's root view. Both rows must be assigned
     * before the setup calls, because those calls use the lateinit fields.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = view.run {
        super.onViewCreated(view, savedInstanceState)

        startPrefView = findViewById(R.id.hourPickerPrefStartDndPref)
        endPrefView = findViewById(R.id.hourPickerPrefEndDndPref)

        setupStartPrefView()
        setupEndPrefView()
    }

    private fun setupEndPrefView() {
        endSetting = prefViewModel.getStringValue(stringKey("do_not_disturb_end_setting"))
        endPrefView.setSummary(endSetting)

        endPrefView.setOnPrefClicked {
            showPickerDialog(endLabel, endSetting) {
                // Picking the entry that is already stored returns early, so nothing is written
                // and the summary is left alone.
                val newValue = it.takeIf { it != endSetting } ?: return@showPickerDialog

                prefViewModel.setString(stringKey("do_not_disturb_end_setting"), newValue)
                endSetting = newValue
                endPrefView.setSummary(newValue)
            }
        }
    }

    private fun setupStartPrefView() {
        startSetting = prefViewModel.getStringValue(stringKey("do_not_disturb_start_setting"))
        startPrefView.setSummary(startSetting)

        startPrefView.setOnPrefClicked {
            showPickerDialog(startLabel, startSetting) {
                val newValue = it.takeIf { it != startSetting } ?: return@showPickerDialog

                prefViewModel.setString(stringKey("do_not_disturb_start_setting"), newValue)
                startSetting = newValue
                startPrefView.setSummary(newValue)
            }
        }
    }

    private fun showPickerDialog(label: String, currentValue: String, onPositiveBtnClicked: (String) -> Unit) {
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER
        val contextThemeWrapper = ContextThemeWrapper(context, R.style.HourPickerTextSize)

        val picker = NumberPicker(contextThemeWrapper)
        picker.layoutParams = params
        picker.minValue = 0
        // With displayedValues set, a range of 0 to size minus 1 makes each picker value the index
        // of one entry; for example, value 3 shows hourEntries[3].
        picker.maxValue = hourEntries.size - 1
        picker.displayedValues = hourEntries.toTypedArray()

        // Preselect the current setting, falling back to the first entry when it is not in the list
        val currentValueIndex = hourEntries.indexOf(currentValue)
        picker.value = if (currentValueIndex >= 0) currentValueIndex else 0

        val layout = FrameLayout(requireActivity())
        layout.addView(picker)

        AlertDialog.Builder(requireActivity())
            .setTitle(label)
            .setPositiveButton(R.string.generic_ok) { di, which ->
                onPickerConfirmed(picker, onPositiveBtnClicked, di, which)
            }
            .setNegativeButton(R.string.generic_cancel) { di, which ->
                onPickerCancelled(di, which)
            }.setView(layout)
            .show()

    }

    private fun onPickerConfirmed(numberPicker: NumberPicker, onPositiveBtnClicked: (String) -> Unit, di: DialogInterface, value: Int) {
        // Reads the picker at the moment OK is pressed and turns the index back into its display
        // string before handing it to the caller's callback.
        val displayedValue = hourEntries[numberPicker.value]
        onPositiveBtnClicked(displayedValue)
    }

    private fun onPickerCancelled(dialogInterface: DialogInterface, value: Int) {

    }
}
