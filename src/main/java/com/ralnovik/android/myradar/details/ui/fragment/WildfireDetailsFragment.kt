/*
 * Shows the details of one wildfire from a view model shared with the host activity. In
 * onViewCreated it reads every label string and view reference, shows a progress spinner, then
 * observes the details. A successful result fills the header, location, dates, fuel, size,
 * discussion and articles sections, while a failure shows an error label instead. Each section
 * turns the optional fields it reads into "label: value" lines separated by blank lines, and hides
 * its view and the divider below it when none of those fields is present.
 */
package com.ralnovik.android.myradar.details.ui.fragment

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.activityViewModels
import app.res.R
import articlemodel.toArticleDetail
import com.ralnovik.android.myradar.details.model.MyRadarArticle
import com.ralnovik.android.myradar.details.model.WildfireDetails
import com.ralnovik.android.myradar.details.ui.view.ArticlesView
import com.ralnovik.android.myradar.details.ui.view.HeaderDetailScreenView
import com.ralnovik.android.myradar.details.ui.view.TextIconDescriptionView
import com.ralnovik.android.myradar.details.ui.view.TextIconView
import com.ralnovik.android.myradar.details.viewmodel.DetailScreenViewModel
import com.ralnovik.android.util.isValidUrl
import dagger.hilt.android.AndroidEntryPoint
import logging.Logger

/**
 * The annotation lets Hilt inject dependencies into this fragment, including what
 * activityViewModels needs to build the view model.
 */
@AndroidEntryPoint
class WildfireDetailsFragment : Hilt_WildfireDetailsFragment() {

    /**
     * Scoped to the activity, so this is the same DetailScreenViewModel instance other fragments
     * of that activity get, and it outlives this fragment's view.
     */
    private val viewModel by activityViewModels<DetailScreenViewModel>()

    /**
     * Label prefixes are resolved once in onViewCreated and used by the bind methods. Reading any
     * of them earlier throws UninitializedPropertyAccessException, so every bind call must come
     * after onViewCreated has assigned them.
     */
    private lateinit var cityLabel: String
    private lateinit var countyLabel: String
    private lateinit var councilAreaLabel: String
    private lateinit var landownerCategoryLabel: String
    private lateinit var landownerKindLabel: String

    /**
     * Unlike the other labels, lastUpdatedLabelString is joined to its value with a space rather
     * than a colon.
     */
    private lateinit var lastUpdatedLabelString: String
    private lateinit var discoveredLabelString: String
    private lateinit var reportedLabelString: String

    private lateinit var causeLabelText: String
    private lateinit var fuelLabel: String
    private lateinit var behaviorsLabelText: String

    private lateinit var containedLabelText: String
    private lateinit var sizeLabelText: String
    private lateinit var dailyLabelText: String
    private lateinit var discoveryLabelText: String
    private lateinit var totalPersonnelLabelText: String
    private lateinit var estimatedCostLabelText: String

    private lateinit var moreInfoLabel: String

