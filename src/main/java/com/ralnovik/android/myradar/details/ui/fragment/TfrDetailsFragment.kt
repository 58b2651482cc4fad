/*
 * Writes the temporary flight restriction held by the activity-scoped view model into a fixed
 * layout: name and type in the header, start and expiry on two lines, the altitude range and the
 * source. takeTfr is called once in onViewCreated. The formatTime extension turns epoch seconds
 * into a short date and time in the device's default zone and locale.
 */
package com.ralnovik.android.myradar.details.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.ralnovik.android.myradar.details.ui.view.HeaderDetailScreenView
import com.ralnovik.android.myradar.details.ui.view.TextIconView
import com.ralnovik.android.myradar.details.viewmodel.DetailScreenViewModel
import dagger.hilt.android.AndroidEntryPoint
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.string as StringResources

/**
 * Details of a tapped temporary flight restriction: name and kind, when it is active, the
 * altitudes it covers and its source.
 */
@AndroidEntryPoint
class TfrDetailsFragment : Hilt_TfrDetailsFragment() {
    private val viewModel: DetailScreenViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(LayoutIds.fragment_tfr_details, container, false)

    // The times are epoch seconds; zero or less means not given.
    private fun Long.formatTime(): String =
        if (this <= 0) getString(StringResources.naString)
        else DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT)
            .format(Instant.ofEpochSecond(this).atZone(ZoneId.systemDefault()))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tfr = viewModel.takeTfr()
        val properties = tfr.properties

        view.findViewById<HeaderDetailScreenView>(ResourceIds.headerTfrDetails).apply {
            setTitleText(properties.name)
            setSubtitleText(properties.type)
        }
        // Example: an active time of 0 and a positive expires time give a first line with the n/a
        // string and a second with the formatted expiry, joined by a newline.
        view.findViewById<TextIconView>(ResourceIds.tvIconDatesTfrDetails).text = listOf(
            getString(StringResources.details_warning_start) + ": " + properties.active.formatTime(),
            getString(StringResources.detailsExpires) + ": " + properties.expires.formatTime()
        ).joinToString("\n")
        // minAlt and maxAlt fill the range string as they are, with no per-value formatting or n/a
        // substitution.
        view.findViewById<TextIconView>(ResourceIds.tvIconAltitudeTfrDetails).text =
            getString(StringResources.detailsAltitudeRange, properties.minAlt, properties.maxAlt)
        // The source is shown as given, even when empty.
        view.findViewById<TextIconView>(ResourceIds.tvIconSourceTfrDetails).text = properties.source
    }
}
