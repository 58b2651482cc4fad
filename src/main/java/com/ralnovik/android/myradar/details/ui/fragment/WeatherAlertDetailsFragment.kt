/*
 * Observes the weather alert result that the activity-scoped view model provides, tied to the
 * view's lifecycle so that updates stop when the view is destroyed. The views are looked up once
 * and captured by the observer. Each emitted Result hides the progress bar, then either fills the
 * header, date lines and description or, on failure, puts only the error text into the
 * description.
 */
package com.ralnovik.android.myradar.details.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.activityViewModels
import com.ralnovik.android.myradar.details.model.WeatherAlertDetails
import com.ralnovik.android.myradar.details.ui.view.HeaderDetailScreenView
import com.ralnovik.android.myradar.details.ui.view.TextIconDescriptionView
import com.ralnovik.android.myradar.details.ui.view.TextIconView
import com.ralnovik.android.myradar.details.viewmodel.DetailScreenViewModel
import dagger.hilt.android.AndroidEntryPoint
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.string as StringResources

/**
 * Details of a tapped warning, local hurricane statement or special weather statement, fetched by
 * the view model: kind, validity and the text of the alert. A failed fetch shows the error text.
 */
@AndroidEntryPoint
class WeatherAlertDetailsFragment : Hilt_WeatherAlertDetailsFragment() {
    private val viewModel: DetailScreenViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(LayoutIds.fragment_weather_alert_details, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val header = view.findViewById<HeaderDetailScreenView>(ResourceIds.headerWeatherAlertDetails)
        val dates = view.findViewById<TextIconView>(ResourceIds.tvIconDatesWeatherAlertDetails)
        val description = view.findViewById<TextIconDescriptionView>(ResourceIds.tvIconDescriptionWeatherAlertDetails)
        val progress = view.findViewById<ProgressBar>(ResourceIds.pbWeatherAlertDetails)

        // viewLifecycleOwner is used rather than the fragment, so a recreated view does not leave
        // an observer writing to the views it replaced.
        viewModel.getWeatherAlert().observe(viewLifecycleOwner) { result ->
            progress.visibility = View.GONE
            result.onSuccess { alert: WeatherAlertDetails ->
                header.setImgRes(alert.backgroundDrawable)
                header.setTitleText(alert.displayPhenomenon)
                header.setSubtitleText(alert.displaySignificance)
                // The labelled lines always contain text, so the filter can only drop an empty
                // relative end time.
                dates.text = listOf(
                    getString(StringResources.details_warning_start) + ": " + alert.beginTime,
                    getString(StringResources.detailsExpires) + ": " + alert.endTime,
                    alert.getRelativeEndTime(requireContext())
                ).filter { it.isNotEmpty() }.joinToString("\n")
                description.setDescriptionText(alert.description)
            }.onFailure {
                // On failure the header and the date line keep whatever the layout gives them.
                description.setDescriptionText(getString(StringResources.details_warning_discussion_error))
            }
        }
    }
}