    /**
     * Each divider sits below its section and is always given that section's visibility, so a
     * hidden section leaves no stray line.
     */
    private lateinit var header: HeaderDetailScreenView
    private lateinit var tvIconLocation: TextIconView
    private lateinit var dividerDownLocation: View
    private lateinit var tvIconDate: TextIconView
    private lateinit var dividerDownDate: View
    private lateinit var tvIconFuel: TextIconView
    private lateinit var dividerDownFuel: View
    private lateinit var tvIconSize: TextIconView
    private lateinit var dividerDownSize: View
    private lateinit var discussionView: TextIconDescriptionView
    private lateinit var dividerDownDiscussion: View
    private lateinit var tvIconMediaCoverage: TextIconView
    private lateinit var dividerDownMediaCoverage: View
    private lateinit var articlesView: ArticlesView
    /**
     * Setting the visibility of this ConstraintLayout Group applies it to every view the group
     * references.
     */
    private lateinit var groupContent: Group
    private lateinit var pb: ProgressBar
    private lateinit var tvErrorLabel: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The container supplies the root's layout params; the fragment manager attaches the view.
        return inflater.inflate(R.layout.wildfireDetails, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Inside apply, getString resolves against the fragment's context.
        requireContext().apply {
            cityLabel = getString(R.string.city)
            countyLabel = getString(R.string.county)
            councilAreaLabel = getString(R.string.councilArea)
            landownerCategoryLabel = getString(R.string.landownerCategory)
            landownerKindLabel = getString(R.string.landownerKind)

            lastUpdatedLabelString = getString(R.string.lastUpdated)
            discoveredLabelString = getString(R.string.discovered)
            reportedLabelString = getString(R.string.reported)

            causeLabelText = getString(R.string.cause)
            fuelLabel = getString(R.string.fuel)
            behaviorsLabelText = getString(R.string.behaviors)

            containedLabelText = getString(R.string.contained)
            sizeLabelText = getString(R.string.size)
            dailyLabelText = getString(R.string.daily)
            discoveryLabelText = getString(R.string.discovery)
            totalPersonnelLabelText = getString(R.string.totalPersonnel)
            estimatedCostLabelText = getString(R.string.estimatedCost)

            moreInfoLabel = getString(R.string.moreInfo)
        }

        header = view.findViewById(R.id.header)
        tvIconLocation = view.findViewById(R.id.locationText)
        dividerDownLocation = view.findViewById(R.id.divider_down2)
        tvIconDate = view.findViewById(R.id.dateText)
        dividerDownDate = view.findViewById(R.id.divider_down2_2)
        tvIconFuel = view.findViewById(R.id.fuelText)
        dividerDownFuel = view.findViewById(R.id.divider_down_4)
        tvIconSize = view.findViewById(R.id.sizeText)
        dividerDownSize = view.findViewById(R.id.divider_down2_5)
        discussionView = view.findViewById(R.id.discussionText)
        dividerDownDiscussion = view.findViewById(R.id.divider_down2_6)
        tvIconMediaCoverage = view.findViewById(R.id.mediaCoverageText)
        dividerDownMediaCoverage = view.findViewById(R.id.divider_down2_8)
        articlesView = view.findViewById(R.id.articles)
        groupContent = view.findViewById(R.id.group_content)
        pb = view.findViewById(R.id.progress_circular)
        tvErrorLabel = view.findViewById(R.id.error_label)

        // The spinner is shown before observing, so it stays up until the first result arrives; if
        // the data already holds a value, update runs at once and replaces it.
        setLoadingView()
        // Observing with viewLifecycleOwner ties the subscription to this view, so it stops when
        // the view is destroyed and is renewed with fresh references when the view is recreated.
        viewModel.getWildfireDetails().observe(viewLifecycleOwner) { result ->
            result.onSuccess { (details, articles) -> update(details, articles) }
            // Only one of onSuccess and onFailure runs for a given result. On failure the
            // throwable is dropped and nulls are passed, which makes update show the error view.
            result.onFailure { update(null, null) }
        }
    }

    /**
     * Each bind method touches only its own views, so the order of calls does not change the
     * outcome.
     */
    private fun bindDetails(
        wildfireDetails: WildfireDetails,
        articles: List<MyRadarArticle>?
    ) {
        bindHeader(wildfireDetails)
        bindLocation(wildfireDetails)
        bindDates(wildfireDetails)
        bindFuel(wildfireDetails)
        bindSize(wildfireDetails)
        bindDiscussion(wildfireDetails)
        // Articles come separately from the details and may be null even when the details are
        // present.
        bindArticles(articles)
    }

    /**
     * First resets to the content state. When the details are null, setErrorView then overrides
     * it, so articles alone never make the content visible.
     */
    private fun update(
        wildfireDetails: WildfireDetails?,
        articles: List<MyRadarArticle>?
    ) {
        Logger.instance.log("update")
        // INVISIBLE hides the view but keeps its layout space, unlike GONE.
        pb.visibility = View.INVISIBLE
        groupContent.visibility = View.VISIBLE
        tvErrorLabel.visibility = View.INVISIBLE
        if (wildfireDetails == null) {
            setErrorView()
        } else {
            bindDetails(
                wildfireDetails = wildfireDetails,
                articles = articles
            )
        }
    }

