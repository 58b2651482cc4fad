/*
 * Displays a radar station's info text in a dialog that starts with a spinner. onCreateDialog
 * inflates the layout and binds the progress bar and message view. onStart then reads the station
 * code from dialogViewModel's current PerStationInfoDialogModel. It requests that station's
 * metadata and observes the result, swapping the spinner for either the text or an error message.
 * The lateinit views must be bound in onCreateDialog before onStart's observer runs.
 */
package com.ralnovik.android.myradar.dialog.ui.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.ralnovik.android.myradar.dialog.model.PerStationInfoDialogModel
import com.ralnovik.android.myradar.radar.viewmodel.PerStationDetailsViewModel
import com.ralnovik.android.myradarpro.R.string as StringResources
import dagger.hilt.android.AndroidEntryPoint
import myradar.R

@AndroidEntryPoint
class PerStationInfoDialogFragment : Hilt_PerStationInfoDialogFragment() {

    val perStationDetailsViewModel: PerStationDetailsViewModel by activityViewModels()

    private lateinit var progressBar: ProgressBar
    private lateinit var tvMessage: TextView

    /**
     * Set on the first onStart so that later starts neither fetch again nor add a second observer.
     */
    private var metaDataObserved = false

    override fun onStart() {
        super.onStart()
        // For any other dialog model, nothing is fetched and the spinner stays visible.
        when (val model = dialogViewModel.currentDialog) {
            is PerStationInfoDialogModel -> {
                val station = model.stationCode
                // onStart runs each time the dialog returns to the foreground, so the fetch and
                // the observer are set up only on the first start.
                if (metaDataObserved) return
                metaDataObserved = true
                perStationDetailsViewModel
                    .fetchMetaData(station)
                    .observe(this, Observer { result ->
                        if (result.isSuccess) {
                            val resultJson = result.getOrThrow()
                            progressBar.visibility = View.GONE
                            tvMessage.visibility = View.VISIBLE
                            // For example, {"ftm":{"text":""}} or a response with no "ftm" object
                            // both give blank or null text, so the fallback error_weather_data
                            // string is shown.
                            val text = resultJson.optJSONObject("ftm")?.optString("text")
                            tvMessage.text = text?.takeIf { !it.isBlank() }
                                ?: requireContext().getString(R.string.error_weather_data)
                        }
                        if (result.isFailure) {
                            progressBar.visibility = View.GONE
                            tvMessage.visibility = View.VISIBLE
                            // A failed fetch uses the error_loading string from the aliased string
                            // resources rather than myradar.R.
                            tvMessage.setText(StringResources.error_loading)
                        }
                    })
            }
        }
    }

    /**
     * This assigns progressBar and tvMessage, which the observer in onStart later reads.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = View.inflate(activity, R.layout.dialog_per_station_info, null)
        progressBar = view.findViewById(R.id.perStationProgressBar)
        tvMessage = view.findViewById(R.id.perStationInfoMessage)

        return AlertDialog.Builder(activity)
            .setView(view)
            .setTitle(R.string.nexrad_station_info)
            .setPositiveButton(R.string.ok, null)
            .create()

    }
}
