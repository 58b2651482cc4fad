/*
 * Shows the details of one cyclone in a fragment. It inflates the layout and binds its views in
 * onViewCreated, then shows a spinner and observes a result from a view model scoped to the host
 * activity. A successful result fills the views, and a failed one shows an error label. The view
 * fields must be bound before fetchDetails runs, because the observer writes to them.
 */
package com.ralnovik.android.myradar.details.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.activityViewModels
import com.ralnovik.android.myradar.details.model.HurricaneDetails
import com.ralnovik.android.myradar.details.ui.view.HeaderDetailScreenView
import com.ralnovik.android.myradar.details.ui.view.TextIconDescriptionView
import com.ralnovik.android.myradar.details.ui.view.TextIconView
import com.ralnovik.android.myradar.details.ui.view.TitleValueView
import com.ralnovik.android.myradar.details.viewmodel.DetailScreenViewModel
import dagger.hilt.android.AndroidEntryPoint
import logging.Logger
import myradar.R

@AndroidEntryPoint
class HurricaneDetailsFragment : Hilt_HurricaneDetailsFragment() {

    /**
     * These are assigned in onViewCreated. Reading one before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var headerView: HeaderDetailScreenView
    lateinit var locationView: TextIconView
    lateinit var dateView: TextIconView
    lateinit var windSpeedView: TitleValueView
    lateinit var gustsView: TitleValueView
    lateinit var pressureView: TitleValueView
    lateinit var groundSpeedView: TitleValueView
    lateinit var courseView: TitleValueView
    lateinit var discussionView: TextIconDescriptionView

    /**
     * These three switch between loading, error and content states, and each state shows exactly
     * one of them.
     */
    lateinit var contentGroup: Group
    lateinit var progressBar: ProgressBar
    lateinit var errorLabel: TextView

    /**
     * Scoped to the host activity, so the same view model instance outlives this fragment's view
     * and is shared with other fragments of that activity.
     */
    private val viewModelLazy = activityViewModels<DetailScreenViewModel>()

    /**
     * The lazy is resolved on first access, which happens in fetchDetails after the fragment is
     * attached.
     */
    private val viewModel get() = viewModelLazy.value

    // Placeholder shown when a measured value is missing
    private val emptyValueText = "---"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_hurricane_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(view) {
            headerView = findViewById(R.id.header_view)
            locationView = findViewById(R.id.location_view)
            dateView = findViewById(R.id.date_view)
            windSpeedView = findViewById(R.id.wind_speed_view)
            gustsView = findViewById(R.id.gusts_view)
            pressureView = findViewById(R.id.pressure_view)
            groundSpeedView = findViewById(R.id.ground_speed_view)
            courseView = findViewById(R.id.course_view)
            discussionView = findViewById(R.id.discussion_view)
            contentGroup = findViewById(R.id.content_group)
            progressBar = findViewById(R.id.progress_bar)
            errorLabel = findViewById(R.id.error_label)
        }

        // The loading state is set first, so the spinner shows until the observer delivers its
        // first result.
        showLoadingState()
        fetchDetails()
    }

    fun fetchDetails() {
        Logger.log("fetch current cyclone details")

        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so a late
        // result never touches unbound views. getOrNull returns null for a failure, which falls
        // through to showErrorState. After a success, run returns Unit, so the elvis branch is not
        // taken.
        viewModel.getHurricaneDetails()
            .observe(viewLifecycleOwner) { result ->
                result.getOrNull()
                    ?.run { showDetails(this) }
                    ?: showErrorState()
            }
    }

    private fun showErrorState() {
        // INVISIBLE hides the content views but still lays them out.
        contentGroup.visibility = View.INVISIBLE
        progressBar.visibility = View.GONE
        errorLabel.visibility = View.VISIBLE
    }

    private fun showLoadingState() {
        contentGroup.visibility = View.INVISIBLE
        progressBar.visibility = View.VISIBLE
        errorLabel.visibility = View.GONE
    }

    fun showDetails(hurricaneDetails: HurricaneDetails) {
        contentGroup.visibility = View.VISIBLE
        progressBar.visibility = View.GONE
        errorLabel.visibility = View.GONE

        // Text fields fall back to an empty string, while the measured values below fall back to
        // the placeholder.
        headerView.setTitleText(hurricaneDetails.displayName ?: "")
        headerView.setSubtitleText(hurricaneDetails.displayTitleAlt ?: "")
        locationView.text = hurricaneDetails.displayLocation ?: ""
        dateView.text = hurricaneDetails.displayDate ?: ""
        // For example, if displayWinds is null, the wind speed row shows "---".
        windSpeedView.setValueText(hurricaneDetails.displayWinds ?: emptyValueText)
        gustsView.setValueText(hurricaneDetails.displayGusts ?: emptyValueText)
        pressureView.setValueText(hurricaneDetails.displayPressure ?: emptyValueText)
        groundSpeedView.setValueText(hurricaneDetails.displayGroundSpeed ?: emptyValueText)
        courseView.setValueText(hurricaneDetails.displayHeading ?: emptyValueText)
        discussionView.setDescriptionText(hurricaneDetails.displayDiscussion ?: "")
    }
}