    private fun setLoadingView() {
        Logger.instance.log("setLoadingView")
        pb.visibility = View.VISIBLE
        groupContent.visibility = View.INVISIBLE
        tvErrorLabel.visibility = View.INVISIBLE
    }

    private fun setErrorView() {
        Logger.instance.log("setErrorView")
        pb.visibility = View.INVISIBLE
        groupContent.visibility = View.INVISIBLE
        tvErrorLabel.visibility = View.VISIBLE
    }

    private fun bindArticles(articles: List<MyRadarArticle>?) {
        // isNullOrEmpty covers both a null and an empty list, and either one hides the media
        // coverage section.
        val visibility = if (articles.isNullOrEmpty()) View.GONE else View.VISIBLE
        tvIconMediaCoverage.visibility = visibility
        dividerDownMediaCoverage.visibility = visibility
        articlesView.visibility = visibility
        // An empty list is still passed to setArticles while hidden. A null list skips the call,
        // so the view keeps whatever articles it held before.
        articles?.let { articlesView.setArticles(it.map { article -> article.toArticleDetail() }) }
    }

    private fun bindDates(wildfireDetails: WildfireDetails) {
        // Example: with only the discovery date present, the text is the single line "<discovered
        // label>: X" and the section stays visible.
        val lastUpdatedDetail = wildfireDetails.lastUpdated?.let { "$lastUpdatedLabelString $it" }

        val discoveredDetail = wildfireDetails.details?.dates?.discovery?.let {
            "$discoveredLabelString: $it"
        }
        val reportedDetail = wildfireDetails.details?.dates?.reported?.let {
            "$reportedLabelString: $it"
        }

        val dates = listOfNotNull(lastUpdatedDetail, discoveredDetail, reportedDetail)
        val visibility = if (dates.isEmpty()) View.GONE else View.VISIBLE
        tvIconDate.visibility = visibility
        dividerDownDate.visibility = visibility

        // When no date is present the text is set to an empty string while the view is GONE.
        tvIconDate.text = dates.joinToString(separator = "\n\n")
    }

