/*
 * Loads the outage item's contentUrl into a WebView and hides a progress bar once the page
 * finishes. The item comes once from the activity-scoped view model in onViewCreated. The client
 * is set before loadUrl so that the finish callback is not missed.
 */
package com.ralnovik.android.myradar.details.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.fragment.app.activityViewModels
import com.ralnovik.android.myradar.details.viewmodel.DetailScreenViewModel
import dagger.hilt.android.AndroidEntryPoint
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradarpro.R.layout as LayoutIds

/**
 * Details of a tapped power outage: the outage page that the map item links to, in the device's
 * language where the item has one.
 */
@AndroidEntryPoint
class PowerOutageDetailsFragment : Hilt_PowerOutageDetailsFragment() {
    private val viewModel: DetailScreenViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(LayoutIds.fragment_power_outage_details, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val outage = viewModel.getPowerOutage()
        val progress = view.findViewById<ProgressBar>(ResourceIds.pbPowerOutageDetails)
        view.findViewById<WebView>(ResourceIds.wvPowerOutageDetails).apply {
            // onPageFinished can run more than once, for example after redirects; hiding a bar
            // that is already hidden has no effect.
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    progress.visibility = View.GONE
                }
            }
            // No WebSettings are changed here, so the page loads with the WebView defaults,
            // including JavaScript being off.
            loadUrl(outage.contentUrl)
        }
    }
}
