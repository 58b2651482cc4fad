/*
 * Shows the details of one earthquake, with related articles, from data held by a
 * DetailScreenViewModel shared with the host activity. Once the view exists, it looks up its child
 * views, starts in the loading state, then observes the result of getEarthquakeDetails. A success
 * passes the details and articles to updateState, and a failure passes nulls. updateState then
 * chooses between the content and error states. Each state method sets the content group, progress
 * bar and error label so that exactly one of them is visible.
 */
package com.ralnovik.android.myradar.details.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradarpro.R.string as StringRes
import articlemodel.toArticleDetail
import com.ralnovik.android.myradarpro.R.string as StringResources
import com.ralnovik.android.myradar.details.model.EarthquakeDetails
import com.ralnovik.android.myradar.details.model.MyRadarArticle
import com.ralnovik.android.myradar.details.ui.view.ArticlesView
import com.ralnovik.android.myradar.details.ui.view.HeaderDetailScreenView
import com.ralnovik.android.myradar.details.ui.view.TextIconView
import com.ralnovik.android.myradar.details.ui.view.TitleValueView
import com.ralnovik.android.myradar.details.viewmodel.DetailScreenViewModel
import logging.Logger
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class EarthquakeDetailsFragment : Fragment() {

    /**
     * activityViewModels scopes the view model to the host activity, so this fragment shares one
     * instance with the activity's other fragments, and the instance outlives recreation of this
     * fragment.
     */
    private val viewModel: DetailScreenViewModel by activityViewModels()

    /**
     * Shown in place of any missing value. It is assigned in onViewCreated, so reading it before
     * then throws UninitializedPropertyAccessException.
     */
    lateinit var naString: String
    lateinit var magnitudeLabel: String

    /**
     * These view references are bound in onViewCreated. The state methods below touch them, so
     * they must not run before the view is created.
     */
    lateinit var header: HeaderDetailScreenView
    lateinit var tvIconLocation: TextIconView
    lateinit var tvIconDate: TextIconView
    lateinit var tvvAlert: TitleValueView
    lateinit var tvvGap: TitleValueView
    lateinit var tvvDepth: TitleValueView
    lateinit var tvvRms: TitleValueView
    lateinit var tvvSig: TitleValueView
    lateinit var tvvCdi: TitleValueView
    lateinit var dividerDownData2: View
    lateinit var tvIconMediaCoverage: TextIconView
    lateinit var dividerDownMediaCoverage: View
    lateinit var articlesView: ArticlesView

    lateinit var groupContent: Group

    lateinit var pb: ProgressBar
    lateinit var tvErrorLabel: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(LayoutIds.fragmentEarthquakeDetails, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        naString = requireContext().getString(StringResources.naString)
        magnitudeLabel = requireContext().getString(StringRes.magnitudeLabel)

        header = view.findViewById(ResourceIds.header)
        tvIconLocation = view.findViewById(ResourceIds.tvIconLocation)
        tvIconDate = view.findViewById(ResourceIds.tvIconDate)
        tvvAlert = view.findViewById(ResourceIds.tvvAlert)
        tvvGap = view.findViewById(ResourceIds.tvvGap)
        tvvDepth = view.findViewById(ResourceIds.tvvDepth)
        tvvRms = view.findViewById(ResourceIds.tvvRms)
        tvvSig = view.findViewById(ResourceIds.tvvSig)
        tvvCdi = view.findViewById(ResourceIds.tvvCdi)
        dividerDownData2 = view.findViewById(ResourceIds.dividerDownData2)
        tvIconMediaCoverage = view.findViewById(ResourceIds.tvIconMediaCoverage)
        dividerDownMediaCoverage = view.findViewById(ResourceIds.dividerDownMediaCoverage)
        articlesView = view.findViewById(ResourceIds.articlesView)
        groupContent = view.findViewById(ResourceIds.groupContent)
        pb = view.findViewById(ResourceIds.pb)
        tvErrorLabel = view.findViewById(ResourceIds.tvErrorLabel)

        // Hiding the content until the first result arrives keeps unfilled views off screen.
        setLoadingState()

        // Observing with viewLifecycleOwner ties delivery to the view's lifetime, not the
        // fragment's. Results stop arriving once the view is destroyed. A success value is
        // destructured into details and articles.
        viewModel.getEarthquakeDetails().observe(this.viewLifecycleOwner) { result ->
            result
                .onSuccess { (earthquakeDetails, featuredArticles) ->
                    updateState(earthquakeDetails, featuredArticles)
                }
                .onFailure { updateState(null, null) }
        }
    }

    /**
     * Fills every field from the details, substituting naString for any null value. It also shows
     * or hides the media coverage section depending on whether there are articles.
     */
    fun setContentState(
        earthquakeDetails: EarthquakeDetails,
        earthquakeArticles: List<MyRadarArticle>?,
    ) {
        Logger.log(
            "setContentState -> earthquakeDetails\n%s\nearthquakeArticles\n%s",
            earthquakeDetails,
            earthquakeArticles,
        )

        groupContent.visibility = View.VISIBLE
        pb.visibility = View.INVISIBLE
        tvErrorLabel.visibility = View.INVISIBLE

        // For a null or empty list, for example emptyList(), both dividers, the coverage title and
        // the articles view become GONE. GONE collapses their layout space.
        val hideMediaCoverageSection =
            earthquakeArticles == null || earthquakeArticles.isEmpty()

        dividerDownData2.visibility =
            if (hideMediaCoverageSection) View.GONE else View.VISIBLE
        dividerDownMediaCoverage.visibility =
            if (hideMediaCoverageSection) View.GONE else View.VISIBLE

        tvIconMediaCoverage.visibility =
            if (hideMediaCoverageSection) View.GONE else View.VISIBLE

        articlesView.visibility =
            if (hideMediaCoverageSection) View.GONE else View.VISIBLE

        // When displayMagnitude is null, the subtitle reads the magnitude label, then " - ", then
        // naString.
        header.setSubtitleText(
            "$magnitudeLabel - ${earthquakeDetails.displayMagnitude ?: naString}",
        )
        tvIconLocation.setText(earthquakeDetails.displayLocation ?: naString)
        tvIconDate.setText(earthquakeDetails.displayDatetime ?: naString)
        tvvAlert.setValueText(earthquakeDetails.displayAlert ?: naString)
        tvvGap.setValueText(earthquakeDetails.displayGap ?: naString)
        tvvDepth.setValueText(earthquakeDetails.displayDepth ?: naString)
        tvvRms.setValueText(earthquakeDetails.displayRms ?: naString)
        // sig and cdi are converted with toString, so they show their raw values. A null value
        // falls back to naString.
        tvvSig.setValueText(earthquakeDetails.sig?.toString() ?: naString)
        tvvCdi.setValueText(earthquakeDetails.cdi?.toString() ?: naString)

        // The repeated check smart-casts the list to non-null. It also means setArticles runs only
        // when the section is visible.
        if (!earthquakeArticles.isNullOrEmpty()) {
            articlesView.setArticles(
                earthquakeArticles.map { it.toArticleDetail() },
            )
        }
    }

    fun setErrorState() {
        Logger.log("setErrorState")

        // INVISIBLE hides the content but keeps its layout space.
        groupContent.visibility = View.INVISIBLE
        pb.visibility = View.INVISIBLE
        tvErrorLabel.visibility = View.VISIBLE
    }

    fun setLoadingState() {
        Logger.log("setLoadingState")

        groupContent.visibility = View.INVISIBLE
        pb.visibility = View.VISIBLE
        tvErrorLabel.visibility = View.INVISIBLE
    }

    /**
     * Null details always lead to the error state, whatever the articles are. Non-null details
     * show the content state, even when the articles are null.
     */
    fun updateState(
        earthquakeDetails: EarthquakeDetails?,
        earthquakeArticles: List<MyRadarArticle>?,
    ) {
        if (earthquakeDetails == null) {
            Logger.logError("earthquakeDetails is NULL")

            setErrorState()
        } else {
            setContentState(earthquakeDetails, earthquakeArticles)
        }
    }
}
