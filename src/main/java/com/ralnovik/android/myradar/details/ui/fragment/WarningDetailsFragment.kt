/*
 * Shows the details of one Warning, which it gets from the view model shared with the hosting
 * activity. onViewCreated loads the label strings and binds the views. It then shows the progress
 * bar and observes warningResult. Each result goes to showWarning. That method fills the header
 * and the dates text, then hides the progress bar and shows the discussion view. A failed result
 * is shown as a default-constructed Warning. All lateinit fields are set before the observer is
 * registered, so the observer never reads them uninitialized.
 */
package com.ralnovik.android.myradar.details.ui.fragment

import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.activityViewModels
import com.ralnovik.android.myradar.details.ui.view.HeaderDetailScreenView
import com.ralnovik.android.myradar.details.ui.view.TextIconDescriptionView
import com.ralnovik.android.myradar.details.ui.view.TextIconView
import com.ralnovik.android.myradar.details.viewmodel.DetailScreenViewModel
import com.ralnovik.android.myradar.tectonic.model.mapitems.Warning
import com.ralnovik.android.myradarpro.R
import java.util.Date
import java.util.Locale

class WarningDetailsFragment : Hilt_WarningDetailsFragment() {
    // view model shared with the hosting activity
    private val viewModel: DetailScreenViewModel by activityViewModels()

    private lateinit var headerWarningDetails: HeaderDetailScreenView
    private lateinit var tvIconDatesWarningDetails: TextIconView
    private lateinit var tvIconDiscussionWarningDetails: TextIconDescriptionView
    private lateinit var pbWarningDetails: ProgressBar
    private lateinit var validFromString: String
    private lateinit var validToString: String
    private lateinit var ongoingWarningText: String
    private lateinit var errorDiscussionText: String

    // Timestamps are in seconds; values below the threshold are treated as unset
    private fun Long.formatTimestamp(defaultVal: String): String{
        // Any value below this threshold returns the caller's placeholder. For example, an endTime
        // of 0 shows ongoingWarningText, and a startTime of 0 shows "---".
        if(this < 640000000L) return defaultVal

        // The timestamp is in seconds, but Date expects milliseconds, hence the multiplication by
        // 1000.
        val date = Date(this * 1000)
        // getBestDateTimePattern keeps the requested fields but reorders them to suit the device
        // locale.
        val format = DateFormat.getBestDateTimePattern(Locale.getDefault(), "MM/dd/yy hh:mma zzz")
        return DateFormat.format(format, date).toString()
    }

    private fun onWarningResult(result: Result<Warning>) {
        // A failure gets no separate error state. The result is rendered through the same path as
        // a success.
        showWarning(result.getOrDefault(Warning()))
    }

    private fun showLoading() {
        pbWarningDetails.visibility = View.VISIBLE
        tvIconDiscussionWarningDetails.visibility = View.INVISIBLE
    }
  
    /**
     * The header and dates are filled only while the fragment has a context. The also block runs
     * on whatever run returns, including null, so the progress bar is hidden in either case.
     */
    private fun showWarning(warning: Warning) = context?.run {
        headerWarningDetails.apply {
            imgRes = warning.iconRes
            titleText = warning.getTitle(this@run)
            subtitleText = warning.getSubtitle(this@run)
        }

        // There are three lines joined by newlines: the start label and time, the end label and
        // time, and the warning's details text.
        tvIconDatesWarningDetails.text =
            listOf(
                validFromString + warning.startTime.formatTimestamp("---"),
                validToString + warning.endTime.formatTimestamp(ongoingWarningText),
                warning.getDetailsText(this@run)
            ).joinToString("\n")

    }.also {
        pbWarningDetails.visibility = View.INVISIBLE
        tvIconDiscussionWarningDetails.visibility = View.VISIBLE
        // An empty discussion is replaced by the localized error text.
        tvIconDiscussionWarningDetails.descriptionText = warning.discussion.ifEmpty { errorDiscussionText }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The labels are resolved once per view. The appended ": " makes each dates line read as
        // "label: time".
        validFromString = requireContext().getString(R.string.details_warning_start) + ": "
        validToString = requireContext().getString(R.string.details_warning_time_left) + ": "
        ongoingWarningText = requireContext().getString(R.string.details_warning_ongoing)
        errorDiscussionText = requireContext().getString(R.string.details_warning_discussion_error)

        headerWarningDetails = view.findViewById(R.id.headerWarningDetails)
        tvIconDatesWarningDetails = view.findViewById(R.id.tvIconDatesWarningDetails)
        tvIconDiscussionWarningDetails = view.findViewById(R.id.tvIconDiscussionWarningDetails)
        pbWarningDetails = view.findViewById(R.id.pbWarningDetails)

        // The progress bar stays visible until the first result reaches onWarningResult.
        showLoading()

        // Observing with viewLifecycleOwner stops deliveries once the view is destroyed, so the
        // bound views are never touched after that.
        viewModel.warningResult.observe(viewLifecycleOwner, ::onWarningResult)
    }

    /**
     * The layout is inflated with a null parent, so its root layout params are not resolved
     * against container.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.details_warning_fragment, null)
}
