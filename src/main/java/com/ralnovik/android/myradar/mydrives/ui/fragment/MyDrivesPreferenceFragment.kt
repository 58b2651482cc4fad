/*
 * Shows a preference view in a fragment and keeps it in step with an activity-scoped
 * ArityViewModel. Once the view exists, each state emission rebinds it with the current
 * enabled-and-opted-in flag and two callbacks that open MyDrivesAccountActivity with different
 * boolean arguments.
 */
package com.ralnovik.android.myradar.mydrives.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.ralnovik.android.myradar.mydrives.ui.activity.MyDrivesAccountActivity
import com.ralnovik.android.myradar.mydrives.viewmodel.ArityViewModel
import com.ralnovik.android.myradar.preferences.ui.view.MyDrivesPreferenceView
import dagger.hilt.android.AndroidEntryPoint
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds

@AndroidEntryPoint
class MyDrivesPreferenceFragment : Hilt_MyDrivesPreferenceFragment() {

    /**
     * Scoped to the host activity, so other fragments of that activity share this instance and its
     * state.
     */
    private val viewModel: ArityViewModel by activityViewModels()
    /**
     * Assigned in onViewCreated; reading it earlier throws.
     */
    private lateinit var myDrivesPrefView: MyDrivesPreferenceView

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(LayoutIds.myDrivesPreferenceFragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        myDrivesPrefView = view.findViewById(ResourceIds.myDrivesPreferenceView)

        // Rebind the preference view whenever the view model's state changes
        viewModel.state.observe(viewLifecycleOwner) {
            // The emitted value is ignored; the flag is re-read from the view model at each
            // emission, and observing through viewLifecycleOwner stops updates once the view is
            // destroyed.
            myDrivesPrefView.bind(
                viewModel.isEnabledAndOptedIn(),
                { MyDrivesAccountActivity.start(requireContext(), true) },
                { MyDrivesAccountActivity.start(requireContext(), false) },
            )
        }
    }
}
