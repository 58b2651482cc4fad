/*
 * Hosts a nested navigation graph for the settings screens under a title bar. On view creation it
 * inflates the graph and replaces its start destination with the one passed to newInstance, or a
 * default id. It then installs the graph on the child NavHostFragment and keeps the title text in
 * step with each destination's label. Back presses are first spent on the nested back stack. They
 * go to the slide-in view model only when nothing is left to pop.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.fragment.NavHostFragment
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.navigation as NavGraphIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradarpro.R.string as StringRes
import com.ralnovik.android.myradar.slidein.SlideInViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SettingsFragment : Hilt_SettingsFragment() {

    private val slideInViewModel: SlideInViewModel by activityViewModels()

    override val layoutResId = LayoutIds.settingsLayout
    override val titleBarViewId = ResourceIds.settingsTitleBar

    private val preferenceLabel by lazy { getString(StringRes.preferenceLabelRes) }

    private lateinit var navController: NavController
    private lateinit var navGraph: NavGraph

    override fun handleBack() {
        if (!navController.popBackStack()) {
            slideInViewModel.onBackPressed()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val childFragment = childFragmentManager.findFragmentById(ResourceIds.settingsNavHost) as NavHostFragment
        navController = childFragment.navController
        navGraph = navController.navInflater.inflate(NavGraphIds.settingsGraph)

        // When arguments exist but lack the key, getInt yields 0 rather than null, so the default
        // id applies only when no arguments were set.
        val intendedStartDestination = arguments?.getInt(ARG_START_DESTINATION) ?: ResourceIds.settingsDefaultDestination
        // This must happen before setGraph, because setting the graph navigates to its start
        // destination.
        navGraph.setStartDestination(intendedStartDestination)

        // The same arguments bundle is handed on as the start destination's arguments.
        navController.setGraph(navGraph, arguments)

        navController.addOnDestinationChangedListener { _, destination, _ ->
            titleBar.apply {
                setTitleText(destination.label?.toString() ?: preferenceLabel)
            }
        }
    }

    companion object {
        private const val ARG_START_DESTINATION = "SETTINGS_START_DESTINATION"

        fun newInstance(startDestination: Int) = SettingsFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_START_DESTINATION, startDestination)
            }
        }
    }
}
