/*
 * Shows a tropical weather outlook on a screen with three states: loading, content and error.
 * onViewCreated looks up every view, shows loading, then observes a result from the
 * activity-scoped view model. Each result goes through showDetails, which shows the error state
 * for null and fills the content otherwise. The three display methods set the progress bar,
 * content group and error label so exactly one of them is visible. Missing text fields fall back
 * to a "not available" string, while the probability description and bearing rows are hidden when
 * their values are null.
 */
package com.ralnovik.android.myradar.details.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradarpro.R.string as StringRes
import com.ralnovik.android.myradar.details.model.TropicalWeatherOutlookDetails
import com.ralnovik.android.myradar.details.ui.view.HeaderDetailScreenView
import com.ralnovik.android.myradar.details.ui.view.TextIconDescriptionView
import com.ralnovik.android.myradar.details.ui.view.TitleValueView
import com.ralnovik.android.myradar.details.viewmodel.DetailScreenViewModel
import com.ralnovik.android.myradarpro.R.string as StringResources
import logging.Logger

class TwoDetailsFragment : Hilt_TwoDetailsFragment() {

    /**
     * activityViewModels ties the view model to the hosting activity, so any fragment of that
     * activity gets the same instance, and it outlives this fragment's view.
     */
    private val viewModelDelegate = activityViewModels<DetailScreenViewModel>()
    private val viewModel
        get() = viewModelDelegate.value

    /**
     * All lateinit views are assigned in onViewCreated; touching them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var header: HeaderDetailScreenView
    private lateinit var tvDate: TextView
    private lateinit var tvvRisk: TitleValueView
    private lateinit var tvvProbability: TitleValueView
    private lateinit var tvProbabilityDescription: TextView
    private lateinit var divider1DownData: View
    private lateinit var tvvBearing: TitleValueView
    private lateinit var discussionView: TextIconDescriptionView
    private lateinit var groupContent: View
    private lateinit var progressBar: View
    private lateinit var tvErrorLabel: View

    /**
     * Fallback text for any null field of the outlook, loaded once per view creation.
     */
    private lateinit var naString: String

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(LayoutIds.detailsTwo, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Read before the observer is registered, because displayContent depends on it for every
        // null field.
        naString = requireContext().getString(StringResources.naText)
        with(view) {
            header = findViewById(ResourceIds.header)
            tvDate = findViewById(ResourceIds.tvDate)
            tvvRisk = findViewById(ResourceIds.tvvRisk)
            tvvProbability = findViewById(ResourceIds.tvvProbability)
            tvProbabilityDescription = findViewById(ResourceIds.tvProbabilityDescription)
            divider1DownData = findViewById(ResourceIds.divider1DownData)
            tvvBearing = findViewById(ResourceIds.tvvBearing)
            discussionView = findViewById(ResourceIds.discussionView)
            groupContent = findViewById(ResourceIds.groupContent)
            progressBar = findViewById(ResourceIds.progressBar)
            tvErrorLabel = findViewById(ResourceIds.tvErrorLabel)
        }

        // Loading is shown before observing so the progress bar stays up until the first result
        // arrives. Observing with viewLifecycleOwner stops updates once the view is destroyed, so
        // the observer never reaches views that are gone.
        displayLoading()
        // A failed result is shown as the error state
        viewModel.getTwoDetails().observe(viewLifecycleOwner) { result ->
            showDetails(result.getOrNull())
        }
    }

    private fun displayContent(twoModel: TropicalWeatherOutlookDetails) {
        Logger.debug("displayContent, tropicalWeatherOutlook -> %s", twoModel)

        // INVISIBLE keeps each view's space in the layout, so switching states does not shift
        // anything.
        progressBar.visibility = View.INVISIBLE
        groupContent.visibility = View.VISIBLE
        tvErrorLabel.visibility = View.INVISIBLE

        header.setTitleText(twoModel.title ?: naString)
        header.setSubtitleText(requireContext().getString(StringRes.subtitle))

        tvDate.text = twoModel.date ?: naString
        tvvRisk.setValueText(twoModel.risk ?: naString)
        discussionView.setDescriptionText(twoModel.discussion ?: naString)
        // With a null probability the value row shows the fallback text and the description is
        // collapsed with GONE; otherwise the description formats the same value through
        // probabilityFormat.
        twoModel.probability.let { prob ->
            tvvProbability.setValueText(prob ?: naString)
            if (prob == null) tvProbabilityDescription.visibility = View.GONE
            else {
                tvProbabilityDescription.visibility = View.VISIBLE
                tvProbabilityDescription.text =
                    tvProbabilityDescription.context.getString(StringRes.probabilityFormat, prob)
            }
        }

        // Bearing has no fallback text: when it is null, its row and the divider above it are both
        // collapsed so no empty gap remains.
        twoModel.bearing.let { direction ->
            if (direction == null) {
                divider1DownData.visibility = View.GONE
                tvvBearing.visibility = View.GONE
            } else {
                divider1DownData.visibility = View.VISIBLE
                tvvBearing.visibility = View.VISIBLE

                tvvBearing.setValueText(direction)
            }
        }
    }

    private fun displayError() {
        Logger.error("displayError -> TWO model is NULL")

        progressBar.visibility = View.INVISIBLE
        groupContent.visibility = View.INVISIBLE
        tvErrorLabel.visibility = View.VISIBLE
    }

    private fun displayLoading() {
        Logger.debug("displayLoading")

        progressBar.visibility = View.VISIBLE
        groupContent.visibility = View.INVISIBLE
        tvErrorLabel.visibility = View.INVISIBLE
    }

    /**
     * A null outlook, whether from a failed result or an empty one, always leads to the error
     * state.
     */
    private fun showDetails(tropicalWeatherOutlook: TropicalWeatherOutlookDetails?) {
        if (tropicalWeatherOutlook == null) {
            displayError()
        } else {
            displayContent(tropicalWeatherOutlook)
        }
    }
}