    private fun bindDiscussion(wildfireDetails: WildfireDetails) {
        // Visibility depends only on the description, so a link without a description shows
        // nothing here; the header still receives that link.
        val description = wildfireDetails.details?.inciWeb?.description
        val visibility = if (description == null) View.GONE else View.VISIBLE
        discussionView.visibility = visibility
        dividerDownDiscussion.visibility = visibility
        if (description != null) {
            val spannable = SpannableStringBuilder(description)
            // The link is appended as a clickable span covering the newline and moreInfoLabel, and
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps any later text out of the span. A link that fails
            // isValidUrl leaves the description alone, without the extra line.
            wildfireDetails.details?.inciWeb?.link?.let { url ->
                if (url.isValidUrl()) {
                    spannable.append("\n$moreInfoLabel", URLSpan(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }

            // When the description is null this is skipped, so the view keeps its earlier text but
            // stays GONE.
            discussionView.setDescriptionTextWithLink(spannable)
        }
    }

    private fun bindFuel(wildfireDetails: WildfireDetails) {
        val causeDetail = wildfireDetails.details?.causes?.cause?.let { "$causeLabelText: $it" }

        // Example: primary "A" with secondary null gives "<fuel label>: A". If both are null the
        // list is empty, and fuelDetail becomes null.
        val fuelDetails = wildfireDetails.details?.fuel?.let { listOfNotNull(it.primary, it.secondary) }
        val fuelDetail =
            if (fuelDetails.isNullOrEmpty()) null else "$fuelLabel: ${fuelDetails.joinToString(", ")}"

        val behaviors = wildfireDetails.details?.behaviors?.let {
            listOfNotNull(
                it.general,
                it.general1,
                it.general2,
                it.general3
            ).joinToString(", ")
        }
        // The comparison with false is true both when behaviors is null (no behaviors object) and
        // when it is an empty string (all four fields null), so the line is dropped in both cases.
        val behaviorsDetail = if (behaviors?.isEmpty() != false) null else "$behaviorsLabelText: $behaviors"

        val text = listOfNotNull(causeDetail, fuelDetail, behaviorsDetail)
            .joinToString(separator = "\n\n")
        // The joined text is empty only when cause, fuel and behaviors are all null.
        val visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
        tvIconFuel.visibility = visibility
        dividerDownFuel.visibility = visibility

        tvIconFuel.text = text
    }

    private fun bindHeader(wildfireDetails: WildfireDetails) {
        // A null field is skipped, leaving whatever the header already shows, and the header
        // itself is never hidden.
        wildfireDetails.title?.let { header.setTitleText(it) }
        wildfireDetails.fireId?.let { header.setSubtitleText(it) }
        // The source URL is passed without the isValidUrl check that bindDiscussion applies.
        wildfireDetails.details?.inciWeb?.link?.let { header.setSourceUrl(it) }
    }

    private fun bindLocation(wildfireDetails: WildfireDetails) {
        // State and incident description share one line. Example: state "S" with no description
        // gives "S". When both are null, takeIf yields null and the line is dropped.
        val state = wildfireDetails.details?.poo?.state
        val description = wildfireDetails.details?.incident?.description
        val stateDescription =
            listOfNotNull(state, description).takeIf { it.isNotEmpty() }?.joinToString(", ")

        val cityDetail = wildfireDetails.details?.poo?.city?.let { "$cityLabel: $it" }
        // The council area is shown in place of the county when both are known
        val councilAreaDetail =
            wildfireDetails.details?.poo?.councilArea?.let { "$councilAreaLabel: $it" }
                ?: wildfireDetails.details?.poo?.county?.let { "$countyLabel: $it" }
        val landownerCategoryDetail =
            wildfireDetails.details?.poo?.landownerCategory?.let { "$landownerCategoryLabel: $it" }
        val landownerKindDetail =
            wildfireDetails.details?.poo?.landownerKind?.let { "$landownerKindLabel: $it" }

        val locationDetails = listOfNotNull(
            stateDescription,
            cityDetail,
            councilAreaDetail,
            landownerCategoryDetail,
            landownerKindDetail
        )
        // The section is hidden only when every one of the five location lines is null.
        val visibility = if (locationDetails.isEmpty()) View.GONE else View.VISIBLE
        tvIconLocation.visibility = visibility
        dividerDownLocation.visibility = visibility

        tvIconLocation.text = locationDetails.joinToString(separator = "\n\n")
    }

    private fun bindSize(wildfireDetails: WildfireDetails) {
        // Values are inserted through their string form, with no units or formatting added.
        // Example: a percentContained of 40 gives "<contained label>: 40".
        val containedDetail =
            wildfireDetails.details?.incident?.percentContained?.let { "$containedLabelText: $it" }
        val sizeDetail =
            wildfireDetails.details?.measurements?.calculated?.let { "$sizeLabelText: $it" }
        val dailyDetail = wildfireDetails.details?.measurements?.daily?.let { "$dailyLabelText: $it" }
        val discoveryDetail =
            wildfireDetails.details?.measurements?.discovery?.let { "$discoveryLabelText: $it" }
        val totalPersonnelDetail =
            wildfireDetails.details?.incident?.totalPersonnel?.let { "$totalPersonnelLabelText: $it" }
        val estimatedCostDetail =
            wildfireDetails.details?.incident?.estimatedCost?.let { "$estimatedCostLabelText: $it" }

        val sizeDetails = listOfNotNull(
            containedDetail,
            sizeDetail,
            dailyDetail,
            discoveryDetail,
            totalPersonnelDetail,
            estimatedCostDetail
        )
        // The section is hidden only when all six size and incident lines are null.
        val visibility = if (sizeDetails.isEmpty()) View.GONE else View.VISIBLE
        tvIconSize.visibility = visibility
        dividerDownSize.visibility = visibility

        tvIconSize.text = sizeDetails.joinToString(separator = "\n\n")
    }
}
