/*
 * Fills a fixed layout with the AIRMET or SIGMET held by the activity-scoped
 * DetailScreenViewModel. The item is read once in onViewCreated, after inflation, and written into
 * a header, an altitude line and a description view. Nothing is observed, so later changes in the
 * view model do not reach the screen.
 */
package com.ralnovik.android.myradar.details.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.ralnovik.android.myradar.details.ui.view.HeaderDetailScreenView
import com.ralnovik.android.myradar.details.ui.view.TextIconDescriptionView
import com.ralnovik.android.myradar.details.ui.view.TextIconView
import com.ralnovik.android.myradar.details.viewmodel.DetailScreenViewModel
import dagger.hilt.android.AndroidEntryPoint
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.string as StringResources

/**
 * Details of a tapped AIRMET/SIGMET: its hazard icon and kind, the altitudes it covers and the
 * bulletin text that the map item carries.
 */
@AndroidEntryPoint
class AirmetDetailsFragment : Hilt_AirmetDetailsFragment() {
    /**
     * Scoped to the activity, so the item shown is the one stored there before this fragment
     * opened.
     */
    private val viewModel: DetailScreenViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(LayoutIds.fragment_airmet_details, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val airmet = viewModel.getAirmetSigmet()
        val naString = getString(StringResources.naString)
        // Negative altitudes are the "not given" default of the map item.
        fun altitude(feet: Int) = if (feet < 0) naString else getString(StringResources.detailsAltitudeFeet, feet)

        view.findViewById<HeaderDetailScreenView>(ResourceIds.headerAirmetDetails).apply {
            setImgRes(airmet.getIconResId())
            setTitleText(airmet.getTitle(requireContext()))
            setSubtitleText(airmet.getSummary(requireContext()))
        }
        // Example: a minFtMsl of -1 and a maxFtMsl of 18000 fill the range string with the n/a
        // text and the formatted feet string for 18000.
        view.findViewById<TextIconView>(ResourceIds.tvIconAltitudeAirmetDetails).text =
            getString(StringResources.detailsAltitudeRange, altitude(airmet.properties.minFtMsl), altitude(airmet.properties.maxFtMsl))
        // An empty bulletin text shows as the n/a string instead of a blank description.
        view.findViewById<TextIconDescriptionView>(ResourceIds.tvIconTextAirmetDetails)
            .setDescriptionText(airmet.properties.text.ifEmpty { naString })
    }
}
