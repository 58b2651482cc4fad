/*
 * Shows the text of one license or attribution, named by a file name passed in the fragment
 * arguments. On view creation it binds three views, starts observing the view model's details
 * result, then asks the view model to load that file. Each result updates the screen: usable text
 * goes into the text view, and anything else shows the error view. The helpers showLoading,
 * showText and showError each make exactly one of the spinner, the error view and the text view
 * visible.
 */
package com.ralnovik.android.myradar.licensesattributions.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradar.licensesattributions.vm.LicensesAttributionsViewModel
import logging.Logger

class LicenseAttributionDetailsFragment : Fragment() {

    /**
     * Scoped to the host activity, so this is the same view model instance the activity observes
     * for selectedLicense.
     */
    private val viewModel: LicensesAttributionsViewModel by activityViewModels()
    private lateinit var pb: View
    private lateinit var tvError: View
    private lateinit var tvLicenseAttributionDetails: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(LayoutIds.licenseDetails, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindViews(view)
        // A failed result, a null value or blank text all end in the logged error state, so an
        // empty license file shows the error view rather than an empty text view.
        viewModel.details.observe(viewLifecycleOwner, Observer { licenseAttributionText ->
            licenseAttributionText.getOrNull()
                .takeIf { !it.isNullOrBlank() }?.also { showText(it) }
                ?: run {
                    Logger.log("Unable to load text for the license/attribution")
                    showError()
                }
        })

        // Runs after bindViews because showLoading and showError write to the lateinit views.
        loadLicenseText()
    }

    private fun bindViews(view: View) {
        pb = view.findViewById(ResourceIds.pb)
        tvError = view.findViewById(ResourceIds.tvError)
        tvLicenseAttributionDetails = view.findViewById(ResourceIds.tvLicenseAttributionDetails)
    }

    /**
     * Shows the spinner first, then reads the name stored under "FILE_NAME_KEY" by newInstance. A
     * missing or blank name goes straight to the error state without calling the view model.
     */
    fun loadLicenseText() {
        showLoading()
        arguments?.getString("FILE_NAME_KEY")
            .takeIf { !it.isNullOrBlank() }?.also {
                viewModel.loadLicenseAttributionDetails(it)
            } ?: run {
            Logger.log("No file name passed for License/Attribution detail screen")
            showError()
        }
    }

    fun showText(licenseAttributionText: String) {
        pb.visibility = View.GONE
        tvError.visibility = View.GONE
        tvLicenseAttributionDetails.visibility = View.VISIBLE
        tvLicenseAttributionDetails.text = licenseAttributionText
    }

    private fun showError() {
        pb.visibility = View.GONE
        tvError.visibility = View.VISIBLE
        tvLicenseAttributionDetails.visibility = View.GONE
    }

    private fun showLoading() {
        pb.visibility = View.VISIBLE
        tvError.visibility = View.GONE
        tvLicenseAttributionDetails.visibility = View.GONE
    }

    companion object {
        /**
         * The argument key must match the one read in loadLicenseText, or the screen can only show
         * its error state.
         */
        fun newInstance(fileName: String): LicenseAttributionDetailsFragment {
            val bundle = Bundle().apply {
                putString("FILE_NAME_KEY", fileName)
            }
            return LicenseAttributionDetailsFragment().apply {
                arguments = bundle
            }
        }
    }
}
