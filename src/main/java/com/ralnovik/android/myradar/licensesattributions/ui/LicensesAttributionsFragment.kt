/*
 * Shows licenses in a ListView after asking the activity-scoped LicensesAttributionsViewModel to
 * load them. The observer is registered before the load starts, and only then is the progress bar
 * shown. Each result hides the progress bar and shows either the error text or the list. A tapped
 * row goes back to the view model by its index in the same list the adapter was built from.
 */
package com.ralnovik.android.myradar.licensesattributions.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.SimpleAdapter
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradar.licensesattributions.vm.LicensesAttributionsViewModel

/**
 * The list of licenses and attributions; a tap selects one, which the activity opens in
 * [LicenseAttributionDetailsFragment].
 */
class LicensesAttributionsFragment : Fragment() {

    private val viewModel: LicensesAttributionsViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(LayoutIds.licensesAttributionsList, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val pb: View = view.findViewById(ResourceIds.pb)
        val tvError: View = view.findViewById(ResourceIds.tvError)
        val list: ListView = view.findViewById(ResourceIds.lvLicensesAttributions)

        // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed
        // rather than when the fragment is.
        viewModel.licenses.observe(viewLifecycleOwner, Observer { result ->
            pb.visibility = View.GONE
            val licenses = result.getOrNull()
            // A failed Result yields null from getOrNull and takes this branch, hiding the list.
            if (licenses == null) {
                tvError.visibility = View.VISIBLE
                list.visibility = View.GONE
                return@Observer
            }
            tvError.visibility = View.GONE
            list.visibility = View.VISIBLE
            // Each row maps name to text1 and summary to text2; a null summary becomes an empty
            // string, leaving the second line blank.
            list.adapter = SimpleAdapter(
                requireContext(),
                licenses.map { mapOf("name" to it.name, "summary" to it.summary.orEmpty()) },
                android.R.layout.simple_list_item_2,
                arrayOf("name", "summary"),
                intArrayOf(android.R.id.text1, android.R.id.text2)
            )
            // Positions match licenses because the adapter rows were built from it in the same
            // order, for example position 2 selects licenses[2].
            list.setOnItemClickListener { _, _, position, _ ->
                viewModel.selectLicense(licenses[position])
            }
        })

        pb.visibility = View.VISIBLE
        viewModel.loadLicensesAttributions()
    }
}
